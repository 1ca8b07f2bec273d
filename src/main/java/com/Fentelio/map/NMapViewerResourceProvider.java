/*
 * Builds marker bitmaps by stretching a nine-patch drawable resource to fit a text label. The
 * label is then drawn centred on top of it. One Paint and one bounds Rect per instance are reused
 * on every render. The static display density is overwritten by each constructor and scales the
 * 12-unit text size.
 */
package com.Fentelio.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

public class NMapViewerResourceProvider {

	/**
	 * Static and shared by all instances, so the latest constructed provider's context decides its
	 * value.
	 */
	public static float density; // Display Density
	public static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
	
	public final Context       context;
	public final Rect       textBounds;
	public final Paint      paint;

	public NMapViewerResourceProvider(Context context) {
		this.textBounds = new Rect();
		this.context = context;
	
		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		density = context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Any exception in rendering, such as a resource that fails to decode, is swallowed and turns
	 * into a null return.
	 */
	public final Bitmap createMarkerBitmap(int resource, int color, String text) {
		try {
		    Bitmap balloon = renderBalloon(resource, color,  text);
		    if (balloon != null) return balloon;
		} catch (Exception e) {}
		return null;
	}


	public final Bitmap renderBalloon(int resource, int color, String text) {
		this.paint.setColor(color);
        this.paint.setTextSize(12 * density);
        this.paint.getTextBounds(text, 0, text.length(), this.textBounds);

	    Bitmap source = BitmapFactory.decodeResource(this.context.getResources(), resource);

        Rect paddings = new Rect();

        // Balloons are at least 90 pixels wide; wider text gets 15 pixels of margin, e.g.
        // 100-pixel text gives width 115.
        int width = 90;
        if(this.textBounds.width() > 90){
        	width = this.textBounds.width() + 15;
        } 
	    int height = source.getHeight();
	    
    	// The nine-patch chunk lets the source stretch to the computed width while keeping its
    	// height.
    	NinePatchDrawable original = new NinePatchDrawable(source, source.getNinePatchChunk(), paddings, null);
    	original.setBounds(0, 0, width, height);
    	
        Bitmap balloon = Bitmap.createBitmap(width, height, bitmapConfig);
        Canvas c = new Canvas(balloon);
	    original.draw(c);
	    
	    // Integer division centres the text, minus the bounds' left offset; with width 115 and
	    // text 100, x is 7 minus left.
	    float x = ((width - textBounds.width())/2) - this.textBounds.left;
	    // Baseline y: for height 40 and text height 12, (40-12)/2 + 6 gives 20.
	    int y = ((height - textBounds.height())/2) + (this.textBounds.height()/2);

	    c.drawText(text, x, y, this.paint);

	    return balloon;
    }
}
