// Stand-in for the FileLoader library (not served): downloads a URL (http(s), or file: as the chat
// stand-in hands out) with URLConnection on a worker thread into <files or cache dir>/<directory>/, reusing an earlier download unless
// forceLoad, and reports the File on the main thread.
package com.krishna.fileloader;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.krishna.fileloader.listener.FileRequestListener;
import com.krishna.fileloader.pojo.FileResponse;
import com.krishna.fileloader.request.FileLoadRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Names each stored file from the hex hashCode of the URL plus its last path segment with odd
 * characters replaced, so loads of one URL share one file. An HTTP status of 400 or more, or any
 * write failure, reaches onError. A download is written to a .part file and then renamed over the
 * target.
 */
public class FileLoader {
    /** Directory types for fromDirectory: the app's files dir or its cache dir. */
    public static final int DIR_INTERNAL = 1, DIR_CACHE = 2;

    private final Context context;
    private String url, directory = "";
    private boolean forceLoad;
    private int dirType = DIR_CACHE;

    private FileLoader(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static FileLoader with(Context context) {
        return new FileLoader(context);
    }

    public FileLoader load(String url, boolean forceLoad) {
        this.url = url;
        this.forceLoad = forceLoad;
        return this;
    }

    public FileLoader fromDirectory(String directory, int dirType) {
        this.directory = directory == null ? "" : directory;
        this.dirType = dirType;
        return this;
    }

    public void asFile(final FileRequestListener<File> listener) {
        File dir = new File(dirType == DIR_INTERNAL ? context.getFilesDir() : context.getCacheDir(), directory);
        String name = url == null ? null : Uri.parse(url).getLastPathSegment();
        final File target = new File(dir, Integer.toHexString(String.valueOf(url).hashCode())
                + "_" + (name == null ? "file" : name.replaceAll("[^A-Za-z0-9._-]", "_")));
        final FileLoadRequest request = new FileLoadRequest(url, target);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                if (forceLoad || !target.isFile() || target.length() == 0) download(dir, target);
                main.post(() -> listener.onLoad(request, new FileResponse<>(target)));
            } catch (Throwable t) {
                main.post(() -> listener.onError(request, t));
            }
        }).start();
    }

    private void download(File dir, File target) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        File part = new File(dir, target.getName() + ".part");
        try {
            int code = connection instanceof HttpURLConnection ? ((HttpURLConnection) connection).getResponseCode() : 200;
            if (code >= 400) throw new IOException("HTTP " + code + " for " + url);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[16384];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            }
            if (target.exists()) target.delete();
            if (!part.renameTo(target)) throw new IOException("cannot store " + target);
        } finally {
            if (connection instanceof HttpURLConnection) ((HttpURLConnection) connection).disconnect();
            part.delete();
        }
    }
}
