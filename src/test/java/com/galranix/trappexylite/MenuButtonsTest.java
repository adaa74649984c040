/*
 * Presses main menu items 3, 4 and 5 and follows the intents they start. The options screen is
 * built from the captured intent and its link preferences are clicked, the rules screen's grid is
 * checked image by image, and the share chooser's inner intent is read. Robolectric records
 * started intents instead of opening them, so each test reads them back with
 * getNextStartedActivity.
 */
package com.galranix.trappexylite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.widget.GridView;
import android.widget.ImageView;

import com.galranix.trappexylite.layers.MainMenuLayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Options, rules and share, from the main menu's buttons. */
public class MenuButtonsTest extends GameHarness {

	static Intent clickLink(GamePreferenceActivity options, String key) {
		Preference link = options.findPreference(key);
		// performClick needs the parent screen; the listeners start their intents on the options
		// activity, so its shadow records them.
		link.performClick(options.getPreferenceScreen());
		return shadowOf(options).getNextStartedActivity();
	}

	@Test
	public void optionsLinksOpenTheirIntentsAndSoundIsReadAgainOnReturn() throws Exception {
		launchToMenu();
		MainMenuLayer mainMenu = (MainMenuLayer) layer();
		item(mainMenu, 3).activate();
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MainGameActivity.REQ_OPTIONS_ID, request.requestCode);
		// The options activity is built from the captured intent, since Robolectric does not start
		// it.
		GamePreferenceActivity options = Robolectric.buildActivity(GamePreferenceActivity.class, request.intent).setup().get();

		Intent apps = clickLink(options, GamePreferenceActivity.KEY_APPS);
		assertEquals(Intent.ACTION_VIEW, apps.getAction());
		assertTrue(apps.getDataString().startsWith("market://"));
		Intent share = clickLink(options, GamePreferenceActivity.KEY_SHARE);
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(options.getText(R.string.share_text), send.getCharSequenceExtra(Intent.EXTRA_TEXT));
		Intent support = clickLink(options, GamePreferenceActivity.KEY_SUPPORT);
		assertEquals(Intent.ACTION_SENDTO, support.getAction());
		assertEquals("mailto:" + options.getString(R.string.support_email), support.getDataString());

		// Turning sound off and then delivering a cancelled result checks that the menu reads the
		// setting again whatever the result code.
		options.findPreference(GamePreferenceActivity.KEY_SOUND).performClick(options.getPreferenceScreen());
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		assertFalse((Boolean) field(mainMenu, "soundEnabled"));
	}

	@Test
	public void rulesShowTheNineHelpImages() {
		launchToMenu();
		item(layer(), 4).activate();
		Intent rules = shadowOf(activity).getNextStartedActivity();
		GameRulesActivity screen = Robolectric.buildActivity(GameRulesActivity.class, rules).setup().get();
		GridView grid = screen.findViewById(R.id.gridView);
		// Order matters: position i of the adapter must show help[i].
		int[] help = { R.drawable.help_endgame, R.drawable.help_dropbait, R.drawable.help_scoring, R.drawable.help_squirrel,
				R.drawable.help_guards, R.drawable.help_mapscreen, R.drawable.help_maps, R.drawable.help_monkey,
				R.drawable.help_start };
		assertEquals(help.length, grid.getAdapter().getCount());
		for (int i = 0; i < help.length; i++) {
			ImageView image = (ImageView) grid.getAdapter().getView(i, null, grid);
			// getCreatedFromResId gives the drawable resource that the shadow image was made from.
			assertEquals(help[i], shadowOf(image.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void shareButtonSendsTheShareText() {
		launchToMenu();
		// Item 5 of the main menu is share, and its text must match the options screen's share
		// link.
		item(layer(), 5).activate();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(activity.getText(R.string.share_subject), send.getCharSequenceExtra(Intent.EXTRA_SUBJECT));
		assertEquals(activity.getText(R.string.share_text), send.getCharSequenceExtra(Intent.EXTRA_TEXT));
	}
}
