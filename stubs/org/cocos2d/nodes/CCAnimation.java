// Stand-in for the cocos2d-android engine: a named list of sprite frames.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds a read-only copy of the frames, so frames() cannot be edited, unlike cocos2d-android,
 * which returns its own list.
 */
public class CCAnimation {
	private final String name;
	private final List<CCSpriteFrame> frames;

	protected CCAnimation(String name, ArrayList<CCSpriteFrame> frames) {
		this.name = name;
		this.frames = Collections.unmodifiableList(new ArrayList<>(frames));
	}

	public static CCAnimation animation(String name, ArrayList<CCSpriteFrame> frames) {
		return new CCAnimation(name, frames);
	}

	public List<CCSpriteFrame> frames() {
		return frames;
	}
}
