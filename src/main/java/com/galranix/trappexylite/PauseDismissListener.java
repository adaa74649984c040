package com.galranix.trappexylite;

import android.content.DialogInterface;

import org.cocos2d.nodes.CCDirector;

class PauseDismissListener implements DialogInterface.OnDismissListener
{
    PauseDismissListener(final MainGameActivity act)
    {
        activity = act;
    }

    /** {@inheritDoc} */
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        activity.dialogOpen = false;
        // Every dismissal, however the dialog closed, clears dialogOpen and pops the top
        // cocos2d scene.
        CCDirector.sharedDirector().popScene();
    }
    
    final MainGameActivity activity;
}
