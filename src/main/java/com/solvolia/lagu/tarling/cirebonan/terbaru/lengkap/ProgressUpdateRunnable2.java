/*
 * Runnable that copies the service's playback position into the seek bar and the time label. It
 * reposts the activity's progressUpdater after one second while the service is playing.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

final class ProgressUpdateRunnable2 implements Runnable {
    final Audio129184 activity;

    ProgressUpdateRunnable2(Audio129184 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.audioService != null) {
            if (this.activity.seekBar != null) {
                int position = this.activity.audioService.getPosition();
                // A position of -1 is still passed to the seek bar, but the label then shows
                // "0:00" instead of a formatted time.
                if (position != -1) {
                    this.activity.seekBar.setProgress(position);
                    this.activity.setCurrentTime(TimeFormatter.format(position));
                } else {
                    this.activity.seekBar.setProgress(position);
                    this.activity.setCurrentTime("0:00");
                }
                // When playback is not running, nothing is reposted, so the updates stop until
                // something posts the runnable again. With no seek bar or no service, it stops at
                // once.
                if (this.activity.audioService.isPlaying())
                    this.activity.seekBar.postDelayed(this.activity.progressUpdater, 1000L);
            } else {
            }
        }
    }
}
