/*
 * unpackZip walks the zip's entries once, maps each name to a file under the folder through
 * ApplyMcpeTexture.entryTarget, and creates folders or copies file bytes in 1024-byte reads; it
 * returns true after the last entry and false on the first IOException.
 */
package com.velnono.maps.minecraft.utils.downloadutils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip file into a folder, refusing entries that point outside it, as the Apply classes
 * do.
 */
public class MCPEZipUtils {

    public static boolean unpackZip(File zip, File folder) {
        // The trailing separator turns a folder /sd/maps into the prefix /sd/maps/ for entry
        // names.
        String location = folder.getPath() + File.separator;
        try {
            ZipInputStream zis = new ZipInputStream(new FileInputStream(zip));
            ZipEntry ze;
            byte[] buffer = new byte[1024];
            int read;
            while ((ze = zis.getNextEntry()) != null) {
                File target = ApplyMcpeTexture.entryTarget(location, ze.getName());
                if (ze.isDirectory()) {
                    target.mkdirs();
                } else {
                    // A file entry can come with no entry for its folder, so its parent folders
                    // are made here.
                    target.getParentFile().mkdirs();
                    FileOutputStream fout = new FileOutputStream(target);
                    while ((read = zis.read(buffer)) != -1) {
                        fout.write(buffer, 0, read);
                    }
                    fout.close();
                }
                zis.closeEntry();
            }
            zis.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
