/*
 * Runs a multi-mode light app from one activity, choosing which screen to show from the shared
 * preferences "widgetbtn_on" and "CurentSelectedView". SetCurrentView picks the start screen:
 * SetMainView builds a menu of mode buttons, and each button stores a mode number that SetView
 * maps to a layout and its setup. The camera-flash mode opens the Camera in CameralLightView,
 * lights it in processOnClick and turns it off and frees it in processOffClick. The warning mode
 * runs a background thread that posts "ON"/"OFF" messages to handleMessage on the UI thread.
 * ShowSettings opens dialogs that write further preferences such as blink time, siren sound,
 * colors and screen timeout.
 */
package com.jt.Flashlight_Lite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.airpush.android.Airpush;

public class Flashlight extends Activity implements Handler.Callback,
		ColorPickerDialog.OnColorChangedListener {

	// Variable Declarations
	public Camera mCamera;
	private Button ON, OFF;
	/**
	 * Set once per visit to the flash screen from the device's FEATURE_CAMERA_FLASH report; when
	 * false, taps on the flash button do nothing.
	 */
	private boolean flash_ok = false;
	/**
	 * Tracks whether the flash button is in its lit state, so each tap either lights or turns off
	 * the flash.
	 */
	private boolean flash_lighton = false;
	private ImageView brightness,mOnBtn;
	ImageView wLight, wLightSmall;
	ImageView btmwarning, btmbulb, btmpolice, btmcolor, btmsetting,
			btnledlight, cmralight;
	public SharedPreferences prefs;
	ImageView widgetbtn;
	/**
	 * Shared by every mode screen's widgetbtn, so tapping it from any mode returns to the main
	 * button menu.
	 */
	View.OnClickListener ClickListener;
	Airpush airpush;

	// Called when application loads
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Initializing Airpush SDK
		airpush = new Airpush(this);
		// The ad calls run in doInBackground, off the UI thread; airpush must be assigned on the
		// line above first or the task would use a null field.
		new AsyncTaskForAds().execute();
		// Must come before any setContentView, which SetCurrentView below triggers, because window
		// features cannot be requested after content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Set the desired orientation for this activity.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Log.d("AIR PUSH", "onCreate... ");

		flash_lighton = false;
		ClickListener = new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetMainView();
			}
		};

		// Created before SetCurrentView because SetView may start the warning thread at once, and
		// that thread sends to msgHandler.
		msgHandler = new Handler(this);

		// ClickListener and msgHandler are both set by now, so whichever screen is built can
		// attach the listener and post messages.
		SetCurrentView();

	}

	// Called when user hits Back button
	// Asks for confirmation before exiting
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Only the first press of Back shows the exit dialog and returns true to mark the key
		// handled; repeated events and other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			confirmation_dialogue();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	// Asks for confirmation to exit application
	private void confirmation_dialogue() {

		final AlertDialog dlg = new AlertDialog.Builder(this).create();

		dlg.setTitle("Caution");
		dlg.setMessage("Do you want to Exit");

		dlg.setButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				dlg.dismiss();
				// Dismiss runs before finish so the dialog is not left attached to a finishing
				// window.
				Flashlight.this.finish();
			}
		});
		dlg.setButton2("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				dlg.dismiss();
			}
		});
		dlg.show();
	}

	// This method is called when application is loaded
	// It sets the view based on settings stored in the application preferences
	public void SetCurrentView() {
		// widgetbtn_on is true when the main menu was last shown; absent the key defaults to
		// false, so a first launch goes to SetView, whose mode 0 falls back to the main menu.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
				"widgetbtn_on", false))
			SetMainView();
		else
			SetView();
	}

	// Loads the home screen of the application which shows all the buttons
	public void SetMainView() {

		// Setting widgetbtn_on to true also ends any warning-light thread, whose loop runs only
		// while this flag is false.
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putBoolean("widgetbtn_on", true).commit();
		setContentView(R.layout.flashlight);
		
		widgetbtn = (ImageView) findViewById(R.id.widgetbtn);
		// The main menu keeps the button's space but hides it, since it only leads back here.
		widgetbtn.setVisibility(View.INVISIBLE);
		// Sets up view listeners
		View.OnClickListener ViewClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btnwarninglight:

					// Each case stores a mode number and rebuilds through SetView; the ids and
					// numbers do not follow the names, e.g. btnwarninglight stores 7, which
					// SetView shows as the camera-flash screen, and btnsettings stores 4, the
					// warning-light screen.
					setting.CurentSelectedView = VIEW.WARNING_LIGHT;
					PreferenceManager.getDefaultSharedPreferences(Flashlight.this).edit()
					.putInt("CurentSelectedView", 7).commit();
					
					SetView();

					break;
				case R.id.btncolorlight:
					PreferenceManager.getDefaultSharedPreferences(Flashlight.this).edit()
							.putInt("CurentSelectedView", 5).commit();
					SetView();
					break;
				case R.id.btncandlelight:
					PreferenceManager.getDefaultSharedPreferences(Flashlight.this).edit()
							.putInt("CurentSelectedView", 6).commit();
					SetView();
					break;
				case R.id.btnsettings:
					PreferenceManager.getDefaultSharedPreferences(Flashlight.this).edit()
							.putInt("CurentSelectedView", 4).commit();
					SetView();
					break;
				case R.id.btnbulblight:
					PreferenceManager.getDefaultSharedPreferences(Flashlight.this).edit()
							.putInt("CurentSelectedView", 2).commit();
					SetView();
					break;
				case R.id.btnpolicelight:
					PreferenceManager.getDefaultSharedPreferences(Flashlight.this).edit()
							.putInt("CurentSelectedView", 3)
							.commit();
					SetView();
					break;
				case R.id.cmralight:
					PreferenceManager.getDefaultSharedPreferences(Flashlight.this).edit()
							.putInt("CurentSelectedView", 8).commit();
					SetView();
					break;

				case R.id.btnpolicelight3:
					PreferenceManager.getDefaultSharedPreferences(Flashlight.this).edit()
							.putInt("CurentSelectedView", 1)
							.commit();
					SetView();
					break;

				// Unmatched ids reset the mode to 0 but do not call SetView, so the menu stays on
				// screen.
				default:
					PreferenceManager.getDefaultSharedPreferences(Flashlight.this)
							.edit().putInt("CurentSelectedView", 0)
							.commit();
					break;
				}
			}
		};
		// Setup and Attach appropriate listeners for all the buttons in home
		// screen
		btmwarning = (ImageView) findViewById(R.id.btnwarninglight);
		btmwarning.setOnClickListener(ViewClickListener);
		btmbulb = (ImageView) findViewById(R.id.btnbulblight);
		btmbulb.setOnClickListener(ViewClickListener);
		btmpolice = (ImageView) findViewById(R.id.btnpolicelight);
		btmpolice.setOnClickListener(ViewClickListener);
		btmcolor = (ImageView) findViewById(R.id.btncolorlight);
		btmcolor.setOnClickListener(ViewClickListener);
		btmsetting = (ImageView) findViewById(R.id.btnsettings);
		btmsetting.setOnClickListener(ViewClickListener);
		btnledlight = (ImageView) findViewById(R.id.btncandlelight);
		btnledlight.setOnClickListener(ViewClickListener);
		// Field names differ from the ids they hold: cmralight holds btnpolicelight3, which stores
		// 1 (settings), and brightness holds the cmralight id, which stores 8 (screen-on).
		cmralight = (ImageView) findViewById(R.id.btnpolicelight3);
		cmralight.setOnClickListener(ViewClickListener);
		brightness = (ImageView) findViewById(R.id.cmralight);
		brightness.setOnClickListener(ViewClickListener);

	}

	// Sets up appropriate view based on the selection
	// User selection is retrieved from application preferences
	public void SetView() {

		// Clearing widgetbtn_on first lets a warning thread started below keep looping, and makes
		// the next launch reopen this mode instead of the menu.
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putBoolean("widgetbtn_on", false).commit();

		try
		{
			// Mode numbers: 1 settings, 2 bulb, 3 police, 4 warning, 5 color, 6 candle, 7 camera
			// flash, 8 screen-on, 9 dim screen; 0 or any other value falls through to the main
			// menu.
			if (PreferenceManager.getDefaultSharedPreferences(this).getInt(
					"CurentSelectedView", 0) == 1) {

				setContentView(R.layout.settings);
				ShowSettings();
			} 
			else if (PreferenceManager.getDefaultSharedPreferences(this)
					.getInt("CurentSelectedView", 0) == 2)
			{
				setContentView(R.layout.bulblight);

				// Links the overlay to the background view it sits on by setting the overlay's
				// mLightView field.
				BulbBGColorView BulbBg = (BulbBGColorView) findViewById(R.id.RelativeLayout01);

				BulbLightOverlay lightOverlay = (BulbLightOverlay) findViewById(R.id.Imagradient);

				lightOverlay.mLightView = BulbBg;

			} else if (PreferenceManager.getDefaultSharedPreferences(this).getInt(
					"CurentSelectedView", 0) == 3)
			
			{
				// The layout's PoliceLightView starts the colour loop and the siren itself.
				setContentView(R.layout.policelight);

			} else if (PreferenceManager.getDefaultSharedPreferences(this)
					.getInt("CurentSelectedView", 0) == 4)
			{
				setContentView(R.layout.warninglight);
				wLight = (ImageView) findViewById(R.id.Imegwarninglight);
				wLightSmall = (ImageView) findViewById(R.id.Imagwarninglightsmall);
				// wLight and wLightSmall must be assigned before the thread starts, because
				// handleMessage changes them on the first "OFF" message.
				WarningLight();

			} else if (PreferenceManager.getDefaultSharedPreferences(this)
					.getInt("CurentSelectedView", 0) == 5)
			{
				setContentView(R.layout.colorlight);

			} else if (PreferenceManager.getDefaultSharedPreferences(this)
					.getInt("CurentSelectedView", 0) == 6)
			{
				setContentView(R.layout.candlelight);

			} else if (PreferenceManager.getDefaultSharedPreferences(this)
					.getInt("CurentSelectedView", 0) == 7)
			{

				setContentView(R.layout.light);

				CameralLightView();

			}

			else if (PreferenceManager.getDefaultSharedPreferences(this)
					.getInt("CurentSelectedView", 0) == 8)
			{

				// ScreenOn sets its own layout and stores 8 again, so this branch needs no
				// setContentView.
				ScreenOn();

			}

			else if (PreferenceManager.getDefaultSharedPreferences(this)
					.getInt("CurentSelectedView", 0) == 9) 

			{

				setContentView(R.layout.brightnesslow);
			}

			else
				SetMainView();

			// Runs for every branch, including the menu fallback; if a layout lacks a widgetbtn
			// the null result throws, and the catch below only prints it, leaving the screen as
			// set.
			widgetbtn = (ImageView) findViewById(R.id.widgetbtn);
			widgetbtn.setOnClickListener(ClickListener);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a dim screen whose button raises this window to full brightness and swaps to the
	 * bright layout; that layout's button restarts the activity.
	 */
	private void ScreenOn() {
		setContentView(R.layout.brightnesslow);

		ImageView mOnBtn = (ImageView) findViewById(R.id.offscreen);
		// Stores 8 because a restart goes through SetCurrentView, which, with widgetbtn_on still
		// false, comes back to this mode.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("CurentSelectedView", 8).commit();
		
		mOnBtn.setOnClickListener(new View.OnClickListener() {

			
			private ImageView mOffBtn;

			@Override
			public void onClick(View v) {
				
				WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
				// Full brightness applies to this window only, not to the system brightness
				// setting.
				layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
				getWindow().setAttributes(layoutParams);
				 
				
				// Replacing the content view drops the offscreen button, so this handler cannot
				// run twice on the same layout.
				setContentView(R.layout.bright);
				mOffBtn = (ImageView) findViewById(R.id.on);
				
				
				mOffBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Finishing and starting a new instance gives a fresh window without the
						// brightness override set above.
						Flashlight.this.finish();
						Intent i = new Intent(getApplicationContext(), Flashlight.class);
				        startActivity(i);
						
					}
				});

			}
		});
		
		widgetbtn = (ImageView) findViewById(R.id.widgetbtn);
		widgetbtn.setOnClickListener(ClickListener);

	}


	/**
	 * Must run after setContentView(R.layout.light), since camralight2 is looked up from the
	 * current layout.
	 */
	private void CameralLightView() {

		// Check whether the device has a camera flash
		flash_ok = getApplicationContext().getPackageManager()
				.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

		mOnBtn = (ImageView) findViewById(R.id.camralight2);

		mOnBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// When off: lights only if the device reports a flash and no camera is held; when
				// on: turns the flash off and frees the camera.
				if (flash_lighton == false) {
					try {
						if (flash_ok) {
							mOnBtn.setBackgroundResource(R.drawable.flesh_lighton_x);
							// A camera that is still held means the last one was not freed by
							// processOffClick, so it shows the not-supported toast instead of
							// opening a second one.
							if (mCamera == null) {
								// Hides the back-to-menu button while the flash is lit, so the
								// user turns the flash off (which frees the camera) before leaving
								// this screen.
								widgetbtn.setVisibility(View.INVISIBLE);
								mCamera = Camera.open();
								flash_lighton = true;
								processOnClick();
							}
							else {
								mOnBtn.setBackgroundResource(R.drawable.flesh_lightoff_x);
								Toast.makeText(Flashlight.this,
										"This Device can not support it",
										Toast.LENGTH_SHORT).show();
								flash_lighton = false;
							}
						}

					} catch (Exception e) {
						// Camera.open throws a RuntimeException when the camera is in use or
						// absent; the button falls back to the off state, the flag stays false and
						// a camera opened before the failure is freed.
						mOnBtn.setBackgroundResource(R.drawable.flesh_lightoff_x);
						Toast.makeText(Flashlight.this,
								"This Device can not support it",
								Toast.LENGTH_SHORT).show();
						flash_lighton = false;
						if (mCamera != null) {
							mCamera.release();
							mCamera = null;
						}
						widgetbtn.setVisibility(View.VISIBLE);
					}
				} else {
					// The back-to-menu button returns once the camera is freed.
					widgetbtn.setVisibility(View.VISIBLE);
					mOnBtn.setBackgroundResource(R.drawable.flesh_lightoff_x);
					processOffClick();
					flash_lighton = false;
				}
			}
		});

	}

	/**
	 * Safe to call with no camera held; the null check skips all work.
	 */
	private void processOffClick() {
		if (mCamera != null) {
			Camera.Parameters params = mCamera.getParameters();
			params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			mCamera.setParameters(params);
			mCamera.release();
			// Nulling mCamera lets the next on-tap pass the null check in CameralLightView and
			// open the camera again.
			mCamera = null;
		}

	}

	/**
	 * Requires mCamera to be open, as CameralLightView ensures just before calling it.
	 */
	private void processOnClick() {

		final Camera.Parameters params = mCamera.getParameters();
		params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		mCamera.setParameters(params);
		mCamera.startPreview();
		// Starts with FLASH_MODE_TORCH plus preview and autofocus; when focusing fails it sets
		// FLASH_MODE_TORCH again and restarts the preview, with an empty callback for the second
		// focus.
		mCamera.autoFocus(new Camera.AutoFocusCallback() {
			public void onAutoFocus(boolean success, Camera camera) {
				if (!success) {
					params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					mCamera.setParameters(params);
					mCamera.startPreview();

					mCamera.autoFocus(new Camera.AutoFocusCallback() {
						public void onAutoFocus(boolean success, Camera camera) {
						}
					});
				}
			}
		});

	}

	@Override
	protected void onResume() {
		// Reopens and lights the camera that onPause released while the flash was lit.
		if (flash_lighton) {
			mCamera = Camera.open();
			processOnClick();
		}

		super.onResume();
	}

	// Function to be called when Activity needs to be destroyed
	protected void onDestroy() {
		// Frees the camera if still held so other apps can open it after this activity ends.
		if (mCamera != null) {
			mCamera.release();
		}
		super.onDestroy();
	}

	// This function is called when user press the back button
	// it finishes the current activity
	@Override
	public void onBackPressed() {
		 // Back presses not consumed by onKeyDown close the activity without the confirmation
		 // dialog.
		 finish();
		super.onBackPressed();

	}

	// This function is called to stop player on pause
	protected void onPause() {
		super.onPause();
		// mp is a static field of PoliceLightView, so the player is stopped even if no police
		// screen exists in this instance.
		if(PoliceLightView.mp!=null)
		PoliceLightView.mp.Stop();
		// Frees the camera while the app is away; onResume lights it again.
		processOffClick();
	}

	// Function for setting up menu
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu resource must hold at least three items, since getItem(0..2) throws otherwise;
		// icons are set by position, not by id.
		getMenuInflater().inflate(R.layout.menu, menu);
		menu.getItem(0).setIcon(android.R.drawable.ic_menu_more);
		menu.getItem(1).setIcon(android.R.drawable.ic_menu_info_details);
		menu.getItem(2).setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		return true;
	}

	// Setting listener for menu item
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.moreapps:
			Intent launchUriIntent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://www.amazon.com/s/ref=nb_sb_noss?url=search-alias%3Dmobile-apps&field-keywords=acme softworks&x=0&y=0"));
			// FLAG_ACTIVITY_NEW_TASK lets the external viewer run in its own task.
			launchUriIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(launchUriIntent);

			break;
		case R.id.about:
			Intent intent = new Intent(getApplicationContext(), About.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);

			break;
		case R.id.quit:
			confirmation_dialogue();
			break;
			
		}

		// Returns true for every item, including ids not matched above.
		return true;
	}

	void Animate() {

	}

	// Handler to send notification to handleMessage
	private Handler msgHandler = null;

	// Code to create warning light
	void WarningLight() {
		// Blinks the warning light: each pass sends "OFF", sleeps wlonofftime ms, sends "ON",
		// sleeps again; with the default 500 one full cycle takes about 1000 ms.
		Thread warningthread = new Thread() {
			@Override
			public void run() {
				try {
					// The default true means that with the key absent the loop never starts; it
					// runs until SetMainView writes true or the activity finishes.
					while (!isFinishing() && !PreferenceManager.getDefaultSharedPreferences(Flashlight.this).getBoolean("widgetbtn_on", true)) {
						for (int i = 1; i < 3; i++) {
							switch (i) {
							case 1:
								Message msg = new Message();
								msg.obj = "OFF";
								msgHandler.sendMessage(msg);
								// The delay is read again on every sleep, so a new time saved in
								// settings takes effect on the next half-cycle.
								this.sleep(PreferenceManager
										.getDefaultSharedPreferences(
												Flashlight.this).getInt(
												"wlonofftime", 500));
								break;

							case 2:
								Message msg1 = new Message();
								msg1.obj = "ON";
								msgHandler.sendMessage(msg1);
								this.sleep(PreferenceManager
										.getDefaultSharedPreferences(
												Flashlight.this).getInt(
												"wlonofftime", 500));
								break;
							}

						}
						// Any exception, including an interrupt during sleep, ends the thread
						// silently through the empty catch.
						System.gc();
					}
				} catch (Exception e) {

				}
			}
		};
		// MAX_PRIORITY favors this thread's wakeups, but the drawable changes still run on the UI
		// thread through msgHandler.
		warningthread.setPriority(Thread.MAX_PRIORITY);
		warningthread.start();
	}

	// Sets up the listeners of the settings screen
	void ShowSettings() {
		View.OnClickListener settingclicklistener = new View.OnClickListener() {

			// The dialog lists are indexed by position: items for the default light, timer for
			// blink time (500 to 2000 ms), timer1 for screen timeout.
			final CharSequence[] items = { "Warning Light", "Police Light",
					"Color Light", "Candle Light", "Bulb light", "Flash Light",
					"Screen On", "LCD Timer" };	// Options available to the user

			final CharSequence[] timer = { "0.5 Sec", "1 Sec", "1.5 Sec",
					"2 Sec" };	// Options available for time
			final CharSequence[] timer1 = { "15 Sec", "30 Sec", "1 Min",
					"5 Min", "10 Min", "30 Min", "1 Hour", "Never off" };
			// choice and choiceLightOff are fields of this one listener. The blink-time and
			// screen-timeout dialogs set them to the stored value when they open; choice is also
			// shared by the default-light dialog, which keeps whatever it last held.
			int choice = 0;
			int choiceLightOff = 0;
			int itm;
			AlertDialog.Builder builder = null;

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btndefaultlight:
					// Default Light
					builder = new AlertDialog.Builder(Flashlight.this);
					builder.setTitle("Select Default Light");
					// defaultlightsource is the selected index; it defaults to 1 when never saved.
					builder.setSingleChoiceItems(
							items,
							PreferenceManager.getDefaultSharedPreferences(
									Flashlight.this).getInt(
									"defaultlightsource", 1),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int item) {
									choice = item;
								}
							})
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Saves the tapped index, then maps it to a mode: 0→4,
											// 1→3, 2→5, 3→6, 4→2, 5→7, 6→8; index 7 ("LCD Timer")
											// changes no mode.
											PreferenceManager
													.getDefaultSharedPreferences(
															Flashlight.this)
													.edit()
													.putInt("defaultlightsource",
															choice).commit();

											if (PreferenceManager
													.getDefaultSharedPreferences(
															Flashlight.this)
													.getInt("defaultlightsource",
															0) == 0)
												PreferenceManager
														.getDefaultSharedPreferences(
																Flashlight.this)
														.edit()
														.putInt("CurentSelectedView",
																4)
														.commit();
											if (PreferenceManager
													.getDefaultSharedPreferences(
															Flashlight.this)
													.getInt("defaultlightsource",
															0) == 1)
												PreferenceManager
														.getDefaultSharedPreferences(
																Flashlight.this)
														.edit()
														.putInt("CurentSelectedView",
																3)
														.commit();
											if (PreferenceManager
													.getDefaultSharedPreferences(
															Flashlight.this)
													.getInt("defaultlightsource",
															0) == 2)
												PreferenceManager
														.getDefaultSharedPreferences(
																Flashlight.this)
														.edit()
														.putInt("CurentSelectedView",
																5)
														.commit();
											if (PreferenceManager
													.getDefaultSharedPreferences(
															Flashlight.this)
													.getInt("defaultlightsource",
															0) == 3)
												PreferenceManager
														.getDefaultSharedPreferences(
																Flashlight.this)
														.edit()
														.putInt("CurentSelectedView",
																6)
														.commit();
											if (PreferenceManager
													.getDefaultSharedPreferences(
															Flashlight.this)
													.getInt("defaultlightsource",
															0) == 4)
												PreferenceManager
														.getDefaultSharedPreferences(
																Flashlight.this)
														.edit()
														.putInt("CurentSelectedView",
																2)
														.commit();
											if (PreferenceManager
													.getDefaultSharedPreferences(
															Flashlight.this)
													.getInt("defaultlightsource",
															0) == 5)
												PreferenceManager
														.getDefaultSharedPreferences(
																Flashlight.this)
														.edit()
														.putInt("CurentSelectedView",
																7)
														.commit();
											if (PreferenceManager
													.getDefaultSharedPreferences(
															Flashlight.this)
													.getInt("defaultlightsource",
															0) == 6)
												PreferenceManager
														.getDefaultSharedPreferences(
																Flashlight.this)
														.edit()
														.putInt("CurentSelectedView",
																8)
														.commit();

										}
									})
							.setNegativeButton(
									"Cancel",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Cancel does not save a new index but still reapplies
											// the mapping for the stored index, for indices 0 to 4
											// only.
											if (PreferenceManager
													.getDefaultSharedPreferences(
															Flashlight.this)
													.getInt("defaultlightsource",
															0) == 0)
												PreferenceManager
														.getDefaultSharedPreferences(
																Flashlight.this)
														.edit()
														.putInt("CurentSelectedView",
																4)
														.commit();
											if (PreferenceManager
													.getDefaultSharedPreferences(
															Flashlight.this)
													.getInt("defaultlightsource",
															0) == 1)
												PreferenceManager
														.getDefaultSharedPreferences(
																Flashlight.this)
														.edit()
														.putInt("CurentSelectedView",
																3)
														.commit();
											if (PreferenceManager
													.getDefaultSharedPreferences(
															Flashlight.this)
													.getInt("defaultlightsource",
															0) == 2)
												PreferenceManager
														.getDefaultSharedPreferences(
																Flashlight.this)
														.edit()
														.putInt("CurentSelectedView",
																5)
														.commit();
											if (PreferenceManager
													.getDefaultSharedPreferences(
															Flashlight.this)
													.getInt("defaultlightsource",
															0) == 3)
												PreferenceManager
														.getDefaultSharedPreferences(
																Flashlight.this)
														.edit()
														.putInt("CurentSelectedView",
																6)
														.commit();
											if (PreferenceManager
													.getDefaultSharedPreferences(
															Flashlight.this)
													.getInt("defaultlightsource",
															0) == 4)
												PreferenceManager
														.getDefaultSharedPreferences(
																Flashlight.this)
														.edit()
														.putInt("CurentSelectedView",
																2)
														.commit();
										}
									});
					builder.show();
					break;
				case R.id.policelightsetting:
					builder = new AlertDialog.Builder(Flashlight.this);
					builder.setTitle("Police Siren ON/OFF");

					// Bound to policesirensound, default true; each toggle writes at once, so Ok
					// and Cancel both keep the change.
					ToggleButton btnTogel = new ToggleButton(Flashlight.this);
					btnTogel
							.setChecked(PreferenceManager
									.getDefaultSharedPreferences(Flashlight.this)
									.getBoolean("policesirensound", true));
					btnTogel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							PreferenceManager
									.getDefaultSharedPreferences(Flashlight.this)
									.edit()
									.putBoolean("policesirensound", isChecked)
									.commit();
						}
					});

					builder.setView(btnTogel)
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									})
							.setNegativeButton(
									"Cancel",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									});
					builder.show();

					break;
				case R.id.colorlightsetting:
					// Color choices arrive through colorChanged, which stores them under the key
					// the dialog reports.
					new ColorPickerDialog(Flashlight.this, Flashlight.this,
							"colorlightbg", Color.CYAN, Color.GREEN).show();
					break;
				case R.id.warninglightsetting:
					// Converts the saved ms value to a list position, e.g. 1500 becomes index 2
					// ("1.5 Sec"); unknown values show as index 0.
					switch (PreferenceManager.getDefaultSharedPreferences(
							Flashlight.this).getInt("wlonofftime", 500)) {
					case 500:
						itm = 0;
						break;
					case 1000:
						itm = 1;
						break;
					case 1500:
						itm = 2;
						break;
					case 2000:
						itm = 3;
						break;
					default:
						itm = 0;
						break;
					}

					// Ok without a tap keeps the stored time.
					choice = PreferenceManager.getDefaultSharedPreferences(
							Flashlight.this).getInt("wlonofftime", 500);
					builder = new AlertDialog.Builder(Flashlight.this);
					builder.setTitle("Select Light ON/OFF Time");
					// A tap turns the position back into ms (index 3 → 2000), but nothing is saved
					// until Ok.
					builder.setSingleChoiceItems(timer, itm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int item) {
									switch (item) {

									case 0:
										choice = 500;
										break;
									case 1:
										choice = 1000;
										break;
									case 2:
										choice = 1500;
										break;
									case 3:
										choice = 2000;
										break;
									default:
										choice = 500;
										break;

									}

								}
							})
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Stores the tapped time, or the stored one when no
											// option was tapped.
											PreferenceManager
													.getDefaultSharedPreferences(
															Flashlight.this)
													.edit()
													.putInt("wlonofftime",
															choice).commit();
										}
									})
							.setNegativeButton(
									"Cancel",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									});
					builder.show();
					break;
				case R.id.bulblightsetting:
					new ColorPickerDialog(Flashlight.this, Flashlight.this,
							"bulblightbg", Color.BLUE, Color.GREEN).show();

					break;

				case R.id.lcdtimer:
					// Maps stored ms to a timer1 position, e.g. 300000 ms (5 min) becomes index 3;
					// the default 15000 becomes index 0 ("15 Sec").
					switch (PreferenceManager.getDefaultSharedPreferences(
							Flashlight.this).getInt("screen_time", 15000)) {

					case 15000:
						itm = 0;
						break;
					case 30000:
						itm = 1;
						break;

					case 60000:
						itm = 2;
						break;

					case 300000:
						itm = 3;
						break;
					case 600000:
						itm = 4;
						break;
					case 1800000:
						itm = 5;
						break;
					case 3600000:
						itm = 6;
						break;
					// "Never off" is stored as Integer.MAX_VALUE; it, the 4000000 ms stored for it
					// before and any unknown value show as that entry.
					case 4000000:
						itm = 7;
						break;
					default:
						itm = 7;
						break;
					}
					// Ok without a tap keeps the stored timeout.
					choiceLightOff = PreferenceManager.getDefaultSharedPreferences(
							Flashlight.this).getInt("screen_time", 15000);
					builder = new AlertDialog.Builder(Flashlight.this);
					builder.setTitle("Select Timer ON/OFF Screen");
					builder.setSingleChoiceItems(timer1, itm,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int item) {
									switch (item) {

									case 0:
										choiceLightOff = 15000;
										break;
									case 1:
										choiceLightOff = 30000;
										break;
									case 2:
										choiceLightOff = 60000;
										break;
									case 3:
										choiceLightOff = 300000;
										break;
									case 4:
										choiceLightOff = 600000;
										break;
									case 5:
										choiceLightOff = 1800000;
										break;
									case 6:
										choiceLightOff = 3600000;
										break;
									case 7:
										choiceLightOff = Integer.MAX_VALUE;
										break;
									default:
										choiceLightOff = Integer.MAX_VALUE;
										break;

									}
								}
							})
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Saved in two places: the app preference, used to
											// preselect the dialog, and the system screen-off
											// timeout, which affects the whole device.
											PreferenceManager
													.getDefaultSharedPreferences(
															Flashlight.this)
													.edit()
													.putInt("screen_time",
															choiceLightOff)
													.commit();
											Settings.System
													.putInt(getContentResolver(),
															Settings.System.SCREEN_OFF_TIMEOUT,
															choiceLightOff);

										}
									})
							.setNegativeButton(
									"Cancel",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									});
					builder.show();
					break;

				}

			}

		};

		// The default-light dialog is wired but its button is hidden.
		Button btndefaultlight = (Button) findViewById(R.id.btndefaultlight);
		btndefaultlight.setOnClickListener(settingclicklistener);
		btndefaultlight.setVisibility(View.INVISIBLE);

		Button btnwarninglight = (Button) findViewById(R.id.warninglightsetting);
		btnwarninglight.setOnClickListener(settingclicklistener);
		Button bulblightsetting = (Button) findViewById(R.id.bulblightsetting);
		bulblightsetting.setOnClickListener(settingclicklistener);

		Button policelightsetting = (Button) findViewById(R.id.policelightsetting);
		policelightsetting.setOnClickListener(settingclicklistener);
		Button colorlightsetting = (Button) findViewById(R.id.colorlightsetting);
		colorlightsetting.setOnClickListener(settingclicklistener);

		Button lcdTimer = (Button) findViewById(R.id.lcdtimer);
		lcdTimer.setOnClickListener(settingclicklistener);
	}

	/**
	 * Runs the ad SDK's start calls on a background thread and returns nothing; it reads the outer
	 * activity's airpush field.
	 */
	public class AsyncTaskForAds extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			airpush.startPushNotification(false);
			airpush.startIconAd();

			return null;
		}

	}

	// Used for Warning Light Handler
	@Override
	public boolean handleMessage(Message msg) {

		try {
			// Messages come only from the warning thread; "OFF" and "ON" swap the two drawables
			// between the large and small lights so they alternate.
			if (msg.obj.equals("OFF")) {
				wLight.setBackgroundResource(R.drawable.w_warning_light_off);
				wLightSmall
						.setBackgroundResource(R.drawable.w_warning_light_on);
				wLight.invalidate();
				wLightSmall.invalidate();
			} else if (msg.obj.equals("ON")) {
				wLight.setBackgroundResource(R.drawable.w_warning_light_on);
				wLightSmall
						.setBackgroundResource(R.drawable.w_warning_light_off);
				wLight.invalidate();
				wLightSmall.invalidate();
			}

		} catch (Exception e) {

		}
		// Returning false lets Handler fall through to its own handleMessage after this.
		return false;
	}

	@Override
	public void colorChanged(String key, int color) {
		// Persists color under the key as given, so each caller's key decides which preference is
		// updated.
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putInt(key, color).commit();

	}

	// To force the screen back to normal

	private void stopForceScreenOn() {
		// Clearing this flag lets the system screen timeout, which the LCD timer dialog sets, turn
		// the display off again.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

}
