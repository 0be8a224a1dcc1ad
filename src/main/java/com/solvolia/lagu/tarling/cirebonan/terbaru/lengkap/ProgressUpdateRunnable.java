/*
 * Copies AudioService's position into Audio129182's seek bar and time text, then posts
 * progressUpdater again 1000 ms later, but only while the service reports playing.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

final class ProgressUpdateRunnable implements Runnable {
    final Audio129182 activity;

    ProgressUpdateRunnable(Audio129182 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // With no service or no seek bar, nothing is updated or rescheduled.
        if (activity.audioService != null) {
            if (activity.seekBar != null) {
                int position = activity.audioService.getPosition();
                // A position of -1 still reaches setProgress, but the text shows 0:00 instead of
                // formatting -1.
                if (position != -1) {
                    activity.seekBar.setProgress(position);
                    activity.setCurrentTimeText(Audio129182.formatTime(position));
                } else {
                    activity.seekBar.setProgress(position);
                    activity.setCurrentTimeText("0:00");
                }
                if (activity.audioService.isPlaying()) {
                    activity.seekBar.postDelayed(activity.progressUpdater, 1000L);
                }
            } else {
            }
        }
    }
}
