// Stand-in for the cocos2d-android engine: runs scenes and a frame loop on the main looper.
package org.cocos2d.nodes;

import java.util.ArrayList;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.CCScheduler;
import org.cocos2d.layers.CCScene;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.types.CGSize;

public class CCDirector {
	private static final CCDirector shared = new CCDirector();

	private CCGLSurfaceView view;
	private Context context;
	private Handler handler;
	private float animationInterval = 1f / 60f;
	private long lastFrame;
	private boolean paused;
	private boolean displayFPS;
	private int deviceOrientation;
	private CCScene runningScene;
	private final ArrayList<CCScene> sceneStack = new ArrayList<>();
	private final Runnable frame = this::drawFrame;

	public static CCDirector sharedDirector() {
		return shared;
	}

	/** Keeps the view (and its Context, for assets) and (re)starts the frame loop. */
	public void attachInView(CCGLSurfaceView view) {
		stopLoop();
		this.view = view;
		this.context = view.getContext();
		handler = new Handler(Looper.getMainLooper());
		lastFrame = SystemClock.uptimeMillis();
		handler.postDelayed(frame, intervalMillis());
	}

	private void stopLoop() {
		if (handler != null)
			handler.removeCallbacks(frame);
		handler = null;
	}

	private long intervalMillis() {
		return Math.max(1L, Math.round(animationInterval * 1000.0));
	}

	/** One frame: the next one is posted first, so a callback that ends the director stops it. */
	private void drawFrame() {
		// No scene is drawn here: each frame only ticks the scheduler and actions on the main
		// looper, whereas cocos2d renders the scene on the GL thread every frame.
		if (handler == null)
			return;
		handler.postDelayed(frame, intervalMillis());
		long now = SystemClock.uptimeMillis();
		float dt = (now - lastFrame) / 1000f;
		lastFrame = now;
		if (!paused) {
			CCScheduler.sharedScheduler().tick(dt);
			CCActionManager.sharedManager().update(dt);
		}
	}

	/** The attached view's Context; the image and font loaders read the assets through it. */
	public Context getContext() {
		if (context == null)
			throw new IllegalStateException("CCDirector: no CCGLSurfaceView attached");
		return context;
	}

	public void setAnimationInterval(float seconds) {
		animationInterval = seconds;
	}

	public void setDeviceOrientation(int orientation) {
		// The orientation is only stored and never read here, unlike cocos2d, which turns the
		// display to it.
		deviceOrientation = orientation;
	}

	public void setDisplayFPS(boolean display) {
		// Only stored; no frame-rate counter is shown, unlike cocos2d.
		displayFPS = display;
	}

	/** The view's size, or the display's while the view has none. */
	public CGSize winSize() {
		if (view != null && view.getWidth() > 0 && view.getHeight() > 0)
			return CGSize.make(view.getWidth(), view.getHeight());
		DisplayMetrics metrics = view != null ? view.getContext().getResources().getDisplayMetrics()
				: Resources.getSystem().getDisplayMetrics();
		return CGSize.make(metrics.widthPixels, metrics.heightPixels);
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public boolean getIsPaused() {
		return paused;
	}

	public CCScene getRunningScene() {
		return runningScene;
	}

	/** Starts the first scene (replaces the running one if there is one). */
	public void runWithScene(CCScene scene) {
		replaceScene(scene);
	}

	/** The running scene exits and is cleaned up, then the new one enters. */
	public void replaceScene(CCScene scene) {
		CCScene old = runningScene;
		if (old != null) {
			old.onExit();
			old.cleanup();
		}
		enter(scene);
	}

	/** The running scene exits and waits on the stack; the new one enters. */
	public void pushScene(CCScene scene) {
		CCScene old = runningScene;
		if (old != null) {
			old.onExit();
			sceneStack.add(old);
		}
		enter(scene);
	}

	/** The running scene exits and is cleaned up; the one under it (if any) enters again. */
	public void popScene() {
		CCScene old = runningScene;
		if (old == null)
			return;
		old.onExit();
		old.cleanup();
		runningScene = null;
		if (!sceneStack.isEmpty())
			enter(sceneStack.remove(sceneStack.size() - 1));
	}

	private void enter(CCScene scene) {
		runningScene = scene;
		if (scene != null && !scene.isRunning())
			scene.onEnter();
	}

	/** Ends everything: scenes exit and are cleaned up, the loop stops, a new view may attach. */
	public void end() {
		CCScene old = runningScene;
		runningScene = null;
		if (old != null) {
			old.onExit();
			old.cleanup();
		}
		ArrayList<CCScene> waiting = new ArrayList<>(sceneStack);
		sceneStack.clear();
		for (CCScene scene : waiting)
			scene.cleanup();
		CCScheduler.sharedScheduler().unscheduleAll();
		CCActionManager.sharedManager().removeAllActions();
		stopLoop();
		view = null;
		context = null;
		paused = false;
	}
}
