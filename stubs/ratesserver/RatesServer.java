// Stand-in for the rates server that NetServices talks to, which can't be had here: a small line
// server on this machine that keeps what it is told while it runs.
// Start: java -cp target/classes ratesserver.RatesServer [port]
package ratesserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each request is one line "id|fields" ending in END; the answer is one line "id|payload" ending in
 * END. check_name (name|package|device) answers 0 when another device holds the name, else gives
 * it to the sender and answers 1. game_rate (device|login|package|gameScore) and level_rate
 * (device|login|package|gameScore|level|levelScore) record the sender's login and score, then
 * answer the best other rows as position|name|score|..., the sender's own row last.
 */
public class RatesServer {
    public static final int PORT = 36486;
    static final String END = "|?!|!|!?|";
    static final int ROWS = 10;

    private final ServerSocket server;
    /** Device holding each name, by package|name. */
    private final Map<String, String> names = new HashMap<>();
    /** Rows by device, for each package or package|level. */
    private final Map<String, Map<String, Row>> tables = new HashMap<>();

    public static void main(String[] args) throws IOException {
        new RatesServer(args.length > 0 ? Integer.parseInt(args[0]) : PORT).run();
    }

    public RatesServer(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public void start() {
        Thread thread = new Thread(this::run, "RatesServer");
        thread.setDaemon(true);
        thread.start();
    }

    private void run() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                new Thread(() -> serve(socket), "RatesServer client").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket;
             BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
             PrintWriter out = new PrintWriter(s.getOutputStream(), true)) {
            String line = in.readLine();
            if (line != null && line.endsWith(END))
                out.println(answer(line.substring(0, line.length() - END.length())) + END);
        } catch (IOException | RuntimeException e) {
            System.err.println("RatesServer: " + e);
        }
    }

    synchronized String answer(String request) {
        String[] f = request.split("\\|", -1);
        switch (f[0]) {
            case "check_name": {
                String key = f[2] + "|" + f[1];
                String holder = names.get(key);
                if (holder != null && !holder.equals(f[3]))
                    return f[0] + "|0";
                names.put(key, f[3]);
                return f[0] + "|1";
            }
            case "game_rate":
                return f[0] + "|" + rates(f[3], f[1], f[2], Integer.parseInt(f[4]));
            case "level_rate":
                return f[0] + "|" + rates(f[3] + "|" + f[5], f[1], f[2], Integer.parseInt(f[6]));
            default:
                throw new IllegalArgumentException("unknown request " + f[0]);
        }
    }

    private String rates(String table, String device, String login, int score) {
        Map<String, Row> rows = tables.computeIfAbsent(table, k -> new HashMap<>());
        rows.put(device, new Row(device, login, score));
        List<Row> sorted = new ArrayList<>(rows.values());
        sorted.sort((a, b) -> b.score != a.score ? Integer.compare(b.score, a.score) : a.name.compareTo(b.name));
        StringBuilder answer = new StringBuilder();
        int shown = 0;
        String own = null;
        for (int i = 0; i < sorted.size(); i++) {
            Row row = sorted.get(i);
            if (row.device.equals(device))
                own = row.line(i + 1);
            else if (shown++ < ROWS)
                answer.append(row.line(i + 1)).append('|');
        }
        return answer.append(own).toString();
    }

    private static class Row {
        final String device, name;
        final int score;

        Row(String device, String name, int score) {
            this.device = device;
            this.name = name;
            this.score = score;
        }

        String line(int position) {
            return position + "|" + name + "|" + score;
        }
    }
}
