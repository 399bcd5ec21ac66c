/*
 * A view touch listener that also returns the touch events it has collected.
 */
package com.telvoria.render;

import android.view.View;

import java.util.List;

public interface TouchHandler extends View.OnTouchListener {
    public List getTouchEvents();
}
