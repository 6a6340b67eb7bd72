/*
 * importMod makes the dialog impossible to cancel and starts an asynchronous GET whose answer goes
 * to an ImportHandler. On success the handler dismisses the progress dialog, writes the downloaded
 * bytes to the file at _cachePath, then opens that file in BlockLauncher through a FileProvider
 * content URI and reports the caller's type to the listener; a write error reports failure
 * instead.
 */
package com.velnono.maps.minecraft.utils.downloadutils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Downloads a mod file behind the same progress dialog as ApplyMcpeTexture, saves it at the given
 * path and hands it to BlockLauncher.
 */
public class ImportMcpeMod extends ApplyMcpeTexture {

    private static final String BLOCK_LAUNCHER = "net.zhuoweizhang.mcpelauncher";

    public ImportMcpeMod(Activity activity) {
        this.mContext = activity;
    }

    public void importMod(String mUrl, Dialog main, OnDownloadCompleteListener listener, String path, int type) {
        main.setCancelable(false);
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(mUrl, new ImportHandler(allowedContentTypes, path, listener, main, type));
    }

    class ImportHandler extends McpeMapHandler {

        ImportHandler(String[] allowedTypes, String path, OnDownloadCompleteListener listener, Dialog main, int type) {
            super(allowedTypes, path, path, listener, main, type);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
            dismissWithExceptionHandling(progress);
            File file = new File(_cachePath);
            try {
                // Creates missing parent folders first; without them the FileOutputStream would
                // throw and the import would end as a failure.
                file.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                out.write(binaryData);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
                if (listener != null)
                    listener.onDownloadFailure();
                return;
            }
            // The saved file goes to BlockLauncher, which imports it.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The authority is the package name plus .fileprovider, so the manifest's FileProvider
            // must be declared under that authority or getUriForFile fails.
            intent.setDataAndType(FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file),
                    "application/octet-stream");
            intent.setPackage(BLOCK_LAUNCHER);
            // Lets BlockLauncher open the content URI, which it could not read without this grant.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mContext.startActivity(intent);
            if (listener != null)
                listener.onDownloadComplete(fileType);
        }
    }
}
