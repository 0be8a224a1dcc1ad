/*
 * Click handler holding one fixed link string; each click passes that string to the owning
 * AboutActivity's openUrl.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.view.View;

final class LinkClickListener implements View.OnClickListener {
	final String url;
	final AboutActivity owner;

	LinkClickListener(AboutActivity about, String link) {
		owner = about;
		url = link;
	}

	@Override
	public final void onClick(View view) {
		owner.openUrl(this.url);
	}
}
