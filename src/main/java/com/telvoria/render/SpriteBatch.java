/*
 * Collects quads into one float array and draws them with a single indexed GL_TRIANGLES call. Each
 * quad is four vertices of eight floats: position, the RGBA in AppContext.color, and a texture
 * coordinate from AppContext.region as it stands when the quad is added. beginWith or useTexture
 * binds a texture and rewinds the counters, the add and draw methods append quads, and flush
 * uploads and draws them. The nine-patch methods set AppContext.region themselves and leave their
 * grid in gridPoints and their edge directions in Util.origin and Util.offset, which addCenterQuad
 * reads later.
 */
package com.telvoria.render;

import android.util.FloatMath;

import com.telvoria.core.Bindable;

import javax.microedition.khronos.opengles.GL10;

public class SpriteBatch {
	
	/**
	 * Holds maxQuads quads of 4 vertices times 8 floats, so maxQuads = 100 gives 3200 floats;
	 * adding more quads than that between rewinds runs past the end and throws
	 * ArrayIndexOutOfBoundsException.
	 */
	final float vertices[];
	final MeshBuffer mesh;
	/**
	 * Scratch corners shared by every call; before any transform, entries 0 to 3 are (-w,-h),
	 * (w,-h), (-w,h), (w,h), matching the UV order that addQuad assigns.
	 */
	Vector2[] corners = new Vector2[4];
	/**
	 * The 4x4 grid from the last nine-patch call, four points per outer corner, with 3, 6, 9 and
	 * 12 as the inner corners; it stays set so addCenterQuad can use it.
	 */
	Vector2[] gridPoints = new Vector2[16];
	/**
	 * addQuad doesn't change this count, so each public adder increments it itself.
	 */
	int quadCount = 0;
	int vertexIndex = 0;

	public SpriteBatch(int maxQuads) {
		vertices = new float[maxQuads * 8 * 4];
		mesh = new MeshBuffer(maxQuads * 4, maxQuads * 6);

		// Each quad's triangles are (j, j+2, j+1) and (j+1, j+2, j+3), sharing the diagonal from
		// vertex 1 to vertex 2, so the second quad (j = 4) gets 4,6,5,5,6,7. The indices are
		// 16-bit shorts, which limits how many vertices they can reach.
		short[] indices = new short[maxQuads * 6];
		int len = indices.length;
		short j = 0;
		for (int i = 0; i < len; i += 6, j += 4) {
			indices[i + 0] = (short) (j + 0);
			indices[i + 1] = (short) (j + 2);
			indices[i + 2] = (short) (j + 1);
			indices[i + 3] = (short) (j + 1);
			indices[i + 4] = (short) (j + 2);
			indices[i + 5] = (short) (j + 3);
		}
		
		for(int i=0;i<4;i++) corners[i] = new Vector2(0,0);
		for(int i=0;i<16;i++) gridPoints[i] = new Vector2(0,0);
		
		mesh.setIndices(indices, 0, indices.length);
	}
	
