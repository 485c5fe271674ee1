/*
 * Draws a bulb light image whose opacity the user sets by flinging vertically along the left edge,
 * and opens a color picker on a tap in the bottom-right area. A background thread hides the
 * instruction hint after five seconds and asks a handler for the repaint, so invalidate runs on
 * the thread that built the view. A picked color is saved under a preference key and pushed to the
 * BulbBGColorView in mLightView when that field is set.
 */
package com.jt.Flashlight_Lite;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class BulbLightOverlay extends RelativeLayout implements
		Handler.Callback, ColorPickerDialog.OnColorChangedListener {
	private final String BRIGHTNESS_PREFERENCE_KEY = "brightness";
	private final String COLOR_PREFERENCE_KEY = "bulblightbg";

	private final String SETTINGS_KEY = null;
	Context mContext;

	Bitmap bmhint = null;
	Bitmap frame = null;
	Bitmap bmgradient = null;

	Paint paint;
	Paint npaint;
	Paint tpaint;
	Bitmap bmglight = null;

	int mColor;
	private GestureDetector gestureDetector;
	OnTouchListener gestureListener;
	private Handler handler = null;
	/**
	 * Opacity of the light image, 0 to 255; it starts at 0, so the image is invisible until a
	 * downward fling raises it, and flings keep it within 20 to 255.
	 */
	int alpha = 0;
	float startX = 0;
	float startY = 0;
	float endX = 0;
	float endY = 0;
	BulbBGColorView mLightView = null;
	float fling = 0;
	boolean hint = true;

	public BulbLightOverlay(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Bound to the constructing thread, so handleMessage and its invalidate run there rather
		// than on the hint thread.
		handler = new Handler(this);
		mContext = context;
		paint = new Paint();
		npaint = new Paint();
		tpaint = new Paint();
		bmgradient = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.w_bulb_gradient);
		bmglight = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.w_bulb_light);

		mColor = Color.BLUE;
		mColor = PreferenceManager.getDefaultSharedPreferences(mContext)
				.getInt(COLOR_PREFERENCE_KEY, Color.BLUE);
		hint();
		if (bmhint == null) {
			bmhint = BitmapFactory.decodeResource(getResources(),
					R.drawable.w_color_tip);
		}

		gestureDetector = new GestureDetector(new MyGestureDetector());
		gestureListener = new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};
		// Touches reach the gesture detector first; onTouchEvent runs only for events this
		// listener does not report as consumed.
		setOnTouchListener(gestureListener);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setAlpha(alpha);
		npaint.setAntiAlias(true);
		npaint.setFilterBitmap(true);
		npaint.setAlpha(100);
		tpaint.setAntiAlias(true);
		tpaint.setFilterBitmap(true);
		tpaint.setTextSize(18);
		tpaint.setColor(Color.BLACK);

		canvas.drawBitmap(bmglight, new Rect(0, 0, bmglight.getWidth(), bmglight
				.getHeight()), new Rect(0, 0, getWidth(), getHeight()), paint);

		if (hint) {
			canvas.drawRect(new Rect(100, getHeight() - 100, getWidth(), getHeight()), npaint);
			canvas.drawText("Click here to change Color", getWidth() / 2 - 60, getHeight() - 50, tpaint);
			canvas.drawBitmap(bmhint, new Rect(0, 0, bmhint.getWidth(), bmhint.getHeight()), new Rect(0, 0, getWidth(), getHeight()), null);
			canvas.drawText("Fling Up/Down to change Brightness", 30, getHeight() / 2, tpaint);

		}

		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent me) {
		final int action = me.getAction();
		switch (action) {
		// Touch Down
		case MotionEvent.ACTION_DOWN:
			startX = me.getX();
			startY = me.getY();
		}
		// A tap counts when both the down and the up point lie in the bottom 180 pixels and the
		// down point is right of x=180; on a view 800 pixels high that means y of 620 or more.
		if (action == MotionEvent.ACTION_UP) {
			endX = me.getX();
			endY = me.getY();
			// A tap in the bottom hint area opens the color picker
			if (startY >= getHeight() - 180 && endY >= getHeight() - 180
					&& startX > 180)
				new ColorPickerDialog(mContext, this, COLOR_PREFERENCE_KEY,
						mColor, Color.GREEN).show();
		}
		return true;
	}

	@Override
	public void colorChanged(String key, int color) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		Editor editor = preferences.edit();
		// The color is saved before mColor and the linked view are updated; this view's own onDraw
		// never uses mColor, only the picker does as its starting color.
		editor.putInt(key, color).commit();
		mColor = color;
		if (mLightView != null) {
			mLightView.setColor(mColor);
		}
	}

	// Hides the hint overlay after five seconds
	void hint() {
		Thread colorlightthread = new Thread(new Runnable() {
			Message msg;

			@Override
			public void run() {
				try {

					Thread.sleep(5000);
					
					hint = false;
				} catch (Exception e) {

					e.printStackTrace();

					// After an interruption hint stays true, and both this block and the finally
					// block post a repaint message.
					msg = new Message();
					msg.obj = "invalidate";
					handler.sendMessage(msg);
				} finally {
					msg = new Message();
					msg.obj = "invalidate";
					handler.sendMessage(msg);
				}
			}
		});
		colorlightthread.setPriority(Thread.MAX_PRIORITY);
		colorlightthread.start();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only a message whose obj is the string invalidate triggers a repaint; returning false
		// lets the Handler go on to its own handleMessage.
		if (msg.obj.equals("invalidate"))
			invalidate();
		return false;
	}

	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			try {

				// Only flings that start and end within the left 150 pixels change brightness; any
				// other fling is ignored.
				if (e1.getX() < 150 && e2.getX() < 150) {

					// Scales the vertical drag so a full-height drag equals 255: on an 800-pixel
					// view a 400-pixel downward fling gives 127.5, so alpha goes from 0 to 127
					// because the compound assignment truncates, and the same fling upward would
					// clamp it at 20.
					fling = (255.0f / getHeight()) * (e2.getY() - e1.getY());
					if (fling < 0) {

						fling = fling * -1;
						alpha -= fling;
					} else {
						
						alpha += fling;
					}
					if (alpha < 20)
						alpha = 20;
					if (alpha > 255)
						alpha = 255;				
				
				BulbLightOverlay.this.invalidate();
				}
			} catch (Exception e) {

			}

			return false;
		}
	}
}
