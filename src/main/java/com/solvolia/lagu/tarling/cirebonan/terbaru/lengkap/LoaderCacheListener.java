package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

/**
 * The listener the loader receiver attaches to a freshly loaded map; it reports to the
 * receiver's service.
 */
final class LoaderCacheListener extends ServiceCacheListener
{
    LoaderCacheListener(AudioCacheLoaderReceiver receiver)
    {
        // The service is read from the receiver once, here, and all reports go to it.
        super(receiver.service);
    }
}
