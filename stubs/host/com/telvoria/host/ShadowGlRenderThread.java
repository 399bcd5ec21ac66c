// Stand-in for GLSurfaceView's render thread, which Robolectric never runs: once a renderer is
// set, a resume starts a thread that calls onSurfaceCreated and onSurfaceChanged, then
// onDrawFrame in a loop, as a device does; a pause stops it, and the next resume creates the
// surface again. The GL it hands over is StubGl's.
package com.telvoria.host;

import android.opengl.GLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

@Implements(GLSurfaceView.class)
public class ShadowGlRenderThread extends ShadowSurfaceView {
    private static final AtomicInteger frames = new AtomicInteger();

    @RealObject
    private GLSurfaceView view;
    private GLSurfaceView.Renderer renderer;
    private Thread thread;
    private volatile boolean running;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        // A second call just replaces the renderer here, unlike GLSurfaceView, which throws
        // IllegalStateException.
        this.renderer = renderer;
    }

    @Implementation
    protected void onResume() {
        if (renderer == null || thread != null) {
            return;
        }
        running = true;
        thread = new Thread(this::loop, "GLThread");
        thread.start();
    }

    @Implementation
    protected void onPause() {
        if (thread == null) {
            return;
        }
        running = false;
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        thread = null;
    }

    private void loop() {
        GL10 gl = StubGl.create();
        // The EGLConfig is null here, unlike GLSurfaceView, which passes the config it chose.
        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, view.getWidth(), view.getHeight());
        while (running) {
            renderer.onDrawFrame(gl);
            frames.incrementAndGet();
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Runs the main looper's tasks while the render thread draws count more frames. Call it on
     * the main thread.
     */
    public static void runFrames(int count) {
        int target = frames.get() + count;
        long deadline = System.currentTimeMillis() + 20000;
        while (frames.get() < target) {
            if (System.currentTimeMillis() > deadline) {
                throw new IllegalStateException("the render thread drew no frames");
            }
            ShadowLooper.shadowMainLooper().idle();
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        ShadowLooper.shadowMainLooper().idle();
    }
}
