/*
 * Receives progress and result broadcasts from the file downloader and mirrors them into the
 * AudioCacheService's cache map, rebroadcasting most outcomes under the service's own action
 * names. Each branch acts only when the broadcast carries a non-empty source URI that the cache
 * already has an item for, so downloads unknown to the cache change nothing. It writes to
 * service.cache directly rather than through the service's null-checking wrappers. It therefore
 * relies on being registered only while the service holds a map, which onCreate and onDestroy
 * arrange.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FileDownloaderReceiver extends BroadcastReceiver {
  final AudioCacheService service;

  public FileDownloaderReceiver(AudioCacheService service) {
    super();
    this.service = service;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.FileDownloader.broadcast.DOWNLOADING".equals(action)) {
      String fromUri = intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.FROM_URI");
      if (fromUri != null && fromUri.length() > 0 && service.cache.hasItem(fromUri)) {
        String toPath = intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.TO_PATH");
        // The status moves to DOWNLOADING only here; downloadFile leaves it at QUEUED, and
        // DOWNLOADING is the state cancelDownload checks.
        service.cache.setItemStatus(fromUri, CacheState.DOWNLOADING);
        service.broadcastDownloading(fromUri, toPath);
      }
    }
    if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.FileDownloader.broadcast.DOWNLOADED".equals(action)) {
      String fromUri = intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.FROM_URI");
      if (fromUri != null && fromUri.length() > 0 && service.cache.hasItem(fromUri)) {
        String toPath = intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.TO_PATH");
        service.cache.setItemComplete(fromUri, true);
        service.cache.setItemStatus(fromUri, CacheState.DOWNLOADED);
        // Autoplay comes back as downloadFile sent it, and defaults to false if the extra is
        // absent.
        boolean autoplay = intent.getBooleanExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.AUTOPLAY", false);
        service.broadcastDownloaded(fromUri, toPath, autoplay);
      }
    } else if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.FileDownloader.broadcast.CANCELLED".equals(action)) {
      String fromUri = intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.FROM_URI");
      if (fromUri != null && fromUri.length() > 0 && service.cache.hasItem(fromUri)) {
        // A cancellation only updates the status; nothing is broadcast to the app.
        service.cache.setItemStatus(fromUri, CacheState.CANCELLED);
      }
    } else if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.FileDownloader.broadcast.ERROR".equals(action)) {
      String fromUri = intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.FROM_URI");
      if (fromUri != null && fromUri.length() > 0 && service.cache.hasItem(fromUri)) {
        service.cache.setItemStatus(fromUri, CacheState.ERROR);
        String errorMessage = intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.ERROR_MESSAGE");
        // A non-empty message is passed to broadcastFileError; otherwise the generic
        // broadcastError is sent.
        if (errorMessage != null && errorMessage.length() > 0) {
          service.broadcastFileError(errorMessage);
        } else {
          service.broadcastError();
        }
      }
    }
  }
}
