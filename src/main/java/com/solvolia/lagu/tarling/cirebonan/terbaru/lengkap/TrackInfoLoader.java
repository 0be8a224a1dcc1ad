package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

/**
 * A running track info loader, as a screen holds it so it can cancel the load when the dialog is
 * cancelled or the screen is destroyed. AsyncTask's own cancel(boolean) fulfils it.
 */
interface TrackInfoLoader
{
    /**
     * Has the same signature as AsyncTask.cancel, so a task class needs no extra code.
     */
    boolean cancel(boolean mayInterruptIfRunning);
}
