package com.telvoria.render;

import javax.microedition.khronos.opengles.GL10;

/**
 * Orthographic 2D camera over the virtual screen.
 */
public class Camera2D {
    public final Vector2 position;
    public final Vector2 offset;
    public final float width;
    public final float height;
    public float zoom;
    /**
     * Read once at construction, so AppContext.glSurface must be assigned before any camera is
     * created.
     */
    final GlSurface glHolder = AppContext.glSurface;

    /**
     * 
     * @param width
     * 			visible width in virtual units
     * 
     * @param height
     * 			visible height in virtual units
     */
    public Camera2D(float width, float height) {
        this.width = width;
        this.height = height;
        // Centred, so at zoom 1 the view spans 0..width by 0..height.
        this.position = new Vector2(width / 2, height / 2);
        this.offset = new Vector2(0, 0);
        this.zoom = 1.0f;
    }

    /**
     * Sets the viewport and the projection, then resets the modelview matrix.
     */
    public void apply() {
        GL10 gl = glHolder.getGL();
        gl.glViewport(0, 0, glHolder.getWidth(), glHolder.getHeight());
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // Bottom and top are swapped so y grows downward, with the origin at the top-left. Zoom
        // above 1 shows more; zoom 2 with width 720 spans 1440 units.
        gl.glOrthof(position.x + offset.x - width * zoom / 2, position.x + offset.x + width * zoom / 2,
                position.y + offset.y + height * zoom / 2, position.y + offset.y - height * zoom / 2, 1, -1);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
    }
}
