/*
 * Wraps one MediaPlayer that plays either a file given by path or a looping raw resource. The
 * platform's completion event is forwarded to a replaceable OnCompletePlayBack callback, which
 * does nothing by default.
 */
package com.jt.Flashlight_Lite;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.File;
import java.io.FileInputStream;

public class MPlayer 
{
	public MediaPlayer mediaPlayer;
	private Context context;
	FileInputStream ins;
	File fil;
	
	MPlayer()
	{
		myOnCompletePlayBack=new  OnCompletePlayBack() {
			
			@Override
			public void onCompletion(MPlayer mp) {
				
			}
		};
		
		mediaPlayer=new MediaPlayer();
		// AndroidMediaOnCompleteListner is set by a field initializer, so it already exists when
		// the constructor body runs.
		mediaPlayer.setOnCompletionListener(AndroidMediaOnCompleteListner);
	}
	MPlayer(Context ctx)
	{
		context=ctx;
		myOnCompletePlayBack=new  OnCompletePlayBack() {
			
			@Override
			public void onCompletion(MPlayer mp) {
				
			}
		};
		mediaPlayer=new MediaPlayer();
		mediaPlayer.setOnCompletionListener(AndroidMediaOnCompleteListner);
	}
	
	public void Stop()
	{
		// Pauses rather than stops, so the player keeps its position and its prepared state.
		if(mediaPlayer.isPlaying())
			mediaPlayer.pause();
	}
	
	public void Play(String path)
	{
		fil = new File(path);
		if (mediaPlayer.isPlaying())
			mediaPlayer.pause();
		try {
			// reset lets a player that already held a source accept a new one; prepare blocks
			// until the file is ready, and any failure is only printed.
			mediaPlayer.reset();
			ins = new FileInputStream(fil);
			mediaPlayer.setDataSource(ins.getFD());
			ins.close();
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void Play(int resid)
	{
		// Lowers the priority of whichever thread calls this method, not that of the playback.
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		// Without a context nothing plays; because looping is turned on, the completion callback
		// is not reached for resource playback.
		if (context != null) 
		{
			if (mediaPlayer.isPlaying())
				mediaPlayer.pause();
			// The old player is released before a new one replaces it; the listener is attached
			// again because it belongs to the instance.
			mediaPlayer.release();
			mediaPlayer = MediaPlayer.create(context, resid);
			mediaPlayer.setOnCompletionListener(AndroidMediaOnCompleteListner);
			try {
				mediaPlayer.setLooping(true);
				mediaPlayer.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	public interface OnCompletePlayBack {
		public void onCompletion(MPlayer mp);
	}

	public OnCompletePlayBack myOnCompletePlayBack;

	MediaPlayer.OnCompletionListener AndroidMediaOnCompleteListner = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			myOnCompletePlayBack.onCompletion(MPlayer.this);
		}
	};
	
}
