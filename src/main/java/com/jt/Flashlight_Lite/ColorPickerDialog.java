package com.jt.Flashlight_Lite;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * Colour picker: a touch on the palette picks the colour under it (hue across, fading to white
 * downwards), the select button shows that colour, and a click on it reports the colour to the
 * listener under the key the dialog was given.
 */
public class ColorPickerDialog extends Dialog {

	public interface OnColorChangedListener {
		void colorChanged(String key, int color);
	}

	private OnColorChangedListener mListener;
	private String mKey;
	private int mColor;
	private Button mSelect;

	public ColorPickerDialog(Context context, OnColorChangedListener listener,
			String key, int initialColor, int defaultColor) {
		super(context);
		mListener = listener;
		mKey = key;
		mColor = initialColor;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.colorpicker);

		// The palette draws the same colours that a touch computes below.
		View picker = findViewById(R.id.colorpickerview);
		picker.setBackgroundDrawable(new LayerDrawable(new Drawable[] {
				new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
						new int[] { Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
								Color.BLUE, Color.MAGENTA, Color.RED }),
				new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
						new int[] { Color.TRANSPARENT, Color.WHITE }) }));
		picker.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float x = Math.max(0, Math.min(event.getX() / v.getWidth(), 1));
				float y = Math.max(0, Math.min(event.getY() / v.getHeight(), 1));
				ShowColor(Color.HSVToColor(new float[] { 360 * x, 1 - y, 1 }));
				return true;
			}
		});

		mSelect = (Button) findViewById(R.id.Btnselectcolor);
		mSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.colorChanged(mKey, mColor);
				dismiss();
			}
		});
		ShowColor(mColor);
	}

	private void ShowColor(int color) {
		mColor = color;
		mSelect.setBackgroundColor(color);
		// Dark text on light colours, white text on dark ones.
		mSelect.setTextColor(Color.red(color) * 299 + Color.green(color) * 587
				+ Color.blue(color) * 114 > 128000 ? Color.BLACK : Color.WHITE);
	}
}