	/**
	 * Writes 32 floats at vertexIndex, giving the four points UVs (left,top), (right,top),
	 * (left,bottom), (right,bottom) in that order, so callers must pass points in that order.
	 * Color and region are read now, so they must be set before the call.
	 */
	private void addQuad(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
		
		vertices[vertexIndex++] = x1;
		vertices[vertexIndex++] = y1;
		vertices[vertexIndex++] = AppContext.color[0];
		vertices[vertexIndex++] = AppContext.color[1];
		vertices[vertexIndex++] = AppContext.color[2];
		vertices[vertexIndex++] = AppContext.color[3];
		vertices[vertexIndex++] = AppContext.region.left;
		vertices[vertexIndex++] = AppContext.region.top;
		vertices[vertexIndex++] = x2;
		vertices[vertexIndex++] = y2;
		vertices[vertexIndex++] = AppContext.color[0];
		vertices[vertexIndex++] = AppContext.color[1];
		vertices[vertexIndex++] = AppContext.color[2];
		vertices[vertexIndex++] = AppContext.color[3];
		vertices[vertexIndex++] = AppContext.region.right;
		vertices[vertexIndex++] = AppContext.region.top;
		vertices[vertexIndex++] = x3;
		vertices[vertexIndex++] = y3;
		vertices[vertexIndex++] = AppContext.color[0];
		vertices[vertexIndex++] = AppContext.color[1];
		vertices[vertexIndex++] = AppContext.color[2];
		vertices[vertexIndex++] = AppContext.color[3];
		vertices[vertexIndex++] = AppContext.region.left;
		vertices[vertexIndex++] = AppContext.region.bottom;
		vertices[vertexIndex++] = x4;
		vertices[vertexIndex++] = y4;
		vertices[vertexIndex++] = AppContext.color[0];
		vertices[vertexIndex++] = AppContext.color[1];
		vertices[vertexIndex++] = AppContext.color[2];
		vertices[vertexIndex++] = AppContext.color[3];
		vertices[vertexIndex++] = AppContext.region.right;
		vertices[vertexIndex++] = AppContext.region.bottom;
	}	
	
	/**
	 * Uploads only the vertexIndex floats written and draws quadCount*6 indices, so 3 quads give
	 * 18. The counters are not rewound, so a second flush with no rewind draws the same quads
	 * again.
	 */
	public void flush() {
		if (quadCount > 0) {
			mesh.setVertices(vertices, 0, vertexIndex);
			mesh.draw(GL10.GL_TRIANGLES, 0, quadCount * 6);
		}		
	}
	
	/**
	 * Centers on the midpoint of gridPoints 9 and 14 from the last nine-patch call, the middle of
	 * the border strip along the corners[2]-corners[3] edge: a 20x20 patch with identity transform
	 * and border 2 gives (-8,8) and (8,10), so the center is (0,9).
	 */
	public void addCenterQuad(float width, float height) {
		
		float cx = 0.5f * (gridPoints[9].x + gridPoints[14].x);
		float cy = 0.5f * (gridPoints[9].y + gridPoints[14].y);
		
		// These still hold the patch's edge directions scaled to border; rescaling them in place
		// makes the quad follow the patch's rotation, with width along the first edge and height
		// along the second.
		Util.origin.normalize().scale(width*0.5f);
		Util.offset.normalize().scale(height*0.5f);
		corners[0].x = cx - Util.origin.x - Util.offset.x;
		corners[0].y = cy - Util.origin.y - Util.offset.y;
		corners[1].x = cx + Util.origin.x - Util.offset.x;
		corners[1].y = cy + Util.origin.y - Util.offset.y;
		corners[2].x = cx - Util.origin.x + Util.offset.x;
		corners[2].y = cy - Util.origin.y + Util.offset.y;
		corners[3].x = cx + Util.origin.x + Util.offset.x;
		corners[3].y = cy + Util.origin.y + Util.offset.y;		
		addQuad(corners[0].x, corners[0].y, corners[1].x, corners[1].y, corners[2].x, corners[2].y, corners[3].x, corners[3].y);
		quadCount++;
	}
	
	/**
	 * Also drops any quads added since the last flush.
	 */
	public void beginWith(Bindable bindable) {
		bindable.bind();
		quadCount = 0;
		vertexIndex = 0;
	}
	
	/**
	 * Builds the quad around the origin with displaySize as the full size, then sends each corner
	 * through transform, so the matrix sets position, rotation and scale.
	 */
	public void drawSprite (Matrix2 transform, Vector2 displaySize) {
		float halfwidth = displaySize.x * 0.5f;
		float halfheight = displaySize.y * 0.5f;
		corners[0].x = -halfwidth;
		corners[0].y = -halfheight;
		corners[1].x = halfwidth;
		corners[1].y = -halfheight;
		corners[2].x = -halfwidth;
		corners[2].y = halfheight;
		corners[3].x = halfwidth;
		corners[3].y = halfheight;

		for(int i=0;i<4;i++) {
			transform.transform(corners[i]);
		}
		
		addQuad(corners[0].x, corners[0].y, corners[1].x, corners[1].y, corners[2].x, corners[2].y, corners[3].x, corners[3].y);
		quadCount++;		
	}
	
