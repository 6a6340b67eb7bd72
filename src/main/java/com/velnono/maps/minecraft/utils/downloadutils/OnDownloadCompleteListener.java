package com.velnono.maps.minecraft.utils.downloadutils;

/**
 * Told how a download ended. onDownloadComplete gets back the type the caller passed in.
 */
public interface OnDownloadCompleteListener {
    void onDownloadComplete(int type);

    void onDownloadFailure();
}
