/*
 * Generates a random grid maze and finds routes through it. The public generateLabyrinth creates a
 * Map and carves road cells from the start with random walks (buildWay, step). When a walk gets
 * stuck, goToEmptyPosition starts a new branch from a wall cell that touches exactly one road, and
 * this repeats until no such cell is left; the Map's weight table is then filled. A cell is carved
 * only when exactly one of its four neighbours is already road, so the roads form a tree with a
 * single route between any two road cells. WayFinder counts steps from the start, the farthest
 * road cell becomes the finish, and findWay returns the route between them.
 */
package velravan.alexey.my_util;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Labyrinth {
    public Map map;
    /**
     * Current carving direction, 0 to 3: 0 moves y+1, 1 moves x+1, 2 moves y-1 and 3 moves x-1
     * (see step).
     */
    int orientation;
    /**
     * Carving head, the cell most recently turned into road; tryToMakeRoadStep moves it.
     */
    int[] position = new int[2];

    /**
     * Needs start inside sizeX by sizeY, and the Map keeps the caller's start array itself. The
     * finish is the road cell with the most steps from start. Ties keep the first one found
     * scanning x then y, and a maze with nothing beyond the start gets a copy of start.
     */
    public Map generateLabyrinth(int sizeX, int sizeY, int[] start) {
        this.map = new Map(sizeX, sizeY);
        this.map.start = start;
        generateLabyrinth(start);
        WayFinder wayFinder = new WayFinder();
        // Values are step counts because each road cell weighs 1, and cells never reached, such as
        // walls, stay 0. Example: a cell three road steps from start holds 3.
        int v[][] = wayFinder.getDistancesFromStart();    //расстояние до каждой точки в лабиринте от старта
        int maxlenght = 0;
        int[] maxLenghtPosition = start.clone(); //наиболее удаленная точка лабиринта от старта

        for (int x=0;x< v.length;x++)
            for (int y=0;y< v[x].length;y++)
            if (v[x][y] > maxlenght)
            {
                maxlenght = v[x][y];
                maxLenghtPosition[0] = x;
                maxLenghtPosition[1] = y;
            }

        // Overwrites the finish chosen inside the private generateLabyrinth.
        map.finish = maxLenghtPosition;
        return map;
    }


    /**
     * Order matters: roads are carved first and the weight table is filled afterwards, because
     * WayFinder reads only that table.
     */
    private void generateLabyrinth(int[] start) {

        Log.d("generateWay", "generateWay startX" + start[0] + "  starty" + start[1]);
        // Copies the coordinates, so carving moves position without changing the caller's start
        // array.
        position[0] = start[0];
        position[1] = start[1];
        this.map.setRoad(start[0], start[1], true);
        //строим дорожки
        do {
            // Each pass walks until stuck. goToEmptyPosition then carves a new branch cell and
            // moves position there, returning false only once no wall cell has exactly one road
            // neighbour.
            buildWay();
        }
        while (goToEmptyPosition(start));

        //обновляем таблицу весов
        this.map.invalidateWayTable();
        //выбираем конечную точку
        int maxLenght = 0;
        for (int x = 0; x < this.map.mapSizeX; x++) {
            for (int y = 0; y < this.map.mapSizeY; y++) {
                // Road cells weigh 1 and walls 100000, so the 10000 bound keeps walls out. With
                // the strict test, the first road cell in x-then-y order wins, and the public
                // caller replaces this result.
                if (map.wayTable[x][y] > maxLenght && map.wayTable[x][y] < 10000) {
                    maxLenght = map.wayTable[x][y];
                    map.finish[0] = x;
                    map.finish[1] = y;
                }
            }
        }
    }

    /**
     * Holds the grid: road says which cells are open, and wayTable holds the per-cell costs that
     * invalidateWayTable derives from it.
     */
    public class Map {

        public int mapSizeX, mapSizeY;
        /**
         * Only finish gets an array here; start stays null until it is assigned.
         */
        public int[] start, finish = new int[2];
        boolean[][] road; //информация о том, можно или нельзя пройти

        public static final int KIRPICHI = 3000001;
        public static final int BETON = 3000003;
        public static final int START = 3000006;
        public static final int FINISH = 3000007;
        public static final int ROAD = 3000008;

        int[][] wayTable;               //стоимость прохода через каждую клетку

        public int[][] getWayTable() {
            return wayTable;
        }

        /**
         * Every cell starts as wall (false) with weight 0 until invalidateWayTable runs.
         */
        public Map(final int sizeX, final int sizeY) {
            mapSizeX = sizeX;
            mapSizeY = sizeY;
            road = new boolean[mapSizeX][mapSizeY];
            wayTable = new int[mapSizeX][mapSizeY];
        }

        public boolean isRunnable(final int x, final int y) {
            return isIndexCorrect(x, y) ? getRoad(x, y) : false;
        }

        /**
         * Recomputes every weight from road, 1 for road and 100000 for wall; WayFinder treats
         * weights below 1000 as passable. Later changes to road are not reflected until this runs
         * again.
         */
        public void invalidateWayTable() {
            for (int x = 0; x < mapSizeX; x++) {
                for (int y = 0; y < mapSizeY; y++) {
                    boolean s = getRoad(x, y);
                    int w = 0;
                    if (s) {
                        w += 1;
                    } else {
                        w += 100000;
                    }
                    wayTable[x][y] = w;
                }
            }
        }

        public boolean[][] getRoad() {
            // clone copies only the outer array while the row arrays are shared, so writes through
            // the result change this map.
            return road.clone();
        }

        /**
         * Out-of-range coordinates read as wall, which lets callers probe neighbours past the edge
         * without their own bounds checks.
         */
        public boolean getRoad(final int x, final int y) {
            if (!isIndexCorrect(x, y))
                return false;
            return road[x][y];
        }

        /**
         * Writes outside the grid are ignored silently.
         */
        public void setRoad(final int x, final int y, final boolean val) {
            if (isIndexCorrect(x, y))
                road[x][y] = val;
        }


        boolean isIndexCorrect(final int x, final int y) {
            return x >= 0 && x < mapSizeX && y >= 0 && y < mapSizeY;
        }

    }


    /**
     * Searches the road graph using the outer map's wayTable, so the constructor needs map to be
     * set already.
     */
    public class WayFinder {
        /**
         * Holds one int[2] per cell, reused as that cell's identity. open, closed and came_from
         * are compared by reference through ArrayList.contains and remove, so a cell must always
         * be represented by the array stored here.
         */
        int[][][] linksTable;

        public WayFinder() {
            linksTable = new int[map.mapSizeX][map.mapSizeY][2];
        }


        /**
         * Returns the route from end back to start, end first and start left out, or null if end
         * is unreachable; only cells weighing below 1000 are entered. Example: start (0,0) and end
         * (0,2) joined through (0,1) give [(0,2),(0,1)].
         */
        public LinkedList<int[]> getWay(int[] start, int[] end) {

            long startTime = System.currentTimeMillis();
            int[][] mapWeightTable = map.getWayTable();
            ArrayList<int[]> open = new ArrayList<int[]>();             //множество точек, ожидающих рассмотрения
            ArrayList<int[]> closed = new ArrayList<int[]>();           //множество уже рассмотренных точек
            int[][] lenghtsFromStart = new int[map.mapSizeX][map.mapSizeY]; //двумерная таблица пути до каждой точки карты от старта
            int[][] distToFinish = new int[map.mapSizeX][map.mapSizeY]; //двумерная таблица оценки расстояния от каждой точки до финиша
            int[][] roadLenghtTable = new int[map.mapSizeX][map.mapSizeY]; //двумерная таблица общего пути - с учетом расстояния до финиша
            int[][][] came_from = new int[map.mapSizeX][map.mapSizeY][2]; //двумерная таблица путей

            lenghtsFromStart[start[0]][start[1]] = 0;
            distToFinish[start[0]][start[1]] = heuristic_cost_estimate(start, end);
            roadLenghtTable[start[0]][start[1]] = lenghtsFromStart[start[0]][start[1]] + distToFinish[start[0]][start[1]];
            // Registering the start and end arrays makes neighbour lookups hand back these same
            // objects, which the open and closed lists and reconstruct_path rely on.
            linksTable[start[0]][start[1]] = start;
            linksTable[end[0]][end[1]] = end;
            open.add(start);

            while (!open.isEmpty()) {
                int[] currentCell = minimum_from_open(open, roadLenghtTable);

                // The goal is matched by coordinates, not by reference.
                if ((currentCell[0] == end[0]) && (currentCell[1] == end[1])) {
                    System.out.println("Time:" + (System.currentTimeMillis() - startTime) + "   close:" + closed.size());
                    return reconstruct_path(end, came_from, start);
                }

                open.remove(currentCell);

                closed.add(currentCell);

                findWaysAroundPoint(currentCell, open, closed, lenghtsFromStart, distToFinish, roadLenghtTable, mapWeightTable, came_from, end);


            }

            return null;
        }

        /**
         * A linear scan for the smallest f, where ties keep the earliest entry; returns null if no
         * entry is below 100000000.
         */
        private int[] minimum_from_open(ArrayList<int[]> open, int[][] roadLenghtTable) {
            int[] minimum_pair = null;
            int minimum_f = 100000000;
            for (int i = 0; i < open.size(); i++) {
                int[] currentPair = open.get(i);
                if (roadLenghtTable[currentPair[0]][currentPair[1]]< minimum_f) {
                    minimum_pair = currentPair;
                    minimum_f = roadLenghtTable[currentPair[0]][currentPair[1]];
                }
            }
            return minimum_pair;
        }

        /**
         * Manhattan distance times 16, e.g. (1,2) to (4,0) gives (3+2)*16 = 80. Each road step
         * costs only 1, so this weight pulls the search strongly toward the end; in a maze carved
         * by this class there is only one route anyway.
         */
        private int heuristic_cost_estimate(int[] start, int[] end) {
            int cost_route = (Math.abs(start[0] - end[0]) + Math.abs(start[1] - end[1])) * 16; //эвристическая метрика расстояния
            return cost_route;
        }

        /**
         * Collects in-bounds four-neighbours weighing below 1000, and none at all if currentCell
         * is itself a wall. A neighbour's cost from start is the current cost plus the neighbour's
         * weight. New cells are always recorded, open ones only when strictly cheaper, and closed
         * ones never.
         */
        private void findWaysAroundPoint(int[] currentCell, ArrayList<int[]> open, ArrayList<int[]> closed, int[][] lenghtsFromStart, int[][] distToFinish, int[][] roadLenghtTable, int[][] mapWeightTable, int[][][] came_from, int[] end) {

            //создание множества соседей для данной точки
            ArrayList<int[]> neighbours = new ArrayList<int[]>();
            if (mapWeightTable[currentCell[0]][currentCell[1]] < 1000) {
                if (currentCell[0] > 0) {
                    // Coordinates are written into the cell's existing array rather than a new
                    // one, keeping that cell's identity stable.
                    linksTable[currentCell[0] - 1][currentCell[1]][0] = currentCell[0] - 1;
                    linksTable[currentCell[0] - 1][currentCell[1]][1] = currentCell[1];

                    if (mapWeightTable[currentCell[0] - 1][currentCell[1]] < 1000)
                        neighbours.add(linksTable[currentCell[0] - 1][currentCell[1]]);
                }

                if (currentCell[0] < map.mapSizeX - 1) {
                    linksTable[currentCell[0] + 1][currentCell[1]][0] = currentCell[0] + 1;
                    linksTable[currentCell[0] + 1][currentCell[1]][1] = currentCell[1];

                    if (mapWeightTable[currentCell[0] + 1][currentCell[1]] < 1000)
                        neighbours.add(linksTable[currentCell[0] + 1][currentCell[1]]);
                }

                if (currentCell[1] > 0) {
                    linksTable[currentCell[0]][currentCell[1] - 1][0] = currentCell[0];
                    linksTable[currentCell[0]][currentCell[1] - 1][1] = currentCell[1] - 1;
                    if (mapWeightTable[currentCell[0]][currentCell[1] - 1] < 1000)
                        neighbours.add(linksTable[currentCell[0]][currentCell[1] - 1]);
                }

                if (currentCell[1] < map.mapSizeY - 1) {
                    linksTable[currentCell[0]][currentCell[1] + 1][0] = currentCell[0];
                    linksTable[currentCell[0]][currentCell[1] + 1][1] = currentCell[1] + 1;
                    if (mapWeightTable[currentCell[0]][currentCell[1] + 1] < 1000)
                        neighbours.add(linksTable[currentCell[0]][currentCell[1] + 1]);
                }
            }

            //рассматривание соседей
            for (int i = 0; i < neighbours.size(); i++) {

                // A reference check, which works because every neighbour comes from linksTable.
                if (closed.contains(neighbours.get(i))) {
                    continue;
                }

                int x_current = neighbours.get(i)[0];
                int y_current = neighbours.get(i)[1];

                int tentative_lenghtsFromStart_score = lenghtsFromStart[currentCell[0]][currentCell[1]] + mapWeightTable[x_current][y_current];

                boolean tentative_is_better;
                if (!open.contains(neighbours.get(i))) {
                    open.add(neighbours.get(i));    //   Discover a new node
                    tentative_is_better = true;
                } else if (tentative_lenghtsFromStart_score < lenghtsFromStart[x_current][y_current]) {
                    tentative_is_better = true;  // This path is the best until now. Record it!
                } else {
                    tentative_is_better = false;
                }

                if (tentative_is_better) {
                    came_from[x_current][y_current] = currentCell;
                    lenghtsFromStart[x_current][y_current] = tentative_lenghtsFromStart_score;
                    distToFinish[x_current][y_current] = heuristic_cost_estimate(neighbours.get(i), end);
                    roadLenghtTable[x_current][y_current] = lenghtsFromStart[x_current][y_current] + distToFinish[x_current][y_current];
                }
            }

        }


        /**
         * Runs the same search as getWay with no goal, so it continues until every reachable road
         * cell is closed. The estimate is measured toward the start itself: start's own estimate
         * is 0, and other cells get 16 times their distance from start. This changes only the
         * visiting order, because each road cell in a carved maze has one route from start.
         */
        public int[][] getDistancesFromStart() {

            long startTime = System.currentTimeMillis();


            int[][] mapWeightTable = map.getWayTable();
            ArrayList<int[]> open = new ArrayList<int[]>();             //множество точек, ожидающих рассмотрения
            ArrayList<int[]> closed = new ArrayList<int[]>();           //множество уже рассмотренных точек
            int[][] lenghtsFromStart = new int[map.mapSizeX][map.mapSizeY]; //двумерная таблица пути до каждой точки карты от старта
            int[][] distToFinish = new int[map.mapSizeX][map.mapSizeY]; //двумерная таблица оценки расстояния от каждой точки до финиша
            int[][] roadLenghtTable = new int[map.mapSizeX][map.mapSizeY]; //двумерная таблица общего пути - с учетом расстояния до финиша
            int[][][] came_from = new int[map.mapSizeX][map.mapSizeY][2]; //двумерная таблица путей

            lenghtsFromStart[map.start[0]][map.start[1]] = 0;
            distToFinish[map.start[0]][map.start[1]] = heuristic_cost_estimate(map.start, map.start);
            roadLenghtTable[map.start[0]][map.start[1]] = lenghtsFromStart[map.start[0]][map.start[1]] + distToFinish[map.start[0]][map.start[1]];
            linksTable[map.start[0]][map.start[1]] = map.start;
            open.add(map.start);

            while (!open.isEmpty()) {
                int[] currentCell = minimum_from_open(open, roadLenghtTable);

                open.remove(currentCell);

                closed.add(currentCell);

                findWaysAroundPoint(currentCell, open, closed, lenghtsFromStart, distToFinish, roadLenghtTable, mapWeightTable, came_from, map.start);

            }

            System.out.println("Time:" + (System.currentTimeMillis() - startTime) + "   close:" + closed.size());
            // Unreached cells keep the default 0, the same value as start.
            return lenghtsFromStart;
        }

        /**
         * Follows came_from from smallEnd until it reaches the start object; start itself is never
         * added.
         */
        private LinkedList<int[]> reconstruct_path(int[] smallEnd, int[][][] came_from, int[] start) {
            LinkedList<int[]> path = new LinkedList<int[]>();
            int[] currentCell = smallEnd;
            // Reference comparison: the chain ends only at the exact start object, which getWay
            // registered in linksTable for the start cell.
            while (currentCell != start) {
                path.add(currentCell);
                currentCell = came_from[currentCell[0]][currentCell[1]];
            }
            return path;
        }

    }

    /**
     * Carves one corridor from position. Before each step there is a 70% chance of a new random
     * direction, and the walk ends when step finds no cell to carve.
     */
    void buildWay() {
        map.setRoad(position[0], position[1], true);
        orientation = (int) (Math.random() * 4);
        do {
            if (Math.random() < 0.7f ) orientation = (int) (Math.random() * 4);
        } while (step());
    }

    /**
     * Makes up to 15 tries: the first keeps the current orientation and the rest pick one at
     * random, so a direction may repeat while an open one goes untried. Returns true as soon as
     * one cell is carved.
     */
    private boolean step() {
        for (int i = 0; i < 15; i++) {
            if (i != 0) orientation = (int) (Math.random() * 4);
            switch (orientation) {
                case 0: {
                    if (tryToMakeRoadStep(position[0], position[1] + 1)) return true;
                    break;
                }
                case 1: {
                    if (tryToMakeRoadStep(position[0] + 1, position[1])) return true;
                    break;
                }
                case 2: {
                    if (tryToMakeRoadStep(position[0], position[1] - 1)) return true;
                    break;
                }
                case 3: {
                    if (tryToMakeRoadStep(position[0] - 1, position[1])) return true;
                    break;
                }
            }
        }
        return false;
    }

    /**
     * Tries 20 random cells first, then scans x then y. The first qualifying cell is carved and
     * becomes position.
     */
    private boolean goToEmptyPosition(int[] start) {
        for (int i = 0; i < 20; i++) {
            int randomX = (int) (Math.random() * map.mapSizeX);
            int randomY = (int) (Math.random() * map.mapSizeY);
            if (tryToMakeRoadStep(randomX, randomY)) {
                return true;
            }
        }
        for (int x = 0; x < map.mapSizeX; x++) {
            for (int y = 0; y < map.mapSizeY; y++) {
                if (tryToMakeRoadStep(x, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Carves (x,y) only if it is a wall with exactly one road neighbour, which keeps the roads a
     * tree. The bounds test is needed because getRoad reports outside cells as wall: for (-1,0)
     * next to road (0,0), surround is 1, yet the cell must be rejected.
     */
    private boolean tryToMakeRoadStep(int x, int y) {
        boolean result = false;
        if (!map.getRoad(x, y)) {
            int surround = 0;
            if (map.getRoad(x + 1, y)) surround++;
            if (map.getRoad(x - 1, y)) surround++;
            if (map.getRoad(x, y + 1)) surround++;
            if (map.getRoad(x, y - 1)) surround++;
            if (surround == 1 && x >= 0 && x < map.mapSizeX && y >= 0 && y < map.mapSizeY) {
                position[0] = x;
                position[1] = y;
                map.setRoad(position[0], position[1], true);
                result = true;
            }
        }
        return result;
    }


    /**
     * Needs generateLabyrinth to have run first so that map, start and finish exist; returns null
     * when there is no route.
     */
    List<int[]> findWay(){
        return new WayFinder().getWay(map.start, map.finish);

    }

}
