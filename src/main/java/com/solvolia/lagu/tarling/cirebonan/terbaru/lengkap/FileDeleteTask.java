package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.os.AsyncTask;

import java.io.File;

/**
 * Deletes a cached file off the main thread and hands the result to its callback on the main
 * thread.
 */
final class FileDeleteTask extends AsyncTask<String, Void, Boolean>
{
    private final FileDeleteCallback callback;

    FileDeleteTask(FileDeleteCallback callback)
    {
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(String... paths)
    {
        // Only the first path is used. delete() also gives false when no file was there, and the
        // callback reports that as a file error.
        return Boolean.valueOf(new File(paths[0]).delete());
    }

    @Override
    protected void onPostExecute(Boolean deleted)
    {
        callback.onFileDeleted(deleted.booleanValue());
    }
}
