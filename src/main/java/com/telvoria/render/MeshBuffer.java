package com.telvoria.render;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Vertex and index arrays for GL10 client-side drawing; each vertex is 8 floats: x, y, r, g, b,
 * a, u, v.
 */
public class MeshBuffer {
    private static final int VERTEX_FLOATS = 8;
    /**
     * Bytes per vertex: 8 floats of 4 bytes each = 32.
     */
    private static final int STRIDE = VERTEX_FLOATS * 4;

    private final FloatBuffer vertices;
    private final ShortBuffer indices;

    public MeshBuffer(int maxVertices, int maxIndices) {
        // GL10 client arrays are read from direct buffers in native byte order. Capacity is fixed
        // here, so putting more than maxVertices * 8 floats throws BufferOverflowException.
        vertices = ByteBuffer.allocateDirect(maxVertices * STRIDE)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        indices = ByteBuffer.allocateDirect(maxIndices * 2)
                .order(ByteOrder.nativeOrder()).asShortBuffer();
    }

    public void setVertices(float[] values, int offset, int count) {
        // clear then flip sets the limit to count, so GL reads only the values just put.
        vertices.clear();
        vertices.put(values, offset, count);
        vertices.flip();
    }

    public void setIndices(short[] values, int offset, int count) {
        indices.clear();
        indices.put(values, offset, count);
        indices.flip();
    }

    /**
     * Draws count indices starting at offset, with positions, colours and texture coordinates
     * taken from the interleaved vertex array. The callers keep the client arrays enabled, as
     * CanvasController does at the start of each frame.
     */
    public void draw(int mode, int offset, int count) {
        GL10 gl = AppContext.getGL();
        // Each pointer starts at the buffer's current position: float 0 for x, y, float 2 for
        // colour, float 6 for u, v. STRIDE, in bytes, steps to the next vertex.
        vertices.position(0);
        gl.glVertexPointer(2, GL10.GL_FLOAT, STRIDE, vertices);
        vertices.position(2);
        gl.glColorPointer(4, GL10.GL_FLOAT, STRIDE, vertices);
        vertices.position(6);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, STRIDE, vertices);
        vertices.position(0);
        // offset counts shorts, not bytes. Both positions go back to 0 after the draw.
        indices.position(offset);
        gl.glDrawElements(mode, count, GL10.GL_UNSIGNED_SHORT, indices);
        indices.position(0);
    }
}
