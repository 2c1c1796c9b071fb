/*
 * Runs one level of a tap-and-swipe defence game inside an Activity. A background thread posts
 * doUpdate to the UI thread every 20 ms; there enemies spawn and advance, weapon and item timers
 * tick, and the state field switches between play, pause, clear and game over. A SurfaceView Panel
 * with its own thread repaints that state from the same shared lists and fields as fast as the
 * surface accepts frames. Touches on the Panel become cannon taps or sword swipes that go through
 * ShootEnemy, which awards gold and kills and can clear the level. Gold, level, equipment and item
 * counts are read from and saved to the TITAN_SETTING preferences.
 */
package com.obrivex.game.attackontitan;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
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

public class Titan_Play extends Activity {
	DecimalFormat df = new DecimalFormat("###,###.####");
	/**
	 * Number of enemy types CreateEnemy can pick from; it is recomputed from Level on every spawn.
	 */
	int EnemyNum = 4;
	Thread thread;
	/**
	 * Kills needed to clear each level, indexed by Level: Level 0 needs 50, and the last entry
	 * (index 17) needs 1500.
	 */
	final int[] Goal={50,100,150,200,250,300,400,500,600,700,800,900,1000,1100,1200,1300,1400,1500};
	/**
	 * Gold that StartPopup charges to continue the current Level after a game over, indexed the
	 * same way as Goal.
	 */
	final int[] HowMuch={50,100,200,300,400,500,600,700,800,1000,1200,1400,1600,1800,2000,2200,2400,3000};
	/**
	 * Values for state. doUpdate, onDraw and onTouchEvent only compare against them, so only their
	 * being distinct matters.
	 */
	final int STATE_PLAY=2848;
	final int STATE_CLEAR=4741;
	final int STATE_GAMEOVER=4478;
	final int STATE_PAUSE=4474;
	/**
	 * In STATE_WAIT, doUpdate does nothing and onDraw skips drawing.
	 */
	final int STATE_WAIT=9998;
	
	final int itemcount=4;
	
	
	//전체상태
	int state=STATE_PLAY;
	TextView[] tv_popup=new TextView[3];
	int alpha=255;
	
	Bitmap game_bg;
	Bitmap[] Slice=new Bitmap[2];
	Bitmap[][] Titans1=new Bitmap[1][4];
	Bitmap[][] Titans2=new Bitmap[3][4];
	Bitmap[][] Titans3=new Bitmap[2][4];
	Bitmap[][] Titans4=new Bitmap[1][4];
	Bitmap[][] Titans5=new Bitmap[4][4];
	Bitmap Titans1_die,Titans2_die,Titans3_die,Titans4_die,Titans5_die;
	Bitmap[][] GTitan1=new Bitmap[3][3];
	Bitmap GTitan1_die;
	Bitmap bmp_Stage;
	SharedPreferences settings_prefs;
	SharedPreferences.Editor editor;
	ArrayList<Bitmap[][]> TitanImage = new ArrayList<Bitmap[][]>();
	Bitmap fire,bottom_castle,game_over_bg,game_over_text,clear_bg,bmp_life;
	/**
	 * Size of the game area in pixels, set by Panel.surfaceChanged and 0 until the surface exists;
	 * spawning, hit tests and drawing all measure against it.
	 */
	int lcdWidth=0,lcdHeight=0,difLcdHeight=0;
	/**
	 * Keeps doBackgroundProcessing looping. It is volatile because onDestroy clears it on the UI
	 * thread while the loop reads it on its own thread.
	 */
	volatile boolean b_Threading=false;
	private final Handler handler = new Handler();
	MediaPlayer mMediaPlayer;
	SoundPool pool,pool2,pool3,pool4,pool5,pool6;
	AudioManager audioManager;
	BitmapFactory.Options option,option2;
	int ding,ding2,ding3,ding4,ding5,ding6;
	/**
	 * Each is 1 when enabled, read from the SOUND and VIBERATION preferences.
	 */
	int sound=1,viberation=1;
	Vibrator vibe;
	
	//담을 ArrayList
	ArrayList<Enemy> EnemyList=new ArrayList<Enemy>();
	ArrayList<GiantEnemy> GiantList=new ArrayList<GiantEnemy>();
	// The UI thread adds effects and the drawing thread removes them, so each call locks the list.
	List<Sword> SliceList=Collections.synchronizedList(new ArrayList<Sword>());
	List<Destroy> DestroyList=Collections.synchronizedList(new ArrayList<Destroy>());
	
	//법칙
	int life=3,Stage=0,Level=0,Gold=0,getGold=0;
	/**
	 * True when the cannon is charged. A tap clears it, and doUpdate counts f_shooting up to
	 * chargetime to set it again.
	 */
	boolean b_shooting=true;
	int f_shooting=0;
	int Kill=0; //잡은 거인갯수
	/**
	 * Frames between spawns, from Level in onCreate.
	 */
	int regenTime=0;
	/**
	 * Set before a deliberate exit (finish or the store page) so onPause does not switch to
	 * STATE_PAUSE; onActivityResult clears it again.
	 */
	boolean noPause=false;
	
	//거대타이탄
	boolean GiantTime=false,GiantDie=false;
	/**
	 * tempkill counts kills since the last giant threshold; a giant is due each time it reaches a
	 * multiple of showgiant (40 to 59, picked by setGiant).
	 */
	int f_GiantDie=0,tempkill=0,showgiant=0;
	
	/**
	 * chargetime is the cannon recharge in 20 ms frames. tempkill2 and showiron work like tempkill
	 * and showgiant but count only sword kills and trigger an extra type-4 enemy.
	 */
	int chargetime=0,tempkill2=0,showiron=0;
	
	int MyCanon=0,Canon_ChargeTime=0,Canon_Damage=0,Canon_range=0;
	/**
	 * Row chosen by EQUIPCANON. For example, row 0 gives chargetime 100-3*25 = 25 frames (0.5 s),
	 * damage 1, and the game_fire1 blast bitmap.
	 */
	int[][] CanonList={{3,1,1},{1,1,3},{2,1,2},{1,6,2},{1,9,1}}; //chargetime,강력함++,범위++
	
	int MySword=0,Sword_Count=0,Sword_Damage=0;
	/**
	 * Row chosen by EQUIPSWORD as {damage, gas charges}. Row 0 has no charges, and MySword 0 hides
	 * the gas gauge.
	 */
	int[][] SwordList={{1,0},{1,5},{1,20},{3,5},{3,10},{3,15}}; //damage,Count
	/**
	 * True while a gas charge is active. During it, a swipe cuts anywhere on screen and the
	 * sword_bg overlay is drawn; doUpdate ends it after 500 frames, about 10 s.
	 */
	boolean Gas_Time=false;
	/**
	 * f_gas drives the 25-frame blinking of the gas button; f_gas_Time counts the length of the
	 * gas effect.
	 */
	int f_gas=0,f_gas_Time=0;
	/**
	 * Counts of four items, saved as HAVEITEMS0..3. Index 0 restores a life, 1 is a shield count
	 * used up by escaped enemies, 2 starts the sweep and 3 clears the field.
	 */
	int HaveItems[]=new int[itemcount]; 
	/**
	 * Buttons and count labels for items 0, 2 and 3 in that order; item 1 has no button.
	 */
	ImageView btn_bottom_Item[]=new ImageView[3];
	ImageView iv_shiled;
	TextView tv_bottom_Item[]=new TextView[3];
	/**
	 * Each is true while that item's effect animates. Item3_Time and Item4_Time also freeze
	 * spawning and movement in doUpdate.
	 */
	boolean Item1_Time=false,Item2_Time=false,Item3_Time=false,Item4_Time=false;
	/**
	 * x of the item-3 sweep. It starts at lcdWidth and drops by 10 per frame until it reaches 0.
	 */
	int GiantElen=0;Bitmap bmp_GiantElen;
	Bitmap[] bmp_mikasa=new Bitmap[3];
	Bitmap[] bmp_pause=new Bitmap[2];
	Bitmap[] bmp_Shiled=new Bitmap[3];
	/**
	 * bmp_Shiled holds the three shield frames picked by f_shield; bmp_health holds the four heal
	 * frames picked by f_health.
	 */
	Bitmap[] bmp_health=new Bitmap[4];
	
