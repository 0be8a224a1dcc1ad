/*
 * Holds one URL, fixed at construction, and passes it to the about screen's openUrl on every
 * click, ignoring which view was clicked.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.view.View;

final class LinkClickListener3 implements View.OnClickListener {
    final AboutActivity aboutActivity;
    final String url;

    LinkClickListener3(AboutActivity aboutActivity, String url) {
        this.aboutActivity = aboutActivity;
        this.url = url;
    }

    @Override
    public final void onClick(View view) {
        this.aboutActivity.openUrl(this.url);
    }
}
