// Stand-in for the device's OpenGL ES 1 driver, which Robolectric does not have: a GL10 that
// hands out new texture names, reports a maximum texture size, keeps the vertex array that was
// last pointed at and records each indexed draw with the vertices and indices it used. Every
// other call does nothing and returns its type's default. It draws no pixels.
package com.telvoria.host;

import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public final class StubGl {
    public static final int MAX_TEXTURE_SIZE = 2048;

    /** One glDrawElements call: its mode and the vertex floats of each index it drew. */
    public static final class Draw {
        public final int mode;
        public final short[] indices;
        public final float[] vertices;
        public final int stride;

        Draw(int mode, short[] indices, float[] vertices, int stride) {
            this.mode = mode;
            this.indices = indices;
            this.vertices = vertices;
            this.stride = stride;
        }
    }

    private static int nextTexture = 1;
    private static FloatBuffer vertexPointer;
    private static int vertexStride;
    private static List<Draw> frame = new ArrayList<>();
    private static List<Draw> lastFrame = new ArrayList<>();

    private StubGl() {
    }

    public static GL10 create() {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
                (proxy, method, args) -> {
                    call(method.getName(), args);
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) {
                        return false;
                    }
                    // glGetString returns null here, unlike a real driver, which returns version
                    // and extension strings.
                    return type.isPrimitive() && type != void.class ? 0 : null;
                });
    }

    /** The indexed draws of the last whole frame (a frame ends at the next glClear). */
    public static synchronized List<Draw> lastFrame() {
        return new ArrayList<>(lastFrame);
    }

    private static synchronized void call(String name, Object[] args) {
        switch (name) {
        case "glGenTextures":
            int[] names = (int[]) args[1];
            for (int i = 0; i < (Integer) args[0]; i++) {
                names[(Integer) args[2] + i] = nextTexture++;
            }
            break;
        case "glGetIntegerv":
            // Other queries leave the array untouched, unlike a driver, which fills in every valid
            // parameter.
            if ((Integer) args[0] == GL10.GL_MAX_TEXTURE_SIZE) {
                ((int[]) args[1])[(Integer) args[2]] = MAX_TEXTURE_SIZE;
            }
            break;
        case "glVertexPointer":
            vertexPointer = ((FloatBuffer) args[3]).duplicate();
            vertexStride = (Integer) args[2] == 0 ? (Integer) args[0] : (Integer) args[2] / 4;
            break;
        case "glClear":
            lastFrame = frame;
            frame = new ArrayList<>();
            break;
        case "glDrawElements":
            ShortBuffer indexBuffer = ((ShortBuffer) args[3]).duplicate();
            short[] indices = new short[(Integer) args[1]];
            indexBuffer.get(indices);
            int highest = 0;
            for (short index : indices) {
                highest = Math.max(highest, index);
            }
            float[] vertices = new float[(highest + 1) * vertexStride];
            FloatBuffer vertexBuffer = vertexPointer.duplicate();
            vertexBuffer.get(vertices, 0, Math.min(vertices.length, vertexBuffer.remaining()));
            frame.add(new Draw((Integer) args[0], indices, vertices, vertexStride));
            break;
        default:
            break;
        }
    }
}