	/**
	 * Only a timer: it sleeps 20 ms and posts doUpdate to the main-thread Handler, so all game
	 * logic runs on the UI thread. It exits once b_Threading is false.
	 */
	private Runnable doBackgroundProcessing = new Runnable() {
		public void run() {
			while (b_Threading) {
				try{
 					Thread.sleep(20);
 				}catch(InterruptedException e){
      				e.printStackTrace();
    			}
    			handler.post(doUpdate);
			}
		}
	};
	int regen=0;
	/**
	 * finishtime is how many frames the clear screen stays up before the activity leaves: 200
	 * frames, about 4 s.
	 */
	int waittime=149,finishtime=200;
	int f_shield=0,t_shield=0,f_health=0,t_health=0,f_mikasa=0;
	/**
	 * Stops the ending screen from being started twice.
	 */
	boolean b_ending=false;
	// 게임 한 프레임 처리 (UI 쓰레드에서 20ms마다 실행)
	private Runnable doUpdate = new Runnable() {
	public void run() {
		// During play, an active item 3 or item 4 freezes spawning, movement, cannon recharge and
		// the gas timers; only the item timers below keep running.
		if(state==STATE_PLAY){
			if(Item3_Time||Item4_Time){
				if(Item3_Time){
					// An enemy the sweep passes becomes a death effect without adding gold or a
					// kill.
					GiantElen-=10;
					for(int i=0;i<EnemyList.size();i++){
						if(EnemyList.get(i).getCx()>=GiantElen){
							CreateDestroy(EnemyList.get(i));
							// i-- makes the loop revisit the index that the removal shifted the
							// next enemy into.
							EnemyList.remove(i);i--;
						}
					}
					// Item3_Finish ends the effect and frees its bitmap.
					if(GiantElen<=0)Item3_Finish();
				}
			}else{
				// Example: at Level 4 regenTime is 40, so one enemy spawns every 40 updates, about
				// 0.8 s.
				regen++;
				if(regen>=regenTime){
					regen=0;
					CreateEnemy();
				}
				MoveEnemy();
				// Only index 0 is used; ShootEnemy adds a giant only when the list is empty.
				if(GiantTime)GiantList.get(0).Move();
				
				if(!b_shooting){
					f_shooting++;
					setShootingView();
					if(f_shooting>=chargetime)b_shooting=true;
				}
				// While charges remain and gas is off, the button image blinks: twinkleSword(1) at
				// frame 25, twinkleSword(2) at frame 50, then the counter restarts.
				if(!Gas_Time&&Sword_Count>0){
					f_gas++;
					if(f_gas%25==0)twinkleSword(f_gas/25);
					if(f_gas>=50)f_gas=0;
				}else{
					f_gas_Time++;
					if(f_gas_Time>=500){
						Gas_Time=false;
						f_gas_Time=0;
						twinkleSword(3);
					}
				}
			}
	
			
			// Shield flash: frames 0-4 show image 0, 5-9 image 1, 10-19 image 2, then 1 and 0
			// again, ending at frame 30. MoveEnemy zeroes t_shield when a new shield hit starts.
			if(Item2_Time){
				t_shield++;
				
				if(t_shield<5)f_shield=0;
				else if(t_shield<10)f_shield=1;
				else if(t_shield<20)f_shield=2;
				else if(t_shield<25)f_shield=1;
				else if(t_shield<30)f_shield=0;
				else Item2_Time=false;
			}
			// Heal flash: rises through images 0 to 3 and back down over 40 frames, then resets
			// its counters for the next use.
			if(Item1_Time){
				t_health++;
				
				if(t_health<5)f_health=0;
				else if(t_health<10)f_health=1;
				else if(t_health<15)f_health=2;
				else if(t_health<25)f_health=3;
				else if(t_health<30)f_health=2;
				else if(t_health<35)f_health=1;
				else if(t_health<40)f_health=0;
				else{
					Item1_Time=false;
					f_health=0;
					t_health=0;
				}
			}
			// f_mikasa/20 picks which of three images onDraw shows. Within each 20-frame step the
			// alpha climbs from 50 to 255. At 80 frames the effect ends and Item4_Finish destroys
			// every enemy.
			if(Item4_Time){
				// The alpha ramp covers frames 0 to 59. Frames 60 to 79 keep alpha 255, and onDraw
				// keeps showing the third image.
				f_mikasa++;
				
				if(f_mikasa/20<=2){
					if(f_mikasa%20<3)item4_Pnt.setAlpha(50);
					else if(f_mikasa%20<6)item4_Pnt.setAlpha(80);
					else if(f_mikasa%20<9)item4_Pnt.setAlpha(120);
					else if(f_mikasa%20<12)item4_Pnt.setAlpha(150);
					else if(f_mikasa%20<15)item4_Pnt.setAlpha(180);
					else if(f_mikasa%20<18)item4_Pnt.setAlpha(240);
					else item4_Pnt.setAlpha(255);
				}
				
				if(f_mikasa>=80){
					f_mikasa=0;
					Item4_Finish();
				}
			}
		}else{
			// STATE_PAUSE and STATE_GAMEOVER have no per-frame work here; touches and buttons
			// leave those states.
			if(state==STATE_WAIT){
				
			}else if(state==STATE_CLEAR){
				finishtime--;
				if(finishtime<=0){
					// ShootEnemy has already raised and saved Level, so Level==18 means the last
					// Goal entry (index 17) was just cleared.
					editor.putBoolean("CONTINUE", true);
					editor.commit();
					// Keeps onPause from switching to STATE_PAUSE while finish runs.
					noPause=true;
					if(Level==18&&!b_ending){//ending
						b_ending=true;
						Intent intent=new Intent(Titan_Play.this,Titan_Ending.class);
						Titan_Play.this.startActivity(intent);
					}
					finish();
				}
			}
		}
	}};
	
	
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_play);
		
		initAdView();
		settings_prefs=getSharedPreferences("TITAN_SETTING", Activity.MODE_PRIVATE);
		editor=settings_prefs.edit();
		// CONTINUE is stored as true at start; quitting with back or the game over button sets it
		// to false.
		editor.putBoolean("CONTINUE", true);
		editor.commit();
		
		// setWeapon must run before initBitmap and initWidget, which read Canon_range, chargetime,
		// MySword and Sword_Count.
		setWeapon();
		// Picks the first kill thresholds for the giant and for the extra enemy before any kill is
		// counted.
		setGiant();
		setIron();
		Gold=settings_prefs.getInt("GOLD", 0);
		Level=settings_prefs.getInt("LEVEL", 0);
		// Level 0 gives 50 frames between spawns; Level 17 gives (int)7.5 = 7.
		regenTime=(int)(50-(Level*2.5));
		// Stage is 0 for levels 0-3, 1 for 4-7, 2 for 8-11, and so on.
		if(Level!=0)Stage=Level/4;else Stage=0;
		sound=settings_prefs.getInt("SOUND", 1);
		viberation=settings_prefs.getInt("VIBERATION", 1);
		
		setSound();
		
		// initBitmap needs Level and Canon_range already set.
		initBitmap();
		initWidget();
		// setItem comes after initWidget because setItemView uses the bottom buttons.
		setItem();
		
		initThread();
	}
	
	
	/**
	 * Each use clamps the item count at zero and stages it in the editor. The shared commit and
	 * setItemView at the end save it and hide a button whose count reached zero. A press refused
	 * by its guard still commits and refreshes, but changes nothing.
	 */
	public void onClickItem(View v){
		switch(v.getId()){
		case R.id.btn_play_item1:{
			// Allowed only below 3 lives and when no heal is animating, so after a continue (life
			// 6) it is refused.
			if(life<3&&!Item1_Time){
				Item1_Time=true;
				life++;
				
				// At 3 lives no damage overlay is drawn; otherwise the overlay for the new life
				// count is loaded.
				if(life==3)bmp_life=null;
				else
				bmp_life=BitmapFactory.decodeResource(getResources() , 
						getResources().getIdentifier("game_over"+life, "drawable", getPackageName()),option2);
				
				HaveItems[0]--;if(HaveItems[0]<=0)HaveItems[0]=0;
				editor.putInt("HAVEITEMS0", HaveItems[0]);
			}
			
			break;
		}
		case R.id.btn_play_item3:{
			// Items 3 and 4 exclude each other; neither starts while either is running.
			if(!Item3_Time&&!Item4_Time){
				// The sweep starts at the right edge and moves left in doUpdate.
				GiantElen=lcdWidth;
				Item3_Time=true;
				bmp_GiantElen=BitmapFactory.decodeResource(getResources() , 
						getResources().getIdentifier("game_img_item3", "drawable", getPackageName()),option2);
				HaveItems[2]--;if(HaveItems[2]<=0)HaveItems[2]=0;
				editor.putInt("HAVEITEMS2", HaveItems[2]);
			}
			break;
		}
		case R.id.btn_play_item4:{
			if(!Item3_Time&&!Item4_Time){
				Item4_Start();
				HaveItems[3]--;if(HaveItems[3]<=0)HaveItems[3]=0;
				editor.putInt("HAVEITEMS3", HaveItems[3]);
			}
			break;
		}
		}
		
		editor.commit();
		setItemView();
		
	}
	
	void setItem(){
		for(int i=0;i<itemcount;i++){
			// Item counts default to 0 when no preference is stored.
			HaveItems[i]=settings_prefs.getInt("HAVEITEMS"+i,0);
		}
		setItemView();
	}
	/**
	 * Brings the bottom bar in line with HaveItems and loads effect bitmaps for the items the
	 * player owns.
	 */
	void setItemView(){
		
		if(HaveItems[0]<=0){btn_bottom_Item[0].setVisibility(View.GONE);tv_bottom_Item[0].setVisibility(View.GONE);}
		else {tv_bottom_Item[0].setText(""+HaveItems[0]);
		// The four heal frames are decoded again on every call while item 0 is owned.
		for(int i=0;i<4;i++)bmp_health[i] = BitmapFactory.decodeResource(getResources() , 
              		 getResources().getIdentifier("game_item1_"+(i+1), "drawable", getPackageName()),option2);
		}
		if(HaveItems[2]<=0){btn_bottom_Item[1].setVisibility(View.GONE);tv_bottom_Item[1].setVisibility(View.GONE);}
		else tv_bottom_Item[1].setText(""+HaveItems[2]);
		if(HaveItems[3]<=0){btn_bottom_Item[2].setVisibility(View.GONE);tv_bottom_Item[2].setVisibility(View.GONE);}
		else tv_bottom_Item[2].setText(""+HaveItems[3]);

		// Shield art depends on the remaining count (game_item2_<count>_<frame>). It loads here
		// only if not yet loaded; MoveEnemy reloads it after each use.
		if(HaveItems[1]>0){
			if(iv_shiled==null){
				iv_shiled=(ImageView)findViewById(R.id.iv_play_shiled);
				iv_shiled.setVisibility(View.VISIBLE);
			}
			if(bmp_Shiled[0]==null){
				for(int i=0;i<3;i++)
					bmp_Shiled[i] = BitmapFactory.decodeResource(getResources() , 
		               		 getResources().getIdentifier("game_item2_"+HaveItems[1]+"_"+(i+1), "drawable", getPackageName()),option2);
			}
			iv_shiled.setImageBitmap(bmp_Shiled[0]);
		}else{
			// The shield view is looked up lazily, so this branch also finds it when no shield is
			// owned.
			if(iv_shiled==null){
				iv_shiled=(ImageView)findViewById(R.id.iv_play_shiled);
			}
			if(iv_shiled.getVisibility()==View.VISIBLE){
				iv_shiled.setVisibility(View.GONE);
			}
		}
	}
	
	void setWeapon(){
		MyCanon=settings_prefs.getInt("EQUIPCANON", 0);//현재 내 대포넘버가 뭐냐.
		Canon_ChargeTime=CanonList[MyCanon][0];
		Canon_Damage=CanonList[MyCanon][1];
		Canon_range=CanonList[MyCanon][2];
		// A higher charge value means a shorter recharge: 3 gives 25 frames, 2 gives 50, and 1
		// gives 75.
		chargetime=100-Canon_ChargeTime*25;
		MySword=settings_prefs.getInt("EQUIPSWORD", 0);
		Sword_Damage=SwordList[MySword][0];
		Sword_Count=SwordList[MySword][1];
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        switch (keyCode) {
        // Back quits the run and records CONTINUE as false. On the clear screen it is consumed and
        // ignored, so the countdown in doUpdate finishes the level.
        case KeyEvent.KEYCODE_BACK: {
        	if(state!=STATE_CLEAR){
        		editor.putBoolean("CONTINUE", false);
        		editor.commit();
        		noPause=true;
				finish();
        	}
            break;
        }
        default:
            // Keys other than back are left to the default handling.
            ret = false;
        }
        return ret;
    }
	
	/**
	 * Paint whose alpha doUpdate ramps for the item-4 images; the Panel constructor creates it.
	 */
	Paint item4_Pnt;
	public void onClickPause(View v){
		// The pause bitmaps are decoded before state changes, so they exist by the time onDraw
		// sees STATE_PAUSE; Panel.onTouchEvent recycles them on resume.
		if(bmp_pause[0]==null){
		bmp_pause[0]=BitmapFactory.decodeResource(getResources() , R.drawable.game_pause,option2);
		bmp_pause[1]=BitmapFactory.decodeResource(getResources() , R.drawable.game_pause_press,option2);
		}
		state=STATE_PAUSE;
	}
	
	public void onClickOver(View v){
		switch(v.getId()){
		// Quit from the game over screen: CONTINUE false, then leave.
		case R.id.btn_over_1:{
			editor.putBoolean("CONTINUE", false);
			editor.commit();
			noPause=true;
			finish();
			break;
		}
		// Opens the app's store page with request code 1144; onActivityResult uses that code to
		// grant gold on return.
		case R.id.btn_over_2:{
			noPause=true;
			Uri uris = Uri.parse("market://details?id="+ getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uris );
			startActivityForResult(intent, 1144);
			break;
		}
		case R.id.btn_over_3:{
			// At Level 0, continuing is free: the same level restarts with enemies cleared, kills
			// reset and six lives. Higher levels go through the paid dialog.
			if(Level==0){
				EnemyList.clear();
				state=STATE_PLAY;
				Kill=0;
				life=6;
				pb_exp.setMax(Goal[Level]);
				pb_exp.setProgress(0);
				tv_exp.setText(Kill+"/"+Goal[Level]);
				
				setPlayView(1);
				setOverView(0);
				
			}else{
				StartPopup();
			}
			break;
		}
		}
	}
	/**
	 * Offers to spend HowMuch[Level] gold to continue. The positive button's listener does
	 * nothing; the negative button's listener charges the gold and restarts the level the same way
	 * as the free path.
	 */
	void StartPopup() {
		int temps=settings_prefs.getInt("GOLD", 0);
		new AlertDialog.Builder(Titan_Play.this).setTitle("Level"+(Level+1))
				.setMessage("현재 스테이지를 이어하시려면 " + HowMuch[Level] + "Gold가 필요합니다. \n소지골드 : "+temps+"Gold").setPositiveButton("취소",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).setNegativeButton("이어하기",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Gold is reread from preferences at click time, so a grant made
								// while the dialog was open counts.
								int temp=settings_prefs.getInt("GOLD", 0);
								if(temp>=HowMuch[Level]){
									temp-=HowMuch[Level];
									Gold=temp;
									tv_play_gold.setText(Gold+"");
									editor.putInt("GOLD", temp);
									editor.commit();
									
									EnemyList.clear();
									state=STATE_PLAY;
									Kill=0;
									life=6;
									pb_exp.setMax(Goal[Level]);
									pb_exp.setProgress(0);
									tv_exp.setText(Kill+"/"+Goal[Level]);
									
									setPlayView(1);
									setOverView(0);
								}else{

									// Which message shows depends on whether the one-time store
									// grant has been claimed yet.
									boolean getgold=settings_prefs.getBoolean("GETGOLD", false);
									if(!getgold)Toast.makeText(Titan_Play.this, "소지 골드가 부족합니다. 금화 아이콘을 누르시면 10Gold를 드려요 ^^", Toast.LENGTH_SHORT).show();
									else Toast.makeText(Titan_Play.this, "소지 골드가 부족합니다.", Toast.LENGTH_SHORT).show();
								}
							}
						}).show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On return from the store page, 100 gold is granted once; the GETGOLD flag blocks later
		// grants, while noPause is reset on every return.
		if(requestCode==1144){
			int temp=settings_prefs.getInt("GOLD", 0);
			boolean getgold=settings_prefs.getBoolean("GETGOLD", false);
			noPause=false;
			if(!getgold){
				temp+=100;
				Gold=temp;
				tv_play_gold.setText(Gold+"");
				editor.putBoolean("GETGOLD", true);
				editor.putInt("GOLD", temp);
				editor.commit();
				Toast.makeText(this, "100Gold 획득", Toast.LENGTH_SHORT).show();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	
	/**
	 * Builds a new looping player from the playbgm raw resource on each onResume; onPause releases
	 * it. Failures in setDataSource or prepare are only logged, so music stays silent.
	 */
	void playMusic(){
		if(sound==1){
		audioManager=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
		mMediaPlayer=new MediaPlayer();
		mMediaPlayer.setLooping(true);

		Uri uri=Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.playbgm);
		try{
			mMediaPlayer.setDataSource(this, uri);
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		}catch(IllegalArgumentException e){
			e.printStackTrace();
		}catch(SecurityException e){
			e.printStackTrace();
		}catch(IllegalStateException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}
			
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){

			@Override
			public void onCompletion(MediaPlayer mp) {
				mMediaPlayer.release();
			}
			
		});
		}
	}
	
	/**
	 * One pool with one stream per effect, so starting an effect can cut off only an earlier play
	 * of the same effect.
	 */
	void setSound(){
		/* Init sound stuff */
		Titan_Play.this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		pool=new SoundPool(1, AudioManager.STREAM_MUSIC, 0); 
		pool2=new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		pool3=new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		pool4=new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		pool5=new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		pool6=new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		
		ding=pool.load(getApplicationContext(), R.raw.fire, 1); //shoot
		ding2=pool2.load(getApplicationContext(), R.raw.boom, 1); //Titan_Die
		ding3=pool3.load(getApplicationContext(), R.raw.other, 1); //fire
		ding4=pool4.load(getApplicationContext(), R.raw.sword1, 1); //sword1
		ding5=pool5.load(getApplicationContext(), R.raw.sword2, 1); //sword2
		ding6=pool6.load(getApplicationContext(), R.raw.guncharge, 1); //charge
	}
	/**
	 * Sounds 1 and 4 also vibrate for 50 ms, and 2 and 5 for 200 ms, when vibration is on; 3 and 6
	 * only play.
	 */
	void playSound(int sel){
		//1총,2터지는거,3불이미지,4빈휘두름,5적휘두름,6총장전
		switch(sel){
		case 1:
			if(sound==1)pool.play(ding, 1, 1, 0, 0, 1.0f);
			if(viberation==1)playViberation(50);
			break;
		case 2:
			if(sound==1)pool2.play(ding2, 1, 1, 0, 0, 1.0f);
			if(viberation==1)playViberation(200);
			break;
		case 3:if(sound==1)pool3.play(ding3, 1, 1, 0, 0, 1.0f); break;
		case 4:
			if(sound==1)pool4.play(ding4, 1, 1, 0, 0, 1.0f);
			if(viberation==1)playViberation(50);
			break;
		case 5:
			if(sound==1)pool5.play(ding5, 1, 1, 0, 0, 1.0f);
			if(viberation==1)playViberation(200);
			break;
		case 6:if(sound==1)pool6.play(ding6, 1, 1, 0, 0, 1.0f); break;
		}
	}
	/**
	 * Does nothing when vibration is off or the Vibrator service was not obtained.
	 */
	void playViberation(long time){
		if(viberation==1){
			if(vibe!=null)vibe.vibrate(time);
		}
	}
	
	void initBitmap(){
		option = new BitmapFactory.Options();
		option.inSampleSize = 1;        
		option.inPurgeable = true;  
		// Sprites decoded with option use ARGB_4444 at 2 bytes per pixel instead of 4; backgrounds
		// and overlays use option2 with the default config.
		option.inPreferredConfig = Bitmap.Config.ARGB_4444;  
		option.inDither = true;
	     
	    option2 = new BitmapFactory.Options();
		option2.inSampleSize = 1;        
		option2.inPurgeable = true;  
		option2.inDither = true;
		
		// Background index: levels 0-7 cycle through 1 to 4 (Level%4+1); levels 8-11 give 5, 5, 6,
		// 6 (Level/2+1); from level 12 it is Level+1, e.g. 13 for Level 12.
		if(Level<8)game_bg = BitmapFactory.decodeResource(getResources() , 
              		 getResources().getIdentifier("game_bg"+(Level%4+1), "drawable", getPackageName()),option2);
		else if(Level<12)game_bg = BitmapFactory.decodeResource(getResources() , 
           		 getResources().getIdentifier("game_bg"+(Level/2+1), "drawable", getPackageName()),option2);
		else game_bg = BitmapFactory.decodeResource(getResources() , 
           		 getResources().getIdentifier("game_bg"+(Level+1), "drawable", getPackageName()),option2);
		
		// Rows are life states and columns are the four walk frames: types 1 and 4 have one row,
		// type 3 two, type 2 three, type 5 four, and the giant a 3x3 grid. onDraw indexes them as
		// [life][work].
		for(int i=0;i<5;i++){
		      for(int j=0;j<4;j++){
		    	  if(i<1){
		    	  	Titans1[i][j] = BitmapFactory.decodeResource(getResources() , 
		               		 getResources().getIdentifier("game_titan1_"+(i+1)+"_"+(j+1), "drawable", getPackageName()),option);
		    	  	Titans4[i][j] = BitmapFactory.decodeResource(getResources() , 
		               		 getResources().getIdentifier("game_titan4_"+(i+1)+"_"+(j+1), "drawable", getPackageName()),option);
		    	  }
		    	  if(i<2)Titans3[i][j] = BitmapFactory.decodeResource(getResources() , 
		               		 getResources().getIdentifier("game_titan3_"+(i+1)+"_"+(j+1), "drawable", getPackageName()),option);
		    	  if(i<3)Titans2[i][j] = BitmapFactory.decodeResource(getResources() , 
		               		 getResources().getIdentifier("game_titan2_"+(i+1)+"_"+(j+1), "drawable", getPackageName()),option);
		    	  if(i<4)Titans5[i][j] = BitmapFactory.decodeResource(getResources() , 
		               		 getResources().getIdentifier("game_titan5_"+(i+1)+"_"+(j+1), "drawable", getPackageName()),option);
		    	  if(i<3&&j<3)GTitan1[i][j] = BitmapFactory.decodeResource(getResources() , 
		               		 getResources().getIdentifier("game_titan_g1_"+(i+1)+"_"+(j+1), "drawable", getPackageName()),option);
		      }
		      Titans1_die = BitmapFactory.decodeResource(getResources() , 
	               		 getResources().getIdentifier("game_titan1_die", "drawable", getPackageName()),option);
		      Titans2_die = BitmapFactory.decodeResource(getResources() , 
	               		 getResources().getIdentifier("game_titan2_die", "drawable", getPackageName()),option);
		      Titans3_die = BitmapFactory.decodeResource(getResources() , 
	               		 getResources().getIdentifier("game_titan3_die", "drawable", getPackageName()),option);
		      Titans4_die = BitmapFactory.decodeResource(getResources() , 
	               		 getResources().getIdentifier("game_titan4_die", "drawable", getPackageName()),option);
		      Titans5_die = BitmapFactory.decodeResource(getResources() , 
	               		 getResources().getIdentifier("game_titan5_die", "drawable", getPackageName()),option);
		      GTitan1_die = BitmapFactory.decodeResource(getResources() , 
	               		 getResources().getIdentifier("game_titan_g1_die", "drawable", getPackageName()),option);
		}
		// Two knife-mark images; Slice picks one by the swipe's diagonal.
		for(int i=0;i<2;i++)Slice[i]=BitmapFactory.decodeResource(getResources() , 
           		 getResources().getIdentifier("game_knife"+(i+1), "drawable", getPackageName()),option);
		// Levels below 12 share a banner per Stage (levels 0-3 use game_stage1); from level 12
		// each level has its own.
		if(Level<12)bmp_Stage=BitmapFactory.decodeResource(getResources() , 
          		 getResources().getIdentifier("game_stage"+(Stage+1), "drawable", getPackageName()),option);
		else bmp_Stage=BitmapFactory.decodeResource(getResources() , 
         		 getResources().getIdentifier("game_stage"+(Level+1), "drawable", getPackageName()),option);
		
		fire = BitmapFactory.decodeResource(getResources() , 
           		 getResources().getIdentifier("game_fire"+Canon_range, "drawable", getPackageName()),option);
		bottom_castle = BitmapFactory.decodeResource(getResources() , 
       		 					R.drawable.game_bg_bottom  ,option2);
		// List index matches an enemy's getNum(), 0 to 4 for Titans1 to Titans5.
		TitanImage.add(Titans1);TitanImage.add(Titans2);TitanImage.add(Titans3);TitanImage.add(Titans4);TitanImage.add(Titans5);
	}	

	
	
	
	FrameLayout fl_main;
	FrameLayout fl_root;
	FrameLayout fl_overview;
	ProgressBar pb_shoot,pb_gas,pb_exp;
	Panel uv;
	ImageView iv_sword_basic,iv_sword_gas;
	TextView tv_exp,tv_play_gold,tv_over_score;
	LinearLayout ll_play0,ll_play1,ll_play2;
	ImageView iv_current_canon,iv_clear;
	HorizontalScrollView hsview;
	FrameLayout fl_finishPopup;
	
	void initWidget(){
		Typeface.createFromAsset(getAssets(), "font.ttf");
		Typeface numfont = Typeface.createFromAsset(getAssets(), "scorefont.ttf");
		
		
		fl_main=(FrameLayout)findViewById(R.id.fl_main);
		fl_root=(FrameLayout)findViewById(R.id.fl_gameLayout);
		
		// The drawing surface is made transparent and added to the game frame, where its own
		// thread renders the field.
		uv = new Panel(getApplicationContext());
		uv.getHolder().setFormat(PixelFormat.TRANSPARENT);
		fl_root.addView(uv);
		vibe=(Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
		
		//shooting view
		pb_shoot=(ProgressBar)findViewById(R.id.pb_shoot);
		// The cannon gauge starts full; doUpdate sets progress from f_shooting while recharging.
		pb_shoot.setMax(chargetime);pb_shoot.setProgress(chargetime);
		pb_gas=(ProgressBar)findViewById(R.id.pb_gas);
		iv_sword_basic=(ImageView)findViewById(R.id.iv_play_sword_basic);
		iv_sword_gas=(ImageView)findViewById(R.id.iv_play_sword_gas);
		// With the starting sword there are no gas charges, so the gas gauge is hidden and the gas
		// button gets no listener.
		if(MySword==0){
			iv_sword_basic.setVisibility(View.VISIBLE);
			iv_sword_gas.setVisibility(View.GONE);
			pb_gas.setVisibility(View.INVISIBLE);
		}else{
			pb_gas.setMax(Sword_Count);pb_gas.setProgress(Sword_Count);
			iv_sword_gas.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// Spending a charge needs at least one left and no gas effect running. The
					// overlay bitmap is decoded once here and recycled by twinkleSword(3) when the
					// effect ends.
					if(Sword_Count>0&&Gas_Time==false){
						if(sword_bg==null)
							sword_bg=BitmapFactory.decodeResource(getResources() , R.drawable.game_bg_swordfx,option);
						Sword_Count--;
						pb_gas.setProgress(Sword_Count);
						Gas_Time=true;//Gas환타시작.
						iv_sword_gas.setImageResource(R.drawable.game_sword_use);
					}
				}
			});
		}
		tv_exp=(TextView)findViewById(R.id.tv_play_exp);
		pb_exp=(ProgressBar)findViewById(R.id.pb_play_exp);
		// The experience bar runs from 0 to the kills needed for this level.
		pb_exp.setMax(Goal[Level]);tv_exp.setText(Kill+"/"+Goal[Level]);
		tv_over_score=(TextView)findViewById(R.id.tv_over_score);
		tv_over_score.setTypeface(numfont);
		
		tv_play_gold=(TextView)findViewById(R.id.tv_play_gold);
		tv_play_gold.setTypeface(numfont);
		tv_play_gold.setText(Gold+"");

	    ll_play0=(LinearLayout)findViewById(R.id.ll_play0);
	    ll_play1=(LinearLayout)findViewById(R.id.ll_play1);
	    ll_play2=(LinearLayout)findViewById(R.id.ll_play2);
	    hsview=(HorizontalScrollView)findViewById(R.id.horizontalScrollView1);
	    fl_overview=(FrameLayout)findViewById(R.id.fl_overView);
	    iv_current_canon=(ImageView)findViewById(R.id.iv_current_canon);
	    iv_current_canon.setImageResource(getResources()
					.getIdentifier("game_img_cannon"+(MyCanon+1), "drawable", getPackageName()));
	    
	    btn_bottom_Item[0]=(ImageView)findViewById(R.id.btn_play_item1);
	    btn_bottom_Item[1]=(ImageView)findViewById(R.id.btn_play_item3);
	    btn_bottom_Item[2]=(ImageView)findViewById(R.id.btn_play_item4);
	    tv_bottom_Item[0]=(TextView)findViewById(R.id.tv_play_item1);
	    tv_bottom_Item[1]=(TextView)findViewById(R.id.tv_play_item3);
	    tv_bottom_Item[2]=(TextView)findViewById(R.id.tv_play_item4);
	}
	
	/**
	 * 0 hides the in-play bars and 1 shows them; other values change nothing.
	 */
	void setPlayView(int set){
		if(set==0){
			ll_play0.setVisibility(View.INVISIBLE);
			hsview.setVisibility(View.INVISIBLE);
			ll_play1.setVisibility(View.INVISIBLE);
			ll_play2.setVisibility(View.INVISIBLE);
		}else if(set==1){
			ll_play0.setVisibility(View.VISIBLE);
			hsview.setVisibility(View.VISIBLE);
			ll_play1.setVisibility(View.VISIBLE);
			ll_play2.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 1 shows the game over panel with the gold earned this run; 0 hides it.
	 */
	void setOverView(int set){
		if(set==0){
			fl_overview.setVisibility(View.GONE);
		}else if(set==1){
			fl_overview.setVisibility(View.VISIBLE);
			tv_over_score.setText("+"+getGold);
			hsview.setVisibility(View.INVISIBLE);
		}
	}
	
	

	void TouchVibeSound(){
		playViberation(50);playSound(1);
	}
	
	/**
	 * Created in the Panel constructor.
	 */
	Paint Pnt,RedPnt,BlackPnt;
	
	@Override
	protected void onDestroy() {
		pool.release();
		b_Threading=false;
		thread=null;

	    try{
	    game_bg.recycle();
	    if(bmp_life!=null){
	    	bmp_life.recycle();
	    	bmp_life=null;
	    }
	    for(int i=0;i<5;i++){
		      for(int j=0;j<4;j++){
		    	  if(i<1){
		    	  	if(Titans1[i][j]!=null){
		    	  		Titans1[i][j].recycle();
		    	  		Titans1[i][j]=null;
		    	  	}
		    	  	if(Titans4[i][j]!=null){
		    	  		Titans4[i][j].recycle();
		    	  		Titans4[i][j]=null;	
		    	  	}
		    	  }
		    	  if(i<2)if(Titans3[i][j]!=null){
		    		  Titans3[i][j].recycle();
		    		  Titans3[i][j]=null;
		    	  }
		    	  if(i<3)if(Titans2[i][j]!=null){
		    		  Titans2[i][j].recycle();
		    		  Titans2[i][j]=null;
		    	  }
		    	  if(i<4)if(Titans5[i][j]!=null){
		    		  Titans5[i][j].recycle();
		    		  Titans5[i][j]=null;
		    	  }
		    	  if(i<3&&j<3)if(GTitan1[i][j]!=null){
		    		  GTitan1[i][j].recycle();
		    		  GTitan1[i][j]=null;
		    	  }
		      }
	    }
	    if(bmp_Stage!=null){
	    	bmp_Stage.recycle();
	    	bmp_Stage=null;
	    }
	      Titans1_die.recycle();Titans2_die.recycle();Titans3_die.recycle();
	      Titans4_die.recycle();Titans5_die.recycle();GTitan1_die.recycle();Titans1_die=null;Titans2_die=null;Titans3_die=null;Titans4_die=null;Titans5_die=null;GTitan1_die=null;
	    for(int i=0;i<2;i++)if(Slice[i]!=null){Slice[i].recycle();Slice[i]=null;}
	    if(bmp_pause[0]!=null){bmp_pause[0].recycle();bmp_pause[0]=null;}
	    if(bmp_pause[1]!=null){bmp_pause[1].recycle();bmp_pause[1]=null;}
	    if(fire!=null){fire.recycle();fire=null;}
	    if(bottom_castle!=null){bottom_castle.recycle();bottom_castle=null;}
	    if(game_over_bg!=null){game_over_bg.recycle();game_over_bg=null;}
	    if(game_over_text!=null){game_over_text.recycle();game_over_text=null;}
	    if(clear_bg!=null){clear_bg.recycle();clear_bg=null;}
	    TitanImage.clear();TitanImage=null;
	    if(bmp_GiantElen!=null){bmp_GiantElen.recycle();bmp_GiantElen=null;}
	    for(int i=0;i<4;i++){
	    	if(i<3&&bmp_Shiled[i]!=null){
	    		bmp_Shiled[i].recycle();
	    		bmp_Shiled[i]=null;
	    	}
	    	if(bmp_health[i]!=null){bmp_health[i].recycle();bmp_health[i]=null;}
	    }
    	
		pool.release();pool2.release();pool3.release();pool4.release();pool5.release();pool6.release();
		pool=null;pool2=null;pool3=null;pool4=null;pool5=null;pool6=null;
		
		}catch(Exception e){
			
		}
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		// Leaving mid-play switches to pause unless noPause marks a deliberate exit; the music
		// player is released, and onResume makes a new one.
		if(noPause==false&&state==STATE_PLAY){
			if(bmp_pause[0]==null){
			bmp_pause[0]=BitmapFactory.decodeResource(getResources() , R.drawable.game_pause,option2);
			bmp_pause[1]=BitmapFactory.decodeResource(getResources() , R.drawable.game_pause_press,option2);
			}
			state=STATE_PAUSE;
		}
		if(mMediaPlayer!=null)mMediaPlayer.release();
		super.onPause();
	}

	
	@Override
	protected void onResume() {
		if(sound==1)playMusic();
		super.onResume();
	}

	
 void kakao(){
	 KakaoLink kakaoLink = KakaoLink.getLink(getApplicationContext());
		if (kakaoLink.isAvailableIntent()) {
			try {
				kakaoLink.openKakaoAppLink(this, getPackageName(), getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
 }
	 
 void share() {
		KakaoLink kakaoLink = KakaoLink.getLink(getApplicationContext());
		startActivity(kakaoLink.share());
	}

 private void initAdView(){
	 AdViewUtil ad=new AdViewUtil(getApplicationContext());
	 ad.initAdView(this.findViewById(R.id.ad_adam), this.findViewById(R.id.ad_Addmob));
 }
	
/****************************************************************************************************************************************************
* 쓰레드 기반의 복합 뷰 클래스 Panel
****************************************************************************************************************************************************/
class Panel extends SurfaceView implements SurfaceHolder.Callback{

	private TutorialThread _thread;
	public int n=0;
	
	
	public Paint myPaint = new Paint();
	Bitmap mBitmap;
	ViewGroup.LayoutParams OriginalParam;
	private Canvas mCanvas;
	
	
	float fl,ctime,fcurrent,ftime,fgoal,fresult;
	/**
	 * Sets up surface callbacks and the paints. The size fields hold dp values turned into pixels
	 * with the activity's display metrics, and fresult becomes Pnt's text size.
	 */
	public Panel(Context context) {
		super(context);
	
		getHolder().addCallback(this);
		// surfaceHolder에 콜백을 추가한다.
		setFocusable(true);
		//포커스를 받아 이벤트를 처리하도록한다.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		fl = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, dm);
		fcurrent=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, dm);
		ftime=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, dm);
		fgoal=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, dm);
		fresult=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, dm);
		ctime=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, dm);
		                 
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
        
        item4_Pnt=new Paint();
        item4_Pnt.setAlpha(100);
	}
	
	float tchx1,tchy1,tchx2,tchy2;
	int play_press=0;
	boolean b_touch=false;
	public boolean onTouchEvent(android.view.MotionEvent event){
		try{
			if(state==STATE_PLAY){
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					tchx1=event.getX();tchy1=event.getY();
				}else if(event.getAction()==MotionEvent.ACTION_UP){
					tchx2=event.getX();tchy2=event.getY();
					
					// A release within 40 px of the press on both axes counts as a tap; anything
					// longer is a swipe.
					if(Math.abs(tchx2-tchx1)<40&&Math.abs(tchy2-tchy1)<40){
						// A tap fires the cannon only in the top two thirds of the screen and only
						// when charged. For example, lcdHeight 1280 gives a limit of (1280/3)*2 =
						// 852.
						if(tchy2<(lcdHeight/3)*2&&b_shooting){
							ShootEnemy((int)tchx2,(int)tchy2,null,2);
							b_shooting=false;
							f_shooting=0;
						}
					}else{
						// A swipe cuts when both ends lie below a third of the area above the
						// castle, or anywhere during gas. For example, lcdHeight 1280 and a 280 px
						// castle give 333.
						if(tchy2>(lcdHeight-bottom_castle.getHeight())/3&&tchy1>(lcdHeight-bottom_castle.getHeight())/3||Gas_Time)
						Slice((int)tchx1,(int)tchy1,(int)tchx2,(int)tchy2);
					}
					
				}
			}
			if(state==STATE_PAUSE){
				if(event.getAction()==MotionEvent.ACTION_DOWN){
				// While a finger is down, onDraw shows the pressed pause image; on release play
				// resumes and both pause bitmaps are freed.
				b_pause_touch=1;
				}else if(event.getAction()==MotionEvent.ACTION_UP){
					b_pause_touch=0;
					state=STATE_PLAY;
					if(bmp_pause[0]!=null){
						bmp_pause[0].recycle();bmp_pause[0]=null;bmp_pause[1].recycle();bmp_pause[1]=null;
					}
				}
			}
		
		}catch(Exception e){
			e.printStackTrace();}
		// Every event is consumed so the surface keeps getting the whole gesture.
		return true;
	}
	
	
	/**
	 * Index into bmp_pause: 1 while a finger is down on the pause screen.
	 */
	int b_pause_touch=0;
	/**
	 * Called by TutorialThread with the surface canvas, not by the view system. The scene is
	 * painted back to front from the shared lists and flags; an exception is logged and the rest
	 * of that frame is skipped.
	 */
	protected void onDraw(Canvas canvas) {
		try{
			if(canvas!=null&&state!=STATE_WAIT){
				if(state==STATE_PLAY){
				canvas.drawBitmap(game_bg,new Rect(0,0,game_bg.getWidth(),game_bg.getHeight()),new Rect(0,0,lcdWidth,lcdHeight), null);
				 
				 for (int i=0; i<EnemyList.size(); i++){//적 붙이는거				
					float size=EnemyList.get(i).getSize();
					// Enemies scaled to 0.2 or less are not drawn.
					if(size>0.2){
			        	try{
				        	// The rect is anchored bottom-centre at (cx, cy) and scaled by size: a
				        	// 200x300 frame at size 0.5 with cx 400 and cy 600 covers (350,450) to
				        	// (450,600).
				        	int x1= EnemyList.get(i).getCx()-(int)((float)(TitanImage.get(EnemyList.get(i).getNum())[EnemyList.get(i).getLife()][EnemyList.get(i).getWork()].getWidth()/2)*size );
				        	int y1=(int)(EnemyList.get(i).getCy()-((float)TitanImage.get(EnemyList.get(i).getNum())[EnemyList.get(i).getLife()][EnemyList.get(i).getWork()].getHeight()*size));
				        	int x2=EnemyList.get(i).getCx()+(int)((float)(TitanImage.get(EnemyList.get(i).getNum())[EnemyList.get(i).getLife()][EnemyList.get(i).getWork()].getWidth()/2)*size );
				        	int y2=EnemyList.get(i).getCy();
				        	canvas.drawBitmap(TitanImage.get(EnemyList.get(i).getNum())[EnemyList.get(i).getLife()][EnemyList.get(i).getWork()], 
				        			new Rect(0,0,TitanImage.get(EnemyList.get(i).getNum())[EnemyList.get(i).getLife()][EnemyList.get(i).getWork()].getWidth(),TitanImage.get(EnemyList.get(i).getNum())[EnemyList.get(i).getLife()][EnemyList.get(i).getWork()].getHeight()), 
				        			new Rect(x1,y1,x2,y2), null);
			        	}catch(Exception e){	}
					}
				 }//적붙이는거
				 
				 for(int i=0;i<SliceList.size();i++){
					 if(SliceList.get(i).num==1){
						 canvas.drawBitmap(Slice[SliceList.get(i).directon], new Rect(0,0,Slice[SliceList.get(i).directon].getWidth(),Slice[SliceList.get(i).directon].getHeight()),
								 new Rect(SliceList.get(i).x1,SliceList.get(i).y1,SliceList.get(i).x2,SliceList.get(i).y2), null);
					 }else{
						 canvas.drawBitmap(fire,new Rect(0,0,fire.getWidth(),fire.getHeight()),
								 new Rect(SliceList.get(i).x1,SliceList.get(i).y1,SliceList.get(i).x2,SliceList.get(i).y2), null);
						 
					 }
					 // state counts draws, and the effect is removed once it passes 10. The second
					 // loop below also advances it, so an effect lasts about six draws.
					 SliceList.get(i).state++;
					 if(SliceList.get(i).state>10){SliceList.remove(i);i--;}
				 }
				 
				 for(int i=0;i<DestroyList.size();i++){//파괴될 적들
					 float size=DestroyList.get(i).size;
					 // The death image comes from the type number 0 to 4, with the same
					 // bottom-centre anchoring as living enemies.
					 if(DestroyList.get(i).num==0){
						 int x1=DestroyList.get(i).wid-(int)((float)(Titans1_die.getWidth()/2)*size );
						 int y1=(int)(DestroyList.get(i).hei-((float)Titans1_die.getHeight()*size));
						 int x2=DestroyList.get(i).wid+(int)((float)(Titans1_die.getWidth()/2)*size );
						 int y2=DestroyList.get(i).hei;
						 canvas.drawBitmap(Titans1_die, new Rect(0,0,Titans1_die.getWidth(),Titans1_die.getHeight()), new Rect(x1,y1,x2,y2), null);
					 }else if(DestroyList.get(i).num==1){
						 int x1=DestroyList.get(i).wid-(int)((float)(Titans2_die.getWidth()/2)*size );
						 int y1=(int)(DestroyList.get(i).hei-((float)Titans2_die.getHeight()*size));
						 int x2=DestroyList.get(i).wid+(int)((float)(Titans2_die.getWidth()/2)*size );
						 int y2=DestroyList.get(i).hei;
						 canvas.drawBitmap(Titans2_die, new Rect(0,0,Titans2_die.getWidth(),Titans2_die.getHeight()), new Rect(x1,y1,x2,y2), null);
					 }else if(DestroyList.get(i).num==2){
						 int x1=DestroyList.get(i).wid-(int)((float)(Titans3_die.getWidth()/2)*size );
						 int y1=(int)(DestroyList.get(i).hei-((float)Titans3_die.getHeight()*size));
						 int x2=DestroyList.get(i).wid+(int)((float)(Titans3_die.getWidth()/2)*size );
						 int y2=DestroyList.get(i).hei;
						 canvas.drawBitmap(Titans3_die, new Rect(0,0,Titans3_die.getWidth(),Titans3_die.getHeight()), new Rect(x1,y1,x2,y2), null);
					 }else if(DestroyList.get(i).num==3){
						 int x1=DestroyList.get(i).wid-(int)((float)(Titans4_die.getWidth()/2)*size );
						 int y1=(int)(DestroyList.get(i).hei-((float)Titans4_die.getHeight()*size));
						 int x2=DestroyList.get(i).wid+(int)((float)(Titans4_die.getWidth()/2)*size );
						 int y2=DestroyList.get(i).hei;
						 canvas.drawBitmap(Titans4_die, new Rect(0,0,Titans4_die.getWidth(),Titans4_die.getHeight()), new Rect(x1,y1,x2,y2), null);
					 }else if(DestroyList.get(i).num==4){
						 int x1=DestroyList.get(i).wid-(int)((float)(Titans5_die.getWidth()/2)*size );
						 int y1=(int)(DestroyList.get(i).hei-((float)Titans5_die.getHeight()*size));
						 int x2=DestroyList.get(i).wid+(int)((float)(Titans5_die.getWidth()/2)*size );
						 int y2=DestroyList.get(i).hei;
						 canvas.drawBitmap(Titans5_die, new Rect(0,0,Titans5_die.getWidth(),Titans5_die.getHeight()), new Rect(x1,y1,x2,y2), null);
					 }
					 DestroyList.get(i).state++;
					 if(DestroyList.get(i).state>10){DestroyList.remove(i);i--;}
				 }
				 
				 
				 if(GiantTime){
					 // The giant is scaled to reach 20 px into the castle strip, keeping its
					 // aspect: with lcdHeight 1280 and a 280 px castle, hei is 1020, and a 510 px
					 // tall frame is scaled by 2.
					 int hei=lcdHeight-bottom_castle.getHeight()+20;float late=(float)(hei)/(GTitan1[0][0].getHeight());int wid=(int)(GTitan1[0][0].getWidth()*late);
					 canvas.drawBitmap(GTitan1[GiantList.get(0).life][GiantList.get(0).getWork()],
							 new Rect(0,0,GTitan1[GiantList.get(0).life][GiantList.get(0).getWork()].getWidth(),
							 GTitan1[GiantList.get(0).life][GiantList.get(0).getWork()].getHeight()),
							 new Rect(lcdWidth/2-wid/2,0,lcdWidth/2+wid/2,hei),null);
				 }else if(GiantDie){
					 int hei=lcdHeight-bottom_castle.getHeight()+20;float late=(float)(hei)/(GTitan1_die.getHeight());int wid=(int)(GTitan1_die.getWidth()*late);
					 canvas.drawBitmap(GTitan1_die,new Rect(0,0,GTitan1_die.getWidth(),GTitan1_die.getHeight()),
							 new Rect(lcdWidth/2-wid/2,0,lcdWidth/2+wid/2,hei),null);
					 f_GiantDie++;
					 // The death image stays up for 20 draws.
					 if(f_GiantDie>=20){f_GiantDie=0;GiantDie=false;}
				 }
				 // Effects are drawn again after the giant so they appear over it; this pass also
				 // advances each state a second time.
				 for(int i=0;i<SliceList.size();i++){
					 if(SliceList.get(i).num==1){
						 canvas.drawBitmap(Slice[SliceList.get(i).directon], new Rect(0,0,Slice[SliceList.get(i).directon].getWidth(),Slice[SliceList.get(i).directon].getHeight()),
								 new Rect(SliceList.get(i).x1,SliceList.get(i).y1,SliceList.get(i).x2,SliceList.get(i).y2), null);
					 }else{
						 canvas.drawBitmap(fire,new Rect(0,0,fire.getWidth(),fire.getHeight()),
								 new Rect(SliceList.get(i).x1,SliceList.get(i).y1,SliceList.get(i).x2,SliceList.get(i).y2), null);
						 
					 }
					 SliceList.get(i).state++;
					 if(SliceList.get(i).state>10){SliceList.remove(i);i--;}
				 }
				 
				 if(Item3_Time&&bmp_GiantElen!=null){
					 // The sweep image is centred on GiantElen, and its bottom sits 20 px below
					 // the castle's top edge.
					 canvas.drawBitmap(bmp_GiantElen, new Rect(0,0,bmp_GiantElen.getWidth(),bmp_GiantElen.getHeight()),
							 new Rect(GiantElen-bmp_GiantElen.getWidth()/2,lcdHeight-bottom_castle.getHeight()-bmp_GiantElen.getHeight()+20,GiantElen+bmp_GiantElen.getWidth()/2,lcdHeight-bottom_castle.getHeight()+20), null);
				 }
				 if(Item4_Time&&bmp_mikasa[2]!=null){
					 // The three images sit side by side, ending at three quarters of the width:
					 // image 2 is rightmost, image 1 to its left at the top edge, image 0 further
					 // left. f_mikasa/20 picks which one is visible.
					 if(f_mikasa/20==0){
						 canvas.drawBitmap(bmp_mikasa[0], new Rect(0,0,bmp_mikasa[0].getWidth(),bmp_mikasa[0].getHeight()),
								 new Rect(lcdWidth/4*3-bmp_mikasa[2].getWidth()-bmp_mikasa[1].getWidth()-bmp_mikasa[0].getWidth(),lcdHeight-bottom_castle.getHeight()-bmp_mikasa[0].getHeight(),
										 lcdWidth/4*3-bmp_mikasa[2].getWidth()-bmp_mikasa[1].getWidth(),lcdHeight-bottom_castle.getHeight()), item4_Pnt);
					 }else if(f_mikasa/20==1){
						 canvas.drawBitmap(bmp_mikasa[1], new Rect(0,0,bmp_mikasa[1].getWidth(),bmp_mikasa[1].getHeight()),
								 new Rect(lcdWidth/4*3-bmp_mikasa[2].getWidth()-bmp_mikasa[1].getWidth(),0,lcdWidth/4*3-bmp_mikasa[2].getWidth(),bmp_mikasa[1].getHeight()), item4_Pnt);
					 }else{
						 canvas.drawBitmap(bmp_mikasa[2], new Rect(0,0,bmp_mikasa[2].getWidth(),bmp_mikasa[2].getHeight()),
								 new Rect(lcdWidth/4*3-bmp_mikasa[2].getWidth(),lcdHeight-bottom_castle.getHeight()-bmp_mikasa[2].getHeight(),lcdWidth/4*3,lcdHeight-bottom_castle.getHeight()), item4_Pnt);
					 }
				 }
				 // Shield and heal frames are centred on screen at their native size.
				 if(Item2_Time&&bmp_Shiled[f_shield]!=null){
					 canvas.drawBitmap(bmp_Shiled[f_shield],new Rect(0,0,bmp_Shiled[f_shield].getWidth(),bmp_Shiled[f_shield].getHeight()) ,
							 new Rect(lcdWidth/2-bmp_Shiled[f_shield].getWidth()/2,lcdHeight/2-bmp_Shiled[f_shield].getHeight()/2,lcdWidth/2+bmp_Shiled[f_shield].getWidth()/2,lcdHeight/2+bmp_Shiled[f_shield].getHeight()/2), null);
				 }
				 if(Item1_Time&&bmp_health[f_health]!=null){
					 canvas.drawBitmap(bmp_health[f_health],new Rect(0,0,bmp_health[f_health].getWidth(),bmp_health[f_health].getHeight()) ,
							 new Rect(lcdWidth/2-bmp_health[f_health].getWidth()/2,lcdHeight/2-bmp_health[f_health].getHeight()/2,lcdWidth/2+bmp_health[f_health].getWidth()/2,lcdHeight/2+bmp_health[f_health].getHeight()/2), null);
				 }
				 
				 // The stage banner is inset from the top-left corner by a quarter of its own
				 // height.
				 canvas.drawBitmap(bmp_Stage,new Rect(0,0,bmp_Stage.getWidth(),bmp_Stage.getHeight()),
						 new Rect(bmp_Stage.getHeight()/4,bmp_Stage.getHeight()/4,bmp_Stage.getHeight()/4+bmp_Stage.getWidth(),bmp_Stage.getHeight()/4+bmp_Stage.getHeight()), null);
				 // The castle strip is drawn only below level 12, though its height still sets the
				 // layout at every level.
				 if(Level<12)canvas.drawBitmap(bottom_castle,new Rect(0,0,bottom_castle.getWidth(),bottom_castle.getHeight()),
						 new Rect(0,lcdHeight-bottom_castle.getHeight(),lcdWidth,lcdHeight), null);
				 if(Gas_Time&&sword_bg!=null)canvas.drawBitmap(sword_bg, new Rect(0,0,sword_bg.getWidth(),sword_bg.getHeight()),
						 new Rect(0,0,lcdWidth,lcdHeight), null);

				 
				 // The damage overlay covers the screen whenever it is loaded and life is under 5.
				 if(life<5&&bmp_life!=null)canvas.drawBitmap(bmp_life, new Rect(0,0,bmp_life.getWidth(),bmp_life.getHeight()),
						 new Rect(0,0,lcdWidth,lcdHeight), null);
				 
				}
				else if(state==STATE_PAUSE){
					// Pause, game over and clear all redraw the background and castle and then a
					// full-screen image; game over also centres its text in the area above the
					// castle.
					canvas.drawBitmap(game_bg,new Rect(0,0,game_bg.getWidth(),game_bg.getHeight()),new Rect(0,0,lcdWidth,lcdHeight), null);
					if(Level<12)canvas.drawBitmap(bottom_castle,new Rect(0,0,bottom_castle.getWidth(),bottom_castle.getHeight()),
							new Rect(0,lcdHeight-bottom_castle.getHeight(),lcdWidth,lcdHeight), null);
					canvas.drawBitmap(bmp_pause[b_pause_touch],new Rect(0,0,bmp_pause[b_pause_touch].getWidth(),bmp_pause[b_pause_touch].getHeight()),
							new Rect(0,0,lcdWidth,lcdHeight), null);
				}else if(state==STATE_GAMEOVER){
					canvas.drawBitmap(game_bg,new Rect(0,0,game_bg.getWidth(),game_bg.getHeight()),new Rect(0,0,lcdWidth,lcdHeight), null);
					if(Level<12)canvas.drawBitmap(bottom_castle,new Rect(0,0,bottom_castle.getWidth(),bottom_castle.getHeight()),
							new Rect(0,lcdHeight-bottom_castle.getHeight(),lcdWidth,lcdHeight), null);
					canvas.drawBitmap(game_over_bg,new Rect(0,0,game_over_bg.getWidth(),game_over_bg.getHeight()),
							new Rect(0,0,lcdWidth,lcdHeight), null);
					canvas.drawBitmap(game_over_text,new Rect(0,0,game_over_text.getWidth(),game_over_text.getHeight()),
							new Rect(lcdWidth/2-game_over_text.getWidth()/2,(lcdHeight-bottom_castle.getHeight())/2-game_over_text.getHeight()/2,lcdWidth/2+game_over_text.getWidth()/2,(lcdHeight-bottom_castle.getHeight())/2+game_over_text.getHeight()/2), null);
				}else if(state==STATE_CLEAR){
					canvas.drawBitmap(game_bg,new Rect(0,0,game_bg.getWidth(),game_bg.getHeight()),new Rect(0,0,lcdWidth,lcdHeight), null);
					if(Level<12)canvas.drawBitmap(bottom_castle,new Rect(0,0,bottom_castle.getWidth(),bottom_castle.getHeight()),
							new Rect(0,lcdHeight-bottom_castle.getHeight(),lcdWidth,lcdHeight), null);
					canvas.drawBitmap(clear_bg,new Rect(0,0,clear_bg.getWidth(),clear_bg.getHeight()),
							new Rect(0,0,lcdWidth,lcdHeight), null);
				}
				
			}
		}catch(Exception e){e.printStackTrace();}
		}//ondraw
	
	/**
	 * Returns a rect that centres bmp2 inside bmp1. If it would spill over an edge, it falls back
	 * to half size: for a 100x100 bmp1 and a 240x80 bmp2 the result is (-10,30)-(110,70).
	 */
	Rect CenterRect(Bitmap bmp1,Bitmap bmp2){
		int[] array=new int[4];
		array[0]=(bmp1.getWidth())/2-bmp2.getWidth()/2;
		array[1]=(bmp1.getHeight())/2-bmp2.getHeight()/2;
		array[2]=(bmp1.getWidth())/2+bmp2.getWidth()/2;
		array[3]=(bmp1.getHeight())/2+bmp2.getHeight()/2;
		if(array[0]<0||array[1]<0||array[2]>bmp1.getWidth()||array[3]>bmp1.getHeight()){
			array[0]=(bmp1.getWidth())/2-bmp2.getWidth()/4;
			array[1]=(bmp1.getHeight())/2-bmp2.getHeight()/4;
			array[2]=(bmp1.getWidth())/2+bmp2.getWidth()/4;
			array[3]=(bmp1.getHeight())/2+bmp2.getHeight()/4;
		}
		Rect rect=new Rect(array[0],array[1],array[2],array[3]);
		return rect;
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		// These sizes become the coordinate space of the whole game: spawning, hit tests and
		// layout all read them.
		lcdWidth=w;lcdHeight=h;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		//쓰레드 생성 및 시작.
		try{
			// A new draw thread is started each time the surface is created and stopped in
			// surfaceDestroyed.
			_thread = new TutorialThread(getHolder(), this);
			_thread.setRunning(true);
			_thread.start();

		}catch(Exception e){
			e.printStackTrace();
		}	
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

		try{
			_thread.setRunning(false);
			_thread.interrupt();
		}catch(Exception e){
		}
	}
}

