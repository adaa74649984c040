// Stand-in for the cocos2d-android engine: image sizes read from the app's assets, cached by name.
package org.cocos2d.nodes;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import org.cocos2d.opengl.CCTexture2D;

public class CCTextureCache {
	private static final CCTextureCache shared = new CCTextureCache();

	private final HashMap<String, CCTexture2D> textures = new HashMap<>();

	public static CCTextureCache sharedTextureCache() {
		return shared;
	}

	/** Loads (or returns the cached) texture; a missing asset throws Resources.NotFoundException. */
	public CCTexture2D addImage(String file) {
		CCTexture2D texture = textures.get(file);
		if (texture != null)
			return texture;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the image header is read to get the size; the engine decodes the whole bitmap into
		// an OpenGL texture.
		options.inJustDecodeBounds = true;
		try (InputStream in = CCDirector.sharedDirector().getContext().getAssets().open(file)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			throw new Resources.NotFoundException("Image not found in assets: " + file);
		}
		if (options.outWidth <= 0 || options.outHeight <= 0)
			throw new Resources.NotFoundException("Not a readable image in assets: " + file);
		texture = new CCTexture2D(file, options.outWidth, options.outHeight);
		textures.put(file, texture);
		return texture;
	}

	public void removeAllTextures() {
		textures.clear();
	}
}
