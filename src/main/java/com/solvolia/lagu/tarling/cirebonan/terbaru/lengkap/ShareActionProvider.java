package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.Context;
import android.content.Intent;

/**
 * The share item's action provider (named in audio_list_options_menu, created by the menu inflater
 * through the public Context constructor).
 */
public class ShareActionProvider extends com.actionbarsherlock.widget.ShareActionProvider
{
    public ShareActionProvider(Context context)
    {
        super(context);
    }

    /**
     * Sets the file that keeps the share history.
     */
    void a(String shareHistoryFileName)
    {
        setShareHistoryFileName(shareHistoryFileName);
    }

    /**
     * Sets the intent the chosen share target receives.
     */
    void a(Intent shareIntent)
    {
        setShareIntent(shareIntent);
    }
}
