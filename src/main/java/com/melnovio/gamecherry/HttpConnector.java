/*
 * Downloads a URL into the app's file folder on a new thread, unpacks the result when its save
 * name marks it as a zip, and reports back only through MainActivity's native callbacks. A non-200
 * status or any IOException, from connecting, writing or unpacking, ends in nativeOnHttpError.
 * Success is reported only after both the download and any unpacking finish, and it carries the
 * saved file's path.
 */
package com.melnovio.gamecherry;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file for the engine off the UI thread into MainActivity.getFilePath(), unpacks it
 * when it is a zip, and reports progress, success or the error through MainActivity's native
 * callbacks.
 */
public class HttpConnector {
    private static final String TAG = "HttpConnector";

    private final Context ctx;

    HttpConnector(Context ctx) {
        this.ctx = ctx;
    }

    void connect(String downPath, String savePath) {
        CustomLog.d(TAG, "connect():" + downPath + " -> " + savePath);
        new Thread(() -> {
            // getFilePath() ends in a slash, so savePath is appended as a relative path such as
            // pack.zip or game/pack.zip.
            File file = new File(MainActivity.getFilePath() + savePath);
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(downPath).openConnection();
                try {
                    int status = connection.getResponseCode();
                    // The status is checked before the file is opened, so a 404 leaves no file
                    // behind.
                    if (status != HttpURLConnection.HTTP_OK) {
                        CustomLog.w(TAG, "HTTP " + status + ":" + downPath);
                        MainActivity.nativeOnHttpError(downPath, "HTTP " + status + " " + connection.getResponseMessage());
                        return;
                    }
                    // Creates the folders a nested savePath needs before the output stream opens.
                    file.getParentFile().mkdirs();
                    download(connection, file);
                } finally {
                    connection.disconnect();
                }
                ZipManager zipManager = new ZipManager(ctx);
                if (zipManager.isZip(savePath)) {
                    zipManager.extract(savePath);
                }
            } catch (IOException e) {
                CustomLog.e(TAG, "IOE:" + e);
                MainActivity.nativeOnHttpError(downPath, e.toString());
                return;
            }
            MainActivity.nativeOnHttpSuccess(file.getPath());
        }).start();
    }

    /** Tells the engine the percentage read where the length is known, else the bytes read. */
    private static void download(HttpURLConnection connection, File file) throws IOException {
        long length = connection.getContentLengthLong();
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            long done = 0;
            String reported = "";
            int count;
            while ((count = in.read(buf)) != -1) {
                out.write(buf, 0, count);
                done += count;
                // Percentages use integer division: with a length of 20000, after 8192 bytes this
                // gives 819200 / 20000 = 40%. An unknown length is -1, so bytes are counted
                // instead.
                String progress = length > 0 ? done * 100 / length + "%" : done + " bytes";
                // Only a changed text is sent, so many reads within one percent make a single
                // callback.
                if (!progress.equals(reported)) {
                    reported = progress;
                    MainActivity.nativeOnHttpProgress(progress);
                }
            }
        }
    }
}
