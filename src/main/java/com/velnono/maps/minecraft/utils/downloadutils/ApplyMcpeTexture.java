/*
 * Downloads a zip archive while a progress dialog is shown, then unpacks it in a background task
 * and reports the result. applyTexture starts the request with McpeMapHandler. The handler's
 * onStart fills the dialog with a NumberProgressBar, a title and a cancel button, and its
 * onProgress turns byte counts into a percentage. onSuccess passes the bytes to Decompress, which
 * writes each entry under the destination, deletes the cache path, dismisses the dialog and calls
 * onDownloadComplete or onDownloadFailure. The handler and the task share the outer fields
 * mContext, _location, progressTitle and btnCancel, so a later download on the same instance
 * overwrites them.
 */
package com.velnono.maps.minecraft.utils.downloadutils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.velnono.maps.minecraft.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestHandle;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ApplyMcpeTexture {

    String cachePath;
    File mFile;
    private TextView progressTitle;
    private Button btnCancel;
    private static String TAG = "ApplyMcpeTexture";

    /**
     * applyTexture sets this, and onStart, the cancel path and Decompress read it; it must be an
     * Activity, because onStart casts it to one.
     */
    Context mContext;
    String[] allowedContentTypes = {"application/octet-stream", "application/zip",
            "text/html; charset=ISO-8859-1", "image/png", "image/jpeg",
            "image/bmp", "application/pdf", "text/html; charset=UTF-8",
            "image/png;charset=UTF-8"};


    public void applyTexture(Context context, String mUrl, Dialog main, OnDownloadCompleteListener listener, String cache, String destination, int typeMap) {

        // onStart turns the caller's dialog into the progress dialog, so it is made
        // non-cancellable before the request starts.
        main.setCancelable(false);
        this.mContext = context;
        AsyncHttpClient client = new AsyncHttpClient();
        McpeMapHandler t = new McpeMapHandler(allowedContentTypes, destination,
                cache, listener, main, typeMap);
        // The RequestHandle is kept so the dialog's cancel button can stop this request.
        t.request = client.get(mUrl, t);
    }

    class McpeMapHandler extends BinaryHttpResponseHandler {
        int fileType;
        final String _cachePath;
        private String destinationPath;
        final OnDownloadCompleteListener listener;
        private NumberProgressBar progressBar;
        Dialog progress;
        RequestHandle request;

        McpeMapHandler(String[] allowedTypes, String destination_path,
                       String cache_path, OnDownloadCompleteListener listener,
                       Dialog main, int type) {
            super(allowedTypes);
            this.fileType = type;
            this._cachePath = cache_path;
            this.destinationPath = destination_path;
            this.listener = listener;
            this.progress = main;
        }

        @Override
        public void onCancel() {
            // sendCancelMessage from the cancel button leads here; the listener is not called when
            // the download is cancelled.
            super.onCancel();
            dismissProgressDialog(progress, mContext);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              byte[] binaryData) {
            // The bytes are unpacked in Decompress, an AsyncTask, and its progress goes to the bar
            // that onStart created.
            new Decompress(binaryData, destinationPath, _cachePath, listener,
                    progressBar, progress, fileType).execute();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              byte[] binaryData, Throwable error) {
            // The dialog is dismissed before the listener runs, so the failure handler starts with
            // the dialog already off the screen.
            dismissProgressDialog(progress, mContext);
            if (listener != null)
                listener.onDownloadFailure();
            Log.e("onfailure", "" + error.toString());

        }

        @Override
        public void onProgress(long bytesWritten, long totalSize) {

            // Converts bytes into a whole percentage: for example, 512000 of 2048000 gives 25. A
            // totalSize of 0 gives Infinity or NaN, which the int cast turns into
            // Integer.MAX_VALUE or 0.
            int percentage = (int) (((double) bytesWritten / totalSize) * 100);
            progressBar.setProgress(percentage);
            Log.e("progress = ", bytesWritten + " / " + totalSize + " , " + percentage + " %");
            super.onProgress(bytesWritten, totalSize);
        }

        @Override
        public void onStart() {

            LayoutInflater mInflater = LayoutInflater.from(mContext);
            // A new layout is inflated on each start, and its views replace any held from an
            // earlier request.
            View app_download_layout = mInflater.inflate(R.layout.dialog_download_all, null);
            if (progress == null) {
                progress = new Dialog(mContext, R.style.dialog_download_style);
            }

            progress.setContentView(app_download_layout);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();

            params.copyFrom(progress.getWindow().getAttributes());
            // The dialog is sized to 90% of the screen width and 25% of its height, so a 1080 by
            // 1920 screen gives 972 by 480 pixels.
            int width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.9);
            int height = (int) (mContext.getResources().getDisplayMetrics().heightPixels * .25);

            params.width = width;
            params.height = height;
            progress.getWindow().setAttributes(params);
            progress.setCancelable(false);
            progress.setCanceledOnTouchOutside(false);

            progressBar = app_download_layout.findViewById(R.id.progress_bar_dialog);
            progressBar.setProgress(0);
            progressBar.setMax(100);
            // progressTitle and btnCancel are outer-class fields, so Decompress can change the
            // title once the download ends.
            progressTitle = app_download_layout.findViewById(R.id.tv_dialog_title);
            btnCancel = app_download_layout
                    .findViewById(R.id.btn_dialog_cancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Cancels the HTTP request, and onCancel dismisses the dialog.
                    request.cancel(true);
                    McpeMapHandler.this.sendCancelMessage();
                }
            });


            // The dialog is shown only while the Activity is not finishing, so no window is added
            // for an Activity that is going away.
            if (!((Activity) mContext).isFinishing()) {
                if (!progress.isShowing()) {

                    progress.show();
                }
            }


            super.onStart();
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    }

    String _location;


    /**
     * Joins location and name as strings, makes the path canonical, and throws unless the path
     * lies under the base folder. With location "/data/x/" the base is /data/x itself, so
     * "a/b.png" passes, while "../b.png" resolves to /data/b.png and throws. Without a trailing
     * separator, the base is the parent folder instead.
     */
    static File entryTarget(String location, String name) throws IOException {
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

    /**
     * The path is built from _location, which the latest Decompress constructor set.
     */
    private void _dirChecker(String dir) {
        File f = new File(_location + dir);
        if (!f.isDirectory()) {
            f.mkdirs();
        }
    }


    /**
     * Reads a whole file into a byte array and returns null on any error. The buffer matches the
     * file length, so a regular file is usually read in one call, and the loop handles shorter
     * reads.
     */
    public byte[] read(File file) throws IOException {

        ByteArrayOutputStream ous = null;
        InputStream ios = null;
        try {
            // At least one byte, so reading an empty file still reaches end of stream
            byte[] buffer = new byte[Math.max((int) file.length(), 1)];
            ous = new ByteArrayOutputStream();
            ios = new FileInputStream(file);
            int read = 0;
            while ((read = ios.read(buffer)) != -1) {
                ous.write(buffer, 0, read);
            }
        } catch (Throwable e) {
            // A failure to open or read the file, including a missing file, returns null after
            // closing whatever was opened.
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (ous != null)
                    ous.close();
            } catch (IOException e) {
            }

            try {
                if (ios != null)
                    ios.close();
            } catch (IOException e) {
            }
        }
        try {
            // Closing a ByteArrayOutputStream has no effect, so its bytes are still available
            // here.
            return ous.toByteArray();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;

    }


    /**
     * Unpacks the downloaded archive off the UI thread, publishes progress to the dialog's bar,
     * and reports success or failure back on the UI thread.
     */
    public class Decompress extends AsyncTask<Void, Integer, Boolean> {

        Dialog mainDialog;


        private byte[] zippedBytes;
        private int per = 0;
        OnDownloadCompleteListener listener;
        NumberProgressBar numberProgressBar;

        private String pathToUnzip, resourcePath, _zipFile;
        int type;

        private Decompress(byte[] zippedBytes, String unzipLocation, String resourcePath, OnDownloadCompleteListener listener, NumberProgressBar numberProgressBar, Dialog main, int type) {
            pathToUnzip = unzipLocation;
            this.resourcePath = resourcePath;
            this.listener = listener;
            this.numberProgressBar = numberProgressBar;
            this.mainDialog = main;
            this.zippedBytes = zippedBytes;
            this.type = type;

            // This also sets the outer _location that _dirChecker reads, and a newer Decompress on
            // the same instance replaces it.
            _location = pathToUnzip;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(zippedBytes));
                ZipEntry ze;

                while ((ze = zis.getNextEntry()) != null) {
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();

                    byte[] unCompressedBytes = new byte[1024];
                    Integer read;

                    // Progress for each entry compares the uncompressed bytes written, counted in
                    // whole 1024-byte steps, with the size of the compressed archive, and it
                    // starts again at zero for every entry. For a 10,000-byte archive, a
                    // 3,000-byte entry takes 3 reads and reports 10, 20, then 30. The value can
                    // exceed 100 when an entry is larger than the whole archive.
                    long totalSize = zippedBytes.length;
                    int numberOfBytesDownloaded = 0;
                    if (!ze.isDirectory()) {

                        // This throws IOException for an entry outside pathToUnzip, which ends the
                        // task with false.
                        File target = entryTarget(pathToUnzip, ze.getName());
                        // Archives need not hold an entry for each folder.
                        target.getParentFile().mkdirs();
                        try (FileOutputStream fout = new FileOutputStream(target)) {

                            while ((read = zis.read(unCompressedBytes)) != -1) {
                                buffer.write(unCompressedBytes, 0, read);
                                fout.write(buffer.toByteArray());
                                buffer.reset();
                                numberOfBytesDownloaded += unCompressedBytes.length;
                                publishProgress((int) ((numberOfBytesDownloaded / (double) totalSize) * 100));

                            }
                        }
                    } else {
                        // This only checks the directory's path; _dirChecker then creates the
                        // directory under _location.
                        entryTarget(_location, ze.getName());
                        _dirChecker(ze.getName());
                    }
                    zis.closeEntry();
                }
                zis.close();
                // The cache path is deleted only after every entry has been written; an
                // IOException leaves it in place.
                deleteTarget(resourcePath);
                return true;
            } catch (IOException e) {
                // Only IOException turns into false; other exceptions are not caught here.
                e.printStackTrace();
                return false;
            }


        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // This runs on the UI thread with the percentage published by doInBackground.
            numberProgressBar.setProgress(values[0]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The title field is shared with onStart, which fills it in, and the null checks cover
            // the case where it was never set.
            if (progressTitle != null)
                progressTitle.setText("Applying...");
            if (numberProgressBar != null)
                numberProgressBar.setProgress(0);


        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

            // Both branches dismiss the dialog first, then either pass type to onDownloadComplete
            // on success or call onDownloadFailure.
            if (aBoolean) {
                dismissProgressDialog(mainDialog, mContext);
                if (listener != null)
                    listener.onDownloadComplete(type);
            } else {
                dismissProgressDialog(mainDialog, mContext);
                if (listener != null)
                    listener.onDownloadFailure();
            }

        }
    }

    /**
     * Dismisses only a dialog that is showing. For an Activity context, it dismisses only while
     * the Activity is not finishing, and on API 17 and later also not destroyed, because
     * isDestroyed exists only from that level. A null context is replaced by the base context of
     * the dialog's ContextWrapper.
     */
    private void dismissProgressDialog(Dialog pDialog, Context c) {
        if (pDialog != null && pDialog.isShowing()) {
            if (c == null) {
                c = ((ContextWrapper) pDialog.getContext()).getBaseContext();
            }
            if (c instanceof Activity) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (!((Activity) c).isFinishing()
                            && !((Activity) c).isDestroyed()) {
                        dismissWithExceptionHandling(pDialog);
                    }
                } else {
                    if (!((Activity) c).isFinishing()) {
                        dismissWithExceptionHandling(pDialog);
                    }
                }
            } else {
                dismissWithExceptionHandling(pDialog);
            }
        }
    }

    /**
     * Every Exception from dismiss is swallowed, such as the IllegalArgumentException raised when
     * the dialog's view is no longer attached to the window manager.
     */
    public void dismissWithExceptionHandling(Dialog pDialog) {
        try {
            pDialog.dismiss();
        } catch (final IllegalArgumentException e) {
            // Do nothing.
        } catch (final Exception e) {
            // Do nothing.
        }
    }


    /**
     * Deletes a file, or recursively empties and then deletes a folder, when the path grants the
     * needed read and write access; paths without that access are left untouched. File.delete
     * fails on a folder that still holds anything, so a child that cannot be cleared keeps its
     * parent in place.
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
