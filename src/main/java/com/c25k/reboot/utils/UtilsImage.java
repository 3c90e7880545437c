/*
 * Keeps a disk cache of server images, one PNG per URL, in a private app directory named after the
 * app name string. loadAndSaveBitmap first asks loadBitmap for the cached file. Only when that
 * gives null does it start a Glide bitmap request, whose listener hands the result to
 * saveBitmapToFile. Both helpers build the same path from the URL's last path segment plus ".png",
 * so a saved file is found by the next lookup. Two URLs that end in the same segment share one
 * file.
 */
package com.c25k.reboot.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UtilsImage {

    private static final String TAG = UtilsImage.class.getSimpleName();

    /**
     * Resolved through the application context, so the directory is the same whichever Context is
     * passed. getDir creates the directory when it is absent.
     */
    private static File getFolder(Context context) {
        return context.getApplicationContext().getDir(context.getString(R.string.app_name), Context.MODE_PRIVATE);
    }

    /**
     * Returns at once if a cached file for the URL exists and decodes. Otherwise a Glide request
     * is started whose listener writes the fetched bitmap to that same cache file.
     */
    @SuppressLint("CheckResult")
    public static void loadAndSaveBitmap(final String imageUrl) {
        // A non-null result means the file is already cached and decodes, so no request is made.
        Bitmap bitmap = loadBitmap(RunningApp.getApp(), imageUrl);
        if (bitmap == null) {

            // Glide runs the load asynchronously, so this method returns before the download
            // finishes.
            Glide.with(RunningApp.getApp())
                    .asBitmap()
                    .load(Utils.serverUrl(imageUrl))
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false leaves failure handling to Glide's default path, and
                            // nothing is written to disk.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            if (resource != null) {
                                // Saved under imageUrl as given, not the server URL, so loadBitmap
                                // later finds it by the same key.
                                saveBitmapToFile(RunningApp.getApp(), imageUrl, resource);
                                LogService.log(TAG, "bundle page downloaded " + imageUrl);
                            }
                            // Returning false lets Glide still deliver the bitmap to its target
                            // after the file is written.
                            return false;
                        }
                    })
                    .submit();
        }
    }

    private static void saveBitmapToFile(Context context, String imageUrl, Bitmap bitmap) {
        File folder = getFolder(context);
        // Keeps what follows the last slash. For "pages/intro/1.jpg" the name is "1.jpg" and the
        // file becomes "1.jpg.png". With no slash, lastIndexOf gives -1 and the whole URL becomes
        // the name.
        String imageName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1, imageUrl.length());

        String imagePath = folder.getPath() + File.separator + imageName + ".png";
        File file = new File(imagePath);
        try {
            FileOutputStream fo = new FileOutputStream(file);

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // PNG ignores the quality value, so the image is stored losslessly.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
            fo.write(bytes.toByteArray());
            fo.flush();
            fo.close();
        } catch (IOException e) {
            // The failure is only printed and the caller is not told, so the next call with no
            // readable file downloads again.
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the file is absent. decodeFile also returns null for a file it cannot
     * decode, and loadAndSaveBitmap treats that as a cache miss.
     */
    private static Bitmap loadBitmap(Context context, String imageUrl) {
        File folder = getFolder(context);
        String imageName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1, imageUrl.length());

        String imagePath = folder.getPath() + File.separator + imageName + ".png";
        File file = new File(imagePath);

        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            return bitmap;
        }
        return null;
    }


}
