/*
 * Shows an ending screen: a background picture and a tall image that scrolls upward, with looping
 * music if the SOUND preference is 1. Two threads take part. Each time the surface exists, a
 * TutorialThread locks the canvas and calls Panel.onDraw again and again. A background Runnable
 * posts doUpdate to the main thread about every 20 ms, and each doUpdate moves f_bgline down one
 * row. onDraw uses f_bgline as the top row of the part of the image it copies, so the image slides
 * up. Once f_bgline reaches the image height, or Back is pressed, the activity finishes.
 */
package com.obrivex.game.attackontitan;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

public class Titan_Ending extends Activity
{
	MediaPlayer mMediaPlayer;
	AudioManager audioManager;
	
	FrameLayout fl_main;
	FrameLayout fl_root;
	
	Panel uv;
	
	int lcdWidth = 0;
	int lcdHeight = 0;
	/**
	 * Paint set up by the Panel constructor: white, anti-aliased, with 20 dip text.
	 */
	Paint Pnt;
	
	Bitmap bg_ending;
	Bitmap img_scroll;

	Thread thread;
	/**
	 * Keeps the ticker loop running; volatile because onDestroy clears it on the main thread while
	 * the ticker thread reads it.
	 */
	volatile boolean b_Threading = false;
	
	SharedPreferences settings_prefs;
	SharedPreferences.Editor editor;
	
