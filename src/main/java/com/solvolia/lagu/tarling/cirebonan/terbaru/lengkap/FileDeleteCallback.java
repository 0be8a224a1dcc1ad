package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

/**
 * Finishes AudioCacheService.deleteItem once the file is gone: the entry becomes incomplete and
 * READY, as for a file that had vanished, and DELETED is broadcast.
 */
final class FileDeleteCallback
{
    private final AudioCacheService service;
    private final String uri;
    private final String path;

    FileDeleteCallback(AudioCacheService service, String uri, String path)
    {
        this.service = service;
        this.uri = uri;
        this.path = path;
    }

    /**
     * Runs on the main thread from FileDeleteTask. When the delete fails, the entry is left
     * unchanged and only a file error is broadcast.
     */
    void onFileDeleted(boolean deleted)
    {
        if (deleted)
        {
            service.setItemComplete(uri, false);
            service.setItemStatus(uri, CacheState.READY);
            service.broadcastDeleted(uri, path);
        } else
        {
            service.broadcastFileError(path);
        }
    }
}
