/*
 * Launches the game activity once through create, start, resume and visible, then lets three
 * seconds of main-looper time pass. It prints the running scene's tag, each layer's simple class
 * name, and the message of the latest alert dialog if one is showing.
 */
package com.galranix.trappexylite;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;

import java.time.Duration;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start: Robolectric, the Android host here, launches MainGameActivity as Android launches a
 * launcher activity, and this prints what the player then sees. It asserts nothing and is not part
 * of the test run: mvn -B test -Dtest=StartGame
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

	@Test
	public void start() {
		// The host's part for sound: the media player knows every sound file.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Robolectric.buildActivity(MainGameActivity.class).create().start().resume().visible();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		CCScene scene = CCDirector.sharedDirector().getRunningScene();
		System.out.println("Running scene, tag " + scene.getTag() + ":");
		for (CCNode layer : scene.getChildren()) {
			System.out.println("  " + layer.getClass().getSimpleName());
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only a showing AlertDialog has its message printed; other dialogs, or a dismissed one,
		// print none.
		if (dialog instanceof AlertDialog && dialog.isShowing()) {
			System.out.println("Dialog: " + shadowOf((AlertDialog) dialog).getMessage());
		} else {
			System.out.println("Dialog: none");
		}
	}
}
