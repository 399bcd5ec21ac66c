package com.telvoria.render;

/**
 * States of the game loop, shared between the UI and render threads.
 */
enum GameState {

    /**
     * Only a local default in onDrawFrame; never stored as the state.
     */
    INVALID,
    INIT,
    RUN,
    PAUSE,
    FINISH,
    /**
     * Set by the render thread after handling PAUSE or FINISH; nothing is drawn in it.
     */
    IDLE

}
