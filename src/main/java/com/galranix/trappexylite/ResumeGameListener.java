/*
 * Resume button handler: clears the open-dialog flag, restarts the layer's music if a layer
 * exists, resumes the cocos2d director and cancels the dialog.
 */
package com.galranix.trappexylite;

import android.content.DialogInterface;

import org.cocos2d.nodes.CCDirector;

class ResumeGameListener implements DialogInterface.OnClickListener
{
    ResumeGameListener(final MainGameActivity act)
    {
        activity = act;
    }
    
    /** {@inheritDoc} */
    @Override
    public void onClick(DialogInterface dialog, @SuppressWarnings("unused") int which)
    {
        activity.dialogOpen = false;
        if (activity.gameLayer != null)
        {
            activity.gameLayer.startMusic();
        }
        CCDirector.sharedDirector().resume();
        // Cancelling also fires any cancel listener attached to the dialog.
        dialog.cancel();
    }
    
    final MainGameActivity activity;
}
