// Stand-in for the cocos2d-android engine: text in a bitmap font described by a BMFont .fnt file.
package org.cocos2d.opengl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.content.res.Resources;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGSize;

public class CCBitmapFontAtlas extends CCNode {
	/** The parts of a .fnt file that are used: line height, page image and each char's advance. */
	private static class Font {
		int lineHeight;
		String page;
		final Map<Integer, Integer> xAdvance = new HashMap<>();
	}

	private static final Pattern PAIR = Pattern.compile("(\\w+)=(\"[^\"]*\"|\\S+)");
	private static final Map<String, Font> fonts = new HashMap<>();

	private final Font font;
	private String string;

	protected CCBitmapFontAtlas(String text, String fntFile) {
		font = loadFont(fntFile);
		setString(text);
	}

	public static CCBitmapFontAtlas bitmapFontAtlas(String text, String fntFile) {
		return new CCBitmapFontAtlas(text, fntFile);
	}

	/** Sets the text; the width is the sum of the chars' xadvance, the height the line height. */
	public void setString(String text) {
		string = text;
		int width = 0;
		for (int i = 0; i < text.length(); i++) {
			Integer advance = font.xAdvance.get((int) text.charAt(i));
			width += advance != null ? advance : 0;
		}
		setContentSize(CGSize.make(width, font.lineHeight));
	}

	public String getString() {
		return string;
	}

	private static Font loadFont(String fntFile) {
		Font font = fonts.get(fntFile);
		if (font != null)
			return font;
		font = new Font();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				CCDirector.sharedDirector().getContext().getAssets().open(fntFile), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				Map<String, String> values = new HashMap<>();
				Matcher m = PAIR.matcher(line);
				while (m.find())
					values.put(m.group(1), m.group(2).replace("\"", ""));
				String kind = line.trim().split("\\s+")[0];
				if (kind.equals("common"))
					font.lineHeight = Integer.parseInt(values.get("lineHeight"));
				else if (kind.equals("page") && font.page == null) {
					// the page image sits beside the .fnt file
					int slash = fntFile.lastIndexOf('/');
					font.page = fntFile.substring(0, slash + 1) + values.get("file");
				} else if (kind.equals("char"))
					font.xAdvance.put(Integer.parseInt(values.get("id")), Integer.parseInt(values.get("xadvance")));
			}
		} catch (IOException e) {
			throw new Resources.NotFoundException("Font not found in assets: " + fntFile);
		}
		if (font.page == null)
			throw new IllegalArgumentException("No page in " + fntFile);
		CCTextureCache.sharedTextureCache().addImage(font.page);
		fonts.put(fntFile, font);
		return font;
	}
}
