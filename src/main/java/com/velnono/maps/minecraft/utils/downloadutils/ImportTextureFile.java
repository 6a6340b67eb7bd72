package com.velnono.maps.minecraft.utils.downloadutils;

import android.app.Activity;
import android.app.Dialog;

/**
 * Imports a texture file into BlockLauncher the same way ImportMcpeMod imports a mod.
 */
public class ImportTextureFile extends ImportMcpeMod {

    public ImportTextureFile(Activity activity) {
        super(activity);
    }

    public void importTexture(String mUrl, Dialog main, OnDownloadCompleteListener listener, String path, int type) {
        importMod(mUrl, main, listener, path, type);
    }
}
