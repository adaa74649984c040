/*
 * Button handler that saves the running game when a game layer exists and then shows the menu;
 * with no layer it only shows the menu.
 */
package com.galranix.trappexylite;

import android.content.DialogInterface;

class SaveMenuListener implements DialogInterface.OnClickListener
{
    SaveMenuListener(final MainGameActivity act)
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
            activity.gameLayer.saveGame();
        }
        
        activity.showMenu();
    }
    
    final MainGameActivity activity;
}
