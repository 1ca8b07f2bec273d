package com.dordavel.channel.plugin.android.view.handler;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the support-chat SDK's ButtonTouchHandler, which no registry serves: only the members the
 * project's files call.
 */
public class ButtonTouchHandler implements View.OnTouchListener {
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
