/*
 * Dialog that cancels itself on any touch it receives, so its cancel listeners fire and it is
 * dismissed.
 */
package com.galranix.trappexylite;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;

class TouchCancelDialog extends Dialog
{
    TouchCancelDialog(MainGameActivity act, Context context)
    {
        super(context);
        activity = act;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        this.cancel();
        // Returning true marks the touch as handled.
        return true;
    }
    
    final MainGameActivity activity;
}
