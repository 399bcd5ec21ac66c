/*
 * Implements TouchSource by passing getTouchEvents to a handler chosen once at construction, which
 * gets the view and scale factors unchanged.
 */
package com.telvoria.render;

import android.content.Context;
import android.os.Build;
import android.view.View;

import com.telvoria.core.TouchSource;

import java.util.List;

/**
 * Picks a single-touch or multi-touch handler by API level.
 */
public class TouchInput implements TouchSource {
    TouchHandler handler;

    public TouchInput(Context context, View view, float scaleX, float scaleY) {
        int sdkVersion = Build.VERSION.SDK_INT;
        // Only levels below 5 take the single-touch path; level 5 and above use MultiTouchHandler.
        if( sdkVersion < 5 ) {
            handler = new SingleTouchHandler(view, scaleX, scaleY);
        }
        else {
            handler = new MultiTouchHandler(view, scaleX, scaleY);
        }
    }

    public List getTouchEvents() {
        return handler.getTouchEvents();
    }
}
