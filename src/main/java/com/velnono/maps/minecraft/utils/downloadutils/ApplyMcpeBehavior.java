/*
 * Downloads a zip archive from a URL with AsyncHttpClient, unpacks it into a destination folder
 * from the response callback, and then deletes the cache path. Responses must carry one of
 * allowedContentTypes. entryTarget resolves the path of each entry and throws when the path falls
 * outside the destination, which stops unpackZip.
 */
package com.velnono.maps.minecraft.utils.downloadutils;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ApplyMcpeBehavior {

    String cachePath;
    File mFile;

    private static String TAG = "ApplyMcpeTexture";

    /**
     * BinaryHttpResponseHandler rejects responses whose Content-Type is not in this list and
     * reports them through onFailure.
     */
    String[]  allowedContentTypes = {"application/octet-stream", "application/zip",
            "text/html; charset=ISO-8859-1", "image/png", "image/jpeg",
            "image/bmp", "application/pdf", "text/html; charset=UTF-8","image/png;charset=UTF-8"};


    public void applyBehavior(String mUrl, OnDownloadCompleteListener listener, String cache, String destination,int typeMap){

        AsyncHttpClient client = new AsyncHttpClient();
        // The request runs asynchronously, so this method returns at once and every result arrives
        // through McpeBehaviorHandler.
        client.get(mUrl, new McpeBehaviorHandler(allowedContentTypes,destination,cache,listener,typeMap));

    }

    String _location;
    /**
     * Returns false on every path. The listener hears only of a failure. _location is set here for
     * _dirChecker.
     */
    private boolean unpackZip(byte[] zippedBytes, String destinationPath, String cachePath, OnDownloadCompleteListener listener,int fileType) {

        _location = destinationPath;

        ZipInputStream zis = null;
        try {
            zis = new ZipInputStream(new ByteArrayInputStream(zippedBytes));
            ZipEntry ze;

            while ((ze = zis.getNextEntry()) != null) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();

                byte[] unCompressedBytes = new byte[1024];
                Integer read;

                if (!ze.isDirectory()) {

                    File target = entryTarget(_location, ze.getName());
                    // Archives need not hold an entry for each folder.
                    target.getParentFile().mkdirs();
                    try (FileOutputStream fout = new FileOutputStream(target)) {

                        // Each read returns up to 1024 bytes, which pass through buffer; buffer is
                        // written out whole and then reset, so the file receives exactly the bytes
                        // read. For example, a 2348-byte entry is written as 1024, 1024 and then
                        // 300 bytes.
                        while ((read = zis.read(unCompressedBytes)) != -1) {
                            buffer.write(unCompressedBytes, 0, read);
                            fout.write(buffer.toByteArray());
                            buffer.reset();
                        }
                    }
                } else {
                    // The resolved path is discarded here; the call only throws for a directory
                    // entry outside the destination before _dirChecker creates that directory.
                    entryTarget(_location, ze.getName());
                    _dirChecker(ze.getName());
                }
                zis.closeEntry();
            }
            zis.close();
            // The cache path is removed only after every entry has been unpacked; when an
            // exception occurs, it stays in place.
            deleteTarget(cachePath);
            return false;
        } catch (IOException e) {
            listener.onDownloadFailure();
            e.printStackTrace();
            return false;
        } catch (Throwable e) {
            // Runtime exceptions and errors such as OutOfMemoryError also end in
            // onDownloadFailure, but without a stack trace.
            listener.onDownloadFailure();
            return false;
        }

    }

    /**
     * Joins location and name as plain strings, makes the result canonical, and requires it to
     * start with a base folder plus a separator. With location "/data/x/", the name "a/b.png"
     * gives /data/x/a/b.png under base /data/x and passes, while "../y" gives /data/y and throws.
     * Without a trailing separator, the name joins onto the last folder name: "/data/x" plus
     * "y.png" gives /data/xy.png, so the base becomes the parent folder /data.
     */
    private static File entryTarget(String location, String name) throws IOException {
        File target = new File(location + name).getCanonicalFile();
        File prefix = new File(location.isEmpty() ? "." : location).getCanonicalFile();
        File base = (location.isEmpty() || location.endsWith(File.separator) || prefix.getParentFile() == null)
                ? prefix : prefix.getParentFile();
        String basePath = base.getPath();
        if (!basePath.endsWith(File.separator))
            basePath += File.separator;
        if (!target.getPath().startsWith(basePath))
            throw new IOException("Zip entry outside destination: " + name);
        return target;
    }

    private void _dirChecker(String dir) {
        // This reads the _location field that unpackZip sets, so it must only run during an
        // unpack.
        File f = new File(_location + dir);
        if (!f.isDirectory()) {
            f.mkdirs();
        }
    }


    class McpeBehaviorHandler extends BinaryHttpResponseHandler {

        final String _cachePath;

        private String destinationPath;

        int fileType;

        final OnDownloadCompleteListener listener;

        McpeBehaviorHandler(String[] allowedTypes, String destinationPath, String cachePath, OnDownloadCompleteListener listener,int fileType) {
            super(allowedTypes);
            this.fileType = fileType;
            this._cachePath = cachePath;
            this.destinationPath = destinationPath;
            this.listener = listener;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
            // Unpacking and all file writes happen inside this callback, on the thread the client
            // delivers callbacks to, not in a background task.
            unpackZip(binaryData, destinationPath, _cachePath, listener,fileType);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
            // HTTP errors, network errors and rejected content types all arrive here, and the
            // cache path is not deleted.
            listener.onDownloadFailure();
            Log.e("onfailure", error.toString());

        }

        @Override
        public void onProgress(long bytesWritten, long totalSize) {
            super.onProgress(bytesWritten, totalSize);
        }

        @Override
        public void onStart() {
            super.onStart();
        }


        @Override
        public void onFinish() {
            super.onFinish();
        }
    }


    /**
     * Deletes a file, or deletes a folder after recursively deleting its contents, but only when
     * the path grants write access, plus read access for folders; any other path is left alone. A
     * subfolder the recursion cannot clear keeps its parent non-empty, so the final delete of that
     * parent has no effect.
     */
    public static void deleteTarget(String cachePath) {
        File child = new File(cachePath);

        if (child.isFile() && child.canWrite()) {
            child.delete();
        } else if (child.isDirectory() && child.canRead() && child.canWrite()) {
            String[] list_of_files = child.list();
            if (list_of_files != null && list_of_files.length == 0)
                child.delete();
            else if (list_of_files != null && list_of_files.length > 0) {

                // Delete all files in directory
                for (String aList_of_files : list_of_files) {
                    File temp_file = new File(child.getAbsolutePath() + "/"
                            + aList_of_files);

                    // Recursive delete
                    if (temp_file.isDirectory())
                        deleteTarget(temp_file.getAbsolutePath());
                    else if (temp_file.isFile())
                        temp_file.delete();
                }
            }

            // Delete empty folder after recursive delete
            if (child.exists())
                child.delete();
        }

    }
}
