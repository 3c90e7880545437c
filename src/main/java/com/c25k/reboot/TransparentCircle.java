/*
 * Draws a gray overlay across the whole view with a fully transparent circle cut through it, as
 * wide as the view and centred vertically. onSizeChanged keeps an offscreen bitmap and canvas
 * matching the view size, and onDraw repaints that bitmap on every pass before copying it to the
 * screen, so a size change must occur before the first draw.
 */
package com.c25k.reboot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class TransparentCircle extends View {
	Paint paint;
	Canvas canvas;
	Paint redPaint;
	Bitmap bitmap;
	Paint eraserPaint;
	Paint transparentPaint;

	public TransparentCircle(Context context) {
		super(context);
		Init();

	}

	public TransparentCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
		Init();
	}

	public TransparentCircle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Init();
	}

	private void Init() {
		eraserPaint = new Paint();
		eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		eraserPaint.setAntiAlias(true);
		redPaint = new Paint();
		redPaint.setColor(Color.RED);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The bitmap is rebuilt only when the size really changes, because onDraw paints into it
		// on every pass.
		if (w != oldw || h != oldh) {
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();

		RectF rectF = new RectF();
		// A square with side equal to the width, centred at half the height; for a 400x600 view
		// this is (0,100)-(400,500).
		rectF.set(width / 2 - width / 2, height / 2 - width / 2, width / 2
				+ width / 2, height / 2 + width / 2);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(getResources().getColor(R.color.color_tips_overlay_gray));
		paint.setStyle(Paint.Style.FILL);
		// The bitmap is cleared first so the previous frame's overlay and hole do not build up
		// between draws.
		bitmap.eraseColor(Color.TRANSPARENT);
		this.canvas.drawPaint(paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		// A corner radius of half the side turns the square into a circle, and the CLEAR mode
		// erases those pixels to full transparency.
		this.canvas.drawRoundRect(rectF, width / 2, width / 2, paint);
		canvas.drawBitmap(bitmap, 0, 0, null);
		super.onDraw(canvas);
	}
}
