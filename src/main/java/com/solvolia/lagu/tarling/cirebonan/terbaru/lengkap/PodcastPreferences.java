package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.Context;

/**
 * The player settings of the screens.
 */
final class PodcastPreferences
{
    private PodcastPreferences()
    {
    }

    /**
     * The player the service uses: the stream player, the only one the app has.
     */
    static PlayerType getPlayerType(Context context)
    {
        return PlayerType.STREAM;
    }
}
