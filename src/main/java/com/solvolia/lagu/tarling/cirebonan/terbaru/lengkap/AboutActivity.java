package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;

/**
 * The About screen: the app's name and its links, each to the app's own page in the store.
 * It is opened from the About item of default_options_menu (see ThemeUtils.handleOptionsItem).
 */
public class AboutActivity extends SherlockActivity
{
    @Override
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        setContentView(R.layout.about);
        // The addresses are built from the package name, which names the app in the store.
        String packageName = getPackageName();
        // The store address, the rating address and the search address each come from their own
        // string resource, with the package name filled in.
        findViewById(R.id.about_name).setOnClickListener(
            new LinkClickListener(this, getString(R.string.about_store_url, packageName)));
        findViewById(R.id.about_rate).setOnClickListener(
            new LinkClickListener2(this, getString(R.string.about_rate_url, packageName)));
        findViewById(R.id.about_search).setOnClickListener(
            new LinkClickListener3(this, getString(R.string.about_search_url, packageName)));
    }

    /**
     * Opens an address in the app that views it (browser or store).
     */
    void openUrl(String url)
    {
        // startActivity throws ActivityNotFoundException when no app on the device handles
        // ACTION_VIEW for this address.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
