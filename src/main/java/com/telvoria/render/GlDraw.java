/*
 * Static helpers that draw untextured lines, outlines, grids and filled rectangles through one
 * GL10 handle held in a static field. setGl must run first, since it stores that handle and sets
 * the line width to 2. Each draw copies its 2D points into a new direct buffer via toFloatBuffer,
 * binds texture 0, turns off the color and texture-coordinate arrays, and makes one glDrawArrays
 * call, so the current GL color is used.
 */
package com.telvoria.render;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class GlDraw {
	/**
	 * Null until setGl runs, and every method except toFloatBuffer uses it.
	 */
	private static GL10 gl;
	
	/**
	 * Uses four bytes per float in native byte order, as GL client arrays need; flip puts position
	 * at 0 and the limit at the count, so 4 floats give a 16-byte buffer read from the start.
	 */
	public static FloatBuffer toFloatBuffer(float[] values) {
		ByteBuffer buffer = ByteBuffer.allocateDirect(values.length * 4);
		buffer.order(ByteOrder.nativeOrder());
		FloatBuffer floatBuffer = buffer.asFloatBuffer();
		floatBuffer.put(values);
		floatBuffer.flip();
		return floatBuffer;		
	}
	public static void setLineWidth(float lineWidth) {
		gl.glLineWidth(lineWidth);
	}
	public static void drawLine(float x1, float y1, float x2, float y2) {
		float[] vertices = { x1, y1, x2, y2 };
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, GlDraw.toFloatBuffer(vertices));
		gl.glDrawArrays(GL10.GL_LINE_STRIP, 0, 2);
	}
	
	public static void drawGrid(float x1, float y1, float x2, float y2, int cells) {
		// Also stops the spacing division below from dividing by zero.
		if(cells < 1) {
			return;
		}
		
		// There are cells+1 horizontal and cells+1 vertical lines with two vertices each, so cells
		// = 2 gives 12 vertices.
		int vertexCount = ((cells + 1) * 2) * 2;
		// Spacing comes only from the horizontal extent and is used for rows and columns alike:
		// x1=0, x2=10, cells=5 gives 2, so rows sit at y1, y1+2, ... y1+10 whatever y2 is.
		float cellSize = Math.abs(x2 - x1)/cells;
		float[] vertices = new float[vertexCount * 4];
		int idx = 0;
		float y = y1;
		for(int i = 0; i < cells+1; i++) {
			vertices[idx] = x1;
			vertices[idx+1] = y;
			vertices[idx+2] = x2;
			vertices[idx+3] = y;
			y += cellSize;
			idx+=4;
		}
		float x = x1;
		for(int i = 0; i < cells+1; i++) {
			vertices[idx] = x;
			vertices[idx+1] = y1;
			vertices[idx+2] = x;
			vertices[idx+3] = y2;
			idx+=4;
			x += cellSize;
		}
		
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, GlDraw.toFloatBuffer(vertices));
		gl.glDrawArrays(GL10.GL_LINES, 0, vertexCount);
	}

	public static void setGl(GL10 gl) {
		GlDraw.gl = gl;
		setLineWidth(2f);
	}
	public static void drawRect(float x1, float y1, float x2, float y2) {
		// The first corner is repeated so the strip closes the outline.
		float[] vertices = { x1, y1, x2, y1, x2, y2, x1, y2, x1, y1 };
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, GlDraw.toFloatBuffer(vertices));
		gl.glDrawArrays(GL10.GL_LINE_STRIP, 0, 5);
	}
	
	public static void fillCenteredRect(float x1, float y1, float w, float h) {
		// Corners in the order (-,-), (+,-), (-,+), (+,+) let a triangle strip cover the rect with
		// two triangles; center (10,5), w 4, h 2 gives (8,4), (12,4), (8,6), (12,6).
		float[] vertices = { -0.5f * w + x1, -0.5f * h + y1, 0.5f * w + x1, -0.5f * h + y1, -0.5f * w + x1, 0.5f * h + y1, 0.5f * w + x1, 0.5f * h + y1 };
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		// The fill methods don't enable GL_VERTEX_ARRAY, so it must already be enabled.
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, GlDraw.toFloatBuffer(vertices));
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}
	
	public static void fillRect(float x1, float y1, float x2, float y2) {
		float[] vertices = { x1, y1, x2, y1, x1, y2, x2, y2 };
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, GlDraw.toFloatBuffer(vertices));
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}
}
