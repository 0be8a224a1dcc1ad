package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import java.util.Locale;

/**
 * Formats a playback position or duration for the time labels.
 */
final class TimeFormatter
{
    private TimeFormatter()
    {
    }

    /**
     * Milliseconds as "m:ss"; zero is "0:00".
     */
    static String format(int milliseconds)
    {
        // Truncates: 61999 gives "1:01". Minutes never roll into hours, so 3600000 gives "60:00".
        int seconds = milliseconds / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
