/*
 * Forwards each scheduler tick to the game layer, passing the elapsed time through unchanged.
 */
package com.galranix.trappexylite.layers;

import org.cocos2d.actions.UpdateCallback;

class FrameUpdater implements UpdateCallback {
	final MainGameLayer layer;

	FrameUpdater(MainGameLayer layer) {
		this.layer = layer;
	}

	@Override
	public void update(float d) {
		layer.nextFrame(d);
	}
}
