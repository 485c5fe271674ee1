/*
 * Fills the screen with a chosen color whose opacity the user changes by flinging vertically along
 * the left edge, and opens a color picker on a tap in the bottom-right area. The color is read
 * from and saved to the default shared preferences, green when unset. A background thread hides
 * the instruction hint after five seconds and repaints through a handler on the view's own thread.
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

public class ColorLightView extends RelativeLayout implements
		Handler.Callback, ColorPickerDialog.OnColorChangedListener {
	private final String BRIGHTNESS_PREFERENCE_KEY = "brightness";
	private final String COLOR_PREFERENCE_KEY = "colorlightbg";

	private final String SETTINGS_KEY = null;
	Context mContext;
	Bitmap OuterFrame = null;
	Bitmap bmBG = null;
	int mColor;
	Paint paint;
	private Handler handler = null;
	Paint npaint;
	Paint tpaint;
	/**
	 * Opacity of the fill, 0 to 255; it starts at 180, and flings keep it within 20 to 255.
	 */
	int alpha = 180;
	float startX = 0;
	float startY = 0;
	float endX = 0;
	float endY = 0;
	float fling = 0;
	private GestureDetector gestureDetector;
	OnTouchListener gestureListener;
	boolean hint = true;

	public ColorLightView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Bound to the constructing thread, so the repaint the hint thread asks for runs there.
		handler = new Handler(this);
		mContext = context;
		mColor = PreferenceManager.getDefaultSharedPreferences(mContext)
				.getInt(COLOR_PREFERENCE_KEY, Color.GREEN);
		if (bmBG == null) {
			bmBG = BitmapFactory.decodeResource(getResources(),
					R.drawable.w_color_tip);
		}
		paint = new Paint();
		npaint = new Paint();
		tpaint = new Paint();
		hint();
		gestureDetector = new GestureDetector(new MyGestureDetector());
		gestureListener = new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};
		// Touches reach the gesture detector first; onTouchEvent runs only when this listener does
		// not consume the event.
		setOnTouchListener(gestureListener);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setAntiAlias(true);
		paint.setColor(mColor);
		paint.setAlpha(alpha);
		npaint.setAntiAlias(true);
		npaint.setColor(Color.WHITE);
		npaint.setAlpha(60);
		tpaint.setTextSize(18);
		tpaint.setAntiAlias(true);
		tpaint.setColor(Color.BLACK);
		// drawPaint covers the entire canvas with the chosen color at the current alpha,
		// regardless of any rectangle.
		canvas.drawPaint(paint);
			if (hint) {

				canvas.drawRect(new Rect(100, getHeight() - 100, getWidth(), getHeight()), npaint);
				canvas.drawText("Click here to change Color", getWidth() / 2 - 60, getHeight() - 50, tpaint);
				// The tip bitmap is stretched to the view size and drawn with no paint, so the
				// fill alpha does not apply to it.
				canvas.drawBitmap(bmBG, new Rect(0, 0, bmBG.getWidth(), bmBG.getHeight()), new Rect(0, 0, getWidth(), getHeight()), null);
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
		// Start and end must both lie in the bottom 180 pixels, with the start right of x=180; on
		// a view 600 pixels high that means y of 420 or more.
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
		editor.putInt(key, color).commit();
		mColor = color;

		// Unlike in the bulb overlay, onDraw paints with mColor, so invalidating shows the new
		// color at once.
		invalidate();
	}

	// Hides the hint overlay after five seconds
	void hint() {
		Thread colorlightthread = new Thread(new Runnable() {
			Message msg;

			@Override
			public void run() {
				// The loop body runs exactly once, for i equal to 1.
				for (int i = 1; i < 2; i++) {
					try {
						Thread.sleep(5000);
						hint = false;
					} catch (Exception e) {

						e.printStackTrace();

						// After an interruption hint stays true, and the catch and the finally
						// block each post a repaint message.
						msg = new Message();
						msg.obj = "invalidate";
						handler.sendMessage(msg);
					} finally {
						msg = new Message();
						msg.obj = "invalidate";
						handler.sendMessage(msg);
					}
				}
			}
		});
		colorlightthread.setPriority(Thread.MAX_PRIORITY);
		colorlightthread.start();
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.obj.equals("invalidate"))
			invalidate();
		return false;
	}

	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			try {
				if (e1.getX() < 150 && e2.getX() < 150) {

					// A full-height drag maps to 255: on a 1000-pixel view a 200-pixel upward
					// fling gives -51, so alpha drops from 180 to 129, and a second such fling
					// takes it to 78.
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

					ColorLightView.this.invalidate();
				}
			} catch (Exception e) {

			}

			return false;
		}
	}
}
