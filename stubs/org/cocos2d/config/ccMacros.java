// Stand-in for the cocos2d-android engine: the one macro the game uses.
package org.cocos2d.config;

public class ccMacros {
	/** A uniform random number from 0 (inclusive) to 1 (exclusive). */
	public static float CCRANDOM_0_1() {
		return (float) Math.random();
	}
}
