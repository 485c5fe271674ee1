/*
 * Draws a bitmap stretched over the whole view, then a frame cut from a second bitmap: four
 * 38-pixel corners copied unscaled and four edge strips stretched between them. Both bitmaps are
 * decoded on the first onDraw and kept in fields. A thread field posts "invalidate" messages to
 * the handler while the "widgetbtn_on" preference is true or missing, and handleMessage redraws on
 * the handler's thread.
 */
package com.jt.Flashlight_Lite;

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
import android.widget.RelativeLayout;

public class WarningLightView extends RelativeLayout implements Handler.Callback{
	Bitmap OuterFrame=null;
	 Bitmap bmBG=null;
	 final Handler handler = new Handler(this);
	 /**
	  * Set only by the two-argument constructor; the thread reads preferences through it.
	  */
	 Context ctx;
	public WarningLightView(Context context) {
		
		super(context);
	
	}
	public WarningLightView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx=context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint Paint1=new Paint();
		Paint1.setAntiAlias(true);
		Paint1.setFilterBitmap(true);
		
		if(bmBG==null)
			 bmBG =BitmapFactory.decodeResource(this.getResources(), R.drawable.w_led_background);
		if(OuterFrame==null)
			 OuterFrame =BitmapFactory.decodeResource(this.getResources(), R.drawable.frame);
		
		
		canvas.drawBitmap(bmBG, new Rect(0,0,bmBG.getWidth(),bmBG.getHeight()), new Rect(0,0,getWidth(),getHeight()), Paint1);
		
		// corners and edges of the frame
		 canvas.drawBitmap(OuterFrame, new Rect(0, 0, 38, 38), new Rect(0, 0, 38, 38), Paint1);
		 canvas.drawBitmap(OuterFrame, new Rect(OuterFrame.getWidth()-38, 0, OuterFrame.getWidth(), 38), new Rect(getWidth()-38, 0, getWidth(),38), Paint1);
		 canvas.drawBitmap(OuterFrame, new Rect(0, OuterFrame.getHeight()-38, 38, OuterFrame.getHeight()), new Rect(0,getHeight()-38, 38, getHeight()), Paint1);
		 canvas.drawBitmap(OuterFrame, new Rect(OuterFrame.getWidth()-38, OuterFrame.getHeight()-38, OuterFrame.getWidth(), OuterFrame.getHeight()), new Rect(getWidth()-38,getHeight()-38, getWidth(), getHeight()), Paint1);
		 // The top and left edges take a 39 by 17 pixel strip and stretch it along the side; for a
		 // view 480 wide the top strip becomes 404 by 17, which is 480 minus two 38-pixel corners.
		 canvas.drawBitmap(OuterFrame, new Rect(38,0, 77,17), new Rect(38,0, getWidth()-38,17), Paint1);
		 canvas.drawBitmap(OuterFrame, new Rect(0,38, 17,77), new Rect(0,38, 17,getHeight()-38), Paint1);
		 // The bottom and right edges take the full 38-pixel band between the source corners and
		 // stretch it to the view's length minus 76.
		 canvas.drawBitmap(OuterFrame, new Rect(38,OuterFrame.getHeight()-38,OuterFrame.getWidth()-38, OuterFrame.getHeight()), new Rect(38,getHeight()-38, getWidth()-38, getHeight()), Paint1);
		 canvas.drawBitmap(OuterFrame, new Rect(OuterFrame.getWidth()-38,38, OuterFrame.getWidth(),OuterFrame.getHeight()-38), new Rect(getWidth()-38, 38, getWidth(),getHeight()-38), Paint1);
			
		
		super.onDraw(canvas);
	}
	
	final Thread t = new Thread() {
        public void run() {
        	 
        	 
        	while(PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("widgetbtn_on", true)){
        		
        		 
        		 // Each pass of the outer loop posts two invalidate messages, then requests
        		 // garbage collection.
        		 for(int i=1;i<3;i++)
 				 {
 					Message msg = new Message();     
 					msg.obj = "invalidate";
 					handler.sendMessage(msg);
 		 		    
 				 }
 					
     				System.gc();
                 }
                 stop(); 
        	 
          }
        };
	@Override
	public boolean handleMessage(Message msg) {
		if(msg.obj.equals("invalidate"))
		 {
			
				invalidate();
		 }
		return false;
	}
	
}
