package com.c25k.reboot.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

/**
 * Puts a blurred picture of the activity's current screen into an image view, as the frosted
 * background of a dialog or panel.
 */
public class BlurBuilder {

    private static final String TAG = BlurBuilder.class.getSimpleName();

    /**
     * The screen is drawn at this fraction of its size before blurring, which keeps it fast.
     */
    private static final float BITMAP_SCALE = 0.25f;
    private static final int BLUR_RADIUS = 6;

    /**
     * Does nothing while the screen has not been laid out yet.
     */
    public static void blurImage(Activity activity, ImageView imageView) {
        if (activity == null || imageView == null || activity.getWindow() == null) {
            return;
        }
        View screen = activity.getWindow().getDecorView().getRootView();
        int width = Math.round(screen.getWidth() * BITMAP_SCALE);
        int height = Math.round(screen.getHeight() * BITMAP_SCALE);
        if (width <= 0 || height <= 0) {
            LogService.log(TAG, "blurImage: screen not laid out yet");
            return;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(BITMAP_SCALE, BITMAP_SCALE);
            screen.draw(canvas);
            imageView.setImageBitmap(blur(bitmap, BLUR_RADIUS));
        } catch (RuntimeException | OutOfMemoryError e) {
            LogService.log(TAG, "blurImage: " + e.getMessage());
        }
    }

    /**
     * Two box-blur passes (rows, then columns) of the given radius, in place.
     */
    private static Bitmap blur(Bitmap bitmap, int radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[Math.max(width, height)];
        for (int y = 0; y < height; y++) {
            boxBlurLine(pixels, y * width, 1, width, radius, buffer);
        }
        for (int x = 0; x < width; x++) {
            boxBlurLine(pixels, x, width, height, radius, buffer);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static void boxBlurLine(int[] pixels, int start, int step, int length, int radius, int[] buffer) {
        for (int i = 0; i < length; i++) {
            int a = 0, r = 0, g = 0, b = 0, count = 0;
            for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                int color = pixels[start + k * step];
                a += color >>> 24;
                r += (color >> 16) & 0xFF;
                g += (color >> 8) & 0xFF;
                b += color & 0xFF;
                count++;
            }
            buffer[i] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
        }
        for (int i = 0; i < length; i++) {
            pixels[start + i * step] = buffer[i];
        }
    }
}
