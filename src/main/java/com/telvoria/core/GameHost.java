package com.telvoria.core;

/**
 * Supplies the screen the render loop drives; AppContext asks for it once, when the first GL
 * surface is created.
 */
public interface GameHost {

	/**
	 * 
	 * @return the screen to run
	 */
    GlRenderer getScreen();
    
    void createViews();
    
    void bindViews();
}