	/**
	 * Draws nine quads on fixed texture cells: the corners take 0-0.25 and 0.5-0.75, and the edges
	 * and center take 0.25-0.5 on each axis. border is an on-screen inset along the transformed
	 * edges.
	 */
	public void drawScaledPatch (Matrix2 transform, Vector2 displaySize, float border) {
		float halfwidth = displaySize.x * 0.5f;
		float halfheight = displaySize.y * 0.5f;
		corners[0].x = -halfwidth;
		corners[0].y = -halfheight;
		corners[1].x = halfwidth;
		corners[1].y = -halfheight;
		corners[2].x = -halfwidth;
		corners[2].y = halfheight;
		corners[3].x = halfwidth;
		corners[3].y = halfheight;
		
		for(int i=0;i<4;i++) {
			transform.transform(corners[i]);
		}
		
		// Origin runs from corners[0] toward corners[1] and offset toward corners[2], each scaled
		// to border; a 20x10 sprite with identity transform and border 2 gives (2,0) and (0,2).
		Util.origin.set(corners[1].x - corners[0].x, corners[1].y - corners[0].y);
		Util.origin.normalize().scale(border);
		Util.offset.set(corners[2].x - corners[0].x, corners[2].y - corners[0].y);
		Util.offset.normalize().scale(border);
		
		gridPoints[0].x = corners[0].x;
		gridPoints[0].y = corners[0].y;		
		gridPoints[1].x = corners[0].x + Util.origin.x;
		gridPoints[1].y = corners[0].y + Util.origin.y;
		gridPoints[2].x = corners[0].x + Util.offset.x;
		gridPoints[2].y = corners[0].y + Util.offset.y;
		gridPoints[3].x = corners[0].x + Util.origin.x + Util.offset.x;
		gridPoints[3].y = corners[0].y + Util.origin.y + Util.offset.y;
		
		AppContext.setUv(0, 0, 0.25f,0.25f);
		addQuad(
				gridPoints[0].x, gridPoints[0].y,
				gridPoints[1].x, gridPoints[1].y,
				gridPoints[2].x, gridPoints[2].y,
				gridPoints[3].x, gridPoints[3].y);
		
		gridPoints[4].x = corners[1].x - Util.origin.x;
		gridPoints[4].y = corners[1].y - Util.origin.y;
		gridPoints[5].x = corners[1].x;
		gridPoints[5].y = corners[1].y;
		gridPoints[6].x = corners[1].x - Util.origin.x + Util.offset.x;
		gridPoints[6].y = corners[1].y - Util.origin.y + Util.offset.y;
		gridPoints[7].x = corners[1].x + Util.offset.x;
		gridPoints[7].y = corners[1].y + Util.offset.y;
		
		AppContext.setUv(0.5f,0, 0.75f,0.25f);
		addQuad(
				gridPoints[4].x, gridPoints[4].y,
				gridPoints[5].x, gridPoints[5].y,
				gridPoints[6].x, gridPoints[6].y,
				gridPoints[7].x, gridPoints[7].y);
		
		gridPoints[8].x = corners[2].x - Util.offset.x;
		gridPoints[8].y = corners[2].y - Util.offset.y;
		gridPoints[9].x = corners[2].x - Util.offset.x + Util.origin.x;
		gridPoints[9].y = corners[2].y - Util.offset.y + Util.origin.y;
		gridPoints[10].x = corners[2].x;
		gridPoints[10].y = corners[2].y;
		gridPoints[11].x = corners[2].x + Util.origin.x;
		gridPoints[11].y = corners[2].y + Util.origin.y;
		
		AppContext.setUv(0,0.5f, 0.25f,0.75f);
		addQuad(
				gridPoints[8].x, gridPoints[8].y,
				gridPoints[9].x, gridPoints[9].y,
				gridPoints[10].x, gridPoints[10].y,
				gridPoints[11].x, gridPoints[11].y);
		
		gridPoints[12].x = corners[3].x - Util.origin.x - Util.offset.x;
		gridPoints[12].y = corners[3].y - Util.origin.y - Util.offset.y;
		gridPoints[13].x = corners[3].x - Util.offset.x;
		gridPoints[13].y = corners[3].y - Util.offset.y;
		gridPoints[14].x = corners[3].x - Util.origin.x;
		gridPoints[14].y = corners[3].y - Util.origin.y;
		gridPoints[15].x = corners[3].x;
		gridPoints[15].y = corners[3].y;
		
		AppContext.setUv(0.5f,0.5f, 0.75f, 0.75f);
		addQuad(
				gridPoints[12].x, gridPoints[12].y,
				gridPoints[13].x, gridPoints[13].y,
				gridPoints[14].x, gridPoints[14].y,
				gridPoints[15].x, gridPoints[15].y);
				
		AppContext.setUv(0,0.25f, 0.25f,0.5f);
		addQuad(
				gridPoints[2].x, gridPoints[2].y,
				gridPoints[3].x, gridPoints[3].y,
				gridPoints[8].x, gridPoints[8].y,
				gridPoints[9].x, gridPoints[9].y);
		
		AppContext.setUv(0.25f,0, 0.5f,0.25f);
		addQuad(
				gridPoints[1].x, gridPoints[1].y,				
				gridPoints[4].x, gridPoints[4].y,
				gridPoints[3].x, gridPoints[3].y,
				gridPoints[6].x, gridPoints[6].y);
		
		AppContext.setUv(0.5f,0.25f, 0.75f,0.5f);
		addQuad(
				gridPoints[6].x, gridPoints[6].y,
				gridPoints[7].x, gridPoints[7].y,
				gridPoints[12].x, gridPoints[12].y,
				gridPoints[13].x, gridPoints[13].y);
		
		AppContext.setUv(0.25f,0.5f, 0.5f,0.75f);
		addQuad(
				gridPoints[9].x, gridPoints[9].y,
				gridPoints[12].x, gridPoints[12].y,				
				gridPoints[11].x, gridPoints[11].y,
				gridPoints[14].x, gridPoints[14].y);
		
		AppContext.setUv(0.25f,0.25f, 0.5f,0.5f);
		addQuad(
				gridPoints[3].x, gridPoints[3].y,
				gridPoints[6].x, gridPoints[6].y,
				gridPoints[9].x, gridPoints[9].y,
				gridPoints[12].x, gridPoints[12].y);
		
		// AppContext.region is left at the center cell, so a later quad that sets no UVs uses it.
		quadCount+=9;
	}
	
