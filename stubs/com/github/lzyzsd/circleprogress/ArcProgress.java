package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Stand-in for the circle-progress library's ArcProgress: a horizontal bar shows the progress,
 * 0 to 100, in place of the arc.
 */
public class ArcProgress extends ProgressBar {

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
