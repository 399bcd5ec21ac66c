package com.telvoria.core;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens asset files as streams.
 */
public interface AssetLoader {

	/**
	 * 
	 * @param filename
	 * 			name of the asset to open
	 * 
	 * @return a stream over the asset's contents
	 */
    InputStream openStream(String filename) throws IOException;
}
