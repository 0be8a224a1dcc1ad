package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

/**
 * Announces each state change of the service's cache map as a STATUS_CHANGE broadcast.
 */
class ServiceCacheListener implements CacheListener
{
    private final AudioCacheService service;

    ServiceCacheListener(AudioCacheService service)
    {
        this.service = service;
    }

    @Override
    public void onItemStatusChanged(String uri, CacheState status)
    {
        // Forwards the uri and status exactly as given, one broadcast per call.
        service.broadcastStatusChange(uri, status);
    }
}
