/*
 * Draws a bitmap with a white outline. The full-size image is first painted as a solid white
 * silhouette, and the real image is then painted over it at 90% size about its centre, so a white
 * rim shows around it. setImageBitmap must run before the first draw, because it sets the bitmap,
 * centre point and silhouette paint that onDraw reads.
 */
package pt.belmeria.iad.meoremote.icons;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BorderedImageView extends ImageView 
{
	Bitmap original;
	Bitmap border;
	Bitmap bigger;
	
	Paint paint;
	Paint defaultpaint = new Paint();
	float imageCenterX;
	float imageCenterY;
	
	public BorderedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}

	public BorderedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public BorderedImageView(Context context) {
		super(context);
		
	}
	
	@Override
	public void setImageBitmap(Bitmap bm) {
		
		original = bm;
		
		imageCenterX = original.getWidth() / 2f;
		imageCenterY = original.getHeight() / 2f;
		
		// SRC_IN with opaque white keeps each pixel's alpha but replaces its colour, which turns
		// the image into a white silhouette.
		ColorFilter filter = new PorterDuffColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
		
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColorFilter(filter);
		
		super.setImageBitmap(original);		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {

		canvas.drawBitmap(original, getImageMatrix(), paint);
		
		canvas.save();
		canvas.scale(0.9f, 0.9f, imageCenterX, imageCenterY);
		
		// This is half the size lost by the 0.9 scale. For example, a 100 px wide bitmap gives
		// (100 - 90) / 2 = 5, so the shift below is about -1.67 px.
		float x = (original.getWidth() - (original.getWidth() * 0.9f))/2f;
		float y = (original.getHeight() - (original.getHeight() * 0.9f))/2f;
		
		canvas.translate(-x/3f, -y/3f);
		canvas.drawBitmap(original,getImageMatrix(),defaultpaint);
		
		canvas.restore();
	}

}
