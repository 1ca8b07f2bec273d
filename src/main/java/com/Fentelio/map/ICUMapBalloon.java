/*
 * A LinearLayout subclass inflated from XML attributes; its dispatchDraw override only calls the
 * parent, so children are drawn unchanged.
 */
package com.Fentelio.map;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ICUMapBalloon extends LinearLayout {

	public ICUMapBalloon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }
   

}
