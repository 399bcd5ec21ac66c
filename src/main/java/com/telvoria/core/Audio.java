package com.telvoria.core;

/**
 * The activity's audio, as getAudio hands it out; it declares no members.
 */
public interface Audio {

}
