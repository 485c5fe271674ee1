/*
 * Uses the camera flash as a torch, switched on and off by one image button, with the current
 * state kept in flash_lighton. Turning it on opens the camera, sets torch mode and starts a
 * preview; turning it off clears the mode and releases the camera. onPause releases the camera but
 * leaves the flag set, so onResume reopens the camera and lights it again.
 */
package com.jt.Flashlight_Lite;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

public class CameraLight extends Activity {

	private Button mOffBtn;
	private ImageView mOnBtn;
	public Camera mCamera;
	private boolean flash_ok = false;
	private boolean flash_lighton = false;
	ImageView widgetbtn;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.light);
		
		// Checked once here; on a device that reports no flash, a click while the light is off
		// changes nothing.
		flash_ok = getApplicationContext().getPackageManager()
				.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
		

		widgetbtn = (ImageView) findViewById(R.id.widgetbtn);
		widgetbtn.setVisibility(View.INVISIBLE);
		
		mOnBtn = (ImageView) findViewById(R.id.camralight2);
		
		mOnBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A failure in Camera.open or in setting parameters lands in the catch, which
				// resets the image and the flag and releases any camera already opened.
				if (!flash_lighton) {
					try {
						if (flash_ok) {
							mOnBtn.setBackgroundResource(R.drawable.flesh_lighton_x);
							// The camera is opened and lit only when none is held; if one is
							// already held, the click shows the unsupported toast and leaves the
							// light off.
							if (mCamera == null) {
								mCamera = Camera.open();
						
								
								flash_lighton = true;
								processOnClick();
							} else {
								mOnBtn.setBackgroundResource(R.drawable.flesh_lightoff_x);
								Toast
										.makeText(CameraLight.this,
												"This Device can not support it",
												Toast.LENGTH_SHORT).show();
								flash_lighton = false;
							}

						}
					} catch (Exception e) {
						mOnBtn.setBackgroundResource(R.drawable.flesh_lightoff_x);
						Toast.makeText(CameraLight.this,
								"This Device can not support it",
								Toast.LENGTH_SHORT).show();
						flash_lighton = false;
						if (mCamera != null) {
							mCamera.release();
							mCamera = null;
						}
					}
				} else {
					mOnBtn.setBackgroundResource(R.drawable.flesh_lightoff_x);
					processOffClick();
					flash_lighton = false;
				}
			}
		});

		

	}

	private void processOffClick() {
		if (mCamera != null) {
		Camera.Parameters params = mCamera.getParameters();
		params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		mCamera.setParameters(params);
		mCamera.release();
		mCamera=null;
		}
	}

	/**
	 * Requires mCamera to be open; params is final so the focus callback can set torch mode again
	 * on the same object.
	 */
	private void processOnClick() {
		final 
		Camera.Parameters params = mCamera.getParameters();
		params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		mCamera.setParameters(params);
		mCamera.startPreview();
		// Sets torch mode again when auto focus fails
		mCamera.autoFocus(new Camera.AutoFocusCallback() {
		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			if (!success) {
				params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				mCamera.setParameters(params);
				mCamera.startPreview();
				mCamera.autoFocus(new Camera.AutoFocusCallback() {

					@Override
					public void onAutoFocus(boolean success, Camera camera) {
						
					}
				});

			} 
		}
	});
	}

	@Override
	protected void onResume() {
		// Reopens and lights the camera that onPause released while the light was on.
		if(flash_lighton){
			mCamera = Camera.open();
			processOnClick();
		}
		super.onResume();
	}


	@Override
	protected void onDestroy() {
		// Covers an activity destroyed while a camera is still held; the field is not cleared
		// afterwards.
		if(mCamera != null){
			mCamera.release();
		}
		super.onDestroy();
	}


	@Override
	public void onBackPressed() {
		this.finish();
		super.onBackPressed();
	}
	
	@Override
	protected void onPause() {
		// Frees the camera while the screen is away; onResume lights it again.
		processOffClick();
		super.onPause();
	}

}
