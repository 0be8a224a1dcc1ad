/*
 * Receives the cache saver's result broadcasts and, for the save the AudioCacheService is
 * tracking, rebroadcasts the outcome and clears the saving state. Saved, cancelled and failed
 * saves all end the same way: each then starts any pending load. That is how requestCacheFile's
 * save-then-load switch between cache files completes, even when the save itself does not succeed.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AudioCacheSaverReceiver extends BroadcastReceiver {
  final AudioCacheService service;

  public AudioCacheSaverReceiver(AudioCacheService service) {
    super();
    this.service = service;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioCacheSaver.broadcast.SAVED".equals(action)) {
      String filename = intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.FILENAME");
      if (filename != null) {
        // Only the save named in savingFilename is acted on; results for any other name are
        // ignored.
        if (filename.equals(service.savingFilename)) {
          service.broadcastSaved(filename);
          service.saving = false;
          service.savingFilename = "";
          // Example: with pendingFilename "b.dat", a SAVED for the tracked file calls
          // loadCache("b.dat") and then clears pending. loadCache also clears it itself when the
          // names match.
          if (service.pendingFilename != null && service.pendingFilename.length() > 0) {
            service.loadCache(service.pendingFilename);
            service.pendingFilename = "";
          }
        }
      }
    } else if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioCacheSaver.broadcast.CANCELLED".equals(action)) {
      String filename = intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.FILENAME");
      if (filename != null) {
        if (filename.equals(service.savingFilename)) {
          service.broadcastCancelled(filename);
          service.saving = false;
          service.savingFilename = "";
          if (service.pendingFilename != null && service.pendingFilename.length() > 0) {
            service.loadCache(service.pendingFilename);
            service.pendingFilename = "";
          }
        }
      }
    } else if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioCacheSaver.broadcast.ERROR".equals(action)) {
      String filename = intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.FILENAME");
      if (filename != null) {
        if (filename.equals(service.savingFilename)) {
          service.broadcastError();
          service.saving = false;
          service.savingFilename = "";
          if (service.pendingFilename != null && service.pendingFilename.length() > 0) {
            service.loadCache(service.pendingFilename);
            service.pendingFilename = "";
          }
        }
      }
    }
  }
}
