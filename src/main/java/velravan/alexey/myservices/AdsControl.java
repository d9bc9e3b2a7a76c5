/*
 * Picks, loads and shows full-screen interstitial ads from several networks in a priority order,
 * plus a house ad that promotes another app. The priority is a list of network ids read from a
 * local file, which a background thread downloads again and re-reads. Each Ads subclass registers
 * itself in the shared static map under its id. AdLoader walks the priority list on its own
 * thread, initialising and loading each network until one is ready, and the networks' load
 * callbacks stop it or move it on. showAD later shows the first ready network in that order, at
 * most once per adDelay.
 */
package velravan.alexey.myservices;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import velravan.alexey.my_util.UtilMetods;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AdsControl {

	/**
	 * Log tag, also used as the analytics category for shows and house-ad clicks.
	 */
	final public String TAG = "AD Control";
	/**
	 * Network ids used as keys in ads and as the lines of the priority file; of these, only ADMOB
	 * and CHARTBOOST are registered by classes here.
	 */
	final static public int ADMOB = 0;
	final static public int IVENGO = 2;
	final static public int CHARTBOOST = 3;
	final static public int REVMOB = 4;
	final static public int ADCOLONY = 5;
	final static public int HEYZAP = 6;

	/**
	 * Each id is added to every AdMob request through addTestDevice.
	 */
	private String[] testDevices = {
			"507BFC60FA92332CD23DD6075F4B0FEC",
			"411967DDBD2777B20960363C2DCE14DC",
			"AA97929D5BF79B2FDB9AFDC2E6DCF84E",
			"383842AF679205185A5CC535F01A01E8"
	};
	/**
	 * Defaults to ADMOB then CHARTBOOST, and readPriorityFile replaces it only when the file
	 * yields at least one id.
	 */
	private List<Integer> adPriority = new ArrayList<Integer>();
	private AdLoader adLoader;
	/**
	 * Static and shared by every AdsControl; a second subclass instance with the same id replaces
	 * the first.
	 */
	public static HashMap<Integer, Ads> ads = new HashMap<>();
	/**
	 * Starts at 0, so the first showAD call always passes the delay check.
	 */
	public long lastAdTime;
	/**
	 * Minimum gap in milliseconds between two shown ads; 60000 is one minute.
	 */
	public int adDelay = 60000;
	/**
	 * Set by the MyAD constructor to the newest instance.
	 */
	public MyAD myAD;
	private String adPriorityFileName = "my_mediation.txt";
	private MyServices myServices;

	public AdsControl(MyServices myServices) {
		this(myServices, "my_mediation.txt");
	}

	/**
	 * Reads the local copy first, so a list saved by an earlier run applies at once; the thread
	 * then downloads a fresh copy and re-reads it.
	 */
	public AdsControl(final MyServices myServices, String adPriorityFile) {
		this.myServices = myServices;
		adPriorityFileName = adPriorityFile;
		adPriority.add(ADMOB);
		adPriority.add(CHARTBOOST);
		readPriorityFile();

		Thread thread = new Thread(
				new Runnable() {
					@Override
					public void run() {
						FileHelper.dawnloadFile(adPriorityFileName, myServices.activity);
						readPriorityFile();
					}
				}
		);
		thread.setName("FileLoader");
		thread.start();
		adLoader = new AdLoader();
	}

	/**
	 * Expects one integer id per line; lines that fail to parse are skipped, so lines "3", "x",
	 * "0" give [3, 0]. The local list shadows the field and is swapped in whole only at the end.
	 */
	public void readPriorityFile() {
		List<Integer> adPriority = null;
		try (BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(myServices.activity.openFileInput(adPriorityFileName)))) {
			adPriority = new ArrayList<>();
			String id;
			while ((id = bufferedReader.readLine()) != null) {
				Integer idInt = null;
				try {
					idInt = Integer.parseInt(id);
				} catch (Exception | Error e) {
					e.printStackTrace();
				}
				if (idInt != null) {
					adPriority.add(idInt);
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A missing file, a read error or a file without valid ids leaves the current priority
		// unchanged.
		if (adPriority != null && !adPriority.isEmpty()) {
			Log.i(AdsControl.this.TAG, "adPriority loaded. " + adPriority.toString());
			this.adPriority = adPriority;
		}
	}

	/**
	 * Each call restarts loading from the head of the priority list, ending any pass already
	 * running.
	 */
	public void loadAD() {
		if(adPriority.isEmpty()){
			readPriorityFile();
		}
		Log.i(TAG, "load AD. adPriority=" + adPriority.toString());
		adLoader.loadAd();
	}

	public void showAD() {
		Log.d(TAG, "showAD");
		// With lastAdTime 100000 and now 130000, the gap of 30000 is below 60000, so nothing is
		// shown.
		if(System.currentTimeMillis() - lastAdTime < adDelay){
			Log.d(TAG, "AD delay time.");
			return;
		}
		// Runs on the UI thread because show() opens the network's ad UI.
		myServices.activity.runOnUiThread(
				new Runnable() {
					@Override
					public void run() {
						for (int i = 0; i < adPriority.size(); i++) {
							Ads ad = ads.get(adPriority.get(i));
							if (ad == null || !ad.isReady()) {
								// When no network is registered, the log shows the list index, not
								// the network id.
								Log.d(TAG, "ad:" + (ad == null ? i + "==null" : ad.adName + " not ready"));
							} else {
								try {
									Log.d(TAG, "show ads:" + ad.adName);
									// Only a show that does not throw sets lastAdTime and ends the
									// loop. After a throw, loading restarts and the loop tries the
									// next ready network.
									ad.show();
									myServices.sendAnalyticsEvent(TAG, ad.adName);
									lastAdTime = System.currentTimeMillis();
									break;
								} catch (Exception | Error e) {
									e.printStackTrace();
									myServices.sendAnalyticsEvent(TAG, ad.adName + "  " + e.getMessage());
									loadAD();
								}
							}
						}
					}
				}
		);
	}

	/**
	 * Keeps one loader thread alive at a time. An older thread sees that thread no longer points
	 * to it and exits at its next check.
	 */
	class AdLoader {

		/**
		 * Volatile so a running loop sees a newer thread at once.
		 */
		private volatile Thread thread;
		/**
		 * Set by stop() when a network reports a loaded ad, and cleared by loadAd().
		 */
		private boolean stop;
		/**
		 * The network now being loaded, compared in nextAd so a failure from another network does
		 * not cut short this wait.
		 */
		private Ads currentAd;

		/**
		 * Each call ends the previous loader thread and starts a fresh pass from the head of
		 * adPriority. Resetting stop first lets a new pass run after an earlier stop().
		 */
		void loadAd() {
			stop = false;
			if (thread != null) {
				thread.interrupt();
			}
			thread = new Thread(
					new Runnable() {

						@Override
						public void run() {
							for (int i = 0; i < adPriority.size(); i++) {
								if (stop || thread != Thread.currentThread()) {
									Log.d(TAG, "loader thread stopped");
									return;
								}
								int ad = adPriority.get(i);
								// An InterruptedException from the sleep is caught and ignored, so
								// an interrupt moves the loop on to the next network. Only the
								// stop flag or a newer loader thread, checked at the top of each
								// pass, ends the loop.
								try {
									// Ids with no registered network are skipped.
									currentAd = ads.get(adPriority.get(i));
									if (currentAd == null) {
										Log.d(TAG, "currentAd==null. id=" + adPriority.get(i));
										continue;
									}
									// Initialised lazily, on the first pass that reaches it, from
									// this loader thread.
									if (!currentAd.isInitialized) {
										currentAd.init();
									}
									if (currentAd.isReady()) {
										Log.d(TAG, "ad " + currentAd.adName + " ready. stop loading");
										return;
									}
									Log.d(TAG, "load ad: " + currentAd.adName);
									currentAd.load();
									// an interrupt from stop() or nextAd() ends the wait early
									TimeUnit.SECONDS.sleep(15);
									// After up to 15 seconds the loop stops here if the network is
									// ready, or else goes on to the next id.
									if (currentAd.isReady()) {
										Log.d(TAG, "ad " + currentAd.adName + " ready. stop loading");
										return;
									}
								} catch (InterruptedException e) {
								} catch (Exception | Error e) {
									// Reports the id of the network that threw; the loop then
									// continues with the next id.
									myServices.sendAnalyticsEvent("ERROR", "ad loader Error!  AD=" + ad);
									e.printStackTrace();
								}
							}
						}
					});
			thread.setName("ad loader");
			// As a daemon, the thread does not keep the process alive on its own.
			thread.setDaemon(true);
			thread.start();
		}

		/**
		 * Called from load-success callbacks. The interrupt ends the 15-second sleep, and the flag
		 * then ends the loop at its next check.
		 */
		void stop() {
			Log.d(TAG, "stop load ad");
			stop = true;
			thread.interrupt();
		}

		/**
		 * Called from load-failure callbacks. It interrupts only when the failing network is the
		 * one being waited on, so the loop moves on without waiting out the 15 seconds.
		 */
		void nextAd(Ads ads) {
			Log.d(TAG, "next ad");
			if (currentAd == ads) {
				thread.interrupt();
			}
		}
	}

	/**
	 * One ad network. init is called once before loading and sets isInitialized only on success;
	 * load starts an asynchronous fetch; isReady is polled; show is called on the UI thread.
	 */
	public abstract class Ads {

		public String adName;
		public boolean isInitialized;

		public Ads() {
		}

		public abstract boolean isReady();

		public abstract void load();

		public abstract void show();

		public abstract void init();

	}

	/**
	 * House ad for another app, configured by a downloaded text file and shown as a full-screen
	 * frame with a centred image.
	 */
	public class MyAD {

		Point screen;
		int adSize;
		int adImageSize = 0;
		String appToPromoute = null;
		Bitmap image = null;
		/**
		 * Read from the third config line.
		 */
		int timerTimeSeconds = 5;
		int bgColor = Color.BLACK;
		int textColor = Color.WHITE;
		String myAdFile;

		/**
		 * The flag chooses which of the two config files is downloaded and read; loading starts at
		 * once in the background.
		 */
		public MyAD(boolean forGirls) {
			myAD = this;
			if (forGirls) {
				myAdFile = "my_ad_packages_for_girls.txt";
			} else {
				myAdFile = "my_ad_packages_not_for_girls.txt";
			}
			screen = UtilMetods.getScreenParams(myServices.activity);
			load();
		}

		/**
		 * Ready only once both the app to promote and its image are loaded.
		 */
		public boolean isReady() {
			boolean ready = appToPromoute != null && image != null;
			if (!ready) {
				Log.e(TAG, "appToPromoute=" + appToPromoute + "   image=" + image);
			}
			return ready;
		}

		void load() {
			// Downloads the config file, parses it, then downloads and decodes the image named
			// after the promoted package.
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					FileHelper.dawnloadFile(myAdFile, myServices.activity);
					try {
						readMyAppFile();
					} catch (NumberFormatException e) {
						e.printStackTrace();
						return;
					}
					if (appToPromoute == null) {
						Log.e(TAG, "no myAdFile :(");
					} else {
						FileHelper.dawnloadFile(appToPromoute + ".jpg", myServices.activity);
						// Sizes the image to two thirds of the shorter screen side; on a 1080x1920
						// screen adSize is 1080 and adImageSize is 720.
						adSize = Math.min(screen.x, screen.y);
						adImageSize = adSize * 2 / 3;
						image = UtilMetods.getBitmapFromFile(myServices.activity, appToPromoute + ".jpg", adImageSize, adImageSize);
					}
				}
			});
			thread.setName("My AD init thread");
			thread.start();
		}

		/**
		 * Needs at least five lines: a package, an alternative package, timer seconds, and
		 * background and text colours as hex without '#'. Fewer lines leave every field unchanged.
		 */
		private void readMyAppFile() {
			ArrayList<String> lines = FileHelper.readFile(myAdFile, myServices.activity);
			if (lines.size() >= 5) {
				appToPromoute = lines.get(0);
				// When the first package is this app itself, the second line is promoted instead.
				if (appToPromoute.equalsIgnoreCase(myServices.activity.getPackageName())) {
					appToPromoute = lines.get(1);
				}
				try {
					timerTimeSeconds = Integer.parseInt(lines.get(2));
					// A value such as FF0000 becomes #FF0000 before parsing.
					bgColor = Color.parseColor('#' + lines.get(3));
					textColor = Color.parseColor('#' + lines.get(4));
				} catch (Exception | Error e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Screen size is read again here so the frame fits the current orientation.
		 */
		public MyAdFrame getMyAdFrame() {
			screen = UtilMetods.getScreenParams(myServices.activity);
			return new MyAdFrame();
		}

		public class MyAdFrame {

			public FrameLayout adFrame;
			View parent;
			int closeButtonSize;

			/**
			 * Attaches the frame to the activity's content view as soon as it is built, so it must
			 * be constructed on the UI thread.
			 */
			public MyAdFrame() {
				parent = myServices.activity.getWindow().getDecorView().findViewById(android.R.id.content);
				adFrame = new FrameLayout(myServices.activity);
				if (parent != null) {
					((ViewGroup) parent).addView(adFrame);
				} else {
					Log.e(TAG, "parent==null");
				}
				adFrame.setBackgroundColor(bgColor);
				addAdImage();
				adFrame.setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								openMarket();
							}
						}
				);
			}

			/**
			 * Opens the store page for the promoted package; a failure, such as no app handling
			 * market links, is only logged.
			 */
			public void openMarket() {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appToPromoute));
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
					myServices.sendAnalyticsEvent(TAG, "My Ad click. " + appToPromoute);
					myServices.activity.startActivity(intent);
				} catch (Exception | Error e) {
					e.printStackTrace();
				}
			}

			/**
			 * Posted to the parent so the view is removed on the UI thread from any caller.
			 */
			public void remove() {
				if (parent != null) {
					parent.post(
							new Runnable() {
								@Override
								public void run() {
									((ViewGroup) parent).removeView(adFrame);
								}
							}
					);
				}
			}

			/**
			 * Centres the image with margins; on 1080x1920 with size 720, the top margin is 600
			 * and the left margin is 180.
			 */
			private void addAdImage() {
				ImageView adImage = new ImageView(myServices.activity);
				adImage.setImageBitmap(image);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(adImageSize, adImageSize);
				params.gravity = Gravity.LEFT | Gravity.TOP;
				params.topMargin = (screen.y - adImageSize) / 2;
				params.leftMargin = (screen.x - adImageSize) / 2;
				adFrame.addView(adImage, params);
			}
		}
	}

	public class ADMob extends Ads {

		private InterstitialAd interstitial_admob;
		String adUnit;
		private boolean ready;

		/**
		 * Registers itself in ads under ADMOB when built.
		 */
		public ADMob(String adUnit) {
			super();
			this.adUnit = adUnit;
			ads.put(ADMOB, this);
			adName = "ADMOB";
		}

		@Override
		public boolean isReady() {
			// Stays false until init has created the interstitial, since load and show need it.
			if (!isInitialized || interstitial_admob == null) {
				return false;
			}
			return ready;
		}

		@Override
		public void load() {
			if (isReady()) {
				return;
			}
			// The request is built and sent on the UI thread; ready stays false until onAdLoaded
			// sets it.
			myServices.activity.runOnUiThread(
					new Runnable() {
						@Override
						public void run() {
							ready = false;
							AdRequest.Builder requestBuilder = new AdRequest.Builder();
							for (String adDevice : AdsControl.this.testDevices) {
								requestBuilder.addTestDevice(adDevice);
							}
							AdRequest adRequest = requestBuilder.build();
							interstitial_admob.loadAd(adRequest);
						}
					});

		}

		@Override
		public void show() {
			// Cleared before showing, so later showAD calls skip this network until it has loaded
			// again.
			ready = false;
			interstitial_admob.show();
		}

		/**
		 * Links the interstitial's callbacks to the loader: a loaded ad stops it and a failed load
		 * moves it to the next network. If this throws, isInitialized stays false and the next
		 * pass retries.
		 */
		@Override
		public void init() {
			try {
				interstitial_admob = new InterstitialAd(myServices.activity);
				interstitial_admob.setAdUnitId(adUnit);

				interstitial_admob.setAdListener(new AdListener() {

					@Override
					public void onAdLoaded() {
						Log.i(TAG, adName + " onAdLoaded");
						adLoader.stop();
						super.onAdLoaded();
						ready = true;
					}

					@Override
					public void onAdFailedToLoad(int errorCode) {
						Log.i(TAG, adName + " onAdFailedToLoad. errorCode= " + errorCode);
						adLoader.nextAd(ADMob.this);
						ready = false;
						super.onAdFailedToLoad(errorCode);
					}
				});
				this.isInitialized = true;
			} catch (Exception e) {
				myServices.sendAnalyticsEvent("ERROR", adName + " init Exception!");
				Log.e(TAG, adName + " init Exception!" + e.getMessage());
			} catch (Error e) {
				myServices.sendAnalyticsEvent("ERROR", adName + " init Error!");
				Log.e(TAG, adName + " init Error!" + e.getMessage());
			}
		}
	}


	public class ChartBoost extends Ads {

		String appId;
		String appSignature;

		/**
		 * Registers itself in ads under CHARTBOOST when built.
		 */
		public ChartBoost(String appId, String appSignature) {
			super();
			this.appId = appId;
			this.appSignature = appSignature;
			ads.put(CHARTBOOST, this);
			adName = "CHARTBOOST";
		}

		@Override
		public boolean isReady() {
			boolean ready = false;
			// Readiness comes from the Chartboost SDK's cache for the "Game Over" location, the
			// same location load and show use; anything the SDK throws counts as not ready.
			try {
				ready = Chartboost.hasInterstitial("Game Over");
			} catch (Exception | Error e) {
			}
			Log.d(adName, "isReady. =" + ready);
			return ready;
		}

		@Override
		public void load() {
			if (isReady()) {
				Log.d(adName, "isReady. skip load");
				return;
			}
			// Caching is asynchronous; the delegate reports the result.
			Chartboost.cacheInterstitial("Game Over");
		}

		@Override
		public void show() {
			Chartboost.showInterstitial("Game Over");
		}

		@Override
		public void init() {
			// Posted to the UI thread, so init returns before the SDK starts, and isInitialized
			// turns true only when the posted code finishes without throwing.
			myServices.activity.runOnUiThread(
					new Runnable() {
						@Override
						public void run() {
							Log.d(adName, "start initialize()");
							try {
								Chartboost.startWithAppId(myServices.activity, appId, appSignature);
								Chartboost.setLoggingLevel(CBLogging.Level.ALL);
								ChartboostDelegate chartboostDelegate = new ChartboostDelegate() {
									@Override
									public boolean shouldRequestInterstitial(String location) {
										Log.i(adName, "SHOULD REQUEST INTERSTITIAL '" + (location != null ? location : "null"));
										return true;
									}

									@Override
									public boolean shouldDisplayInterstitial(String location) {
										Log.i(adName, "SHOULD DISPLAY INTERSTITIAL '" + (location != null ? location : "null"));
										return true;
									}

									@Override
									public void didCacheInterstitial(String location) {
										Log.i(adName, "DID CACHE INTERSTITIAL '" + (location != null ? location : "null"));
										// A cached interstitial ends the loader's pass.
										adLoader.stop();
									}

									@Override
									public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
										Log.i(adName, "DID FAIL TO LOAD INTERSTITIAL '" + (location != null ? location : "null")
												+ " Error: " + error.name());
										// A failed interstitial load lets the loader skip the rest
										// of its wait.
										adLoader.nextAd(ChartBoost.this);
									}

									@Override
									public void didDismissInterstitial(String location) {
										Log.i(adName, "DID DISMISS INTERSTITIAL: " + (location != null ? location : "null"));
									}

									@Override
									public void didCloseInterstitial(String location) {
										Log.i(adName, "DID CLOSE INTERSTITIAL: " + (location != null ? location : "null"));
									}

									@Override
									public void didClickInterstitial(String location) {
										Log.i(adName, "DID CLICK INTERSTITIAL: " + (location != null ? location : "null"));
									}

									@Override
									public void didDisplayInterstitial(String location) {
										Log.i(adName, "DID DISPLAY INTERSTITIAL: " + (location != null ? location : "null"));
									}

									@Override
									public boolean shouldRequestMoreApps(String location) {
										Log.i(adName, "SHOULD REQUEST MORE APPS: " + (location != null ? location : "null"));
										return true;
									}

									@Override
									public boolean shouldDisplayMoreApps(String location) {
										Log.i(adName, "SHOULD DISPLAY MORE APPS: " + (location != null ? location : "null"));
										return true;
									}

									@Override
									public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {
										Log.i(adName, "DID FAIL TO LOAD MOREAPPS " + (location != null ? location : "null") +
												" Error: " + error.name());
									}

									@Override
									public void didCacheMoreApps(String location) {
										Log.i(adName, "DID CACHE MORE APPS: " + (location != null ? location : "null"));
									}

									@Override
									public void didDismissMoreApps(String location) {
										Log.i(adName, "DID DISMISS MORE APPS " + (location != null ? location : "null"));
									}

									@Override
									public void didCloseMoreApps(String location) {
										Log.i(adName, "DID CLOSE MORE APPS: " + (location != null ? location : "null"));
									}

									@Override
									public void didClickMoreApps(String location) {
										Log.i(adName, "DID CLICK MORE APPS: " + (location != null ? location : "null"));
									}

									@Override
									public void didDisplayMoreApps(String location) {
										Log.i(adName, "DID DISPLAY MORE APPS: " + (location != null ? location : "null"));
									}

									@Override
									public void didFailToRecordClick(String uri, CBError.CBClickError error) {
										Log.i(adName, "DID FAILED TO RECORD CLICK " + (uri != null ? uri : "null") +
												", error: " + error.name());
									}

									@Override
									public boolean shouldDisplayRewardedVideo(String location) {
										String s = "SHOULD DISPLAY REWARDED VIDEO: '%s'";
										Log.i(adName, String.format(s, (location != null ? location : "null")));
										return true;
									}

									@Override
									public void didCacheRewardedVideo(String location) {
										String s = "DID CACHE REWARDED VIDEO: '%s'";
										Log.i(adName, String.format(s, (location != null ? location : "null")));
									}

									@Override
									public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
										String s = "DID FAIL TO LOAD REWARDED VIDEO: '%s', Error:  %s";
										Log.i(adName, String.format(s, (location != null ? location : "null"), error.name()));
									}

									@Override
									public void didDismissRewardedVideo(String location) {
										String s = "DID DISMISS REWARDED VIDEO '%s'";
										Log.i(adName, String.format(s, (location != null ? location : "null")));
									}

									@Override
									public void didCloseRewardedVideo(String location) {
										String s = "DID CLOSE REWARDED VIDEO '%s'";
										Log.i(adName, String.format(s, (location != null ? location : "null")));
									}

									@Override
									public void didClickRewardedVideo(String location) {
										String s = "DID CLICK REWARDED VIDEO '%s'";
										Log.i(adName, String.format(s, (location != null ? location : "null")));
									}

									@Override
									public void didCompleteRewardedVideo(String location, int reward) {
										String s = "DID COMPLETE REWARDED VIDEO '%s' FOR REWARD %d";
										Log.i(adName, String.format(s, (location != null ? location : "null"), reward));
									}

									@Override
									public void didDisplayRewardedVideo(String location) {
										String s = "DID DISPLAY REWARDED VIDEO '%s' FOR REWARD";
										Log.i(adName, String.format(s, location));
									}

									@Override
									public void willDisplayVideo(String location) {
										String s = "WILL DISPLAY VIDEO '%s";
										Log.i(adName, String.format(s, location));
									}
								};

								Chartboost.setDelegate(chartboostDelegate);
								// Runs the SDK's lifecycle calls for the activity once, at init
								// time.
								Chartboost.onCreate(myServices.activity);
								Chartboost.onStart(myServices.activity);
								Chartboost.onResume(myServices.activity);
								isInitialized = true;
								Log.d(adName, "end initialize()");
							} catch (Exception e) {
								myServices.sendAnalyticsEvent("ERROR", adName + " init Exception!");
								Log.i("ERROR", adName + " init Exception!");
							} catch (Error e) {
								myServices.sendAnalyticsEvent("ERROR", adName + " init Error!");
								Log.i("ERROR", adName + " init Error!");
							}
						}
					});
		}
	}
}
