package com.galranix.trappexylite;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galranix.trappexylite.basegameutils.BaseGameUtils;
import com.galranix.trappexylite.billing.InAppBilling;
import com.galranix.trappexylite.billing.InAppBilling.InAppBillingActions;
import com.galranix.trappexylite.layers.GamePausedLayer;
import com.galranix.trappexylite.layers.LayerActions;
import com.galranix.trappexylite.layers.LevelsMenuLayer;
import com.galranix.trappexylite.layers.MainGameLayer;
import com.galranix.trappexylite.layers.MainMenuLayer;
import com.galranix.trappexylite.layers.SplashLayer;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCGLSurfaceView;

/********
 * 
 * This activity runs the game.
 *
 */
public class MainGameActivity extends BaseGameActivity implements InAppBillingActions {
	protected static final String TAG = "MainGameActivity";

	// Keys of the saved values
	public static final String SAVE_HIGH_SCORE = "high_score";
	public static final String SAVE_LEVELS = "levels";
	public static final String SAVE_TIMESPLAYED = "times_played";
	public static final String SAVE_LAST_RATED_BUILD = "last_rated_build";
	public static final String SAVE_LAST_RATE_ASK_DATE = "last_rate_asked";
	public static final String SAVE_ADS_SEEN = "ads_seen";

	// Request code of the options screen and tags of scenes and layers.
	public static final int REQ_OPTIONS_ID = 1;
	public static final int LEVEL_SCENE_ID = 2;
	public static final int GAMEOVER_SCENE_ID = 3;
	public static final int LEVEL_LAYER_ID = 4;

	// Used to let the menu layers call selected actions from this activity
	// (like opening the options screen, purchasing in app billing, and such)
	public static LayerActions currentLayerActions = null;

	private ActionHandler actionHandler = null;

	// This activity, kept for static access.
	static Context appContext = null;

	// Let's use a wakelock to stop the screen from ever turning off while
	// playing.
	private PowerManager.WakeLock wakeLock = null;

	// The opengl surface that draws the game.
	private CCGLSurfaceView glView = null;
	// And of course, the main game layer that's actually being drawn on that
	// surface.
	MainGameLayer gameLayer = null;
	// Overlay shown while the game is paused.
	private GamePausedLayer pausedLayer = null;
	// Set while a dialog or the pause overlay is showing.
	boolean dialogOpen = false;
	// Whether to ask for a rating on start.
	private boolean showRatePrompt = true;
	// Ad container of the current dialog and its banner.
	private FrameLayout adContainer = null;
	private AdView bannerAd = null;
	InterstitialAd interstitialAd = null;
	// Spinner of the wait screen.
	private ProgressBar waitSpinner = null;
	// The "store" for this game.
	InAppBilling billing = null;

	// Values shown in the level and bonus dialogs.
	int score = 0;
	int level = 0;
	private int levelPoints = 0;
	private int matchBonus = 0;

