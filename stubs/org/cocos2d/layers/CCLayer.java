// Stand-in for the cocos2d-android engine: a layer node (input and drawing are not simulated).
package org.cocos2d.layers;

import org.cocos2d.nodes.CCNode;

/**
 * Unlike cocos2d's layer, no window-sized content size is set here.
 */
public class CCLayer extends CCNode {
}
