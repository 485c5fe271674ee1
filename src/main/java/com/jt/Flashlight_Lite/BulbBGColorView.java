/*
 * Fills its whole area with one solid color read from the default shared preferences, and repaints
 * when setColor hands it a new one.
 */
package com.jt.Flashlight_Lite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class BulbBGColorView extends RelativeLayout {

    Bitmap OuterFrame=null;
    Bitmap bmBG=null;
    Context mContext;
    int mColor;
    Paint paint;
    int alpha=255;
    /**
     * Same key that BulbLightOverlay writes in colorChanged, so a color picked there is read back
     * here the next time this view is built; blue when unset.
     */
    private final String COLOR_PREFERENCE_KEY="bulblightbg";
    BulbLightOverlay mLightOverlay=null;
	
	public BulbBGColorView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext=context;
				
		mColor = PreferenceManager.getDefaultSharedPreferences(context).getInt(COLOR_PREFERENCE_KEY, Color.BLUE);
		paint=new Paint();
		
	}
	
	void setColor(int color)
	{
		mColor=color;
		invalidate();
	}
	

	@Override
	protected void onDraw(Canvas canvas) {
		
		paint.setAntiAlias(true);
        paint.setColor(mColor);
        paint.setAlpha(alpha);
        paint.setFilterBitmap(true);
        // The fill is drawn before super.onDraw, so anything the layout itself paints lands on top
        // of it.
        canvas.drawRect(new Rect(0, 0, getWidth(), getHeight()), paint);
		super.onDraw(canvas);
	}
	
	
}
