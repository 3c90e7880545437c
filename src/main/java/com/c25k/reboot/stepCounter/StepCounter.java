/*
 * Detects steps from accelerometer readings and reports each one to a single StepListener through
 * one process-wide instance. init must run before registerSensor, which resets the detector state
 * and starts delivery. onSensorChanged then treats a rolling mean of each axis as gravity,
 * projects each reading onto it, averages the last four results and counts upward threshold
 * crossings. unregisterSensor stops delivery, and the state stays as it is until the next
 * registerSensor resets it.
 */
package com.c25k.reboot.stepCounter;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.c25k.reboot.RunningApp;
import com.c25k.reboot.utils.LogService;

import java.util.Arrays;

/**
 * Counts steps from the accelerometer. The direction of gravity is estimated from the average of
 * the latest readings; the acceleration along it, less gravity itself, rises above a threshold
 * once per step. A step is reported when it crosses the threshold upwards, at most once per
 * MIN_STEP_INTERVAL_NS.
 */
public class StepCounter implements SensorEventListener {

    private static final String TAG = "StepCounter";
    private static final int GRAVITY_SAMPLES = 50;
    private static final int SMOOTHING_SAMPLES = 4;
    /**
     * m/s^2 above gravity along the vertical that counts as the push of a step.
     */
    private static final float STEP_THRESHOLD = 1.5f;
    /**
     * 250 ms, so at most four steps a second are reported.
     */
    private static final long MIN_STEP_INTERVAL_NS = 250_000_000L;

    private static StepCounter instance;

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private StepListener stepListener;
    /**
     * True only when registerListener succeeded, so a failed registration can be tried again by
     * the next registerSensor call.
     */
    private boolean isRegistered;

    private final float[] gravityX = new float[GRAVITY_SAMPLES];
    private final float[] gravityY = new float[GRAVITY_SAMPLES];
    private final float[] gravityZ = new float[GRAVITY_SAMPLES];
    private int gravityCount;
    private final float[] vertical = new float[SMOOTHING_SAMPLES];
    private int verticalCount;
    /**
     * Set on an upward crossing and cleared only below half the threshold (0.75), so a value
     * wobbling around 1.5 counts once.
     */
    private boolean isAboveThreshold;
    private long lastStepTimeNs;

    private StepCounter() {
    }

    public static synchronized StepCounter getInstance() {
        if (instance == null) {
            instance = new StepCounter();
        }
        return instance;
    }

    /**
     * Sets who is told about each step and looks up the accelerometer.
     */
    public void init(StepListener stepListener) {
        this.stepListener = stepListener;
        sensorManager = (SensorManager) RunningApp.getApp().getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) : null;
    }

    public void registerSensor() {
        // Without a prior init, or on a device with no accelerometer, this returns without
        // registering.
        if (isRegistered || sensorManager == null || accelerometer == null) {
            return;
        }
        resetDetector();
        isRegistered = sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        LogService.log(TAG, "registered: " + isRegistered);
    }

    public void unregisterSensor() {
        if (isRegistered && sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        isRegistered = false;
    }

    private void resetDetector() {
        // The gravity slots are zeroed because every slot is summed while the divisor is the
        // number of slots filled; after 3 readings, the other 47 slots add nothing.
        Arrays.fill(gravityX, 0f);
        Arrays.fill(gravityY, 0f);
        Arrays.fill(gravityZ, 0f);
        gravityCount = 0;
        verticalCount = 0;
        isAboveThreshold = false;
        lastStepTimeNs = 0;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        float[] acceleration = {event.values[0], event.values[1], event.values[2]};

        int gravityIndex = gravityCount % GRAVITY_SAMPLES;
        gravityX[gravityIndex] = acceleration[0];
        gravityY[gravityIndex] = acceleration[1];
        gravityZ[gravityIndex] = acceleration[2];
        gravityCount++;
        // Dividing by the filled count rather than 50 gives a true mean before the buffer is full;
        // from the 51st reading on, slot 0 is overwritten and the mean covers the latest 50.
        int samples = Math.min(gravityCount, GRAVITY_SAMPLES);
        float[] gravity = {
                SensorFilter.sum(gravityX) / samples,
                SensorFilter.sum(gravityY) / samples,
                SensorFilter.sum(gravityZ) / samples};
        float gravityStrength = SensorFilter.norm(gravity);
        // A zero vector has no direction to normalise, as when every stored reading is zero, so
        // the reading is skipped.
        if (gravityStrength == 0) {
            return;
        }
        // Acceleration along the vertical, with gravity taken off.
        vertical[verticalCount % SMOOTHING_SAMPLES] = SensorFilter.dot(SensorFilter.normalize(gravity), acceleration) - gravityStrength;
        verticalCount++;
        // The first average waits until all four slots hold values from this session, so values
        // left from an earlier session never mix in.
        if (verticalCount < SMOOTHING_SAMPLES) {
            return;
        }
        float smoothed = SensorFilter.sum(vertical) / SMOOTHING_SAMPLES;

        if (smoothed > STEP_THRESHOLD && !isAboveThreshold) {
            isAboveThreshold = true;
            // A crossing within 250 ms of the last step is dropped, yet the flag stays set, so
            // that bump cannot count later: crossings at 1.00 s and 1.20 s give one report.
            if (event.timestamp - lastStepTimeNs > MIN_STEP_INTERVAL_NS) {
                lastStepTimeNs = event.timestamp;
                if (stepListener != null) {
                    stepListener.onStep();
                }
            }
        } else if (smoothed < STEP_THRESHOLD / 2) {
            isAboveThreshold = false;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface StepListener {
        void onStep();
    }
}
