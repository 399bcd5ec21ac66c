package com.telvoria.render;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

/** Holds the current GL10, the maximum texture size and the surface view's size. */
public class GlSurface {

    @SuppressWarnings("unused")
    private Bitmap bitmapA = null, bitmapB = null;
    private GLSurfaceView view;
    
    private GL10 gl;
    private ByteBuffer pixelBuffer = null;

    /**
     * Shared by all instances; stays 1024 until setGL queries the driver.
     */
    private static int[] maxTextureSize = new int[] {1024};

    public static int getMaxTextureSize() {
        return maxTextureSize[0];
    }

    GlSurface(GLSurfaceView view) {
        this.view = view;
    }

    public GL10 getGL() {
        return gl;
    }

    /**
     * Must run on the GL thread with a current context, before getGL is used.
     */
    void setGL(GL10 gl) {
        this.gl = gl;
        this.gl.glGetIntegerv(GL10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
    }

    /**
     * 
     * @return
     * 			the width of the glSurface's view
     */
    public int getWidth() {
        // View size in pixels; zero before the view has been laid out.
        return view.getWidth();
    }

    /**
     * 
     * @return
     * 			the height of the glSurface's view
     */
    public int getHeight() {
        return view.getHeight();
    }
}
