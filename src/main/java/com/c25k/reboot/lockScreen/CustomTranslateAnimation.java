package com.c25k.reboot.lockScreen;

import android.view.View;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

/**
 * Translate animation that can be frozen in place by pause() and continued by resume(), by
 * shifting its start time while paused.
 */
public class CustomTranslateAnimation extends TranslateAnimation {
    private View view = null;

    //when we start a pause we record the elapsed time here
    private long mElapsedAtPause = 0;

    //flag so we can tell if the animation is paused or not.
    private boolean mPaused = false;

    public CustomTranslateAnimation(View v, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
        super(fromXDelta, toXDelta, fromYDelta, toYDelta);
        view = v;
    }

    /**
     * If the animation is paused then we continually move the start
     * time forward so the animation stays at the point it had reached.
     *
     * @see android.view.animation.Animation#getTransformation
     * 			(long, android.view.animation.Transformation)
     */
    @Override
    public boolean getTransformation(long currentTime, Transformation outTransformation) {
        /* if we are paused then record the amount
         * of time from the beginning of the anim until
         * now
         */
        if (mPaused && mElapsedAtPause == 0) {
            // Recorded on the first frame after pause(). Zero means not yet recorded, so if the
            // elapsed time comes out as 0 it is recomputed on the next frame.
            mElapsedAtPause = currentTime - this.getStartTime();
        }
        /* if we are paused then we want to continually
         * keep starting over - no matter how long it has
         * been since we started an animation
         *
         * we just reset the start time to be the current
         * time minus however long we were at before
         */
        if (mPaused) {
            // Keeps currentTime - startTime fixed. Paused 300 ms in, every later frame sets start
            // = now - 300, so progress stays at 300 ms.
            this.setStartTime(currentTime - mElapsedAtPause);
        }
        return super.getTransformation(currentTime, outTransformation);
    }

    // reset our elapsed time counter
    public void pause() {
        // Cleared so the next frame records a fresh offset for this pause.
        mElapsedAtPause = 0;
        mPaused = true;
    }

    // flip the flag back - we're resumed...
    public void resume() {
        // Start time was already shifted while paused, so playback continues from the frozen
        // point.
        mPaused = false;
    }

    public boolean isPaused() {
        return mPaused;
    }
}
