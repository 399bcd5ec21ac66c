package com.telvoria.core;

/**
 * Empty marker interface.
 */
public interface Marker {

}
