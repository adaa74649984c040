// Stand-in for the cocos2d-android engine: a per-frame callback.
package org.cocos2d.actions;

public interface UpdateCallback {
	void update(float d);
}
