// Stand-in for the cocos2d-android engine: a text node in a TrueType font from the assets.
package org.cocos2d.nodes;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.cocos2d.types.CGSize;

public class CCLabel extends CCNode {
	private final Paint paint = new Paint();
	private String string;

	protected CCLabel(String text, String fontName, float fontSize) {
		Typeface typeface = Typeface.createFromAsset(CCDirector.sharedDirector().getContext().getAssets(),
				fontName + ".ttf");
		paint.setTypeface(typeface);
		paint.setTextSize(fontSize);
		setString(text);
	}

	/** Loads fontName + ".ttf" from the assets. */
	public static CCLabel makeLabel(String text, String fontName, float fontSize) {
		return new CCLabel(text, fontName, fontSize);
	}

	/** Sets the text and measures it with the font. */
	public void setString(String text) {
		// Only the size changes here; cocos2d also renders the text into a texture.
		string = text;
		Paint.FontMetrics metrics = paint.getFontMetrics();
		setContentSize(CGSize.make(paint.measureText(text), metrics.descent - metrics.ascent));
	}

	public String getString() {
		return string;
	}
}
