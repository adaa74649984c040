// Stand-in for the cocos2d-android engine: the view the director is attached to (draws nothing).
package org.cocos2d.opengl;

import android.content.Context;
import android.view.View;

/**
 * This extends a plain View, unlike the engine's class, which is a GLSurfaceView with a renderer.
 */
public class CCGLSurfaceView extends View {
	public CCGLSurfaceView(Context context) {
		super(context);
	}
}
