package com.obbetix.superpower.photo.editor.offline.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.obbetix.superpower.photo.editor.offline.app.DirType;
import com.obbetix.superpower.photo.editor.offline.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Asset listing, image saving and media scanning.
 */
public class FileUtils {

    /**
     * Returns "file:///android_asset/folder/name" for each entry of the assets folder; an empty
     * list when the folder has nothing.
     */
    public static List<String> getAssetItems(Context context, String folder) {
        List<String> items = new ArrayList<>();
        try {
            for (String name : context.getAssets().list(folder)) {
                items.add("file:///android_asset/" + folder + "/" + name);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * The one place that names each DirType's folder: GALLERY is a folder named after app_name in
     * the shared Pictures folder. It may not exist yet.
     */
    public static File getDirectory(Context context, DirType dirType) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                context.getString(R.string.app_name));
    }

    /**
     * Writes the bitmap as PNG to a new uniquely named file in the folder of dirType, made when
     * missing, and returns the file's absolute path; null when it can't be written.
     */
    public static String saveBitmapToLocal(DirType dirType, Bitmap bitmap, Context context) {
        File dir = getDirectory(context, dirType);
        dir.mkdirs();
        try {
            File file = File.createTempFile("IMG_" + System.currentTimeMillis() + "_", ".png", dir);
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Hands the file to the media scanner so it shows in gallery apps.
     */
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