/**
 * Draw loop for Panel. It locks the surface canvas, calls onDraw while holding the holder's
 * monitor, and posts the result, repeating until setRunning(false); with no sleep it redraws as
 * fast as the surface accepts frames.
 */
class TutorialThread extends Thread{
    /** Handle to the surface manager object we interact with */
    private SurfaceHolder _surfaceHolder;
    private Panel _panel;
    private volatile boolean _run = false;

    public TutorialThread(SurfaceHolder surfaceHolder, Panel panel){
    	_surfaceHolder = surfaceHolder;
    	_panel = panel;
    }
    public Object getSurfaceHolder(){
		return _surfaceHolder;
	}
    
    public void setRunning(boolean run){
    	_run = run;
    }

	@Override
    public void run(){
    	Canvas c;
    	while(_run){
    		c = null;
    		try{
    			// lockCanvas can return null while the surface is not ready. onDraw ignores a null
    			// canvas, and the finally posts only a canvas that was actually locked.
    			c = _surfaceHolder.lockCanvas(null);
    			synchronized (_surfaceHolder){
    				_panel.onDraw(c);
    			}
    		}finally {
				if (c != null) {
					_surfaceHolder.unlockCanvasAndPost(c);
				}// finally
    		}
    	}
    }
}

/****************************************************************************************************************************************************
* Thread를 정의하기 위한 동작들 
****************************************************************************************************************************************************/

