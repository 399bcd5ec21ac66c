package com.telvoria.phomic;

import com.telvoria.render.GlSurface;

/**
 * Texture sizes for photos.
 */
final class BufferSizes {

	/**
	 * @return the smallest power of two that holds the image side, at most the GL's maximum
	 *         texture size
	 */
	static int chooseBufferSize(int imageSide) {
		// Example: 300 gives 512, 512 stays 512, and 1 or less gives 1.
		int side = 1;
		while (side < imageSide && side < GlSurface.getMaxTextureSize()) {
			side *= 2;
		}
		return side;
	}
}
