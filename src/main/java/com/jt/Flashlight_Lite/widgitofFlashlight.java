/*
 * Updates the home-screen widget from one layout and binds its camralight2 element to open the
 * CameraLight activity. onUpdate and SetResultsList build identical views and push them to every
 * instance of this provider through its ComponentName. GetUpdatedUI pushes the layout without a
 * click binding.
 */
package com.jt.Flashlight_Lite;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class widgitofFlashlight extends AppWidgetProvider {
	
		
	/**
	 * Only delegates; the base class routes widget broadcasts such as updates to onUpdate.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
			
		super.onReceive(context, intent);
			
		
			
	}
	@Override
	 public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		 	    
		 RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widgitflash);
		 Intent intentCameraLight = new Intent(context, CameraLight.class);
		 // Request code 0 and flags 0, so every call resolves to the same PendingIntent for this
		 // intent.
		 PendingIntent pIntentCameraLight = PendingIntent.getActivity(
							context, 0, intentCameraLight, 0);
		 views.setOnClickPendingIntent(R.id.camralight2, pIntentCameraLight);
		     
		      // Updating by ComponentName covers all instances at once, so appWidgetIds goes
		      // unused.
		      ComponentName comp = new ComponentName(context.getPackageName(), widgitofFlashlight.class.getName());
		      appWidgetManager.updateAppWidget(comp , views);
		}
	public  void SetResultsList(Context context)
	{
		
		
		RemoteViews views = new RemoteViews(context.getPackageName(),R.layout.widgitflash);
		AppWidgetManager gm = AppWidgetManager.getInstance(context);
		Intent intentCameraLight = new Intent(context, CameraLight.class);
		PendingIntent pIntentCameraLight = PendingIntent.getActivity(
					context, 0, intentCameraLight, 0);
		views.setOnClickPendingIntent(R.id.camralight2, pIntentCameraLight);
		
				
		ComponentName comp = new ComponentName(context.getPackageName(), widgitofFlashlight.class.getName());
		gm.updateAppWidget(comp, views);
		
	}
	/**
	 * Static, so it can be called without a provider instance; its views carry no click intent.
	 */
	public static void GetUpdatedUI(Context context)
	{
				
		RemoteViews views = new RemoteViews(context.getPackageName(),R.layout.widgitflash);
		AppWidgetManager gm = AppWidgetManager.getInstance(context);
		
		ComponentName comp = new ComponentName(context.getPackageName(), widgitofFlashlight.class.getName());
		gm.updateAppWidget(comp, views);
		
	}

   }
