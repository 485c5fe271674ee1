/*
 * Shows a full-screen colour flash. A background thread, started by the two-argument constructor,
 * changes the colour fields and posts "invalidate" messages to a Handler, whose callback redraws
 * the view on the handler's thread, where onDraw fills the canvas with that colour. The thread may
 * play a siren first and stops the player when the loop ends or throws.
 */
package com.jt.Flashlight_Lite;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PoliceLightView extends RelativeLayout implements  Handler.Callback{
	
	Bitmap OuterFrame=null;
	/**
	 * Static, so every instance shares one player; the thread assigns it and stops it on exit.
	 */
	static MPlayer mp;
	MPlayer player=new MPlayer();
	/**
	 * The starting colour is half-transparent blue until the first message arrives.
	 */
	int clrR=0;
	int clrG=0;
	int clrB=255;
	int alpha=127;
	private Handler handler = null;
	 Context ctx;
	public PoliceLightView(Context context) {
		super(context);
		
	}
	public PoliceLightView(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler=new Handler(this);
		ctx=context;
		policelight();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawARGB(alpha, clrR, clrG, clrB);
	}
	
	
	 void policelight()
	  {
		  Thread policelightthread=new Thread(new Runnable()
		  {
			public void run()
			{
			try
			{
			
				// The siren plays when "policesirensound" is true or missing, before the flash
				// loop begins.
				if(PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("policesirensound", true)){
					mp=new MPlayer(ctx);
					mp.Play(R.raw.siren1);
				}
				// alternate between red and blue
				// It also ends when the activity finishes.
				while(!((Activity) ctx).isFinishing() && !PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("widgetbtn_on", true)){

					// The loop counts i from 1 to 5, but only 1 (red) and 2 (blue) change the
					// colour. The other passes just call System.gc(), and each pass sleeps 125 ms.
					for(int i=1;i<6;i++)
	 				 {
						// One cycle is five 125 ms passes: red holds for one pass and blue for the
						// other four, so red shows for 125 ms and blue for 500 ms in a 625 ms
						// cycle.
						switch(i)
						{
							case 1: clrR=255; clrG=0; clrB=0; alpha=255;
									Message msg = new Message();     
	    							msg.obj = "invalidate";
									handler.sendMessage(msg);
									break;
							case 2: clrR=0; clrG=0; clrB=255; alpha=255;
									Message msg1 = new Message();     
	    							msg1.obj = "invalidate";
									handler.sendMessage(msg1);
									break;
									}
						
						System.gc();
						Thread.sleep(125);
	 				 }
	                }
			}catch(Exception ex)
  	  		{
				if(mp!=null)
					mp.Stop();
				ex.printStackTrace();
			}
			finally{
				if(mp!=null)
					mp.Stop();
			
			}
			}
		  });
		                		  
	  	  policelightthread.setPriority(Thread.MAX_PRIORITY);
	  	  policelightthread.start();
		  	  
	  }
	@Override
	public boolean handleMessage(Message msg) {
		// Returning false lets the Handler also run its own handleMessage.
		if(msg.obj.equals("invalidate"))
			invalidate();	
		return false;
	}

}
