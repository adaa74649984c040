package com.galranix.trappexylite;

import android.content.SharedPreferences;

class LevelSaveCallback implements com.google.android.gms.common.api.s<com.google.android.gms.games.b.o>
{
    /** {@inheritDoc} */
    @Override
    public void a(com.google.android.gms.games.b.o ldr)
    {
        // Nothing is saved when c() returns null.
        if (ldr.c() != null)
        {
            long currentLevel = ldr.c().e();
            
            SharedPreferences settings = MainGameActivity.getContext().getSharedPreferences(MainGameActivity.class.getName(), 0);
            
            // The stored "levels" value only ever grows; an equal or lower result leaves it
            // unchanged.
            if (currentLevel > settings.getInt("levels", 0))
            {
                SharedPreferences.Editor editor = settings.edit();
                // The long is narrowed to int before storing.
                editor.putInt("levels", (int)currentLevel);
                editor.commit();
            }
        }
    }
}
