/*
 * Walks the level screen from the main menu. Ten block items are tagged by their first level, as
 * in 1, 11, 21 and 91, and unlock according to the saved levels count. Inside a block, ten level
 * items are tagged with their level numbers. Back first returns from the levels to the blocks on
 * the same layer, and then returns to the same main menu layer.
 */
package com.galranix.trappexylite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galranix.trappexylite.layers.LevelsMenuLayer;
import com.galranix.trappexylite.layers.MainMenuLayer;

import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemAtlasFont;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;

/** Level select, with the block and level locks. */
public class LevelSelectTest extends GameHarness {

	@Test
	public void playShowsBlocksThenLevelsAndBackReturns() {
		launchToMenu();
		CCNode mainMenu = layer();
		item(mainMenu, 0).activate();
		assertEquals(MainGameActivity.LEVEL_SCENE_ID, scene().getTag());
		LevelsMenuLayer levels = (LevelsMenuLayer) scene().getChildByTag(MainGameActivity.LEVEL_LAYER_ID);
		assertEquals(10, menu(levels).getChildren().size());
		assertFalse(itemByTag(levels, 11).isEnabled());

		itemByTag(levels, 1).activate();
		assertTrue(levels.isSelectingLevel());
		assertEquals(10, menu(levels).getChildren().size());
		assertTrue(itemByTag(levels, 10) instanceof CCMenuItemAtlasFont);
		assertTrue(itemByTag(levels, 1).isEnabled());
		assertFalse(itemByTag(levels, 2).isEnabled());

		// The first back leaves the level list for the block list on the same layer.
		activity.onBackPressed();
		assertFalse(levels.isSelectingLevel());
		assertEquals(10, menu(levels).getChildren().size());
		activity.onBackPressed();
		assertSame(mainMenu, layer());
		assertTrue(layer() instanceof MainMenuLayer);
	}

	@Test
	public void blocksAndLevelsUnlockWithLevelsDone() {
		// 13 levels done opens blocks 1 and 11 but not 21, and within block 11 the levels up to
		// 14.
		saves().edit().putInt(MainGameActivity.SAVE_LEVELS, 13).commit();
		launchToMenu();
		item(layer(), 0).activate();
		CCNode levels = layer();
		assertTrue(itemByTag(levels, 11).isEnabled());
		assertFalse(itemByTag(levels, 21).isEnabled());
		assertFalse(itemByTag(levels, 91).isEnabled());

		// A locked block does nothing when tapped.
		itemByTag(levels, 21).activate();
		assertFalse(((LevelsMenuLayer) levels).isSelectingLevel());

		itemByTag(levels, 11).activate();
		assertTrue(itemByTag(levels, 14).isEnabled());
		CCMenuItem locked = itemByTag(levels, 15);
		assertFalse(locked.isEnabled());
		// Activating a disabled level item does nothing; half a second later the same layer is
		// still running.
		locked.activate();
		idle(0.5);
		assertSame(levels, layer());
	}
}
