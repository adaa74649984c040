// Stand-in for the cocos2d-android engine: a rectangle as origin and size.
package org.cocos2d.types;

public class CGRect {
	public CGPoint origin;
	public CGSize size;

	public CGRect(float x, float y, float width, float height) {
		origin = new CGPoint(x, y);
		size = new CGSize(width, height);
	}

	public static CGRect make(float x, float y, float width, float height) {
		return new CGRect(x, y, width, height);
	}

	public CGRect copy() {
		return new CGRect(origin.x, origin.y, size.width, size.height);
	}
}