	/**
	 * Uses the same grid as drawScaledPatch, but the UV cells come from border/size: size 32 and
	 * border 8 give 0.25, so the corners take 0-0.25 and 0.75-1. Size 0 gives an infinite or NaN
	 * uvsize, because float division doesn't throw.
	 */
	public void drawNinePatch (Matrix2 transform, Vector2 displaySize, float size, float border, boolean filled) {
		float halfwidth = displaySize.x * 0.5f;
		float halfheight = displaySize.y * 0.5f;
		final float uvsize = border/size;
		corners[0].x = -halfwidth;
		corners[0].y = -halfheight;
		corners[1].x = halfwidth;
		corners[1].y = -halfheight;
		corners[2].x = -halfwidth;
		corners[2].y = halfheight;
		corners[3].x = halfwidth;
		corners[3].y = halfheight;
		
		for(int i=0;i<4;i++) {
			transform.transform(corners[i]);
		}
		
		Util.origin.set(corners[1].x - corners[0].x, corners[1].y - corners[0].y);
		Util.origin.normalize().scale(border);
		Util.offset.set(corners[2].x - corners[0].x, corners[2].y - corners[0].y);
		Util.offset.normalize().scale(border);
		
		gridPoints[0].x = corners[0].x;
		gridPoints[0].y = corners[0].y;		
		gridPoints[1].x = corners[0].x + Util.origin.x;
		gridPoints[1].y = corners[0].y + Util.origin.y;
		gridPoints[2].x = corners[0].x + Util.offset.x;
		gridPoints[2].y = corners[0].y + Util.offset.y;
		gridPoints[3].x = corners[0].x + Util.origin.x + Util.offset.x;
		gridPoints[3].y = corners[0].y + Util.origin.y + Util.offset.y;
		
		AppContext.setUv(0, 0, uvsize,uvsize);
		addQuad(
				gridPoints[0].x, gridPoints[0].y,
				gridPoints[1].x, gridPoints[1].y,
				gridPoints[2].x, gridPoints[2].y,
				gridPoints[3].x, gridPoints[3].y);
		
		gridPoints[4].x = corners[1].x - Util.origin.x;
		gridPoints[4].y = corners[1].y - Util.origin.y;
		gridPoints[5].x = corners[1].x;
		gridPoints[5].y = corners[1].y;
		gridPoints[6].x = corners[1].x - Util.origin.x + Util.offset.x;
		gridPoints[6].y = corners[1].y - Util.origin.y + Util.offset.y;
		gridPoints[7].x = corners[1].x + Util.offset.x;
		gridPoints[7].y = corners[1].y + Util.offset.y;
		
		AppContext.setUv(1-uvsize,0, 1,uvsize);
		addQuad(
				gridPoints[4].x, gridPoints[4].y,
				gridPoints[5].x, gridPoints[5].y,
				gridPoints[6].x, gridPoints[6].y,
				gridPoints[7].x, gridPoints[7].y);
		
		gridPoints[8].x = corners[2].x - Util.offset.x;
		gridPoints[8].y = corners[2].y - Util.offset.y;
		gridPoints[9].x = corners[2].x - Util.offset.x + Util.origin.x;
		gridPoints[9].y = corners[2].y - Util.offset.y + Util.origin.y;
		gridPoints[10].x = corners[2].x;
		gridPoints[10].y = corners[2].y;
		gridPoints[11].x = corners[2].x + Util.origin.x;
		gridPoints[11].y = corners[2].y + Util.origin.y;
		
		AppContext.setUv(0,1-uvsize, uvsize,1);
		addQuad(
				gridPoints[8].x, gridPoints[8].y,
				gridPoints[9].x, gridPoints[9].y,
				gridPoints[10].x, gridPoints[10].y,
				gridPoints[11].x, gridPoints[11].y);
		
		gridPoints[12].x = corners[3].x - Util.origin.x - Util.offset.x;
		gridPoints[12].y = corners[3].y - Util.origin.y - Util.offset.y;
		gridPoints[13].x = corners[3].x - Util.offset.x;
		gridPoints[13].y = corners[3].y - Util.offset.y;
		gridPoints[14].x = corners[3].x - Util.origin.x;
		gridPoints[14].y = corners[3].y - Util.origin.y;
		gridPoints[15].x = corners[3].x;
		gridPoints[15].y = corners[3].y;
		
		AppContext.setUv(1-uvsize,1-uvsize, 1, 1);
		addQuad(
				gridPoints[12].x, gridPoints[12].y,
				gridPoints[13].x, gridPoints[13].y,
				gridPoints[14].x, gridPoints[14].y,
				gridPoints[15].x, gridPoints[15].y);
				
		AppContext.setUv(0,uvsize, uvsize,1-uvsize);
		addQuad(
				gridPoints[2].x, gridPoints[2].y,
				gridPoints[3].x, gridPoints[3].y,
				gridPoints[8].x, gridPoints[8].y,
				gridPoints[9].x, gridPoints[9].y);
		
		AppContext.setUv(uvsize,0, 1-uvsize,uvsize);
		addQuad(
				gridPoints[1].x, gridPoints[1].y,				
				gridPoints[4].x, gridPoints[4].y,
				gridPoints[3].x, gridPoints[3].y,
				gridPoints[6].x, gridPoints[6].y);
		
		AppContext.setUv(1-uvsize,uvsize, 1,1-uvsize);
		addQuad(
				gridPoints[6].x, gridPoints[6].y,
				gridPoints[7].x, gridPoints[7].y,
				gridPoints[12].x, gridPoints[12].y,
				gridPoints[13].x, gridPoints[13].y);
		
		AppContext.setUv(uvsize,1-uvsize, 1-uvsize,1);
		addQuad(
				gridPoints[9].x, gridPoints[9].y,
				gridPoints[12].x, gridPoints[12].y,				
				gridPoints[11].x, gridPoints[11].y,
				gridPoints[14].x, gridPoints[14].y);
		
		// Without filled the center is skipped and eight quads are counted, matching the addQuad
		// calls.
		if (filled) {
			AppContext.setUv(uvsize,uvsize, 1-uvsize,1-uvsize);
			addQuad(
					gridPoints[3].x, gridPoints[3].y,
					gridPoints[6].x, gridPoints[6].y,
					gridPoints[9].x, gridPoints[9].y,
					gridPoints[12].x, gridPoints[12].y);
			quadCount += 9;
		} else {
			quadCount += 8;
		}
	}
	
