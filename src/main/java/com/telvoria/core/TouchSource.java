/*
 * Gives callers the touch events through a single list-returning method.
 */
package com.telvoria.core;

import java.util.List;

public interface TouchSource {

	List getTouchEvents();
}
