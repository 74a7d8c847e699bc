/*
 * Stand-in for com.github.chrisbanes.photoview.PhotoView, whose release is not served by Maven
 * Central. The zooming is handed on to the served photoview library 1.2.4 (uk.co.senab.photoview).
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
