/*
 * Shows the about screen and wires two text links that open pages through ACTION_VIEW intents.
 * Each click handler tries one intent, falls back to a second on any exception, and shows a short
 * toast if that also fails, so a device with no activity for either link gets a message instead of
 * a crash.
 */
package com.jt.Flashlight_Lite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class About  extends Activity {
	
	private TextView m_uiMoreApps;
	private TextView m_uiUpgrade;
	private TextView m_uiRegister;
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	 setContentView(R.layout.about);
	 
	 m_uiMoreApps = (TextView)findViewById(R.id.txtmoreapps);
	 // Both attempts open the same search URI; the retry differs only in passing the URI to the
	 // two-argument Intent constructor instead of calling setData.
	 m_uiMoreApps.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {		
				try {
					Intent mintent = new Intent(Intent.ACTION_VIEW);
					mintent.setData(Uri.parse("http://www.amazon.com/s/ref=nb_sb_noss?url=search-alias%3Dmobile-apps&field-keywords=sample apps studio&x=0&y=0"));

					startActivity(mintent);
				}
				catch (Exception e) {
					try {
					Uri uriUrl = Uri.parse("http://www.amazon.com/s/ref=nb_sb_noss?url=search-alias%3Dmobile-apps&field-keywords=sample apps studio&x=0&y=0");
		        	Intent launchBrowser = new Intent(Intent.ACTION_VIEW,
		        			uriUrl);
		        	startActivity(launchBrowser);
					}
					catch (Exception e1) {
							        	Toast.makeText(About.this,
									"No Application Found to open link",
									Toast.LENGTH_SHORT).show();
					}
				}
				
			}
		});

	 m_uiUpgrade = (TextView)findViewById(R.id.txtupgrade);
	 // The custom-scheme link is tried first; when no activity handles it, startActivity throws
	 // and the http link carrying the same p parameter is tried instead.
	 m_uiUpgrade.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {	
				
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("amzn://apps/android?p=com.jt.Flashlight_Full"));
					startActivity(intent);
				}
				catch (Exception e) {
					try { 
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.jt.Flashlight_Full"));

						startActivity(intent);
					}
					catch (Exception e1) {
					        	Toast.makeText(About.this,
								"No Application Found to open link",
								Toast.LENGTH_SHORT).show();
				}
				
			}
			}
		});
	 } 
}