	// Returns the version code of the installed build.
	final int getVersionCode() {
		// Falls back to 1 when the package lookup fails, so callers always get a number.
		int version = 1; // default version number
		try {
			version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "Package name not found", e);
		} catch (NumberFormatException n) {
			Log.e(TAG, "Package version format as float failed", n);
		}
		return version;
	}

	// The splash screen.
	private void runSplashScene() {
		CCScene scene = CCScene.node();
		scene.addChild(new SplashLayer(appContext, actionHandler));

		// runWithScene is for when no scene is running yet; once one is running, the new scene has
		// to replace it.
		boolean running = (CCDirector.sharedDirector().getRunningScene() != null);
		if (running) {
			CCDirector.sharedDirector().replaceScene(scene);
		} else {
			CCDirector.sharedDirector().runWithScene(scene);
		}
	}

	// Removes the pause overlay and continues the game.
	private void resumeFromPause() {
		// Callers call this only when pausedLayer is non-null; it is cleared here so the next back
		// or menu press pauses again.
		pausedLayer.removeFromParentAndCleanup(true);
		pausedLayer = null;
		dialogOpen = false;
		if (gameLayer != null) {
			gameLayer.startMusic();
		}
		CCDirector.sharedDirector().resume();
		// The banner is for the paused screen only, so it is hidden again when play continues.
		setAdVisibility(false);
	}

	// Opens a chooser to share the app.
	private void shareApp() {
		FlurryAgent.onEvent("SHARE_APP");
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, getText(R.string.shareapp_subject));
		sendIntent.putExtra(Intent.EXTRA_TEXT, getText(R.string.shareapp_body));
		startActivity(Intent.createChooser(sendIntent, getText(R.string.shareapp_chooser)));
	}

	// Counts the saved ad views; returns true once the count has passed 2
	// and starts counting again from 0.
	private boolean shouldShowInterstitial() {
		// Same preferences file as the rest of this class and SaveHighLevelsCallback; a different
		// name would keep a separate store.
		SharedPreferences saves = appContext.getSharedPreferences(MainGameActivity.class.getName(), Context.MODE_PRIVATE);
		int adCounter = saves.getInt(SAVE_ADS_SEEN, 0);
		boolean showAd = false;
		// Stored values go 0, 1, 2, 3, then back to 0 with a true result, so only every fourth
		// call returns true.
		if (adCounter > 2) {
			adCounter = 0;
			showAd = true;
		} else {
			adCounter++;
		}
		SharedPreferences.Editor editor = saves.edit();
		editor.putInt(SAVE_ADS_SEEN, adCounter);
		editor.commit();
		return showAd;
	}

	public static Context getContext() {
		return appContext;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + result + ")");
		// Billing gets the first chance to handle the result.
		if (billing == null || (billing != null && !billing.handleActivityResult(requestCode, resultCode, result))) {
			super.onActivityResult(requestCode, resultCode, result);
			if (requestCode == REQ_OPTIONS_ID) {
				// Options closed, apply them.
				if (gameLayer != null) {
					gameLayer.updateOptions();
				}
				if (currentLayerActions != null) {
					currentLayerActions.updateOptions();
				}
			}
		} else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}
	}

	@Override
	public void onBackPressed() {
		// Level selection showing?
		if (CCDirector.sharedDirector().getRunningScene() != null
				&& CCDirector.sharedDirector().getRunningScene().getTag() == LEVEL_SCENE_ID) {
			// Go back from the level list, or leave the scene.
			LevelsMenuLayer levelLayer = (LevelsMenuLayer) CCDirector.sharedDirector().getRunningScene()
					.getChildByTag(LEVEL_LAYER_ID);
			// The level scene is expected to hold a LevelsMenuLayer tagged LEVEL_LAYER_ID; without
			// one this line would throw.
			if (levelLayer.isSelectingLevel()) {
				levelLayer.setupMenu();
			} else {
				CCDirector.sharedDirector().popScene();
			}
		}// Game over showing?
		else if (CCDirector.sharedDirector().getRunningScene() != null
				&& CCDirector.sharedDirector().getRunningScene().getTag() == GAMEOVER_SCENE_ID) {
			// While a dialog is showing, back does not replace the game over scene under it.
			if (!dialogOpen) {
				showMenu();
			}
		}// Playing a map?
		else if (gameLayer != null) {
			// Back toggles pause: the director is paused before the pause dialog opens, and a
			// second press resumes.
			if (pausedLayer == null) {
				// Pause and show the pause dialog.
				gameLayer.pauseMusic();
				CCDirector.sharedDirector().pause();
				showDialog(2);
			} else {
				resumeFromPause();
			}
		}// Otherwise let the system handle it.
		else {
			super.onBackPressed();
		}
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Get rid of the title and remove the status bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Keep the screen on.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setRequestedClients(3);

		super.onCreate(savedInstanceState);
		// Set only after super.onCreate; getContext returns null before this point and again after
		// onDestroy.
		appContext = this;

		// This interfaces between the engine and this activity.
		actionHandler = new ActionHandler(this);

		// Volume keys control the music stream.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// This will hold the game's frames, graphics, and placements.
		glView = new CCGLSurfaceView(this);

		// attach the OpenGL view to a window
		CCDirector.sharedDirector().attachInView(glView);

		CCDirector.sharedDirector().setDeviceOrientation(2);

		setContentView(R.layout.view_game);

		// attach the OpenGL view to a the frame
		FrameLayout gameFrame = findViewById(R.id.gameView);
		// The surface is attached to the director above before it goes into the layout frame.
		gameFrame.addView(glView);

		// Hide the fps counter.
		CCDirector.sharedDirector().setDisplayFPS(false);

		// 30 frames per second.
		CCDirector.sharedDirector().setAnimationInterval(1.0f / 30.0f);

		runSplashScene();

		// Once the game has been opened 5 times and no build has been rated,
		// ask for a rating, then again every 30 days.
		showRatePrompt = false;
		SharedPreferences saves = appContext.getSharedPreferences(MainGameActivity.class.getName(), Context.MODE_PRIVATE);
		int timesPlayed = saves.getInt(MainGameActivity.SAVE_TIMESPLAYED, 0);
		// The counter stops at 5: launches that read 0 to 4 increment it, and from the sixth
		// launch on only the prompt check runs.
		if (timesPlayed > 4) {
			int lastVersionRated = saves.getInt(MainGameActivity.SAVE_LAST_RATED_BUILD, 0);
			// Any stored build other than 0 means a rating was given, and the prompt is never
			// shown again.
			if (lastVersionRated != 0) {
				showRatePrompt = false;
			} else {
				long currentTime = System.currentTimeMillis();
				long lastCheckTime = saves.getLong(MainGameActivity.SAVE_LAST_RATE_ASK_DATE, 0);
				// 0 means no ask date has been stored, so the prompt is shown.
				if (lastCheckTime == 0) {
					showRatePrompt = true;
				} else if ((lastCheckTime + (24L * 60 * 60 * 1000 * 30)) < currentTime) {
					showRatePrompt = true;
				}
			}
		} else {
			timesPlayed++;
			SharedPreferences.Editor editor = saves.edit();
			editor.putInt(MainGameActivity.SAVE_TIMESPLAYED, timesPlayed);
			editor.commit();
		}

		// The interstitial exists only when ads are on; startGame checks for null before using it.
		if (MainApplication.showAds) {
			interstitialAd = new InterstitialAd(this);

			interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
			interstitialAd.setAdListener(new AdClosedListener(this));

			AdRequest ad = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
			interstitialAd.loadAd(ad);
		}

		this.waitSpinner = findViewById(R.id.waitSpinner);
		// Start in-app billing for the ad removal purchase.
		this.billing = new InAppBilling(this);
		this.billing.setInAppBillingActions(this);
		getGameHelper().enableDebugLog(true);
	}

	// Level complete, pause, match bonus and rate dialogs.
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		Resources res = getResources();
		switch (id) {
		// Each case id matches a showDialog call in this class: 1 level complete, 2 pause, 3 match
		// bonus, 4 rate.
		case 4:
			// Rate dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setCancelable(true);
			builder.setTitle("Pexy needs YOU!");
			builder.setMessage(res.getString(R.string.rate_dialog));
			// This later setCancelable(false) is the setting that applies, so only the two buttons
			// close the dialog.
			builder.setCancelable(false).setPositiveButton(res.getString(R.string.no_purchase), new RateYesListener(this))
					.setNegativeButton(res.getString(R.string.no_cancel), new RateLaterListener(this));

			dialog = builder.create();
			break;
		// Show score and allow to continue when level complete.
		case 1:
			dialog = new TouchDismissDialog(this, appContext);
			dialog.setContentView(R.layout.view_dialog);
			// Allow exit on touch anywhere
			dialog.setCanceledOnTouchOutside(true);
			dialog.setTitle("Level Completed");
			dialog.setOnDismissListener(new GameOverDismissListener(this));
			break;
		// Pause dialog.
		case 2:
			LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.view_paused, findViewById(R.id.pausedLayout));

			AlertDialog.Builder pauseBuilder = new AlertDialog.Builder(this);

			pauseBuilder.setView(layout);
			pauseBuilder.setCancelable(false).setPositiveButton(res.getString(R.string.no_purchase), new SaveMenuListener(this))
					.setNegativeButton(res.getString(R.string.no_cancel), new ResumeGameListener(this));

			dialog = pauseBuilder.create();
			break;
		// Show the match bonus and continue the level.
		case 3:
			dialog = new TouchCancelDialog(this, appContext);
			dialog.setContentView(R.layout.view_bonus_dialog);
			// Allow exit on touch anywhere
			dialog.setCanceledOnTouchOutside(true);
			// Game Bonus!
			dialog.setTitle("Match Bonus Completed");
			dialog.setOnDismissListener(new PauseDismissListener(this));
			break;
		default:
			// Any other id returns null, and no dialog is created for it.
			dialog = null;
			break;
		}
		return dialog;
	}

	// Share, website and game login items of the options menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		menu.add(Menu.NONE, 1, Menu.NONE, R.string.menuLabel_Share).setIcon(android.R.drawable.ic_menu_share);
		menu.add(Menu.NONE, 2, Menu.NONE, R.string.menuLabel_Website).setIcon(R.drawable.ic_menu_www);
		menu.add(Menu.NONE, 3, Menu.NONE, R.string.menuLabel_GameLogout).setIcon(R.drawable.ic_menu_login);

		return true;
	}

	@Override
	protected void onDestroy() {
		CCDirector.sharedDirector().end();
		CCTextureCache.sharedTextureCache().removeAllTextures();

		if (gameLayer != null) {
			gameLayer.cleanup();
			gameLayer = null;
		}

		this.wakeLock = null;

		// After this, getContext and anything using it, such as SaveHighLevelsCallback, gets null.
		appContext = null;

		// Clean up our opengl stuff.
		actionHandler = null;
		if (glView != null) {
			glView.clearAnimation();
			glView = null;
		}

		// clean up our ad stuff
		if (adContainer != null) {
			// Takes the shared banner out of the last dialog's container before the banner is
			// destroyed.
			adContainer.removeAllViews();
		}

		if (bannerAd != null) {
			bannerAd.destroy();
		}

		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			shareApp();
			break;
		case 2:
			Intent browserIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://social.example/pages/game/100000000000000"));
			try {
				FlurryAgent.onEvent("FB_PAGE");
				startActivity(browserIntent);
			} catch (ActivityNotFoundException n) {
				// Nothing TO do
			}
			break;
		case 3:
			// Sign in or out of the game service
			if (isSignedIn()) {
				FlurryAgent.onEvent("LOGOUT");
				signOut();
				BaseGameUtils.showAlert(this, getString(R.string.signed_out));
			} else {
				FlurryAgent.onEvent("LOGIN");
				beginUserInitiatedSignIn();
			}
			break;
		}
		return true;
	}

	@Override
	protected void onPause() {
		if (bannerAd != null) {
			bannerAd.pause();
		}
		super.onPause();
		// Pairs with the acquire in onResume; a new lock is created on each resume.
		this.wakeLock.release();
		CCDirector.sharedDirector().pause();
	}

	// Fills in the dialog text and puts the banner ad into the dialog.
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);

		// Only the level complete and bonus layouts use this view; for the pause and rate dialogs
		// it goes unused.
		TextView txtScore = dialog.findViewById(R.id.txtDialogText);

		switch (id) {
		case 2:
			this.dialogOpen = true;
			break;
		case 1:
			this.dialogOpen = true;
			txtScore.setText("You have passed level " + this.level + "!\n" + "You get " + this.levelPoints
					+ " points for completing this level.\n\n" + "Score: " + this.gameLayer.getScore()
					+ "\n\nTouch to start next level");
			break;
		case 3:
			this.dialogOpen = true;
			if (this.gameLayer != null) {
				this.gameLayer.setBonus(this.matchBonus);
			}
			// Runs on every showing of dialog 3, so each bonus is added to score once per showing.
			this.score += this.matchBonus;
			txtScore.setText("You have found the animal control officer!\n" + "You got " + this.matchBonus
					+ " bonus points for completing this Match Bonus.\n\n" + "Score: " + this.score
					+ "\n\nTouch to continue this level");
			break;
		}

		// A view can have only one parent; the banner must leave the old dialog's container before
		// addView below.
		if (this.adContainer != null) {
			this.adContainer.removeAllViews();
		}

		this.adContainer = dialog.findViewById(R.id.adPosition);
		if (MainApplication.showAds && this.adContainer != null) {
			// One AdView is created once and reused across dialogs, and a new ad is loaded on each
			// showing.
			if (bannerAd == null) {
				bannerAd = new AdView(this);

				bannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
				bannerAd.setAdSize(AdSize.BANNER);
			}

			AdRequest ad = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
			bannerAd.loadAd(ad);

			this.adContainer.addView(bannerAd);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu key leaves the game over screen and pauses or resumes a game.
		if (CCDirector.sharedDirector().getRunningScene() != null
				&& CCDirector.sharedDirector().getRunningScene().getTag() == GAMEOVER_SCENE_ID) {
			showMenu();
		}
		else if (gameLayer != null) {
			if (pausedLayer == null) {
				// Pause and show the pause overlay.
				gameLayer.pauseMusic();
				CCDirector.sharedDirector().pause();
				CCScene cScene = CCDirector.sharedDirector().getRunningScene();
				if (cScene != null) {
					this.dialogOpen = true;
					pausedLayer = new GamePausedLayer(appContext);
					cScene.addChild(pausedLayer);
				}
				setAdVisibility(true);
			} else {
				resumeFromPause();
			}
		} else {
			// Item 3 is the sign-in item added in onCreateOptionsMenu; its title follows the
			// current sign-in state.
			MenuItem item = menu.findItem(3);
			if (item != null) {
				if (isSignedIn()) {
					item.setTitle(R.string.menuLabel_GameLogout);
				} else {
					item.setTitle(R.string.menuLabel_GameLogin);
				}
			}
			return true;
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (bannerAd != null) {
			bannerAd.resume();
		}

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		this.wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, this.getClass().getName());
		this.wakeLock.acquire();
		// A dialog or the pause overlay keeps the director paused across a resume.
		if (!dialogOpen) {
			CCDirector.sharedDirector().resume();
		}
	}

	@Override
	public void onSignInFailed() {
	}

	@Override
	public void onSignInSucceeded() {
		GameServiceActions.loadHighLevels(this);
	}

	// Shows the rate dialog if onCreate decided to ask.
	@Override
	protected void onStart() {
		super.onStart();
		if (showRatePrompt) {
			// Cleared before showing, so the rate dialog opens at most once for each onCreate
			// decision.
			showRatePrompt = false;
			showDialog(4);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void setAdVisibility(boolean show) {
		if (mAdViewContainer != null) {
			// Each time the container goes from hidden to visible, a fresh banner ad is loaded;
			// with ads off it is always hidden.
			if (MainApplication.showAds && show && mAdViewContainer.getVisibility() != View.VISIBLE) {
				mAdViewContainer.setVisibility(View.VISIBLE);
				if (mBannerAd != null) {
					AdRequest ad = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
					mBannerAd.loadAd(ad);
				}
			} else if (!show || !MainApplication.showAds) {
				mAdViewContainer.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void setAdVisible(boolean isVisible) {
		setAdVisibility(isVisible);
	}

	@Override
	public void setWaitScreen(boolean show) {
		if (this.waitSpinner != null) {
			this.waitSpinner.setVisibility(show ? View.VISIBLE : View.GONE);
		}

	}

	// Shows the match bonus dialog.
	public void showBonusOver(int score, int matchBonus) {
		// The values are read back when onPrepareDialog fills in dialog 3.
		this.score = score;
		this.matchBonus = matchBonus;
		showDialog(3);
	}

	/**
	 * The values are read back when onPrepareDialog fills in dialog 1.
	 */
	public void showContinueGame(int score, int level, int levelPoints) {
		this.score = score;
		this.level = level;
		this.levelPoints = levelPoints;
		showDialog(1);
	}

	// Only show the menu after we cleanup gameLayer!
	public void showMenu() {
		if (gameLayer != null) {
			gameLayer.cleanup();
		}
		gameLayer = null;
		CCScene scene = CCScene.node();

		scene.addChild(new MainMenuLayer(this, actionHandler));

		boolean running = (CCDirector.sharedDirector().getRunningScene() != null);

		if (running) {
			CCDirector.sharedDirector().replaceScene(scene);
		} else {
			CCDirector.sharedDirector().runWithScene(scene);
		}
		this.setAdVisibility(true);
	}

	public void startGame(boolean doInterstitial, int score, int level) {
		// A loaded interstitial is shown first; the values are kept for later.
		if (MainApplication.showAds && doInterstitial && interstitialAd != null && interstitialAd.isLoaded()) {
			this.score = score;
			this.level = level;

			// On the first level, now and then offer to remove ads instead.
			if (shouldShowInterstitial() && level == 1) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.removeads_maintext);
				builder.setMessage(R.string.removeads_subtext);
				builder.setOnCancelListener(new DialogCancelListener(this));
				builder.setPositiveButton("One Time Purchase", new NoAdsPurchaseListener(this));
				builder.setNegativeButton("Subscription", new NoAdsSubscriptionListener(this));
				builder.show();
			} else {
				interstitialAd.show();
			}
		} else {
			// If a level is being replaced, we should end it.
			if (gameLayer != null) {
				gameLayer.cleanup();
			}
			CCScene scene = CCScene.node();
			// Each start builds a new layer and scene; the old layer was cleaned up just above.
			gameLayer = new MainGameLayer(this, actionHandler, score, level);
			scene.addChild(gameLayer);

			boolean running = (CCDirector.sharedDirector().getRunningScene() != null);

			if (running) {
				CCDirector.sharedDirector().replaceScene(scene);
			} else {
				CCDirector.sharedDirector().runWithScene(scene);
			}
			this.setAdVisibility(false);
		}
	}
}