private void initThread(){
	// 쓰레드 초기화
	if(b_Threading==false){
		// Checking b_Threading first keeps a second update loop from starting.
		b_Threading=true;
		thread=new Thread(null, doBackgroundProcessing, "showing");
		thread.start();
	}
}
	/**
	 * Ends the sweep and frees its bitmap; onDraw checks for null before drawing it.
	 */
	void Item3_Finish(){
		Item3_Time=false;
		if(bmp_GiantElen!=null){
			bmp_GiantElen.recycle();bmp_GiantElen=null;
		}
	}
	/**
	 * Decodes the three images on a worker thread and sets Item4_Time last, so doUpdate and onDraw
	 * start the effect only after the images are assigned.
	 */
	void Item4_Start(){
		Thread thread = new Thread(new Runnable(){
			@Override
			public void run() {
				bmp_mikasa[0]=BitmapFactory.decodeResource(getResources() , getResources().getIdentifier("game_img_item4_1", "drawable", getPackageName()),option2);
				bmp_mikasa[1]=BitmapFactory.decodeResource(getResources() , getResources().getIdentifier("game_img_item4_2", "drawable", getPackageName()),option2);
				bmp_mikasa[2]=BitmapFactory.decodeResource(getResources() , getResources().getIdentifier("game_img_item4_3", "drawable", getPackageName()),option2);
				Item4_Time=true;
			}
		});
		thread.start();
	}
	/**
	 * Every enemy on the field becomes a death effect, with no gold or kills; the giant is not
	 * affected.
	 */
	void Item4_Finish(){
		if(bmp_mikasa[0]!=null){
			bmp_mikasa[0].recycle();bmp_mikasa[0]=null;
		}  if(bmp_mikasa[1]!=null){
			bmp_mikasa[1].recycle();bmp_mikasa[1]=null;
		}  if(bmp_mikasa[2]!=null){
			bmp_mikasa[2].recycle();bmp_mikasa[2]=null;
		}  
		Item4_Time=false;
		
		for(int i=0;i<EnemyList.size();i++)CreateDestroy(EnemyList.get(i));
		EnemyList.clear();
	}
	Bitmap sword_bg;
	/**
	 * 1 and 2 blink the gas button; 3 ends the gas effect, frees the overlay, and shows the empty
	 * image if no charges are left.
	 */
	void twinkleSword(int sel){
		if(sel==1){
			iv_sword_gas.setImageResource(R.drawable.game_sword_off);
		}else if(sel==2){
			iv_sword_gas.setImageResource(R.drawable.game_sword_on);
		}else if(sel==3){
			if(sword_bg!=null){
				sword_bg.recycle();sword_bg=null;
			}
			if(Sword_Count==0)iv_sword_gas.setImageResource(R.drawable.game_sword_zero);
			else iv_sword_gas.setImageResource(R.drawable.game_sword_on);
		}
	}
	
	void setShootingView(){
		pb_shoot.setProgress(f_shooting);
	}
	
	void CreateEnemy(){//적생성함수.
		// Types available grow with level: 2 for levels 0-1, 3 for 2-3, 4 for 4-5, and 5 from
		// level 6.
		if(Level<2)EnemyNum=2;
		else if(Level<4)EnemyNum=3;
		else if(Level<6)EnemyNum=4;
		else EnemyNum=5;
		int num=(int)(Math.random()*EnemyNum);int speed=1;
		// Types 0 and 1 move at speed 1, type 2 at 2, and types 3 and 4 at 4.
		if(num==2)speed=2;else if(num==3)speed=4;else if(num==4)speed=4;
		Enemy item=new Enemy(lcdWidth,lcdHeight,speed,num);
		// New enemies go to the head of the list; MoveEnemy's swap pass moves them back if their
		// cy is larger.
		EnemyList.add(0,item);
	}
	
	
	
	/**
	 * Copies type, bottom-centre position and scale, so the death image replaces the enemy in
	 * place; onDraw removes it after about 10 draws.
	 */
	void CreateDestroy(Enemy enemy){//파괴될녀석 목록에 추가
		Destroy item=new Destroy();
		item.num=enemy.getNum();
		item.wid=enemy.getCx();
		item.hei=enemy.getCy();
		item.size=enemy.getSize();
		item.state=0;
		DestroyList.add(item);
	}
	

	
	void MoveEnemy(){
		for(int i=0;i<EnemyList.size();i++){
			// Move returns false once the enemy has left the field; it is dropped and either a
			// shield charge or a life pays for it.
			if(!EnemyList.get(i).Move()){
				EnemyList.remove(i);i--;//Enemy가 나갔으면
				// A shield charge absorbs the escape: its count drops, art for the new count is
				// reloaded, and the flash animation restarts.
				if(HaveItems[1]>0){
					f_shield=0;
					t_shield=0;
					HaveItems[1]--;
					if(HaveItems[1]<=0)HaveItems[1]=0;
					editor.putInt("HAVEITEMS1", HaveItems[1]);
					editor.commit();
					for(int j=0;j<3;j++)bmp_Shiled[j] = BitmapFactory.decodeResource(getResources() , 
			               		 getResources().getIdentifier("game_item2_"+HaveItems[1]+"_"+(j+1), "drawable", getPackageName()),option2);
					Item2_Time=true;
					setItemView();
				}else{
					life--;
					// Below 0 lives the run ends: game over images load, CONTINUE is stored as
					// false, and the play bars give way to the game over panel.
					if(life<0){
						//gameover
						game_over_bg=BitmapFactory.decodeResource(getResources() , R.drawable.game_over,option2);
						game_over_text=BitmapFactory.decodeResource(getResources() , R.drawable.game_over_text,option2);
						state=STATE_GAMEOVER;
						editor.putBoolean("CONTINUE", false);
						editor.commit();
						setPlayView(0);
						setOverView(1);
					}else{
						bmp_life=BitmapFactory.decodeResource(getResources() , 
		                 		 getResources().getIdentifier("game_over"+life, "drawable", getPackageName()),option2);
					}
				}
			}else{
				// One pass of adjacent swaps keeps the list ordered by rising cy. onDraw then
				// paints nearer enemies last, and hit tests start from the end of the list. Each
				// enemy is compared with the one before it, which has already moved this frame.
				if(i>0){//안나갔고, 앞놈이 있다면
					if(EnemyList.get(i-1).cy>EnemyList.get(i).cy){
						ChangeFrontBack(i-1,i);//자리 교체
					}
				}
			}		
		}
	}
	/**
	 * Called with adjacent indices (i-1, i), so it swaps them: the later enemy is copied, removed,
	 * and reinserted one place earlier.
	 */
	void ChangeFrontBack(int index1,int index2){//뒤에 것을 꺼내서 index1에 넣음
		Enemy item=EnemyList.get(index2).CopyEnemy();
		EnemyList.remove(index2);
		EnemyList.add(index1,item);
	}

	
	
	/**
	 * The knife image follows the diagonal: a drag from top-left to bottom-right, or the reverse,
	 * gives 0; the other diagonal gives 1. For example, (100,500) to (300,300) gives 1, with slope
	 * -1 from the left point (100,500) and a box of x 100-300, y 300-500.
	 */
	void Slice(int x1,int y1,int x2,int y2){
		int directon;
		if(y1<y2){
			if(x2<x1)directon=1;
			else directon=0;
		}else{
			if(x2<x1)directon=0;
			else directon=1;
		}
		
		Sword item =new Sword();
		float [] output=new float[3];//기울기,x,y
		if(x2>x1){
			item.x1=x1;item.x2=x2;output[0]=(((float)y2-y1)/((float)x2-x1));output[1]=x1;output[2]=y1;
		}else{
			item.x1=x2;item.x2=x1;output[0]=(((float)y1-y2)/((float)x1-x2));output[1]=x2;output[2]=y2;
		}
		if(y2>y1){
			item.y1=y1;item.y2=y2;
		}else{
			item.y1=y2;item.y2=y1;
		}
		item.directon=directon;item.state=0;item.cx=(x1+x2)/2;item.cy=(y1+y2)/2;item.num=1;
		SliceList.add(item);
		// For a swipe, the x and y parameters of ShootEnemy carry the left and right x of the cut;
		// the line array holds the slope and the left point.
		ShootEnemy(item.x1,item.x2,output,1);
	}
	
	/**
	 * Applies a cannon tap (type 2) or sword cut (type 1) to the enemies or, while one is out,
	 * only to the giant. Each kill adds gold, a kill and progress and may clear the level, spawn a
	 * giant, or spawn an extra enemy. A sound is chosen by type and by whether anything died.
	 */
	void ShootEnemy(int x,int y,float[] line,int type){//공격하는 함수(x좌표,y좌표),타입(누르는거냐,베는거냐)
		if(type==2){
			// The blast grows with depth: at y = lcdHeight/2 it is drawn at native size, and with
			// lcdHeight 1280 a tap at y 320 draws it at half size.
			float size=(float)y/(float)(lcdHeight/2);
			int x1=x-(int)((float)(fire.getWidth()/2)*size);
			int y1=y-(int)((float)(fire.getHeight()/2)*size);
			int x2=x+(int)((float)(fire.getWidth()/2)*size);
			int y2=y+(int)((float)(fire.getHeight()/2)*size);
			Sword item=new Sword();
			item.num=2;item.x1=x1;item.y1=y1;item.x2=x2;item.y2=y2;SliceList.add(item);
		}
		int i;
		boolean check=false;
		if(!GiantTime){
			if(type==1){
				// Searches from the end of the list, where the nearest enemies lie, and stops at
				// the first hit, so a cut damages at most one enemy.
				for(i=EnemyList.size()-1;i>=0;i--){
					int x1=EnemyList.get(i).getCx()-(int)(TitanImage.get(EnemyList.get(i).getNum())[EnemyList.get(i).getLife()][EnemyList.get(i).getWork()].getWidth()*EnemyList.get(i).getSize()/2);
					int x2=EnemyList.get(i).getCx()+(int)(TitanImage.get(EnemyList.get(i).getNum())[EnemyList.get(i).getLife()][EnemyList.get(i).getWork()].getWidth()*EnemyList.get(i).getSize()/2);
					int y1=EnemyList.get(i).getCy()-(int)(TitanImage.get(EnemyList.get(i).getNum())[EnemyList.get(i).getLife()][EnemyList.get(i).getWork()].getHeight()*EnemyList.get(i).getSize());
					int y2=EnemyList.get(i).getCy();
					boolean ok=false;
					int xx1=x,xx2=y;
						// The cut counts if the line crosses the box's left edge, right edge, or
						// lies within its width, with the line's y at that x inside the box.
						// Example: slope -1 from (100,500) meets a box at x 150-250, y 350-600 at
						// x 150 with y 450, so it hits.
						if(xx1<=x1&&xx2>=x1){
							int get=(int)(line[0]*(x1-line[1])+line[2]);
							if((get>=y1)&&(get<=y2))ok=true;
						}else if(xx1<=x2&&xx2>=x2){
							int get=(int)(line[0]*(x2-line[1])+line[2]);
							if((get>=y1)&&(get<=y2))ok=true;
						}else if(xx1>=x1&&xx2<=x2){
							int get=(int)(line[0]*(xx1-line[1])+line[2]);
							int get2=(int)(line[0]*(xx2-line[1])+line[2]);
							if(((get>=y1)&&(get<=y2))||((get2>=y1)&&(get2<=y2)))ok=true;
						}
					if(ok){
						// Shoot returns false when the damage killed the enemy.
						if(!EnemyList.get(i).Shoot(Sword_Damage)){
							// Gold per kill is the type number plus one, so 1 to 5.
							Gold=Gold+EnemyList.get(i).getNum()+1;
							getGold=getGold+EnemyList.get(i).getNum()+1;
							editor.putInt("GOLD", Gold);editor.commit();
							tv_play_gold.setText(Gold+"");
							
							CreateDestroy(EnemyList.get(i));
							EnemyList.remove(i);
							check=true;
							//여기서 경험치얻고 그냥 경험치 경험치끝나면 클리어. ㅡㅡ;;
							Kill++;tempkill++;tempkill2++;
							pb_exp.setProgress(Kill);tv_exp.setText(Kill+"/"+Goal[Level]);
							// Reaching the goal raises and saves Level and switches to the clear
							// screen; doUpdate then counts finishtime down and leaves.
							if(Kill>=Goal[Level]){
								Level++;
								editor.putInt("LEVEL", Level);
								editor.commit();
								if(clear_bg==null)clear_bg=BitmapFactory.decodeResource(getResources() , R.drawable.game_win,option2);
								
								
								state=STATE_CLEAR;
								setPlayView(0);
							}
							
							// Every showgiant kills below level 12, a new threshold is drawn and a
							// giant appears if none is out.
							if(tempkill%showgiant==0&&Level<12){
								setGiant();
								if(GiantList.size()==0){//거인구조테이블에 아무것도 없으면 등장
									GiantList.clear();GiantList.add(new GiantEnemy());GiantTime=true;
								}
							}
							// Every showiron sword kills below level 6, an extra type-4 enemy at
							// speed 4 joins the head of the list.
							if(tempkill2%showiron==0&&Level<6){
								setIron();
								Enemy item=new Enemy(lcdWidth,lcdHeight,4,4);
								EnemyList.add(0,item);
							}
						}
						break;
					}
				}
			}else if(type==2){
				int areas=0;
				// A blast has no break, so it damages every enemy in range.
				for(i=EnemyList.size()-1;i>=0;i--){
					int x1=EnemyList.get(i).getCx();
					int cy=EnemyList.get(i).getCy();
					int y1=cy-(int)(TitanImage.get(EnemyList.get(i).getNum())[EnemyList.get(i).getLife()][EnemyList.get(i).getWork()].getHeight()*EnemyList.get(i).getSize()/2);
					int difx=Math.abs(x-x1);int dify=Math.abs(y-y1);
					int temp2=difx*difx+dify*dify;
					int distance=(int)Math.sqrt(temp2);
					// The hit radius equals the half-width the blast is drawn at: fire width 200
					// with lcdHeight 1280 and y 640 gives 100 px, measured to each enemy's
					// vertical midpoint.
					float size=(float)y/(float)lcdHeight;float area=(int)(fire.getWidth()*size);
					if(distance<=area){
						areas++;
						if(!EnemyList.get(i).Shoot(Canon_Damage)){
							Gold=Gold+EnemyList.get(i).getNum()+1;
							getGold=getGold+EnemyList.get(i).getNum()+1;
							editor.putInt("GOLD", Gold);editor.commit();
							tv_play_gold.setText(Gold+"");
							
							CreateDestroy(EnemyList.get(i));
							EnemyList.remove(i);
							check=true;
							//여기서 경험치얻고 그냥 경험치 경험치끝나면 클리어. ㅡㅡ;;
							Kill++;tempkill++;
							pb_exp.setProgress(Kill);tv_exp.setText(Kill+"/"+Goal[Level]);
							if(Kill>=Goal[Level]){
								Level++;
								editor.putInt("LEVEL", Level);
								editor.commit();
								clear_bg=BitmapFactory.decodeResource(getResources() , R.drawable.game_win,option2);
								
								state=STATE_CLEAR;
								setPlayView(0);
							}
							
							
							// Unlike the sword branch, this giant check has no level limit.
							if(tempkill%showgiant==0){
								setGiant();
								if(GiantList.size()==0){//거인구조테이블에 아무것도 없으면 등장
									GiantList.clear();GiantList.add(new GiantEnemy());GiantTime=true;
								}
							}
						}
					}
				}
				
			}
		}else{
			// The giant's hit box uses the unscaled first frame, centred horizontally with its
			// bottom 20 px into the castle strip.
			int x1=lcdWidth/2-GTitan1[0][0].getWidth()/2;
			int x2=lcdWidth/2+GTitan1[0][0].getWidth()/2;
			int y1=lcdHeight-bottom_castle.getHeight()+20-GTitan1[0][0].getHeight();
			int y2=lcdHeight-bottom_castle.getHeight()+20;
			int damage=0;
			if(type==1)damage=Sword_Damage;
			else if(type==2)damage=Canon_Damage;
				
				if(type==1){
					boolean ok=false;
					int xx1=x,xx2=y;
						if(xx1<=x1&&xx2>=x1){
							int get=(int)(line[0]*(x1-line[1])+line[2]);
							if((get>=y1)&&(get<=y2))ok=true;
						}else if(xx1<=x2&&xx2>=x2){
							int get=(int)(line[0]*(x2-line[1])+line[2]);
							if((get>=y1)&&(get<=y2))ok=true;
						}else if(xx1>=x1&&xx2<=x2){
							int get=(int)(line[0]*(xx1-line[1])+line[2]);
							int get2=(int)(line[0]*(xx2-line[1])+line[2]);
							if(((get>=y1)&&(get<=y2))||((get2>=y1)&&(get2<=y2)))ok=true;
						}
					if(ok){
						if(!GiantList.get(0).Shoot(damage)){		
							// A giant kill is worth 9 gold and counts as one kill.
							Gold=Gold+9;getGold=getGold+9;
							editor.putInt("GOLD", Gold);editor.commit();
							tv_play_gold.setText(Gold+"");
							GiantTime=false;GiantDie=true;GiantList.clear();check=true;
							//여기서 경험치얻고 그냥 경험치 경험치끝나면 클리어. ㅡㅡ;;
							Kill++;pb_exp.setProgress(Kill);tv_exp.setText(Kill+"/"+Goal[Level]);
							if(Kill>=Goal[Level]){
								Level++;
								editor.putInt("LEVEL", Level);
								editor.commit();
								clear_bg=BitmapFactory.decodeResource(getResources() , R.drawable.game_win,option2);
								
								state=STATE_CLEAR;
								setPlayView(0);
							}
						}
					}
				}else{
					// A cannon tap must land strictly inside the giant's box.
					if(x>x1&&x<x2&&y>y1&&y<y2){ 
						if(!GiantList.get(0).Shoot(damage)){
							Gold=Gold+9;getGold=getGold+9;
							editor.putInt("GOLD", Gold);editor.commit();
							tv_play_gold.setText(Gold+"");
							GiantTime=false;GiantDie=true;GiantList.clear();check=true;
							//여기서 경험치얻고 그냥 경험치 경험치끝나면 클리어. ㅡㅡ;;
							Kill++;pb_exp.setProgress(Kill);tv_exp.setText(Kill+"/"+Goal[Level]);
							if(Kill>=Goal[Level]){
								Level++;
								editor.putInt("LEVEL", Level);
								editor.commit();
								clear_bg=BitmapFactory.decodeResource(getResources() , R.drawable.game_win,option2);
								
								state=STATE_CLEAR;
								setPlayView(0);
							}
						}
					}
				}			
		}
		// Hit: the blast plays 2 and 6 and the cut plays 5. Miss: the blast plays 1 and 6 and the
		// cut plays 4.
		if(check){
			if(type==2){playSound(2);playSound(6);}
			else playSound(5);
		}else{
			if(type==2){playSound(1);playSound(6);}
			else playSound(4);
		}
	}
	
	void setGiant(){
		tempkill=0;
		// The next giant threshold is 40 to 59 kills.
		showgiant=(int) (Math.random()*20)+40;//거인방출주기.
	}
	void setIron(){
		tempkill2=0;
		// The next extra-enemy threshold is 20 to 29 sword kills.
		showiron=(int)(Math.random()*10)+20;
	}
	
	
	void GameOver(){
	}


	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}


	public void onSensorChanged(SensorEvent event) {
		if(event.sensor.getType()==Sensor.TYPE_ORIENTATION){
		}
	}
	class Destroy{
		/**
		 * Death effect: num is the enemy type, wid and hei its bottom-centre, size its scale, and
		 * state counts the draws until removal.
		 */
		int num;int wid,hei;float size;int state;
	}
	

	class Sword{//원하는 x1,x2와 Gerado를 이어선 베기함수에 넘긴다!
		/**
		 * Screen effect: num 1 is a knife mark using directon, num 2 a cannon blast; x1..y2 is the
		 * drawn rect, and state counts the draws until removal.
		 */
		int x1,y1,x2,y2,directon,state;int num,cx,cy;
	}
}