	/**
	 * 1 means music on; read from the SOUND preference, which defaults to 1.
	 */
	int sound;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_ending);
		
		initAdView();
		
		settings_prefs = getSharedPreferences("TITAN_SETTING", Activity.MODE_PRIVATE);
		editor = settings_prefs.edit();
		
		// Read before playMusic, which plays only when sound is 1.
		sound = settings_prefs.getInt("SOUND", 1);
		
		playMusic();
		
		// Bitmaps load before the panel and the ticker start, because onDraw and doUpdate both
		// dereference img_scroll.
		initBitmap();
		initWidget();
		
		initThread();
	}
	
	void initBitmap()
	{
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inSampleSize = 1;
		option.inPurgeable = true;
		// ARGB_4444 uses two bytes per pixel, half of ARGB_8888, at the cost of colour depth;
		// inSampleSize 1 keeps full resolution.
		option.inPreferredConfig = Bitmap.Config.ARGB_4444;
		option.inDither = true;
		
		BitmapFactory.Options option2 = new BitmapFactory.Options();
		option2.inSampleSize = 2;
		option2.inPurgeable = true;
		option2.inDither = true;
		
		bg_ending = BitmapFactory.decodeResource
    			(getResources(), getResources().getIdentifier("game_end_bg", "drawable", getPackageName()), option);	
		img_scroll = BitmapFactory.decodeResource
    			(getResources(), getResources().getIdentifier("game_end_img", "drawable", getPackageName()), option);
	}
	
	void playMusic() {
		if(sound == 1)
		{
			 // onCreate and onResume both start the music; drop any earlier player first
			 if (mMediaPlayer != null)
			 {
				 mMediaPlayer.release();
			 }
		     audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		     mMediaPlayer = new MediaPlayer();
	         mMediaPlayer.setLooping(true);
	         
	         // An android.resource URI built from the package name and the raw resource id lets
	         // setDataSource open the bundled track.
	         Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.endingbgm);
	         // Any failure here is only logged; the player is then never started and the screen
	         // runs silent.
	         try {
				mMediaPlayer.setDataSource(this, uri);
				mMediaPlayer.prepare();
				mMediaPlayer.start();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
	         
	     	
			 mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				 @Override
			   	  public void onCompletion(MediaPlayer mp) {
					 mMediaPlayer.release();
			   		 }
			   	});
		 }
    }
	
	void initWidget()
	{
		fl_main = (FrameLayout)findViewById(R.id.fl_main);
		fl_root = (FrameLayout)findViewById(R.id.fl_gameLayout);
		// The panel is added to fl_root in code; the transparent pixel format keeps pixels it does
		// not draw from being opaque.
		uv = new Panel(getApplicationContext());
		uv.getHolder().setFormat (PixelFormat.TRANSPARENT);

		fl_root.addView(uv);
	}

	@Override
	protected void onDestroy() {
		// Stops the ticker after its current 20 ms sleep; the panel's draw thread is stopped
		// separately, in surfaceDestroyed.
		b_Threading = false;
		thread = null;
		
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		// Released on pause; onResume then builds a fresh player through playMusic.
		if (mMediaPlayer != null)
         {
              mMediaPlayer.release();
         }
		
		super.onPause();
	}
	
	@Override
	protected void onResume() 
	{
		// The preference is read again so a sound setting changed while paused takes effect.
		sound = settings_prefs.getInt("SOUND", 1);
		playMusic();
		super.onResume();
	}
	
	/**
	 * Surface the draw thread paints on. It records the surface size for onDraw and starts and
	 * stops its TutorialThread as the surface is created and destroyed.
	 */
	class Panel extends SurfaceView implements SurfaceHolder.Callback {
	    public int n = 0;
	    public Paint myPaint = new Paint();

	    private TutorialThread _thread;
	    Bitmap mBitmap;
	    private Canvas mCanvas;
	    
	    boolean b_share = false, b_sound = false, b_viberation = false;
	    float textSizePx;
	    
	    public Panel(Context context) {
	        super(context);

	        getHolder().addCallback(this);
	        setFocusable(true);
	        
	        DisplayMetrics metrics = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(metrics);
	        // Converts 20 dip to pixels for this display, e.g. 40 px at density 2.0.
	        textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);
	        
	        Pnt = new Paint();
	        Pnt.setColor(Color.WHITE);
	        Pnt.setAntiAlias(true);
	        Pnt.setTextSize(textSizePx);
	    }

	    float tchx, tchy;
	    
		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
	    	tchx = event.getX();
			tchy = event.getY();
			
			try{
				// Same lock the draw thread holds while drawing, so touch handling never overlaps
				// a frame.
				synchronized (_thread.getSurfaceHolder()) {
					switch (event.getAction()) 
					{
					case MotionEvent.ACTION_DOWN:
						break;
						
					case MotionEvent.ACTION_MOVE:	// 클릭한 상태로 움직이는..
						
	        			
						break;
						
					case MotionEvent.ACTION_UP:	// 손가락을 화면으로부터 떼었을때...
						{

						}
						break;
					}
				}
			}catch(Exception e){e.printStackTrace();}
			// Returning true keeps the later move and up events of the gesture coming to this
			// view.
			return true;
		}
	    
	    @Override
	    protected void onDraw(Canvas canvas) 
	    {
	    	try
	    	{
		    	if(canvas!=null)
		    	{
		  	      // Casting before the division avoids integer division; rate scales the image
		  	      // width to the screen width.
		  	      float rate = (float) lcdWidth/img_scroll.getWidth();
		  	      canvas.drawBitmap(bg_ending, new Rect(0,0,bg_ending.getWidth(), bg_ending.getHeight()), 
		  	    		  					new Rect(0, 0, lcdWidth, lcdHeight), null);  	      
		  	      // Copies lcdHeight rows starting at f_bgline and scales both axes by rate, so
		  	      // the aspect ratio is kept. Example: a 720x1280 surface and a 360-wide image
		  	      // give rate 2.0, so rows f_bgline to f_bgline+1280 are drawn into 720x2560 and
		  	      // the canvas shows the top half.
		  	      canvas.drawBitmap(img_scroll, new Rect(0,f_bgline,img_scroll.getWidth(), f_bgline+lcdHeight), 
		  	    		  					new Rect(0, 0, lcdWidth, (int)(lcdHeight*rate)), null);  
			}
	    	}catch (Exception e){
	    		e.printStackTrace();
	    	}
		}
	    
    	@Override
    	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) 
    	{
    		// These stay 0 until the first call, and the draw thread starts before it, so early
    		// frames map to an empty destination.
    		lcdWidth = w;
    		lcdHeight = h;
    	}

    	@Override
    	public void surfaceCreated(SurfaceHolder holder) 
    	{
    		try{
				// A new thread is made each time because a finished Thread cannot be restarted,
				// and the surface can be created again after being destroyed.
				_thread = new TutorialThread(getHolder(), this);
				_thread.setRunning(true);
				_thread.start();
			}catch (Exception e) {
				e.printStackTrace();
			}
    	}

    	@Override
    	public void surfaceDestroyed(SurfaceHolder holder) 
    	{
    		try{
				// Clears the loop flag so run exits after its current frame; the thread is not
				// joined.
				_thread.setRunning(false);
				_thread.interrupt();
			}catch (Exception e) {
			}
    	}
	}

	class TutorialThread extends Thread 
	{
		private SurfaceHolder _surfaceHolder;
		private Panel _panel;
		/**
		 * volatile so that setRunning, called from the UI thread, is seen by the drawing loop.
		 */
		private volatile boolean _run = false;

		public TutorialThread(SurfaceHolder surfaceHolder, Panel panel) 
		{
			_surfaceHolder = surfaceHolder;
			_panel = panel;
		}

		/**
		 * Returned as Object because callers only use it as a lock.
		 */
		public Object getSurfaceHolder() 
		{
			return _surfaceHolder;
		}

		public void setRunning(boolean run) 
		{
			_run = run;
		}

		@Override
		public void run() 
		{
			Canvas c;
			while (_run) 
			{
				c = null;
				try
				{
					// lockCanvas can return null; onDraw skips a null canvas, and finally unlocks
					// only a real one.
					c = _surfaceHolder.lockCanvas(null);
					synchronized (_surfaceHolder) 
					{
						_panel.onDraw(c);
					}
				}
				finally
				{
					if (c != null)
					{
						// Posting in finally releases the canvas even if drawing throws, so the
						// surface is not left locked.
						_surfaceHolder.unlockCanvasAndPost(c);
					}
				}
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean retValue = false;
		switch(keyCode)
		{
		// Back finishes the activity; other keys return false and are not handled here.
		case KeyEvent.KEYCODE_BACK:
			finish();
			retValue = true;
			break;
		}
		return retValue;
	}
	
	private void initAdView() 
	{
		AdViewUtil ad = new AdViewUtil(getApplicationContext());
		ad.initAdView(findViewById(R.id.ad_adam), findViewById(R.id.ad_Addmob));
	}
	
	boolean b_jumpdown = false;
	int f_regen = 0;
	
	private void initThread() 
	{		
		// The guard stops a second call from starting a second ticker.
		if(!b_Threading)
		{
			b_Threading = true;
			thread = new Thread(null, doBackgroundProcessing, "showing");
			thread.start();
		}
	}

	/**
	 * Created on the main thread along with the activity, so the doUpdate runs it receives happen
	 * there.
	 */
	private final Handler handler = new Handler();

	private Runnable doBackgroundProcessing = new Runnable() 
	{
		@Override
		public void run() {
			while(b_Threading) 
			{
				try {
					// An interruption is only logged; the loop goes on until b_Threading is false.
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Each tick posts one scroll step, so the pace is about one row per 20 ms plus the
				// posting delay.
				handler.post(doUpdate);
			}
		}
	};

	/**
	 * Starts 150 rows above the top of the image, so an image of height h ends after h+150 steps,
	 * e.g. 1150 steps (over 23 s) for h = 1000.
	 */
	int f_bgline = -150;
	
	private Runnable doUpdate = new Runnable() 
	{
		@Override
		public void run() 
		{
			f_bgline++;
			if(f_bgline>= img_scroll.getHeight())
			{
				// finish is requested again on each later tick until onDestroy clears b_Threading.
				finish();
			}
		}
	};
}
