/*
 * Opens the URL given at construction through AboutActivity.openUrl whenever the view it is set on
 * is clicked.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.view.View;

final class LinkClickListener2 implements View.OnClickListener {
    final AboutActivity about;
    final String url;

    LinkClickListener2(AboutActivity about, String url) {
        this.about = about;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        about.openUrl(url);
    }
}
