/*
 * Draws a stroked arc starting at the top (-90 degrees) whose sweep is second/tottime of a full
 * circle. Size and stroke depend on screen size: small and normal layouts, and larger ones whose
 * display is at most 600x1024, get a 5-pixel stroke inside the given bounds, while bigger displays
 * get a 10-pixel stroke on an oval grown by 8 pixels on each side.
 */
package com.c25k2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public class SampleView extends View {
	private Paint mPaints;
	private float mSweep = 360.0f;
	private RectF mBigOval;

	public SampleView(Context context, float top, float bottom, float right,
			float left,int second, int tottime,
			int color) {
		super(context);
		// Integer arithmetic before the float store: second 30 of tottime 120 gives 90, and 1 of 7
		// gives 360/7 = 51; a tottime of 0 throws ArithmeticException.
		mSweep = (second * 360) / tottime;

		if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL)
				|| ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL)) {

			mPaints = new Paint();
			mPaints.setAntiAlias(true);
			mPaints.setStyle(Paint.Style.STROKE);
			mPaints.setStrokeWidth(5f);
			mPaints.setColor(color);

			// The constructor takes top, bottom, right, left, and RectF takes left, top, right,
			// bottom.
			mBigOval = new RectF(left, top, right, bottom);
		} else {
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();

			int width = display.getWidth();
			int height = display.getHeight();

			Log.d("width height", width + " " + height);

			if (width <= 600 && height <= 1024) {

				mPaints = new Paint();
				mPaints.setAntiAlias(true);
				mPaints.setStyle(Paint.Style.STROKE);
				mPaints.setStrokeWidth(5f);
				mPaints.setColor(color);

				mBigOval = new RectF(left, top, right, bottom);

			} else {

				mPaints = new Paint();
				mPaints.setAntiAlias(true);
				mPaints.setStyle(Paint.Style.STROKE);
				mPaints.setStrokeWidth(10f);
				mPaints.setColor(color);
				// Grows the oval by 8 pixels on each side, e.g. left 100 becomes 92 and right 300
				// becomes 308.
				mBigOval = new RectF(left - 8, top - 8, right + 8, bottom + 8);
			}
		}
	}

	private void drawArcs(Canvas canvas, RectF oval, boolean useCenter,
			Paint paint) {
		canvas.drawArc(oval, -90, mSweep, useCenter, paint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawArcs(canvas, mBigOval, false, mPaints);
		// invalidate asks for another draw, so the view keeps redrawing while shown.
		invalidate();
	}

}
