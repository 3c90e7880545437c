package com.c25k.reboot.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.c25k.reboot.utils.LogService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Renders the (unattached) share layout to a square image, saves it as a PNG in the app's
 * external pictures folder (the cache folder when there is no external storage) and hands back a
 * content Uri from the app's FileProvider, which other apps can read. A null Uri means failure.
 */
public class ConvertShareLayoutToBitmapTask extends AsyncTask<Void, Void, Uri> {

    public interface BitmapConvertingListener {
        void onBitmapConverted(Uri imageUri);
    }

    private static final String TAG = ConvertShareLayoutToBitmapTask.class.getSimpleName();
    /** Side of the shared image in pixels. */
    private static final int IMAGE_SIZE = 1080;
    private static final String IMAGE_FILE_NAME = "share_workout.png";
    /** Authority of the FileProvider declared in the manifest: the package name plus this suffix. */
    private static final String FILE_PROVIDER_AUTHORITY_SUFFIX = ".fileprovider";

    private final ConstraintLayout layout;
    private final BitmapConvertingListener listener;
    private final Context context;
    private Bitmap bitmap;

    public ConvertShareLayoutToBitmapTask(ConstraintLayout layout, BitmapConvertingListener listener) {
        this.layout = layout;
        this.listener = listener;
        this.context = layout.getContext().getApplicationContext();
    }

    /**
     * Views are measured, laid out and drawn on the UI thread, before the background work.
     */
    @Override
    protected void onPreExecute() {
        int spec = View.MeasureSpec.makeMeasureSpec(IMAGE_SIZE, View.MeasureSpec.EXACTLY);
        layout.measure(spec, spec);
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
        bitmap = Bitmap.createBitmap(layout.getMeasuredWidth(), layout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));
    }

    @Override
    protected Uri doInBackground(Void... voids) {
        File folder = context.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        if (folder == null) {
            folder = new File(context.getCacheDir(), "images");
        }
        if (!folder.exists() && !folder.mkdirs()) {
            LogService.log(TAG, "cannot create " + folder);
            return null;
        }
        File file = new File(folder, IMAGE_FILE_NAME);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            LogService.log(TAG, "cannot save the share image: " + e.getMessage());
            return null;
        } finally {
            bitmap.recycle();
        }
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + FILE_PROVIDER_AUTHORITY_SUFFIX, file);
        } catch (IllegalArgumentException e) {
            LogService.log(TAG, "no FileProvider for " + file + ": " + e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(Uri uri) {
        if (listener != null) {
            listener.onBitmapConverted(uri);
        }
    }
}
