package com.jt.Flashlight_Lite;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

public class MainView extends RelativeLayout implements  Handler.Callback{
	
	Bitmap OuterFrame=null;
	 Bitmap bmBG=null;
	
	int alpha=255;
	 int Dif=20;
	 private Handler handler = null;
	 Context ctx;
	public MainView(Context context) {
		super(context);
		ctx=context;
		handler=new Handler(this);
		candlelight();
		bmBG =BitmapFactory.decodeResource(this.getResources(), R.drawable.candle);
		OuterFrame=BitmapFactory.decodeResource(this.getResources(), R.drawable.candle_lite);
			
		
	}
	
	public MainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx=context;
		handler=new Handler(this);
		candlelight();
		if(bmBG==null)
			 bmBG =BitmapFactory.decodeResource(this.getResources(), R.drawable.candle);
		 if(OuterFrame==null)
			 OuterFrame=BitmapFactory.decodeResource(this.getResources(), R.drawable.candle_lite);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		Paint bmpPaint=new Paint();
	    bmpPaint.setAntiAlias(true);
		bmpPaint.setFilterBitmap(true);
		bmpPaint.setAlpha(alpha);
		
		Log.d("onDraw:",String.valueOf(Dif));
		
		// The source rect trims Dif pixels from the top and bottom of OuterFrame and stretches the
		// rest over the whole view, so changing Dif moves the frame up or down. With Dif=20 and a
		// 200-pixel-high bitmap, rows 20 to 180 are drawn.
		canvas.drawBitmap(OuterFrame, new Rect(0,Dif,OuterFrame.getWidth(),OuterFrame.getHeight()-Dif), new Rect(0,0,getWidth(),getHeight()), bmpPaint);
		 // bmBG is drawn after OuterFrame, so it sits on top of it. Both bitmaps are decoded in
		 // the constructors.
		 canvas.drawBitmap(bmBG, new Rect(0,0,bmBG.getWidth(),bmBG.getHeight()), new Rect(0,0,getWidth(),getHeight()),bmpPaint);	
		 
		super.onDraw(canvas);
	}
	
	void candlelight()
	  {
		  Thread candlelightthread=new Thread(new Runnable()
		  {
			public void run()
			{
				
			try
			{
				
				// flicker: shift the frame offset up and down in steps of 5
				boolean bsubAdd=false;
				// The flicker runs only while "widgetbtn_on" is stored as false. If the key is
				// missing, the default is true, so the loop never starts. It also ends when the
				// activity finishes.
				while(!((Activity) ctx).isFinishing() && !PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("widgetbtn_on", true)){

					// Six steps of 5 move Dif by 30, and then the direction flips. Starting from
					// 20, Dif runs 15, 10 ... -10 and then back up to 20.
					for(int i=0;i<6;i++)
	 				 {
						if(bsubAdd)
							Dif=Dif+5;
						else
							Dif=Dif-5;
												
	 						Message msg = new Message();     
	    					msg.obj = "invalidate";
	    					// The view is only redrawn through the Handler, which was created on
	    					// the thread that built the view, because this worker thread must not
	    					// call invalidate() itself.
	    					handler.sendMessage(msg);
		 					Thread.sleep(125);
	 				 }
					if(bsubAdd)
						bsubAdd=false;
					else
						bsubAdd=true;
				
	                }
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				}
			}
		  });
	  	  candlelightthread.setPriority(Thread.MAX_PRIORITY);
	  	  candlelightthread.start();
	  }

	@Override
	public boolean handleMessage(Message msg) {
		// Only the "invalidate" string triggers a redraw, and a message with a null obj would
		// throw. Returning false leaves the message unhandled.
		if(msg.obj.equals("invalidate"))
			invalidate();	
		return false;
	}
}
