/*
 * Lets layers reload their settings when the game options change.
 */
package com.galranix.trappexylite.layers;

public interface LayerActions {
	public void updateOptions();
}
