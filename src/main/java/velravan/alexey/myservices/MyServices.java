/*
 * Bundles app-side services for an Android activity: Google Analytics screen and event hits
 * through a lazily built tracker, a one-time prompt asking the user to rate the app in the market,
 * and NetServices, which talks to a rating server over plain sockets. Each NetServices request
 * runs on its own thread that opens a socket, writes one line of the form id|fields followed by
 * END_OF_STRING, reads one reply line and closes the socket. Login replies are written to Storage,
 * while rating replies are parsed into rows that are swapped into a caller's ScrollView on the UI
 * thread. Starting a request of one kind closes the socket of the previous request of that kind.
 */
package velravan.alexey.myservices;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import velravan.alexey.my_util.ReliefTextView;
import velravan.alexey.my_util.Storage;
import velravan.alexey.my_util.UtilMetods;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class MyServices {
	/**
	 * When null, getTracker returns null and both analytics senders do nothing.
	 */
	private final String analiticsId;
	/**
	 * Built on the first getTracker call with a non-null id and reused afterwards.
	 */
	private Tracker analiticsTracker;

	final Activity activity;
	public AdsControl adsControl;
	private NetServices netServices;
	/**
	 * Both constructors reset server_online to false, so only a LoginChecker reply received after
	 * construction marks the server online.
	 */
	public MyServices(final String analiticsId,
			final Activity activity, final String adsPriorityFileName) {
		this.analiticsId = analiticsId;
		this.activity = activity;
		adsControl=new AdsControl(this,adsPriorityFileName);
		Storage.setBoolean("server_online", activity, false);
	}
	
	/**
	 * Same as the constructor above, but AdsControl is built without a priority file name.
	 */
	public MyServices(final String analiticsId, final Activity activity) {
		this.analiticsId = analiticsId;
		this.activity = activity;
		adsControl=new AdsControl(this);
		Storage.setBoolean("server_online", activity, false);
	}
	/**
	 * Maps a missing login to an empty string, so request builders append an empty field rather
	 * than the text null.
	 */
	public String getLogin(){
		String result=Storage.getString("login", activity);
		if(result==null)result="";
		return result;
	}
	/**
	 * Sends a screen-view hit for the given screen name; it is a no-op when no tracker id was
	 * given.
	 */
	public void sendAnalyticsData(final String screen) {
		
		Tracker t = getTracker();
		if (t != null) {
			t.setScreenName(screen);
			t.send(new HitBuilders.AppViewBuilder().build());
		}
	}

	/**
	 * Sends an event hit with category type and action event; worker threads use it to report
	 * their failures.
	 */
	public void sendAnalyticsEvent(final String type, final String event) {

		Tracker t = getTracker();
		if (t != null) {
			t.send(new HitBuilders.EventBuilder().setCategory(type)
					.setAction(event).build());
		}
	}

	/**
	 * Synchronized because the downloader threads and the UI thread can both reach it, and the
	 * lock keeps the lazy check-and-create from building two trackers.
	 */
	private synchronized Tracker getTracker() {

		if (analiticsId == null) {
			return null;
		}
		if (analiticsTracker == null) {

			// Get tracker.
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(activity);
			analiticsTracker = analytics.newTracker(analiticsId);
		}
		return analiticsTracker;
	}

	/**
	 * The counter is read before it is incremented, so the dialog appears on the call that finds a
	 * stored count of 10 or more; the feedback flag then stops all later calls.
	 */
	public void askFeedback() {
			
		boolean alreadySended = Storage.getBoolean("feedback", activity);
		if (!alreadySended) {
			int askCounter = Storage.getInt("feedback_count", activity);
			Storage.setInt("feedback_count", activity, askCounter + 1);
			if (askCounter >= 10) {
				// Stamps adsControl.lastAdTime with the current time before the dialog is queued.
				adsControl.lastAdTime = System.currentTimeMillis();
				// The dialog is built inside runOnUiThread so askFeedback can be called from any
				// thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
		
						AlertDialog.Builder build = new AlertDialog.Builder(
								activity);

						build.setMessage(
								activity.getResources().getString(R.string.feedback2))
								.setCancelable(true)
								.setIcon(R.drawable.enot)
								.setTitle(R.string.feedback1)
								.setPositiveButton(
										activity.getResources().getString(R.string.feedback),
										
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface arg0,
													int arg1) {
												// startActivity throws ActivityNotFoundException
												// when no app handles market: URIs; both catches
												// report the failure through analytics instead of
												// crashing.
												try {
													final String appPackageName = activity
															.getPackageName();
													Intent goToMarket = new Intent(
															Intent.ACTION_VIEW,
															Uri.parse("market://details?id="
																	+ appPackageName));
													goToMarket
															.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
																	| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
													Storage.setBoolean("feedback", activity, true);
													sendAnalyticsEvent("Feedback", "yes");
													activity.startActivity(goToMarket);

												} catch (Exception e) {
													sendAnalyticsEvent("ERROR",
															"Exeption 01");

												} catch (Error e) {
													sendAnalyticsEvent("ERROR", "Error 01");
												}
											}

										})
								.setNegativeButton(
										activity.getResources().getString(R.string.Close),

										new DialogInterface.OnClickListener() {
											public void onClick(
													final DialogInterface dialog, final int id) {
												sendAnalyticsEvent("Feedback", "no");
											}
										});
						AlertDialog alert = build.create();
						// The flag is set before show, so the prompt counts as asked even if the
						// user cancels it with back and presses neither button.
						Storage.setBoolean("feedback", activity, true);
						sendAnalyticsEvent("Feedback", "ask");
						alert.show();
						
					}
				});
			}
		}
	}
	/**
	 * Created on the first call; every later call returns the same instance.
	 */
	public NetServices getNetServices() {
		if(netServices==null){
			netServices=new NetServices();
		}
		return netServices;
	}
	/**
	 * Keeps one current thread per request kind in the fields below, so a new request can close
	 * the socket of the one it replaces.
	 */
	public class NetServices{
	    private static final String TAG = "Network_Log";
	    private static final String END_OF_STRING="|?!|!|!?|";
	    /**
	     * The host can be overridden through the myservices.rates.host system property; the port
	     * is fixed.
	     */
	    private String host = System.getProperty("myservices.rates.host", "203.0.113.10");
	    private int port = 36486;
	    GameRatesDawnloader gameRatesDawnloader; 
	    /**
	     * Closing the old socket makes that thread's blocked readLine fail, so it ends without
	     * filling the frame before the new thread starts.
	     */
	    public void getLevelRates(int level, ScrollView targetFrame){
	    	if(levelRatesDawnloader!=null){
	    		levelRatesDawnloader.closeConnection();
	    	}

	    	levelRatesDawnloader=new LevelRatesDawnloader(level, targetFrame);
	    	levelRatesDawnloader.start();
	    }
	    /**
	     * Same replacement pattern as getLevelRates, for the whole-game table.
	     */
	    public void getGameRates(ScrollView targetFrame){
	    	if(gameRatesDawnloader!=null){
	    		gameRatesDawnloader.closeConnection();
	    	}

	    	gameRatesDawnloader=new GameRatesDawnloader(targetFrame);
	    	gameRatesDawnloader.start();
	    }
	    LevelRatesDawnloader levelRatesDawnloader; 
	    LoginChecker loginChecker; 
	    public void checkName(final String name){
	    	if(loginChecker!=null){
	    		loginChecker.interrupt();
	    		// The interrupt does not end a blocked read; closing the socket does.
	    		loginChecker.closeConnection();
	    	}
	    	loginChecker=new LoginChecker(name);
	    	loginChecker.start();
	    }
	    /**
	     * The id is cached under device_id, so every request from this install sends the same
	     * value.
	     */
	    private String getDeviceID() {
			String result=Storage.getString("device_id", activity);
			
			if(result==null){
				result=android.provider.Settings.Secure.getString(activity.getContentResolver(),
		                android.provider.Settings.Secure.ANDROID_ID);
				// A null ANDROID_ID or one shorter than 7 characters, such as a 6-character value,
				// is replaced by two random ints below 100000000 joined as text, giving up to 16
				// digits with no zero padding.
				if(result==null||(result!=null&&result.length()<7)){
					result=""+(int)((Math.random()*100000000))+(int)((Math.random()*100000000));
				}
				Storage.setString("device_id", activity, result);
			}
			return result;
		}
	    /**
	     * Asks the server about a login name and stores the answer under login_ plus that name.
	     */
	    private class LoginChecker extends Thread{
	    	private static final String CHECK_NAME="check_name";
	    	private Socket socket;
		    private BufferedReader in;
		    private PrintWriter out;
		    private String name;
		    public LoginChecker(String name) {
		    	setName("LoginChecker thread");
				this.name=name;
		    }
		    /**
		     * Called at the end of run and also from checkName on another thread; closing the
		     * socket unblocks a pending read.
		     */
		    private void closeConnection() {
				try {
					if (socket != null) {
						socket.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
		    public void run() {
		    	try{
		    		Log.i(TAG, "LoginChecker started");
		    		createSocketConnection();
				    // When the connection failed, in and out stay null and the thread skips
				    // straight to closeConnection.
				    if(in !=null&&out!=null){
				    	Log.i(TAG, "LoginChecker Socket connection created");
				    	sendRequest();
				    	Log.i(TAG, "LoginChecker sendRequest");
				    	getAnswer();
				    	Log.i(TAG, "LoginChecker ends");
				    }
		    	}catch (Exception e) {
		          sendAnalyticsEvent("ERROR",  "Exception in LoginChecker run");
		          Log.e("ERROR", "Exception in LoginChecker run");
		          e.printStackTrace();
		        } catch (Error ex) {
		        	sendAnalyticsEvent("ERROR",  "Error in LoginChecker run");
		        	Log.e("ERROR",  "Error in LoginChecker run");
		        }
		    	closeConnection();
		    }
			/**
			 * Reads exactly one line, and only a line that contains END_OF_STRING is treated as a
			 * reply.
			 */
			private void getAnswer(){
				String message=null;
				try {
					message=in.readLine();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				if(message!=null&&message.contains(END_OF_STRING)){
					// Drops everything up to and including the first pipe, which is the echoed id,
					// so for a reply such as check_name|0 followed by the marker the remaining
					// text starts with 0.
					message=message.substring(message.indexOf("|")+"|".length());
					// A leading 0 means busy. The substring cannot fail here, because the marker
					// itself begins with a pipe and always leaves text after the strip.
					boolean isBusy=message.substring(0,1).equalsIgnoreCase("0");
					Storage.setBoolean("login_"+name, activity, isBusy);
					Log.i("getAnswer", "isBusy="+isBusy+"    message="+message);
					Storage.setBoolean("server_online", activity, true);
				}
			}
			/**
			 * On an IOException the error is only logged and the fields keep their previous
			 * values, which is null for a fresh thread.
			 */
			private void createSocketConnection() {
				try {
					socket = new Socket(InetAddress.getByName(host), port);
				    in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
				    out = new PrintWriter(socket.getOutputStream(), true);
				} catch (IOException e) {
					Log.e(TAG, "Can't create connection");
				}
				
			}
			private void sendRequest() {
				Log.i(TAG, "check name:"+name);
				// Request fields are name|package|device id, and String.valueOf turns a null name
				// into the text null.
				String request=new StringBuilder(String.valueOf(name)).append("|").append(activity.getPackageName()).append("|").append(getDeviceID()).toString();
				sendMsg(CHECK_NAME, request);
				
			}
			/**
			 * The PrintWriter was opened with auto-flush, so println sends the line at once,
			 * before the blocking read in getAnswer.
			 */
			private void sendMsg(String id,String msg) {
				if(out!=null){
					out.println(new StringBuilder(id).append("|").append(msg).append(END_OF_STRING).toString());
				}
			}
			
		    
	    }
	    /**
	     * Downloads the whole-game rating table and renders it into targetFrame.
	     */
	    private class GameRatesDawnloader extends Thread{
	    	private static final String GAME_RATE="game_rate";
	    	private Socket socket;
		    private BufferedReader in;
		    private PrintWriter out;
		    private ScrollView targetFrame;
		    /**
		     * Indexed by row number 0 to 2, so the first three rows show gold, silver and bronze
		     * images instead of a position number.
		     */
		    int[] RaringImages=new int[]{
		    		R.drawable.gold,
		    		R. drawable.silver,  
		    		R.drawable.bronze}; 
		    public GameRatesDawnloader(ScrollView targetFrame) {
		    	setName("GameRatesDawnloader thread");
				this.targetFrame=targetFrame;
		    }
		    private void closeConnection() {
				try {
					if (socket != null) {
						socket.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
		    public void run() {
		    	try{
		    		Log.i(TAG, "GameRatesDawnloader started");
		    		createSocketConnection();
				    // This return happens inside the try, so the method leaves without reaching
				    // the closeConnection call below.
				    if(in ==null||out==null){
				    	return;
				    }
				    Log.i(TAG, "GameRatesDawnloader Socket connection created");
				    sendRequest();
				    Log.i(TAG, "GameRatesDawnloader sendRequest");
				    getAnswer();
				    Log.i(TAG, "GameRatesDawnloader ends");
		    	}catch (Exception e) {
		          sendAnalyticsEvent("ERROR",  "Exception in GameRatesDawnloader run");
		          Log.e("ERROR", "Exception in GameRatesDawnloader run");
		          e.printStackTrace();
		        } catch (Error ex) {
		        	sendAnalyticsEvent("ERROR",  "Error in GameRatesDawnloader run");
		        	Log.e("ERROR",  "Error in GameRatesDawnloader run");
		        }
		    	closeConnection();
		    }
			private void getAnswer(){
				if(in!=null){
					String message=null;
					try {
						message=in.readLine();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					// After the id is stripped, the reply is read as repeated position|name|score|
					// triples.
					if(message!=null&&message.contains(END_OF_STRING)){
						message=message.substring(message.indexOf("|")+"|".length());
						List<Player>levelRates=new ArrayList<Player>(11);
						String position;
						String name;
						String score;
						// For example, 1|Bob|500|2|Ann|400| followed by the marker yields
						// Player(1,500,Bob) and Player(2,400,Ann). The marker's own pieces are
						// then taken as a triple, and the position fails Integer.parseInt, which
						// ends the loop.
						while(message.contains("|")){
							position=message.substring(0,message.indexOf("|"));
							message=message.substring(message.indexOf("|")+"|".length());
							// A triple cut short by a missing pipe ends parsing, and the rows
							// already collected are kept.
							if(!message.contains("|"))break;
							name=message.substring(0,message.indexOf("|"));
							message=message.substring(message.indexOf("|")+"|".length());
							if(!message.contains("|"))break;
							score=message.substring(0,message.indexOf("|"));
							message=message.substring(message.indexOf("|")+"|".length());
							// A non-numeric position or score stops the loop instead of skipping
							// the row.
							try{
								int pos=Integer.parseInt(position);
								int sc=Integer.parseInt(score);
								levelRates.add(new Player(pos, sc, name));
							}catch (Exception e) {
								break;
							}
							
						}
						fillLinearLayout(levelRates);
					}
				}

			}	    
			/**
			 * Builds all rows on the worker thread and only touches the live view tree inside
			 * runOnUiThread.
			 */
			private void fillLinearLayout(final List<Player> levelRates) {
				if(levelRates!=null){
					// The width comes from the frame's layout params, not from a measured size,
					// and each row is one seventh of it; for w=700, lineH is 100.
					final int w =targetFrame.getLayoutParams().width;
					int lineH=w/7;
					final LinearLayout linearLayout=new LinearLayout(activity);
					linearLayout.setOrientation(LinearLayout.VERTICAL);
					FrameLayout[] lines=new FrameLayout[levelRates.size()];
					for(int i=0;i<levelRates.size();i++){
						int textColor;
						// The last row is drawn green and all others white.
						if(i==levelRates.size()-1){
							textColor=Color.GREEN;
						}else{
							textColor=Color.WHITE;
						}
						Log.i("fillLinearLayout", "levelRates.get(i).name="+levelRates.get(i).name+" getLogin()="+getLogin());
						lines[i]=new FrameLayout(activity);
						lines[i].setBackgroundResource(R.drawable.strings_fon);
						if(i<3){
							ImageView imageView=new ImageView(activity);
							imageView.setImageBitmap(UtilMetods.getBitmap(activity, RaringImages[i], lineH, lineH, 0));
							lines[i].addView(imageView, lineH, lineH);
						}else{
							ReliefTextView reliefTextView=new ReliefTextView(activity);				
							reliefTextView.setText(""+levelRates.get(i).positionInRating);
							reliefTextView.setTextColor(textColor);
							reliefTextView.setGravity(Gravity.CENTER);
							lines[i].addView(reliefTextView, lineH, lineH);
						}
						ReliefTextView reliefTextViewName=new ReliefTextView(activity);				
						String name=levelRates.get(i).name;
		        		// Names shorter than 2 characters become the 10-character You label. Names
		        		// of up to 10 characters are padded with spaces to 10, so Al becomes Al
		        		// plus 8 spaces, and longer names are cut to their first 9 characters.
		        		if(name.length()<2){
		        			name="    You   ";
		        		}
		        		if(name.length()<=10){
		        			while(name.length()<10){
		        				name+=" ";
		        			}
		        		}else{
		        			name=name.substring(0, 9);
		        		}
		        		
		        		reliefTextViewName.setText(name);
		        		reliefTextViewName.setTextColor(textColor);
		        		reliefTextViewName.setGravity(Gravity.CENTER);
		        		// The name column sits between the rank cell and the score cell: with
		        		// w=700 it starts at x 100 and is 500 wide.
		        		FrameLayout.LayoutParams paramsName=new FrameLayout.LayoutParams(
		        				w-lineH*2, 
		        				lineH);
		        		paramsName.leftMargin=lineH;

		        		paramsName.gravity=Gravity.TOP|Gravity.LEFT;
		        		lines[i].addView(reliefTextViewName, paramsName);
		        		ReliefTextView reliefTextViewScore=new ReliefTextView(activity);				
		        		reliefTextViewScore.setText(""+levelRates.get(i).levelScore);
		        		reliefTextViewScore.setTextColor(textColor);
		        		reliefTextViewScore.setGravity(Gravity.CENTER);
		        		FrameLayout.LayoutParams paramsScore=new FrameLayout.LayoutParams(
		        				lineH, 
		        				lineH);
		        		// The score cell is flush right; with w=700 it starts at x 600.
		        		paramsScore.leftMargin=w-lineH;
		        		paramsScore.gravity=Gravity.TOP|Gravity.LEFT;
		        		lines[i].addView(reliefTextViewScore, paramsScore);
					}
					for(FrameLayout frameLayout:lines){
						linearLayout.addView(frameLayout, w, lineH);
					}
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// Replaces any previous table, so an empty list leaves the frame
							// blank.
							targetFrame.removeAllViews();
							targetFrame.addView(linearLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);	
						}
					});
					
				}
				
			}
			/**
			 * Request fields are device id|login|package|total game score.
			 */
			private void sendRequest() {
				String request=new StringBuilder(getDeviceID())
						.append("|")
						.append(getLogin())
						.append("|")
						.append(activity.getPackageName())
						.append("|")
						.append(getGameScore()).toString();
				sendMsg(GAME_RATE, request);
				
			}
			private int getLevelScore(int level){
				return Storage.getInt("level_"+level, activity);
			}
			/**
			 * Sums the stored scores of levels 0 through level-1; for level=3 that is
			 * level_0+level_1+level_2.
			 */
			private int getGameScore() {
				int result=0;
				for(int i=0;i<getCurrentLevel();i++){
					result+=getLevelScore(i);
				}
				return result;
			}
			private int getCurrentLevel(){
				return Storage.getInt("level", activity);
			}
			private void createSocketConnection() {
				try {
					socket = new Socket(InetAddress.getByName(host), port);
				    in = new BufferedReader(new InputStreamReader(socket.getInputStream(),"UTF-8"));
				    out = new PrintWriter(socket.getOutputStream(), true);
				} catch (IOException e) {
					Log.e(TAG, "Can't create connection");
				}
				
			}
			private void sendMsg(String id,String msg) {
				if(out!=null){
					out.println(new StringBuilder(id).append("|").append(msg).append(END_OF_STRING).toString());
				}
			}
			/**
			 * Plain holder for one parsed table row.
			 */
			private class Player{
				int positionInRating;
				int levelScore;
				String name;
				public Player(int pos,int sc,String name){
					this.positionInRating=pos;
					this.levelScore=sc;
					this.name=name;
				}
			}
	    }
	    /**
	     * Same flow as GameRatesDawnloader, but it asks for one level's table and lays the columns
	     * out differently.
	     */
	    private class LevelRatesDawnloader extends Thread{
	    	private static final String LEVEL_RATE="level_rate";
	    	private int level;
	    	private Socket socket;
		    private BufferedReader in;
		    private PrintWriter out;
		    private ScrollView targetFrame;
		    int[] RaringImages=new int[]{
		    		R.drawable.gold,
		    		R. drawable.silver,  
		    		R.drawable.bronze}; 
		    public LevelRatesDawnloader(int level, ScrollView targetFrame) {
		    	setName("LevelRatesDawnloader thread");
				this.level=level;
				this.targetFrame=targetFrame;
		    }
		    private void closeConnection() {
				try {
					if (socket != null) {
						socket.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
		    public void run() {
		    	try{
		    		Log.i(TAG, "LevelRatesDawnloader started");
		    		createSocketConnection();
				    if(in !=null&&out!=null){
				    	Log.i(TAG, "LevelRatesDawnloader Socket connection created");
				    	sendRequest();
				    	Log.i(TAG, "LevelRatesDawnloader sendRequest");
				    	getAnswer();
				    	Log.i(TAG, "LevelRatesDawnloader ends");
				    }
		    	}catch (Exception e) {
		          sendAnalyticsEvent("ERROR",  "Exception in GameRatesDawnloader run");
		          Log.e("ERROR", "Exception in GameRatesDawnloader run");
		        } catch (Error ex) {
		        	sendAnalyticsEvent("ERROR",  "Error in GameRatesDawnloader run");
		        	Log.e("ERROR",  "Error in GameRatesDawnloader run");
		        }

		    	closeConnection();
		    }
			private void getAnswer(){
				String message=null;
				try {
					message=in.readLine();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				// Parsing matches GameRatesDawnloader.getAnswer: the id is stripped, then
				// position|name|score triples are read until a piece fails to parse or a pipe is
				// missing.
				if(message!=null&&message.contains(END_OF_STRING)){
					message=message.substring(message.indexOf("|")+"|".length());
					List<Player>levelRates=new ArrayList<Player>(11);
					String position;
					String name;
					String score;
					while(message.contains("|")){
						position=message.substring(0,message.indexOf("|"));
						message=message.substring(message.indexOf("|")+"|".length());
						if(!message.contains("|"))break;
						name=message.substring(0,message.indexOf("|"));
						message=message.substring(message.indexOf("|")+"|".length());
						if(!message.contains("|"))break;
						score=message.substring(0,message.indexOf("|"));
						message=message.substring(message.indexOf("|")+"|".length());
						try{
							int pos=Integer.parseInt(position);
							int sc=Integer.parseInt(score);
							levelRates.add(new Player(pos, sc, name));
						}catch (Exception e) {
							break;
						}
						
					}
					fillLinearLayout(levelRates);
				}
				
				
			}	    
			/**
			 * Unlike the game table, this version has no null check; getAnswer always passes a
			 * list it created.
			 */
			private void fillLinearLayout(final List<Player> levelRates) {
			
					final int w =targetFrame.getLayoutParams().width;
					// Rows are one fifth of the width; for w=500, lineH is 100.
					int lineH=w/5;
					final LinearLayout linearLayout=new LinearLayout(activity);
					linearLayout.setOrientation(LinearLayout.VERTICAL);
					FrameLayout[] lines=new FrameLayout[levelRates.size()];
					for(int i=0;i<levelRates.size();i++){
						int textColor;
						if(i==levelRates.size()-1){
							textColor=Color.GREEN;
						}else{
							textColor=Color.WHITE;
						}
						Log.i("fillLinearLayout", "levelRates.get(i).name="+levelRates.get(i).name+" getLogin()="+getLogin());
						lines[i]=new FrameLayout(activity);
						lines[i].setBackgroundResource(R.drawable.strings_fon);
						if(i<3){
							ImageView imageView=new ImageView(activity);
							imageView.setImageBitmap(UtilMetods.getBitmap(activity, RaringImages[i], lineH, lineH, 0));
							lines[i].addView(imageView, lineH, lineH);
						}else{
							ReliefTextView reliefTextView=new ReliefTextView(activity);				
							reliefTextView.setText(""+levelRates.get(i).positionInRating);
							reliefTextView.setTextColor(textColor);
							reliefTextView.setGravity(Gravity.CENTER);
							lines[i].addView(reliefTextView, lineH, lineH);
						}
						ReliefTextView reliefTextViewScore=new ReliefTextView(activity);				
		        		reliefTextViewScore.setText(""+levelRates.get(i).levelScore);
		        		reliefTextViewScore.setTextColor(textColor);
		        		reliefTextViewScore.setGravity(Gravity.CENTER);
		        		FrameLayout.LayoutParams paramsScore=new FrameLayout.LayoutParams(
		        				lineH, 
		        				lineH);
		        		// Here the score comes second, right after the rank cell, at x lineH.
		        		paramsScore.leftMargin=lineH;
		        		paramsScore.gravity=Gravity.TOP|Gravity.LEFT;
		        		lines[i].addView(reliefTextViewScore, paramsScore);
		        		ReliefTextView reliefTextViewName=new ReliefTextView(activity);				
						String name=levelRates.get(i).name;
		        		if(name.length()<2){
		        			name="    You   ";
		        		}
		        		if(name.length()<=10){
		        			while(name.length()<10){
		        				name+=" ";
		        			}
		        		}else{
		        			name=name.substring(0, 9);
		        		}
		        		
		        		reliefTextViewName.setText(name);
		        		reliefTextViewName.setTextColor(textColor);
		        		reliefTextViewName.setGravity(Gravity.CENTER);
		        		FrameLayout.LayoutParams paramsName=new FrameLayout.LayoutParams(
		        				w-lineH*2, 
		        				lineH);
		        		// The name takes the rest of the row: for w=500 it starts at x 200 and is
		        		// 300 wide, ending at the frame's right edge.
		        		paramsName.leftMargin=lineH*2;

		        		paramsName.gravity=Gravity.TOP|Gravity.LEFT;
		        		lines[i].addView(reliefTextViewName, paramsName);
					}
					for(FrameLayout frameLayout:lines){
						linearLayout.addView(frameLayout, w, lineH);
					}
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							targetFrame.removeAllViews();
							targetFrame.addView(linearLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);	
						}
					});
					
				
				
			}
			/**
			 * Request fields are device id|login|package|total game score|level|that level's
			 * stored score.
			 */
			private void sendRequest() {
				String request=new StringBuilder(getDeviceID())
						.append("|")
						.append(getLogin())
						.append("|")
						.append(activity.getPackageName())
						.append("|")
						.append(getGameScore())
						.append("|")
						.append(level)
						.append("|")
						.append(getLevelScore(level)).toString();
				sendMsg(LEVEL_RATE, request);
				
			}
			private int getLevelScore(int level){
				return Storage.getInt("level_"+level, activity);
			}
			private int getGameScore() {
				int result=0;
				for(int i=0;i<getCurrentLevel();i++){
					result+=getLevelScore(i);
				}
				return result;
			}
			private int getCurrentLevel(){
				return Storage.getInt("level", activity);
			}
			/**
			 * This copy hides NetServices.getDeviceID inside this class and uses the same
			 * device_id key, so both produce the same stored id.
			 */
			private String getDeviceID() {
				String result=Storage.getString("device_id", activity);
				
				if(result==null){
					result=android.provider.Settings.Secure.getString(activity.getContentResolver(),
			                android.provider.Settings.Secure.ANDROID_ID);
					if(result==null||(result!=null&&result.length()<7)){
						result=""+(int)((Math.random()*100000000))+(int)((Math.random()*100000000));
					}
					Storage.setString("device_id", activity, result);
				}
				return result;
			}
			private void createSocketConnection() {
				try {
					socket = new Socket(InetAddress.getByName(host), port);
				    in = new BufferedReader(new InputStreamReader(socket.getInputStream(),"UTF-8"));
				    out = new PrintWriter(socket.getOutputStream(), true);
				} catch (IOException e) {
					Log.e(TAG, "Can't create connection");
				}
				
			}
			/**
			 * Has no null check of its own; run calls it only after checking that out is non-null.
			 */
			private void sendMsg(String id,String msg) {
				out.println(new StringBuilder(id).append("|").append(msg).append(END_OF_STRING).toString());
			}
			/**
			 * Plain holder for one parsed row of the level table.
			 */
			private class Player{
				int positionInRating;
				int levelScore;
				String name;
				public Player(int pos,int sc,String name){
					this.positionInRating=pos;
					this.levelScore=sc;
					this.name=name;
				}
			}
	    }
	    
	}

	    
	    
	   
}
