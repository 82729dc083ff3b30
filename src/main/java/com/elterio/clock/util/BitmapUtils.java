package com.elterio.clock.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class BitmapUtils {

	public static Bitmap fillColor(int color, Bitmap bitmap) {
 		return fillColorWithAlpha(color, bitmap, 1.0f);
	}
	
    /**
     * Returns a new bitmap the size of mask. destination is stretched to fit, drawn at alphaFactor
     * opacity (0 to 1), then cut to the mask's alpha.
     */
    public static Bitmap applyMask(Bitmap destination, Bitmap mask, float alphaFactor) {
       // create a paint object
       Paint paint = new Paint();
       paint.setAntiAlias(true);
       paint.setColor(Color.WHITE);
       paint.setDither(false);
 
       // the bitmap to return to the caller holding the overlay
       Bitmap bitmap = Bitmap.createBitmap(mask.getWidth(), 
    		   mask.getHeight(), 
    		   Bitmap.Config.ARGB_8888);
 
       // wrap the bitmap inside a canvas
       Canvas canvas = new Canvas(bitmap);
 
       // draw the destination bitmap
       Matrix matrix = new Matrix();
       // A 50x50 destination under a 100x200 mask is scaled by 2 horizontally and 4 vertically.
       matrix.setScale(1.0f * mask.getWidth() / destination.getWidth(), 
    		   1.0f * mask.getHeight() / destination.getHeight());
       paint.setAlpha((int) (0xFF*alphaFactor));
       canvas.drawBitmap(destination, matrix, paint);
 
       // keep only the parts covered by the mask
       paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
       // Full alpha here so only the mask's own alpha shapes the result.
       paint.setAlpha(0xFF);
       canvas.drawBitmap(mask, 0, 0, paint);
 
       return bitmap;
    }
	
	
	/**
	 * Tints the opaque shape of bitmap with one colour at factor opacity.
	 */
	public static Bitmap fillColorWithAlpha(int color, 
			Bitmap bitmap, 
			float factor) {
 
       // create a bitmap of the same size as the mask
	   Bitmap b = Bitmap.createBitmap(bitmap.getWidth(), 
    		   bitmap.getHeight(), 
    		   Bitmap.Config.ARGB_8888);
 
	   Canvas canvas = new Canvas(b);
 
       // colorize the canvas
       canvas.drawColor(color); 
 
       return applyMask(b, bitmap, factor);
    }
}
