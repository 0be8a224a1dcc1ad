package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.Context;

/**
 * The player settings of the screens.
 */
final class PlayerPreferences
{
    private PlayerPreferences()
    {
    }

    /**
     * The player the service uses: the stream player, the only one the app has.
     */
    static PlayerType getPlayerType(Context context)
    {
        // The context is never read, so every screen gets the same player.
        return PlayerType.STREAM;
    }
}
