/*
 * Runs one timed play session of a tap-and-swipe defence game: enemies spawn and advance, the
 * player taps to fire a cannon or swipes to slice, and kills pay gold and fill a level goal. A
 * background thread posts doUpdate to the UI thread about every 20 ms, so game logic, touch
 * handling and widget updates all run on the UI thread. A separate drawing thread renders the
 * shared enemy, effect and state fields onto the Panel surface. Gold, level, equipment and sound
 * settings are read from and written back to the TITAN_SETTING preferences. Clearing a level
 * stores CONTINUE as true and finishes the activity.
 */
package com.obrivex.game.attackontitan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CopyOfTitan_Play extends Activity{

	//Bitmap
	BitmapFactory.Options option;
	BitmapFactory.Options option2;
	/**
	 * Sprites and overlays; several are decoded lazily on a state change and recycled in
	 * onDestroy, so any of them may still be null when read.
	 */
	Bitmap game_bg,bmp_life,clear_bg,game_over_bg,game_over_text,bottom_castle,fire;
	/**
	 * Titan sheets are indexed [life][walk frame]; the row count is the number of distinct life
	 * images for that kind.
	 */
	Bitmap Titans1[][]= new Bitmap[1][4];
	Bitmap Titans2[][]= new Bitmap[3][4];
	Bitmap Titans3[][]= new Bitmap[2][4];
	Bitmap Titans4[][]= new Bitmap[1][4];
	Bitmap GTitan1[][]= new Bitmap[3][3];
	Bitmap Titans1_die,Titans2_die,Titans3_die,Titans4_die,GTitan1_die;
	Bitmap Slice[]=new Bitmap[2];
	Bitmap bmp_Stage;
	Bitmap bmp_pause[] = new Bitmap[2];
	/**
	 * Holds the four sheets in enemy-kind order, so an enemy's getNum() (0 to 3) picks its sheet
	 * here.
	 */
	ArrayList<Bitmap[][]> TitanImage = new ArrayList<Bitmap[][]>();
	
	Paint Pnt,BlackPnt,RedPnt;
	/**
	 * lcdWidth and lcdHeight stay 0 until the Panel's surfaceChanged runs, and enemies created
	 * before then receive those zeros.
	 */
	int lcdWidth=0,lcdHeight=0,difLcdHeight=0,alpha=255;
	
	//쓰레드 관련
	Thread thread;
	/**
	 * Read by the background loop and cleared in onDestroy; volatile makes the cleared value
	 * visible to that thread.
	 */
	volatile boolean b_Threading=false;
	/**
	 * Created on the UI thread, so runnables posted to it run on the UI thread.
	 */
	private final Handler handler=new Handler();

	//setting
	SharedPreferences settings_prefs;
	SharedPreferences.Editor editor;
	/**
	 * A value of 1 turns sound or vibration on; any other stored value turns it off.
	 */
	int sound=1,viberation=1;

	/**
	 * New enemies go in at index 0, so index 0 is the newest and the end of the list is the
	 * oldest.
	 */
	ArrayList<Enemy> EnemyList = new ArrayList<Enemy>();
	/**
	 * Holds at most the one giant that ShootEnemy adds; the update and draw code read index 0
	 * while GiantTime is true.
	 */
	ArrayList<GiantEnemy> GiantList = new ArrayList<GiantEnemy>();
	// The UI thread adds effects and the drawing thread removes them, so each call locks the list.
	List<Sword> SliceList = Collections.synchronizedList(new ArrayList<Sword>());
	List<Destroy> DestroyList = Collections.synchronizedList(new ArrayList<Destroy>());	
	/**
	 * life starts at 6 and drops by 2 for each enemy that gets through, so the fourth escape takes
	 * it to -2 and ends the game.
	 */
	int life=6,Stage=0,Level=0,Gold=0,EnemyNum=4;

	/**
	 * Kills needed to clear each level, indexed by Level; Level is capped at 9 in onCreate so the
	 * index stays in range.
	 */
	final int[] Goal={50,100,150,200,250,300,400,500,600,700}; //잡을거
	/**
	 * Gold cost of retrying each level, indexed by Level.
	 */
	final int[] HowMuch={50,100,200,300,400,500,600,700,800,1000}; //이어하기 비용
	
	/**
	 * chargetime is the number of update ticks the cannon needs to recharge; getGold is the gold
	 * earned this session, shown on the game-over panel.
	 */
	int chargetime,getGold;
	
	/**
	 * b_shooting is true when the cannon is ready; f_shooting counts ticks since the last shot.
	 */
	boolean b_shooting=true;
	int f_shooting=0,Kill=0;
	/**
	 * regen counts ticks up to regenTime, and then one enemy spawns.
	 */
	int regen,regenTime=0;
	
	/**
	 * Set before leaving on purpose, so onPause does not switch play into the pause state.
	 */
	boolean noPause=false;
	
	//자이언트
	boolean GiantTime=false;
	/**
	 * After the giant dies, GiantDie keeps its death sprite on screen for 20 drawn frames, counted
	 * by f_GiantDie.
	 */
	boolean GiantDie=false;
	int f_GiantDie=0;
	/**
	 * tempkill counts normal kills since the last giant roll; a giant spawns when it reaches a
	 * multiple of showgiant.
	 */
	int tempkill=0,showgiant=0;

	
	//사운드,진동
	MediaPlayer mMediaPlayer;
	/**
	 * Each sound gets its own one-stream pool, so different sounds can overlap while a repeat of
	 * the same sound cuts off its earlier stream.
	 */
	SoundPool pool,pool2,pool3,pool4,pool5,pool6;
	AudioManager audioManager;
	Vibrator vibe;
	/**
	 * Sample ids returned by load, each valid only in its matching pool.
	 */
	int ding,ding2,ding3,ding4,ding5,ding6;
	
	/**
	 * Stats copied from CanonList and SwordList by setWeapon; Sword_Count is the number of gas
	 * charges left.
	 */
	int MyCanon,Canon_ChargeTime,Canon_Damage,Canon_range,MySword,Sword_Damage,Sword_Count;
	
	/**
	 * finishtime counts down update ticks in the clear state, so 200 ticks at about 20 ms each is
	 * roughly four seconds before the activity finishes.
	 */
	int finishtime=200,waittime=149;

	//캐논리스트 = {충전시간,공격력,사거리}
	int[][] CanonList= { {3,1,1},{1,1,3},{2,1,2},{1,6,2},{1,9,1}};
	//검리스트 = {공격력,갯수}
	int[][] SwordList= { {1,0},{1,15},{1,20},{3,5},{3,10},{3,15}};

	//가스관련
	boolean Gas_Time=false;
	/**
	 * f_gas drives the icon blink while charges remain; f_gas_Time counts the 500 ticks that one
	 * gas period lasts.
	 */
	int f_gas=0,f_gas_Time=0;
	/**
	 * Full-screen gas overlay, decoded when gas starts and recycled when it ends.
	 */
	Bitmap sword_bg;

	//숫자 형식
	DecimalFormat df=new DecimalFormat("###,###.####");
	
	Panel uv;
	/**
	 * fl_overview is the game-over panel that setOverView shows or hides.
	 */
	FrameLayout fl_root,fl_finishPopup,fl_main,fl_overview;
	
	//인게임 딱지
	LinearLayout ll_play0,ll_play1,ll_play2;
	
	TextView tv_exp,tv_over_score,tv_play_gold;
	TextView[] tv_popup=new TextView[3];
	ProgressBar pb_exp,pb_shoot,pb_gas;
	ImageView iv_sword_basic,iv_sword_gas,iv_clear,iv_current_canon;
	/**
	 * The state codes are arbitrary distinct numbers and are only compared for equality.
	 */
	final int STATE_PLAY=2848;
	final int STATE_CLEAR=4741;
	final int STATE_GAMEOVER=4478;
	final int STATE_PAUSE=4474;
	final int STATE_WAIT=9998;
	int state=STATE_PLAY;

	/**
	 * Tick source: it sleeps 20 ms and then posts doUpdate to the UI thread, until onDestroy
	 * clears b_Threading.
	 */
	private Runnable doBackgroundProcessing = new Runnable()
	{
		public void run()
		{
			while(b_Threading) {
				try {
					// An interrupt cuts the sleep short, is logged, and the loop keeps going.
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.post(doUpdate);
			}
		}
	};

	/**
	 * One game tick, run on the UI thread; it advances play and counts down the clear screen, and
	 * does nothing in the pause, wait or game-over states.
	 */
	private Runnable doUpdate = new Runnable(){

		public void run() {
			
			if(state==STATE_PLAY)
			{
				// Spawn interval example: at Level 0, regenTime is 50, so one enemy every 50 ticks
				// (about one second); at Level 9 it is 14.
				regen++;
				if(regen>=regenTime)
				{
					regen=0;
					CreateEnemy();
				}
				MoveEnemy(); 
				// The giant moves alongside the normal enemies rather than replacing their
				// movement.
				if(GiantTime)
				{
					GiantList.get(0).Move();
				}
				// With chargetime 25, the cannon is ready again 25 ticks after a shot, and the
				// charge bar fills one step per tick.
				if(!b_shooting)
				{
					f_shooting++;
					setShootingView();
					if(f_shooting>=chargetime)
					{
						b_shooting=true;
					}	
				}
				// The icon alternates every 25 ticks: f_gas 25 shows the off image, 50 shows the
				// on image, and then the count resets.
				if(!Gas_Time && Sword_Count>0)
				{
					f_gas++;
					if(f_gas%25==0)
					{
						twinkleSword(f_gas/25);
					}
					if(f_gas>=50)
					{
						f_gas=0;
					}
				}
				else
				{
					// This branch runs while gas is active and also when no charges are left;
					// after 500 ticks it ends gas time and resets the icon through
					// twinkleSword(3).
					f_gas_Time++;
					if(f_gas_Time>=500)
					{
						Gas_Time=false;
						f_gas_Time=0;
						twinkleSword(3);
					}
				}
			}
			else if(state==STATE_WAIT)
			{

			}
			else if(state==STATE_CLEAR)
			{
				// Clearing a level lands here; the CONTINUE flag is written only once the
				// countdown finishes.
				finishtime--;
				if(finishtime<=0)
				{

					editor.putBoolean("CONTINUE", true);
					editor.commit();
					noPause=true;
					finish();
				}
			}
		}
	};


	/**
	 * Order matters: preferences must exist before setWeapon, Level and the weapon must be known
	 * before initBitmap picks the background, stage and fire sprites, widgets must exist before
	 * initThread starts ticks that update them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_play);
		initAdView();
		
		settings_prefs = getSharedPreferences("TITAN_SETTING",Activity.MODE_PRIVATE);
		editor= settings_prefs.edit();
		
		// Reset at start so a session that ends any way other than a clear leaves CONTINUE false.
		editor.putBoolean("CONTINUE", false);
		editor.commit();
		
		setWeapon();
		// Rolls the first giant threshold and resets the kill counter used for it.
		setGiant();

		//화폐설정
		Gold = settings_prefs.getInt("GOLD", 0);	

		// LEVEL
		Level=Math.min(settings_prefs.getInt("LEVEL", 0), Goal.length-1);
		
		//젠타임
		regenTime=50-(Level*4);
		
		//스테이지	
		if(Level!=0)
			Stage=Level/4;
		else
			Stage=0;
		
		//사운드 설정하기
		sound=settings_prefs.getInt("SOUND", 1);
		// The key is spelled VIBERATION and must match wherever the setting is saved.
		viberation=settings_prefs.getInt("VIBERATION", 1);
		
		setSound();
		initBitmap();
		initWidget();
		initThread();
	}	

	//무기 설정
	void setWeapon()
	{
		// The stored indexes are used directly as rows of CanonList and SwordList. Example: cannon
		// 0 has charge 3, so chargetime = 100 - 3*25 = 25 ticks; charge 1 gives 75.
		MyCanon=settings_prefs.getInt("EQUIPCANON", 0);
		Canon_ChargeTime =CanonList[MyCanon][0];
		Canon_Damage =CanonList[MyCanon][1];
		Canon_range=CanonList[MyCanon][2];
		chargetime=100-(Canon_ChargeTime*25);
		
		MySword=settings_prefs.getInt("EQUIPSWORD", 0);
		Sword_Damage =SwordList[MySword][0];
		Sword_Count=SwordList[MySword][1];
	}
	
	/**
	 * Back leaves the game except on the clear screen, which must finish through its own countdown
	 * so CONTINUE is stored.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean SetKeyDown = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: 
			if(state!=STATE_CLEAR)			
			{
				noPause=true;
				finish();
			}
			break;
		default:
			SetKeyDown = false;
			break;
		}
		return SetKeyDown;
	}

	/**
	 * Switches to pause and loads the pause images if onPause has not already loaded them; a touch
	 * release on the Panel resumes play.
	 */
	public void onClickPause(View v) {

		if(bmp_pause[0]==null)
		{			
			bmp_pause[0] = BitmapFactory.decodeResource(getResources(),R.drawable.game_pause,option2);			
			bmp_pause[1] = BitmapFactory.decodeResource(getResources(),R.drawable.game_pause_press,option2);			
		}
		state=STATE_PAUSE;
	}
	
	/**
	 * Buttons on the game-over panel: the first quits with CONTINUE false, the second opens the
	 * app's store page under request code 1144, and the third retries the level.
	 */
	public void onClickOver(View v) {
		switch(v.getId())
		{
		case R.id.btn_over_1:
			editor.putBoolean("CONTINUE", false);
			editor.commit();
			noPause=true;
			finish();
			break;
		case R.id.btn_over_2:
			noPause=true;
			// noPause keeps the pause logic in onPause from running while the store page is open;
			// onActivityResult clears it again.
			Uri marketUri = Uri.parse("market://details?id=" + getPackageName());
			Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
			startActivityForResult(marketIntent,1144);
			break;
		case R.id.btn_over_3:
			// Retrying Level 0 is free. Higher levels go through the paid continue dialog.
			if(Level==0)
			{
				EnemyList.clear();
				state=STATE_PLAY;
				Kill=0;
				life=6;
				pb_exp.setMax(Goal[Level]);
				pb_exp.setProgress(0);
				tv_exp.setText(Kill+"/"+Goal[Level]);
				setPlayView(1);
				setOverView(0);				
			}
			else
			{
				StartPopup();
			}
			break;
		}
		
	}
	
	/**
	 * Shows a dialog with the retry cost HowMuch[Level] and the gold held. Only the negative
	 * button's listener acts: it pays and restarts the level.
	 */
	void StartPopup()
	{
		int temps=settings_prefs.getInt("GOLD",0);		
		new AlertDialog.Builder(this)
		.setTitle("Level"+(Level+1))
		.setMessage("현재 스테이지를 이어하시려면 "+HowMuch[Level]+"Gold가 필요합니다. \n소지골드 : "+temps+"Gold")
		.setPositiveButton("취소", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		})
		.setNegativeButton("이어하기", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int temp=settings_prefs.getInt("GOLD", 0);
				// Gold is read from preferences rather than the Gold field. Every place that
				// stores GOLD sets the field as well.
				if(temp>=HowMuch[Level])
				{
					// Example: with 250 gold at Level 2 the cost is 200, leaving 50, which is
					// written to both the field and preferences.
					temp-=HowMuch[Level];
					Gold=temp;
					tv_play_gold.setText(Gold+"");
					editor.putInt("GOLD", temp);
					editor.commit();
					
					// Restart resets the enemies, kill count, lives and goal bar, but Level stays
					// the same, so the same goal applies.
					EnemyList.clear();
					state=STATE_PLAY;
					Kill=0;
					life=6;
					pb_exp.setMax(Goal[Level]);
					pb_exp.setProgress(0);
					tv_exp.setText(Kill+"/"+Goal[Level]);
					setPlayView(1);
					setOverView(0);
				}
			else
				{
				Toast.makeText(CopyOfTitan_Play.this, "소지 골드가 부족합니다. 금화 아이콘을 누르시면 30Gold를 드려요 ^^",Toast.LENGTH_SHORT).show();
				}
				
			}
		}).show();
	}
	
	/**
	 * Coming back from the store page grants 30 gold while the balance is below 1200; example:
	 * 1190 becomes 1220, and after that no further grants.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 1144){
			int temp=settings_prefs.getInt("GOLD", 0);
			noPause=false;
			if(temp<1200)
			{
				temp+=30;
				Gold=temp;
				tv_play_gold.setText(Gold+"");
				editor.putInt("GOLD", temp);
				editor.commit();
				Toast.makeText(this, "30gold 획득",Toast.LENGTH_SHORT).show();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}	
	
	/**
	 * Builds a new looping player from the raw resource on every onResume; onPause releases it.
	 */
	void playMusic()
	{			
		if(sound==1)
		{	
			audioManager= (AudioManager)getSystemService(Context.AUDIO_SERVICE);

			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setLooping(true);

			// 배경음악 리소스 Uri
			Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE+"://"+getPackageName()+"/"+R.raw.playbgm);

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

			//플레이가 끝났다면 알아서 릴리즈까지 하겠다는 말이다.
			mMediaPlayer.setOnCompletionListener(new OnCompletionListener() {
				// Runs only if playback completes, which a looping player does not do on its own.
				public void onCompletion(MediaPlayer mp) {
					mMediaPlayer.release();
				}
			});
		}			
	}

	void setSound()
	{
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Separate pools with one stream each; see the pool field note.
		pool=  new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		pool2=  new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		pool3=  new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		pool4=  new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		pool5=  new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		pool6=  new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		ding=pool.load(getApplicationContext(),R.raw.fire, 1);
		ding2=pool2.load(getApplicationContext(), R.raw.boom, 1);
		ding3=pool3.load(getApplicationContext(), R.raw.other, 1);
		ding4=pool4.load(getApplicationContext(), R.raw.sword1, 1);
		ding5=pool5.load(getApplicationContext(), R.raw.sword2, 1);
		ding6=pool6.load(getApplicationContext(), R.raw.guncharge, 1);
	}

	/**
	 * Sound codes: 1 cannon miss, 2 cannon hit, 3 other, 4 sword miss, 5 sword hit, 6 cannon
	 * charge; the hit codes vibrate 200 ms, the miss codes 50 ms, and codes 3 and 6 do not
	 * vibrate.
	 */
	void playSound(int sel)
	{
		switch (sel) {
		case 1:
			if(sound==1)
				pool.play(ding, 1, 1, 0, 0, 1);
			if(viberation==1)
				playViberation(50);
			break;
		case 2:
			if(sound==1)
				pool2.play(ding2, 1, 1, 0, 0, 1);
			if(viberation==1)
				playViberation(200);
			break;
		case 3:
			if(sound==1)
				pool3.play(ding3, 1, 1, 0, 0, 1);
			break;
		case 4:
			if(sound==1)
				pool4.play(ding4, 1, 1, 0, 0, 1);
			if(viberation==1)
				playViberation(50);
			break;
		case 5:
			if(sound==1)
				pool5.play(ding5, 1, 1, 0, 0, 1);
			if(viberation==1)
				playViberation(200);
			break;
		case 6:
			if(sound==1)
				pool6.play(ding6, 1, 1, 0, 0, 1);
			break;
		}
	}
	
	/**
	 * Checks the setting and a null service, so callers may call it freely.
	 */
	void playViberation(long time)
	{
		if(viberation==1 && vibe!=null)
		{
			vibe.vibrate(time);
		}
	}
	
	/**
	 * Sprite sheets use option with ARGB_4444, which stores 2 bytes per pixel instead of 4;
	 * backgrounds use option2 with the default config.
	 */
	void initBitmap(){	
		
		option= new BitmapFactory.Options();
		option.inSampleSize=1;
		option.inPurgeable=true;
		option.inPreferredConfig=Bitmap.Config.ARGB_4444;
		option.inDither=true;

		option2 = new BitmapFactory.Options();
		option2.inSampleSize=1;
		option2.inPurgeable=true;
		option2.inDither=true;
		
		//Background
		game_bg=BitmapFactory.decodeResource(getResources(),getResources().getIdentifier("game_bg"+(Level%3+1), "drawable", getPackageName()),option2);
	
		// The outer bound exceeds every sheet's row count; the i and j guards keep each index
		// inside its own array (rows 1, 3, 2, 1 and a 3x3 giant sheet).
		for(int i=0;i<5;i++)
		{
			for(int j=0;j<4;j++)
			{
				if(i<1)
				{
					Titans1[i][j]=BitmapFactory.decodeResource(getResources(),getResources().getIdentifier("game_titan1_"+(i+1)+"_"+(j+1), "drawable", getPackageName()),option);
					Titans4[i][j]=BitmapFactory.decodeResource(getResources(),getResources().getIdentifier("game_titan4_"+(i+1)+"_"+(j+1), "drawable", getPackageName()),option);
				}
				if(i<2)
					Titans3[i][j]=BitmapFactory.decodeResource(getResources(),getResources().getIdentifier("game_titan3_"+(i+1)+"_"+(j+1), "drawable", getPackageName()),option);
				if(i<3)
					Titans2[i][j]=BitmapFactory.decodeResource(getResources(),getResources().getIdentifier("game_titan2_"+(i+1)+"_"+(j+1), "drawable", getPackageName()),option);
				if(i<3 && j<3)
					GTitan1[i][j]=BitmapFactory.decodeResource(getResources(),getResources().getIdentifier("game_titan_g1_"+(i+1)+"_"+(j+1), "drawable", getPackageName()),option);
			}	
			Titans1_die=BitmapFactory.decodeResource(getResources(),getResources().getIdentifier("game_titan1_die", "drawable", getPackageName()),option);
			Titans2_die=BitmapFactory.decodeResource(getResources(),getResources().getIdentifier("game_titan2_die", "drawable", getPackageName()),option);
			Titans3_die=BitmapFactory.decodeResource(getResources(),getResources().getIdentifier("game_titan3_die", "drawable", getPackageName()),option);
			Titans4_die=BitmapFactory.decodeResource(getResources(),getResources().getIdentifier("game_titan4_die", "drawable", getPackageName()),option);
			GTitan1_die=BitmapFactory.decodeResource(getResources(),getResources().getIdentifier("game_titan_g1_die", "drawable", getPackageName()),option);
		}		
		for (int i = 0; i < 2; i++) {
			Slice[i]=BitmapFactory.decodeResource(getResources(),getResources().getIdentifier("game_knife"+(i+1), "drawable", getPackageName()),option);				
		}
		
		// Stage image number is Stage+1, and the fire sprite is chosen by the cannon's range
		// value, so setWeapon must run first.
		bmp_Stage=BitmapFactory.decodeResource(getResources(),getResources().getIdentifier("game_stage"+(Stage+1), "drawable", getPackageName()),option);
		fire=BitmapFactory.decodeResource(getResources(),getResources().getIdentifier("game_fire"+Canon_range, "drawable", getPackageName()),option);
		bottom_castle=BitmapFactory.decodeResource(getResources(),R.drawable.game_bg_bottom,option2);				

		// The order of these adds defines the enemy kind index used with TitanImage.
		TitanImage.add(Titans1);
		TitanImage.add(Titans2);
		TitanImage.add(Titans3);
		TitanImage.add(Titans4);
	}

	
	/**
	 * Looks up views, adds the drawing surface to the game frame, and sets the charge, gas and
	 * goal bars from values that onCreate has already loaded.
	 */
	void initWidget()
	{
		//폰트설정
		Typeface.createFromAsset(getAssets(), "font.ttf");
		Typeface numfont = Typeface.createFromAsset(getAssets(), "scorefont.ttf");
		
		fl_main=(FrameLayout)findViewById(R.id.fl_main);
		
		//게임판 설정
		fl_root = (FrameLayout)findViewById(R.id.fl_gameLayout);		
		uv = new Panel(getApplicationContext());
		// A transparent surface format lets layout views under the game frame show through areas
		// the surface leaves undrawn.
		uv.getHolder().setFormat(PixelFormat.TRANSPARENT);
		fl_root.addView(uv);

		//진동
		vibe = (Vibrator)getSystemService(VIBRATOR_SERVICE); 
		
		//대포 차징 설정
		pb_shoot=(ProgressBar)findViewById(R.id.pb_shoot);
		// The charge bar uses the same tick unit as f_shooting, so a full bar means the cannon is
		// ready.
		pb_shoot.setMax(chargetime);
		
		//가스 설정
		pb_gas=(ProgressBar)findViewById(R.id.pb_gas);
		
		//무기 아이콘 설정
		iv_sword_basic=(ImageView)findViewById(R.id.iv_play_sword_basic);
		iv_sword_gas=(ImageView)findViewById(R.id.iv_play_sword_gas);
		
		//가스무기
		if(MySword==0)
		{
			// Sword 0 has no gas charges, so only the basic icon shows and the gas bar is hidden.
			iv_sword_basic.setVisibility(View.VISIBLE);
			iv_sword_gas.setVisibility(View.GONE);			
			pb_gas.setVisibility(View.INVISIBLE);
		}
		else
		{
			pb_gas.setMax(Sword_Count);
			pb_gas.setProgress(Sword_Count);	
			// Listener only for sword types that come with charges.
			iv_sword_gas.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					// A tap outside gas time spends one charge and starts it. The effect bitmap
					// decoded here is recycled when gas time ends, in twinkleSword(3).
					if(Sword_Count>0 && !Gas_Time)
					{
						sword_bg=BitmapFactory.decodeResource(getResources(),R.drawable.game_bg_swordfx);
						Sword_Count--;
						pb_gas.setProgress(Sword_Count);					
						Gas_Time=true;
						iv_sword_gas.setImageResource(R.drawable.game_sword_use);
					}				
				}				
			});
		}
		
		//맨위 설정
		tv_exp=(TextView)findViewById(R.id.tv_play_exp);
		pb_exp=(ProgressBar)findViewById(R.id.pb_play_exp);
		pb_exp.setMax(Goal[Level]);
		tv_exp.setText(Kill+"/"+Goal[Level]);

		//오버뷰 설정
		tv_over_score=(TextView)findViewById(R.id.tv_over_score);
		tv_over_score.setTypeface(numfont);
		tv_play_gold=(TextView)findViewById(R.id.tv_play_gold);
		tv_play_gold.setTypeface(numfont);
		tv_play_gold.setText(Gold+"");
		
		
		//인게임 딱지
		ll_play0=(LinearLayout)findViewById(R.id.ll_play0);
		ll_play1=(LinearLayout)findViewById(R.id.ll_play1);
		ll_play2=(LinearLayout)findViewById(R.id.ll_play2);
		
		fl_overview=(FrameLayout)findViewById(R.id.fl_overView);
		
		
		//현재 캐논 설정
		iv_current_canon=(ImageView)findViewById(R.id.iv_current_canon);
		// Cannon icons are numbered from 1, so cannon index 0 uses game_img_cannon1.
		iv_current_canon.setImageResource(getResources().getIdentifier("game_img_cannon"+(MyCanon+1), "drawable", getPackageName()));
	}

	/**
	 * 0 hides the three in-play badges and 1 shows them; other values do nothing.
	 */
	void setPlayView(final int set)
	{
		if(set==0)
		{
			ll_play0.setVisibility(View.INVISIBLE);
			ll_play1.setVisibility(View.INVISIBLE);
			ll_play2.setVisibility(View.INVISIBLE);
		}
		else if(set==1)
		{
			ll_play0.setVisibility(View.VISIBLE);
			ll_play1.setVisibility(View.VISIBLE);
			ll_play2.setVisibility(View.VISIBLE);			
		}
	}

	void setOverView(final int set)
	{
		if(set==0)
		{
			fl_overview.setVisibility(View.GONE);
			
		}
		else if(set==1)
		{
			fl_overview.setVisibility(View.VISIBLE);			
			// Shows the gold earned in this session, not the total.
			tv_over_score.setText("+"+getGold);
		}
	}
	
	void TouchVibeSound(){
		playViberation(50);
		playSound(1);
	}
	
	@Override
	protected void onDestroy() {

		// Releasing the pools first; clearing b_Threading ends the tick loop after its current
		// sleep.
		pool.release();pool2.release();pool3.release();pool4.release();pool5.release();pool6.release();
		b_Threading=false;
		thread=null;
		try{
			game_bg.recycle();
			if(bmp_life!=null)
			{
				bmp_life.recycle();
				bmp_life=null;
			}
			// Same bounds and guards as initBitmap, with null checks so partially loaded sheets
			// are skipped.
			for(int i=0;i<5;i++)
			{
				for(int j=0;j<4;j++)
				{
					if(i<1)
					{
						if(Titans1[i][j]!=null)
						{
							Titans1[i][j].recycle();
							Titans1[i][j]=null;
						}
						if(Titans4[i][j]!=null)
						{
							Titans4[i][j].recycle();
							Titans4[i][j]=null;
						}	
					}
					if(i<2 && Titans3[i][j]!=null)
					{
						Titans3[i][j].recycle();
						Titans3[i][j]=null;
					}						 
					if(i<3 && Titans2[i][j]!=null)
					{
						Titans2[i][j].recycle();
						Titans2[i][j]=null;
					}
					if(i<3 && j<3 && GTitan1[i][j]!=null)
					{
						GTitan1[i][j].recycle();
						GTitan1[i][j]=null;
					}
				}
			}
			if(bmp_Stage!=null)
			{
				bmp_Stage.recycle();
				bmp_Stage=null;
			}
			

			// The death sprites are recycled without null checks; any exception in this block is
			// swallowed so super.onDestroy still runs.
			Titans1_die.recycle();
			Titans2_die.recycle();
			Titans3_die.recycle();
			Titans4_die.recycle();
			GTitan1_die.recycle();
			Titans1_die=null;
			Titans2_die=null;
			Titans3_die=null;
			Titans4_die=null;
			GTitan1_die=null;

			for(int i=0;i<2;i++)
			{
				if(Slice[i]!=null)
				{
					Slice[i].recycle();
					Slice[i]=null;
				}
			}
			if(bmp_pause[0]!=null)
			{
				bmp_pause[0].recycle();
				bmp_pause[0]=null;
			}
			if(bmp_pause[1]!=null)
			{
				bmp_pause[1].recycle();
				bmp_pause[1]=null;
			}
			if(fire!=null){
				fire.recycle();
				fire=null;
			}
			if(bottom_castle!=null){
				bottom_castle.recycle();
				bottom_castle=null;
			}
			if(game_over_bg!=null){
				game_over_bg.recycle();
				game_over_bg=null;
			}
			if(game_over_text!=null){
				game_over_text.recycle();
				game_over_text=null;
			}
			if(clear_bg!=null){
				clear_bg.recycle();
				clear_bg=null;
			}
			TitanImage.clear();
			TitanImage=null;
			
		}catch(Exception e){
		}

		super.onDestroy();
		
		
	}

	/**
	 * Pausing only happens from play; clear, game-over and pause keep their state.
	 */
	@Override
	protected void onPause() {
		
		// Any other trip to the background from play enters pause. The pause bitmaps load lazily
		// and are recycled when the player taps to resume.
		if(!noPause && state==STATE_PLAY){
			if(bmp_pause[0]==null)
			{			
				bmp_pause[0] = BitmapFactory.decodeResource(getResources(),R.drawable.game_pause,option2);			
				bmp_pause[1] = BitmapFactory.decodeResource(getResources(),R.drawable.game_pause_press,option2);		
			}
			state=STATE_PAUSE;
		}

		// Releases the player built by playMusic; onResume makes a new one.
		if(mMediaPlayer!=null)
		{
			mMediaPlayer.release();
		}

		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// playMusic checks the sound setting too.
		if(sound==1)
		{			
			playMusic();
		}
		
		super.onResume();
	}

	/**
	 * Opens the share helper's app link with the package name and versionName when its intent is
	 * available; a missing package entry is only logged.
	 */
	void kakao() {

		KakaoLink kakaoLink = KakaoLink.getLink(getApplicationContext());
		
		if (kakaoLink.isAvailableIntent()) {
			try {
				kakaoLink.openKakaoAppLink(this, getPackageName(), getPackageManager().getPackageInfo(
						getPackageName(), 0).versionName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	void share() {
		
		KakaoLink kakaoLink = KakaoLink.getLink(getApplicationContext());
		startActivity(kakaoLink.share());
	}
	
	/**
	 * Hands both ad view slots from the layout to the ad helper.
	 */
	private void initAdView() {
		//화면광고 선언 및 초기화
        AdViewUtil ad = new AdViewUtil(getApplicationContext());
		ad.initAdView(findViewById(R.id.ad_adam), findViewById(R.id.ad_Addmob));
	}

	private void initThread() {
		// Guards against starting a second tick thread while one is running.
		if(!b_Threading) {
			b_Threading=true;
			thread  = new Thread(null, doBackgroundProcessing, "showing");
			thread.start();
		}
	} 


	//가스 무기 번쩍번쩍
	void twinkleSword(int sel)
	{
		// 1 and 2 alternate the icon while charges wait; 3 ends gas time, frees the overlay and
		// shows the zero or on icon by the remaining charges.
		if(sel==1)
		{
			iv_sword_gas.setImageResource(R.drawable.game_sword_off);				
		}
		else if(sel==2)
		{
			iv_sword_gas.setImageResource(R.drawable.game_sword_on);
		}
		else if(sel==3)
		{
			if(sword_bg!=null){
				sword_bg.recycle();
				sword_bg=null;
			}
			if(Sword_Count==0){
				iv_sword_gas.setImageResource(R.drawable.game_sword_zero);	
			}
			else{
				iv_sword_gas.setImageResource(R.drawable.game_sword_on);	
			}
		}
	}
	
	//슈팅 설정
	void setShootingView()
	{
		// Runs each tick while charging, so the bar tracks f_shooting.
		pb_shoot.setProgress(f_shooting);
	}

	//타이탄의 젠을 설정한다
	void CreateEnemy()
	{
		//적의 종류중 1개를 생성
		int speed=1;

		// Kinds unlock with level: two kinds below Level 2, three below Level 4, then all four.
		if(Level<2)
			EnemyNum=2;
		else if(Level<4)
			EnemyNum=3;
		else
			EnemyNum=4;
		
		// Uniform pick in 0 to EnemyNum-1; kinds 0 and 1 move at speed 1, kind 2 at 2, kind 3 at
		// 4.
		int num = (int)(Math.random()*EnemyNum);
		if(num==2)
			speed=2;
		else if(num==3)
			speed=4;

		// Passes the surface size so the enemy can place itself; before the surface is sized both
		// are 0.
		Enemy item=new Enemy(lcdWidth,lcdHeight,speed,num);
		EnemyList.add(0, item);
	}

	/**
	 * Records the kill's kind, ground position and scale so the death sprite can be drawn at the
	 * same place for a few frames.
	 */
	void CreateDestroy(Enemy enemy)
	{
		Destroy item = new Destroy();
		item.num=enemy.getNum();
		item.wid=enemy.getCx();
		item.hei=enemy.getCy();
		item.size=enemy.getSize();
		item.state=0;
		DestroyList.add(item);
	}

	/**
	 * An enemy whose Move() returns false has got through: it is removed, the index steps back so
	 * the next entry is not skipped, and life drops by 2.
	 */
	void MoveEnemy()
	{
		for(int i=0;i<EnemyList.size();i++)
		{
			if(!EnemyList.get(i).Move())
			{
				EnemyList.remove(i);i--;
				life-=2;								
				// Lives 6, 4, 2 and 0 still play; the next escape gives -2 and switches to game
				// over.
				if(life<0)
				{
					game_over_bg = BitmapFactory.decodeResource(getResources(),R.drawable.game_over,option2);
					game_over_text = BitmapFactory.decodeResource(getResources(),R.drawable.game_over_text,option2);
					state=STATE_GAMEOVER;
					
					setPlayView(0);
					setOverView(1);
				}
				else
					bmp_life = BitmapFactory.decodeResource(getResources(),getResources().getIdentifier("game_over"+life, "drawable", getPackageName()),option2);
			}
		}
	}

	/**
	 * Turns a swipe into a slash effect and hits at its midpoint; the box is the swipe's bounding
	 * rectangle, and the direction picks one of the two slash images.
	 */
	void Slice(int x1,int y1,int x2,int y2){

		int directon;
		float slope;

		// Direction 0 is a swipe down-right or up-left, and 1 is down-left or up-right. Example:
		// (100,200) to (300,100) goes up-right, so 1.
		if(y1<y2)
		{
			if(x2<x1) 
			{	
				directon=1;
			}
			else 
			{	
				directon=0;
			}
		}
		else
		{
			if(x2<x1) 
			{
				directon=0;
			}
			else 
			{
				directon=1;
			}
		}
		Sword item = new Sword();

		// Corners are sorted so the draw rectangle has left below right and top below bottom.
		if (x2>x1) {
			item.x1=x1;
			item.x2=x2;
			slope=((float)y2-y1)/((float)x2-x1);		
		} else {
			item.x1=x2;
			item.x2=x1;
			slope=((float)y1-y2)/((float)x1-x2);
		}

		if(y2>y1) {
			item.y1=y1;
			item.y2=y2;
		}else{
			item.y1=y2;
			item.y2=y1;
		}
		// slope only feeds this log; a vertical swipe divides by float zero, which gives infinity
		// or NaN rather than an exception.
		Log.d("TitanPlay","aaaaa "+slope);
		item.directon=directon;
		item.state=0;
		// Example: (100,200) to (300,100) hits at (200,150).
		item.cx=(x1+x2)/2;
		item.cy=(y1+y2)/2;
		item.num=1;
		SliceList.add(item);
		
		ShootEnemy(item.cx, item.cy,1);		
	}

	/**
	 * Type 1 is a sword hit at a point, type 2 a cannon blast; it applies damage, pays for kills,
	 * advances the goal, may spawn the giant, and ends by playing the hit or miss sound.
	 */
	void ShootEnemy(int x,int y,int type)
	{
		boolean check=false;
		if(type==2)
		{
			// The fire effect scales with tap height: y at half the screen height gives scale 1,
			// and a quarter gives 0.5.
			float size = (float)y/(lcdHeight/2);
			int x1=x-(int)((fire.getWidth()/2)*size);
			int y1=y-(int)((fire.getHeight()/2)*size);
			int x2=x+(int)((fire.getWidth()/2)*size);
			int y2=y+(int)((fire.getHeight()/2)*size);
			Sword item = new Sword();
			item.num=2;
			item.x1=x1;
			item.y1=y1;
			item.x2=x2;
			item.y2=y2;
			SliceList.add(item);
		}
		// While the giant is on the field, attacks hit only the giant.
		if(!GiantTime)
		{
			if(type==1)
			{
				// Scans from the oldest enemy and stops at the first whose box holds the point, so
				// one slash damages at most one enemy.
				for(int i=EnemyList.size()-1;i>=0;i--)
				{	
					// Hit box is the scaled sprite centred on cx with its bottom edge at cy,
					// matching how onDraw places it.
					int x1=EnemyList.get(i).getCx()-(int)(((float)TitanImage.get(EnemyList.get(i).getNum())[EnemyList.get(i).getLife()][EnemyList.get(i).getWork()].getWidth()*EnemyList.get(i).getSize())/2);
					int x2=EnemyList.get(i).getCx()+(int)(((float)TitanImage.get(EnemyList.get(i).getNum())[EnemyList.get(i).getLife()][EnemyList.get(i).getWork()].getWidth()*EnemyList.get(i).getSize())/2);
					int y1=EnemyList.get(i).getCy()-(int)((float)TitanImage.get(EnemyList.get(i).getNum())[EnemyList.get(i).getLife()][EnemyList.get(i).getWork()].getHeight()*EnemyList.get(i).getSize());
					int y2=EnemyList.get(i).getCy();

					if(x>x1 && x<x2 && y>y1 && y<y2)

					{	
						// Shoot returning false means the enemy died; it then pays its kind index
						// plus 1 gold, so 1 to 4.
						if(EnemyList.get(i).Shoot(Sword_Damage)==false)
						{
							Gold+=EnemyList.get(i).getNum()+1;
							getGold+=EnemyList.get(i).getNum()+1;
							editor.putInt("GOLD", Gold);
							editor.commit();
							tv_play_gold.setText(Gold+"");
							CreateDestroy(EnemyList.get(i));
							EnemyList.remove(i);
							check=true;
							Kill++;
							tempkill++;
							pb_exp.setProgress(Kill);
							tv_exp.setText(Kill+"/"+Goal[Level]);
							// Reaching the goal raises and saves Level at once and shows the clear
							// screen.
							if(Kill>=Goal[Level])
							{
								Level++;
								editor.putInt("LEVEL", Level);
								editor.commit();
								clear_bg = BitmapFactory.decodeResource(getResources(),R.drawable.game_win,option2);
								state=STATE_CLEAR;
								setPlayView(0);
							}
							// Example: with showgiant 45, the 45th kill since the last roll brings
							// the giant in and rolls a new threshold.
							if(tempkill%showgiant==0)
							{
								setGiant();
								if(GiantList.size()==0)
								{
									GiantList.clear();
									GiantList.add(new GiantEnemy());
									GiantTime=true;
								}
							}
						}
						// The break also protects the loop after a removal, since it stops before
						// the shifted indexes are read.
						break;
					}
				}
			}
			else if(type==2)
			{
				// Unlike the sword, the blast has no break: every enemy in range takes damage,
				// scanning from the end so removals do not shift unvisited entries.
				int areas=0;
				for(int i=EnemyList.size()-1;i>=0;i--)
				{

					// Distance is measured to the middle of the enemy's scaled height.
					int x1=EnemyList.get(i).getCx();
					int y1=EnemyList.get(i).getCy()-(int)(((float)TitanImage.get(EnemyList.get(i).getNum())[EnemyList.get(i).getLife()][EnemyList.get(i).getWork()].getHeight()*EnemyList.get(i).getSize())/2);

					int difx=Math.abs(x-x1);
					int dify=Math.abs(y-y1);

					int distanceSquared=difx*difx+dify*dify;
					int distance=(int)Math.sqrt(distanceSquared);
					float size=(float)y/lcdHeight;
					// Blast radius grows with depth: fire width 200 and a tap at y 400 on an
					// 800-pixel-high screen gives radius 100.
					float area=(int)((float)fire.getWidth()*size);

					if(distance<=area)
					{
						areas++;
						if(EnemyList.get(i).Shoot(Canon_Damage)==false)
						{	
							Gold+=EnemyList.get(i).getNum()+1;
							getGold+=EnemyList.get(i).getNum()+1;
							editor.putInt("GOLD", Gold);
							editor.commit();
							tv_play_gold.setText(Gold+"");
							CreateDestroy(EnemyList.get(i));
							EnemyList.remove(i);
							check=true;
							Kill++;
							tempkill++;
							pb_exp.setProgress(Kill);
							tv_exp.setText(Kill+"/"+Goal[Level]);

							if(Kill>=Goal[Level])
							{
								Level++;
								editor.putInt("LEVEL", Level);
								editor.commit();
								clear_bg = BitmapFactory.decodeResource(getResources(),R.drawable.game_win,option2);
								state=STATE_CLEAR;
								setPlayView(0);
							}
							if(tempkill%showgiant==0)
							{
								setGiant();
								if(GiantList.size()==0)
								{
									GiantList.clear();
									GiantList.add(new GiantEnemy());
									GiantTime=true;
								}
							}						
						}
					}
				}
			}
		}
		else
		{
			// Giant hit box uses the unscaled first frame, centred horizontally, with its bottom
			// edge 20 px below the top of the castle image.
			int x1=lcdWidth/2-GTitan1[0][0].getWidth()/2;
			int x2=lcdWidth/2+GTitan1[0][0].getWidth()/2;
			int y1=lcdHeight-bottom_castle.getHeight()+20-GTitan1[0][0].getHeight();
			int y2=lcdHeight-bottom_castle.getHeight()+20;
			int damage=0;

			// The giant takes damage from whichever weapon hit it.
			if(type==1){
				damage=Sword_Damage;
			}else if(type==2){
				damage=Canon_Damage;
			}

			if(x>x1 && x<x2 && y>y1 && y<y2)
			{
				if(!GiantList.get(0).Shoot(damage))
				{
					// A giant kill pays 9 gold and counts as one kill, but it does not add to
					// tempkill.
					Gold+=9;
					getGold+=9;
					editor.putInt("GOLD", Gold);
					editor.commit();
					tv_play_gold.setText(Gold+"");
					GiantTime=false;
					GiantDie=true;
					GiantList.clear();
					check=true;
					Kill++;
					pb_exp.setProgress(Kill);
					tv_exp.setText(Kill+"/"+Goal[Level]);

					if(Kill>=Goal[Level])
					{
						Level++;
						editor.putInt("LEVEL", Level);
						editor.commit();
						clear_bg = BitmapFactory.decodeResource(getResources(),R.drawable.game_win,option2);
						state=STATE_CLEAR;
						setPlayView(0);
					}				
				}
			}
		}

		// Sound choice: a cannon plays boom or fire plus the charge sound; a sword plays the hit
		// or miss slash.
		if(check){
			if(type==2)
			{
				playSound(2);
				playSound(6);
			}else{
				playSound(5);
			}
		}else{
			if(type==2)
			{
				playSound(1);
				playSound(6);
			}else{
				playSound(4);
			}
		}

	}


	//자이언트 설정
	void setGiant()
	{
		// Next giant comes after 40 to 59 more kills.
		tempkill=0;
		showgiant=(int)(Math.random()*20)+40;
	}

	/**
	 * A death effect: kind, ground centre x (wid) and y (hei), scale, and a frame count that
	 * removes it after 11 drawn frames.
	 */
	class Destroy
	{
		int num;
		int wid;
		int hei;
		float size;
		int state;
	}

	/**
	 * A short-lived hit effect: num 1 is a slash drawn with Slice[directon], and num 2 is cannon
	 * fire; x1..y2 is the draw box and state counts drawn frames.
	 */
	class Sword
	{
		int x1;
		int y1;
		int x2;
		int y2;
		int cx;
		int cy;
		int num;
		int directon;
		int state;
	}

	void GameOver()
	{

	}

	//토이판넬
	class Panel extends SurfaceView implements SurfaceHolder.Callback {

		/**
		 * Font sizes in pixels, converted from dp in the constructor.
		 */
		ViewGroup.LayoutParams OriginalParam;
		private TutorialThread _thread;
		private Canvas mCanvas;
		Bitmap mBitmap;

		public int n=0;
		public Paint myPaint = new Paint();
		int play_press=0;
		boolean b_touch=false;
		int b_pause_touch=0;

		//폰트 크기 설정
		float fl,fcurrent,ftime,fgoal,fresult,ctime;

		public Panel(Context context) {

			super(context);           
			getHolder().addCallback(this);
			setFocusable(true);
			// Reads display metrics through the enclosing activity's window manager.
			DisplayMetrics m = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(m); 			
			// Sizes scale with density. For example, 20 dp at density 2.0 is 40 px.
			fl = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, m);
			fcurrent = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, m);
			ftime = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, m);
			fgoal = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, m);
			fresult = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, m);
			ctime = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, m);

			// The shared paints are fields of the activity, created here when the surface view is
			// built.
			Pnt = new Paint();
			Pnt.setColor(Color.WHITE);
			Pnt.setAntiAlias(true);
			Pnt.setStyle(Paint.Style.STROKE);
			Pnt.setStrokeWidth(4);
			Pnt.setTextSize(fresult);

			RedPnt = new Paint();
			RedPnt.setColor(Color.RED);
			RedPnt.setAntiAlias(true);
			RedPnt.setStyle(Paint.Style.STROKE);
			RedPnt.setStrokeWidth(4);
		}
		
		/**
		 * Touch down position and touch up position, used to tell a tap from a swipe.
		 */
		float tchx1,tchx2,tchy1,tchy2;

		/**
		 * Runs on the UI thread. In play, a release within 40 px of the press is a tap, anything
		 * longer is a swipe; in pause, a release resumes play.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			try {

			
			if(state==STATE_PLAY)
			{
				if(event.getAction()==MotionEvent.ACTION_DOWN) 
				{
					tchx1=event.getX();
					tchy1=event.getY();
				}
				else if(event.getAction()==MotionEvent.ACTION_UP) 
				{	
					tchx2=event.getX();
					tchy2=event.getY();

					if(Math.abs(tchx2-tchx1)<40 && Math.abs(tchy2-tchy1)<40)
					{
						//shooting
						if(tchy2<(lcdHeight/3)*2 && b_shooting)
						{
							// Tap fires only in the upper two thirds and only when charged; firing
							// restarts the charge count.
							ShootEnemy((int)tchx2,(int)tchy2,2);
							b_shooting=false;
							f_shooting=0;
						}
					}
					else
					{
						// Swipes count when both ends lie below the top third, or anywhere during
						// gas time.
						if((tchy2>(lcdHeight/3) && tchy1>(lcdHeight/3)) || Gas_Time)
						{			
							Slice((int)tchx1,(int)tchy1,(int)tchx2,(int)tchy2);		
						}
					}
				} 
			} 
			else if(state==STATE_PAUSE){
				// Press shows the pressed pause image and release resumes, freeing both pause
				// images.
				if(event.getAction()==MotionEvent.ACTION_DOWN) 
				{
					b_pause_touch=1;
				}
				else if(event.getAction()==MotionEvent.ACTION_UP) 
				{	
					b_pause_touch=0;
					state=STATE_PLAY;
					if(bmp_pause[0]!=null)
					{
						bmp_pause[0].recycle();
						bmp_pause[0]=null;
						bmp_pause[1].recycle();
						bmp_pause[1]=null;	
					}			
				} 
			}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return true;
		}

		/**
		 * Called from TutorialThread, not by the view system; it reads shared game fields and
		 * draws the frame for the current state.
		 */
		@Override
		protected void onDraw(Canvas canvas) {
			try {
			// lockCanvas can return null, for example while the surface is not ready.
			if (canvas == null || state==STATE_WAIT)
				return;

			if(state==STATE_PLAY){
				canvas.drawBitmap(game_bg,new Rect(0,0,game_bg.getWidth(),game_bg.getHeight()), new Rect(0,0,lcdWidth,lcdHeight), null);			

				for(int i=0;i<EnemyList.size();i++){
					float size=EnemyList.get(i).getSize();
					
					// Enemies at scale 0.2 or less are not drawn, though ShootEnemy can still hit
					// them.
					if(size>0.2){
					int x1=EnemyList.get(i).getCx()-(int)(((float)TitanImage.get(EnemyList.get(i).getNum())[EnemyList.get(i).getLife()][EnemyList.get(i).getWork()].getWidth()/2)*size);
					int y1=(int)(EnemyList.get(i).getCy()-((float)TitanImage.get(EnemyList.get(i).getNum())[EnemyList.get(i).getLife()][EnemyList.get(i).getWork()].getHeight())*size);
					int x2=EnemyList.get(i).getCx()+(int)(((float)TitanImage.get(EnemyList.get(i).getNum())[EnemyList.get(i).getLife()][EnemyList.get(i).getWork()].getWidth()/2)*size);
					int y2=EnemyList.get(i).getCy();

						canvas.drawBitmap(TitanImage.get(EnemyList.get(i).getNum())[EnemyList.get(i).getLife()][EnemyList.get(i).getWork()],
								new Rect(0,0,TitanImage.get(EnemyList.get(i).getNum())[EnemyList.get(i).getLife()][EnemyList.get(i).getWork()].getWidth(),
										TitanImage.get(EnemyList.get(i).getNum())[EnemyList.get(i).getLife()][EnemyList.get(i).getWork()].getHeight())
										,new Rect(x1,y1,x2,y2), null);			
					}
				}						

				// Effects age by one per drawn frame, so their lifetime depends on the drawing
				// rate, not on update ticks.
				for(int i=0;i<SliceList.size();i++)
				{					
					if(SliceList.get(i).num==1)
					{
						canvas.drawBitmap(Slice[SliceList.get(i).directon], new Rect(0,0,Slice[SliceList.get(i).directon].getWidth(),Slice[SliceList.get(i).directon].getHeight()), new Rect(SliceList.get(i).x1,SliceList.get(i).y1,SliceList.get(i).x2,SliceList.get(i).y2), null);
					}
					else
					{
						canvas.drawBitmap(fire, new Rect(0,0,fire.getWidth(),fire.getHeight()), new Rect(SliceList.get(i).x1,SliceList.get(i).y1,SliceList.get(i).x2,SliceList.get(i).y2), null);
					}
					SliceList.get(i).state++;					
					if( SliceList.get(i).state>10)
					{
						SliceList.remove(i);i--;
					}
				}				

				// Death effects disappear once state passes 10, so each shows for 11 frames.
				for(int i=0;i<DestroyList.size();i++){
					float size=DestroyList.get(i).size;
					if(DestroyList.get(i).num==0)
					{
						int x1=DestroyList.get(i).wid-(int)((Titans1_die.getWidth()/2)*size);
						int y1=(int)(DestroyList.get(i).hei-Titans1_die.getHeight()*size);
						int x2=DestroyList.get(i).wid+(int)((Titans1_die.getWidth()/2)*size);
						int y2=DestroyList.get(i).hei;
						canvas.drawBitmap(Titans1_die, new Rect(0,0,Titans1_die.getWidth(),Titans1_die.getHeight()), new Rect(x1,y1,x2,y2), null);					
					}
					else if(DestroyList.get(i).num==1)
					{
						int x1=DestroyList.get(i).wid-(int)((Titans2_die.getWidth()/2)*size);
						int y1=(int)(DestroyList.get(i).hei-Titans2_die.getHeight()*size);
						int x2=DestroyList.get(i).wid+(int)((Titans2_die.getWidth()/2)*size);
						int y2=DestroyList.get(i).hei;

						canvas.drawBitmap(Titans2_die, new Rect(0,0,Titans2_die.getWidth(),Titans2_die.getHeight()), new Rect(x1,y1,x2,y2), null);		
					}
					else if(DestroyList.get(i).num==2)
					{
						int x1=DestroyList.get(i).wid-(int)((Titans3_die.getWidth()/2)*size);
						int y1=(int)(DestroyList.get(i).hei-Titans3_die.getHeight()*size);
						int x2=DestroyList.get(i).wid+(int)((Titans3_die.getWidth()/2)*size);
						int y2=DestroyList.get(i).hei;

						canvas.drawBitmap(Titans3_die, new Rect(0,0,Titans3_die.getWidth(),Titans3_die.getHeight()), new Rect(x1,y1,x2,y2), null);		
					}
					else if(DestroyList.get(i).num==3)
					{
						int x1=DestroyList.get(i).wid-(int)((Titans4_die.getWidth()/2)*size);
						int y1=(int)(DestroyList.get(i).hei-Titans4_die.getHeight()*size);
						int x2=DestroyList.get(i).wid+(int)((Titans4_die.getWidth()/2)*size);
						int y2=DestroyList.get(i).hei;

						canvas.drawBitmap(Titans4_die, new Rect(0,0,Titans4_die.getWidth(),Titans4_die.getHeight()), new Rect(x1,y1,x2,y2), null);		
					}
					DestroyList.get(i).state++;					

					if(DestroyList.get(i).state>10){ 
						DestroyList.remove(i);
						i--;
					}
				}

				if(GiantTime)
				{
					// The giant fills the height down to 20 px below the castle top. Example:
					// screen 1280, castle 300 gives 1000; a 500x800 frame scales by 1.25 to 625
					// wide.
					int hei=lcdHeight-bottom_castle.getHeight()+20;
					float late=(float)hei/GTitan1[0][0].getHeight();
					int wid=(int)((float)GTitan1[0][0].getWidth()*late);

					canvas.drawBitmap(GTitan1[GiantList.get(0).life][GiantList.get(0).getWork()],
							new Rect(0,0,GTitan1[GiantList.get(0).life][GiantList.get(0).getWork()].getWidth(),GTitan1[GiantList.get(0).life][GiantList.get(0).getWork()].getHeight())
							,new Rect(lcdWidth/2-wid/2,0,lcdWidth/2+wid/2,hei), null);									
				}
				else if(GiantDie)
				{
					int hei=lcdHeight-bottom_castle.getHeight()+20;
					float late=(float)hei/GTitan1_die.getHeight();
					int wid=(int)((float)GTitan1_die.getWidth()*late);

					canvas.drawBitmap(GTitan1_die, new Rect(0,0,GTitan1_die.getWidth(),GTitan1_die.getHeight()), new Rect(lcdWidth/2-wid/2,0,lcdWidth/2+wid/2,hei), null);
					// Death sprite stays for 20 frames, then normal drawing resumes.
					f_GiantDie++;
					if(f_GiantDie>=20)
					{f_GiantDie=0;
					GiantDie=false;
					}
				}
				// This second pass also draws and ages the effects, so they sit above the giant
				// and each frame ages them by 2.
				for(int i=0;i<SliceList.size();i++)
				{					
					if(SliceList.get(i).num==1)
					{
						canvas.drawBitmap(Slice[SliceList.get(i).directon], new Rect(0,0,Slice[SliceList.get(i).directon].getWidth(),Slice[SliceList.get(i).directon].getHeight()), new Rect(SliceList.get(i).x1,SliceList.get(i).y1,SliceList.get(i).x2,SliceList.get(i).y2), null);
					}
					else
					{
						canvas.drawBitmap(fire, new Rect(0,0,fire.getWidth(),fire.getHeight()), new Rect(SliceList.get(i).x1,SliceList.get(i).y1,SliceList.get(i).x2,SliceList.get(i).y2), null);
					}
					SliceList.get(i).state++;					
					if( SliceList.get(i).state>10)
					{
						SliceList.remove(i);i--;
					}
				}
				

				//스테이지, 성채
				canvas.drawBitmap(bmp_Stage, new Rect(0,0,bmp_Stage.getWidth(),bmp_Stage.getHeight()), new Rect(bmp_Stage.getHeight()/4,bmp_Stage.getHeight()/4,bmp_Stage.getHeight()/4+bmp_Stage.getWidth(),bmp_Stage.getHeight()/4+bmp_Stage.getHeight()), null);
				// Castle strip is stretched to full width at its own height along the bottom edge.
				canvas.drawBitmap(bottom_castle, new Rect(0,0,bottom_castle.getWidth(),bottom_castle.getHeight()), new Rect(0,lcdHeight-bottom_castle.getHeight(),lcdWidth,lcdHeight), null);

				if(Gas_Time && sword_bg!=null)
				{
					canvas.drawBitmap(sword_bg, new Rect(0,0,sword_bg.getWidth(),sword_bg.getHeight()), new Rect(0,0,lcdWidth,lcdHeight), null);				
				}
				// Life overlays start after the first escape, since life goes 6, 4 and so on;
				// bmp_life is loaded in MoveEnemy.
				if(life<5){
					canvas.drawBitmap(bmp_life, new Rect(0,0,bmp_life.getWidth(),bmp_life.getHeight()), new Rect(0,0,lcdWidth,lcdHeight), null);
				}

			}
			else if(state==STATE_PAUSE){

				canvas.drawBitmap(game_bg,new Rect(0,0,game_bg.getWidth(),game_bg.getHeight()), new Rect(0,0,lcdWidth,lcdHeight), null);				
				canvas.drawBitmap(bottom_castle, new Rect(0,0,bottom_castle.getWidth(),bottom_castle.getHeight()), new Rect(0,lcdHeight-bottom_castle.getHeight(),lcdWidth,lcdHeight), null);

				// Index 0 or 1 from b_pause_touch picks the normal or pressed pause image.
				canvas.drawBitmap(bmp_pause[b_pause_touch], new Rect(0,0,bmp_pause[b_pause_touch].getWidth(),bmp_pause[b_pause_touch].getHeight()), new Rect(0,0,lcdWidth,lcdHeight), null);
			}
			else if(state==STATE_GAMEOVER){
				canvas.drawBitmap(game_bg,new Rect(0,0,game_bg.getWidth(),game_bg.getHeight()), new Rect(0,0,lcdWidth,lcdHeight), null);				
				canvas.drawBitmap(bottom_castle, new Rect(0,0,bottom_castle.getWidth(),bottom_castle.getHeight()), new Rect(0,lcdHeight-bottom_castle.getHeight(),lcdWidth,lcdHeight), null);

				canvas.drawBitmap(game_over_bg,new Rect(0,0,game_over_bg.getWidth(),game_over_bg.getHeight()), new Rect(0,0,lcdWidth,lcdHeight), null);
				// Game-over text is centred in the area above the castle.
				canvas.drawBitmap(game_over_text,
						new Rect(0,0,game_over_text.getWidth(),game_over_text.getHeight()),
						new Rect(lcdWidth/2-game_over_text.getWidth()/2, (lcdHeight-bottom_castle.getHeight())/2-game_over_text.getHeight()/2, 
							lcdWidth/2+game_over_text.getWidth()/2,  (lcdHeight-bottom_castle.getHeight())/2+game_over_text.getHeight()/2), null);
			}
			else if(state==STATE_CLEAR){
				canvas.drawBitmap(game_bg,new Rect(0,0,game_bg.getWidth(),game_bg.getHeight()), new Rect(0,0,lcdWidth,lcdHeight), null);				
				canvas.drawBitmap(bottom_castle, new Rect(0,0,bottom_castle.getWidth(),bottom_castle.getHeight()), new Rect(0,lcdHeight-bottom_castle.getHeight(),lcdWidth,lcdHeight), null);
				canvas.drawBitmap(clear_bg,new Rect(0,0,clear_bg.getWidth(),clear_bg.getHeight()), new Rect(0,0,lcdWidth,lcdHeight), null);
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Centres bmp2 in bmp1's bounds; if it would overflow, uses half bmp2's size. Example:
		 * 100x100 and 160x60 gives left -30, so the result is (10,35,90,65).
		 */
		Rect CenterRect(Bitmap bmp1,Bitmap bmp2)
		{
			int array[] = new int[4];
			array[0]=(bmp1.getWidth()/2)-(bmp2.getWidth()/2);
			array[1]=(bmp1.getHeight()/2)-(bmp2.getHeight()/2);
			array[2]=(bmp1.getWidth()/2)+(bmp2.getWidth()/2);
			array[3]=(bmp1.getHeight()/2)+(bmp2.getHeight()/2);

			// The half-size rectangle is not checked again and can still overflow.
			if(array[0]<0 || array[1]<0 || array[2]>bmp1.getWidth() || array[3]>bmp1.getHeight())
			{
				array[0]=(bmp1.getWidth()/2)-(bmp2.getWidth()/4);
				array[1]=(bmp1.getHeight()/2)-(bmp2.getHeight()/4);
				array[2]=(bmp1.getWidth()/2)+(bmp2.getWidth()/4);
				array[3]=(bmp1.getHeight()/2)+(bmp2.getHeight()/4);
			}

			Rect rect= new Rect(array[0],array[1],array[2],array[3]);
			return rect;
		}



		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
			// The surface size becomes the game's coordinate space for spawning, hit tests and
			// drawing.
			lcdWidth=w;
			lcdHeight=h;

		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {

			try {
				// A new drawing thread is made for each surface, since a finished Thread cannot be
				// restarted.
				_thread = new TutorialThread(getHolder(), this);
				_thread.setRunning(true);
				_thread.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Stopping the flag ends the draw loop after its current frame.
		 */
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			try {
				_thread.setRunning(false);
				_thread.interrupt();
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Draw loop: locks the canvas, calls Panel.onDraw and posts the result, with no delay between
	 * frames.
	 */
	class TutorialThread extends Thread {

		private SurfaceHolder  _surfaceHolder;
		private Panel  _panel;
		/**
		 * volatile so the stop from surfaceDestroyed on the UI thread is seen by this thread.
		 */
		private volatile boolean _run = false;
		public TutorialThread(SurfaceHolder surfaceHolder, Panel panel) {
			_surfaceHolder = surfaceHolder;
			_panel = panel;
		}

		public Object getSurfaceHolder() {
			return _surfaceHolder;
		}

		public void setRunning(boolean run) {
			_run = run;
		}

		@Override
		public void run() {
			Canvas c;
			while (_run) {
				c = null;
				try {
					// Passing null locks the whole surface.
					c = _surfaceHolder.lockCanvas(null);
					// Drawing happens while holding the holder's lock, which is the only lock on
					// this path.
					synchronized (_surfaceHolder) {
						_panel.onDraw(c);
					}
				} finally {
					// Unlock only a canvas that was obtained; the finally block posts it even if
					// onDraw throws.
					if (c != null) {
						_surfaceHolder.unlockCanvasAndPost(c);
					}
				}
			}
		}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
		}
	}

}
