package com.telvoria.render;

import android.util.Log;

/**
 * Limits the frame rate and keeps a running average of frames per second.
 * Times are kept in milliseconds shifted left by 16 bits.
 */
public class FpsCounter {
    private final static int FPS_MAX = 5;
    private int[] samples = {30, 30, 30, 30, 30};
    private int sampleIndex;
    private int frameCount;
    /**
     * now and lastTick are milliseconds << 16; 50 ms is 3276800.
     */
    private long lastTick, now;
    private long frameNanos, frameStart, sleepDebt;
    private float fps;

    /**
     * 
     * @param fps
     * 			target frames per second; 30 if not positive
     */
    public FpsCounter(int fps) {
        lastTick = 0;
        now = 0;
        frameNanos = 0;
        frameStart = 0;
        sleepDebt = 0;
        this.fps = 30;
        samples = new int[FPS_MAX];
        frameCount = 0;
        sampleIndex = 0;

        // start every sample at 30 fps
        for (int i = 0; i < FPS_MAX; i++) {
            samples[i] = 30;
        }

        // setup frameNanos
        if (fps <= 0)
            fps = 30;
        // With fps 20: (1000 << 16) / 20 = 3276800, which is 50 ms per frame. The average stays 30
        // until the first one-second sample.
        frameNanos = (1000 << 16) / fps;

        // setup time
        now = System.currentTimeMillis() << 16;
        frameStart = now;
    }

    public void markStart() {
        // Takes the time recorded at the end of the last tick, so passed in tick covers this
        // frame's work.
        lastTick = now;
    }

    /** 
     * Counts a frame and sleeps for the rest of the frame time.
     * 
     * @param log
     * 			whether to log the average once per second
     */
    public void tick(boolean log) {
        frameCount++;
        now = System.currentTimeMillis() << 16;

        // update every second
        if (((now - frameStart) >> 16) >= 1000) {
            // add sample
            samples[sampleIndex] = frameCount;
            frameCount = 0;

                // increase sampleIndex
            sampleIndex++;
            if (sampleIndex >= FPS_MAX)
                sampleIndex = 0;

                // compute average frame per sec
            int fps = 0;
            for (int i = 0; i < FPS_MAX; i++)
                fps += samples[i];
            this.fps = fps / (float) FPS_MAX;

            if (log)
                Log.d("WiFPS", "FPS: " + this.fps);
            frameStart = now;
        }

        long passed = now - lastTick;
        // sleepDebt is how far the previous sleep overran its plan; it is taken off this frame's
        // sleep so the average period holds.
        long sleep = (frameNanos - passed - sleepDebt);

        lastTick = now;
        if (sleep > 0) {
            try {
                // Shifting back gives whole milliseconds and drops fractions. An interrupt ends
                // the sleep early and shows up as negative debt next frame.
                Thread.sleep(sleep >> 16);
            } catch (InterruptedException e) {
                // do nothing
            }
        }

        now = System.currentTimeMillis() << 16;
        sleepDebt = (now - lastTick - sleep);
    }

    public void reset() {
        // Call after a pause so the paused time is not counted as an overrun.
        now = System.currentTimeMillis() << 16;
        sleepDebt = 0;
    }
}