	/**
	 * rotation goes straight to FloatMath, so it is in radians; each half-extent offset (dx,dy)
	 * becomes (dx*cos - dy*sin, dx*sin + dy*cos) plus center, so at pi/2 with size (2,2) the
	 * offset (-1,-1) becomes (1,-1).
	 */
	public void addRotatedQuad (Vector2 center, float rotation, Vector2 size) {
		float halfWidth = size.x * 0.5f;
		float halfHeight = size.y *0.5f;
		float rad = rotation;
		float cos = FloatMath.cos(rad);
		float sin = FloatMath.sin(rad);
		
		float x1 = center.x + (-halfWidth * cos - (-halfHeight * sin));
		float y1 = center.y + (-halfWidth * sin + (-halfHeight * cos));
		float x2 = center.x + (halfWidth * cos - (-halfHeight * sin));
		float y2 = center.y + (halfWidth * sin + (-halfHeight * cos));
		float x3 = center.x + (-halfWidth * cos - (halfHeight * sin));
		float y3 = center.y + (-halfWidth * sin + (halfHeight * cos));
		float x4 = center.x + (halfWidth * cos - (halfHeight * sin));
		float y4 = center.y + (halfWidth * sin + (halfHeight * cos));
		
		addQuad(x1,y1,x2,y2,x3,y3,x4,y4);
		quadCount++;
	}
	
	public void addRect(Vector2 center, Vector2 size) {
		float halfWidth = size.x * 0.5f;
		float halfHeight = size.y *0.5f;
		float x1 = -halfWidth + center.x;
		float y1 = -halfHeight + center.y;
		
		float x2 = halfWidth + center.x;
		float y2 = -halfHeight + center.y;
		
		float x3 = -halfWidth + center.x;
		float y3 = halfHeight + center.y;
		
		float x4 = halfWidth + center.x;
		float y4 = halfHeight + center.y;

		addQuad(x1,y1,x2,y2,x3,y3,x4,y4);
		quadCount++;
	}
	
	/**
	 * Works like beginWith, but looks the texture up by name in AppContext.textures.
	 */
	public void useTexture(String name) {
		AppContext.textures.get(name).bind();
		quadCount = 0;
		vertexIndex = 0;
	}
}
