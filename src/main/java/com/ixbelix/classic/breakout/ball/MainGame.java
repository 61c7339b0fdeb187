/*
 * Runs a brick-breaking game as an Android activity built on Screen, with ads, sound effects and
 * background music. Start sizes paints, sprites, buttons and a grid of level buttons from the
 * screen dimensions. Step then moves the bat and balls each frame, Draw renders whatever the state
 * field selects, and onTouch handles input. The state field (MENU, LEVELMENU, GAMEPLAY, GAMEOVER)
 * gates all three. StartGame builds a brick grid from Brick_Pattern for currentLevel, Step removes
 * bricks and calls GameOver once isLevelPassed holds, and GameOver stores the elapsed time and an
 * unlock marker through SingleScore, which Levelmenu reads back to lock or unlock each level
 * button.
 */
package com.ixbelix.classic.breakout.ball;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Toast;

import com.ixbelix.classic.breakout.paddle.Button;
import com.ixbelix.classic.breakout.paddle.Instance;
import com.ixbelix.classic.breakout.paddle.Screen;
import com.ixbelix.classic.breakout.paddle.Share;
import com.ixbelix.classic.breakout.paddle.SingleScore;
import com.ixbelix.classic.breakout.paddle.Sprite;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.util.ArrayList;

public class MainGame extends Screen {
	/**
	 * Paint for the circles that DrawBackgroundCloud draws.
	 */
	Paint background_shader = new Paint();
	/**
	 * Start configures the text paints. Title is used for headings and the running time, SubTitle
	 * is handed to each level button, Gameover_Score draws the final time and Instruction draws
	 * the prompt over the wall.
	 */
	Paint Title_Paint = new Paint();
	Paint SubTitle_Paint = new Paint();
	Paint Gameover_Score_Paint = new Paint();
	Paint Instruction_Paint = new Paint();
	/**
	 * Black_shader fills the side borders and the top band, and Black_dark_shader darkens the
	 * upper half of that band.
	 */
	Paint Black_shader = new Paint();
	Paint Black_dark_shader = new Paint();
	/**
	 * The paddle. Step updates it, finger movement sets its x, and an s2 brick swaps in a wider
	 * sprite until StartGame restores the normal width.
	 */
	Instance bat;
	/**
	 * balls and infinite_loop_timer are parallel lists, so index i in one matches index i in the
	 * other. add_ball appends to both, and every removal removes the same index from both.
	 */
	ArrayList<Instance> balls = new ArrayList<Instance>();
	/**
	 * Per ball, this counts the frames spent in contact with an s1 brick since that ball last
	 * touched the bat. Step replaces the ball once the count passes infiniteloop_timout.
	 */
	ArrayList<Integer> infinite_loop_timer = new ArrayList<Integer>();
	/**
	 * This grid is indexed [column][row], the reverse of Brick_Pattern's [level][row][column]. A
	 * null cell holds no brick.
	 */
	Instance[][] bricks_current_level;
	
	Bitmap background;
	Sprite cloud_sprite;
	/**
	 * Of the two cloud fields, only cloud_sprite2 is created in Start and drawn in Draw, just
	 * below the top band.
	 */
	Sprite cloud_sprite2;
	
	
	/**
	 * The screen states that Step, Draw, onTouch and BackPressed switch on.
	 */
	final int MENU = 0, GAMEPLAY = 1, LEVELMENU = 2, GAMEOVER = 3;
	int state = MENU;
	
	/**
	 * While notstarted is true, Step returns before moving anything, so the ball waits for the
	 * first tap. firstTimerUpdateRemoved makes Step discard the first timer interval after a start
	 * or a resume.
	 */
	boolean pause = false,notstarted = true,firstTimerUpdateRemoved = false;
	//SoundPool
	SoundPool sp;
	/**
	 * These are sound ids returned by SoundPool.load in onCreate. Every play call first checks
	 * that the id is nonzero and that sound_muted is false.
	 */
	int sound_bounce;
	int sound_ballout;
	int sound_gameover;
	int sound_success;
	int sound_reject;
	/**
	 * sound_muted only gates the sp.play calls. music_muted gates PlayMusic and toggleMusic.
	 */
	boolean sound_muted = false;
	boolean music_muted = false;
	
	//AdMob Code
	private InterstitialAd interstitial;
	/**
	 * The request is built once in onCreate and reused by every loadAd call in openAd.
	 */
	AdRequest adRequest;
	/**
	 * Counts GameOver calls. It resets to zero each time it reaches the ad_shows_every_X_gameovers
	 * resource and a StartApp ad is shown.
	 */
	int ad_counter = 0;
	
	
	
	//Music
	MediaPlayer music;
	
	//Sprites
	Sprite wall_sprite;
	/**
	 * Start creates and positions all of these buttons. onTouch acts on them on finger-up, after
	 * highlighting them on finger-down.
	 */
	Button btn_music_mute,btn_sound_mute, btn_Play, btn_Home, btn_Rate, btn_Exit, btn_pause, btn_Replay, btn_Next, btn_Share;
	Sprite music_on,music_off,sound_on,sound_off,score_cup,gameover;
	/**
	 * The icon repeated along the top band to show lives_left.
	 */
	Sprite life;
	/**
	 * Shown on leaving from the main menu, on moving to the next level, and every few game overs.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);
	
	//Initialised Values
	int top_border;
	/**
	 * Five dp, converted to pixels in Start. Balls bounce off these strips and the brick grid is
	 * offset by this amount from the left.
	 */
	int side_borders;
	/**
	 * StartGame sets this to 3. A ball lost when it is the last one decrements it, and an s4 brick
	 * increments it up to maximum_lifes. GameOver reads a value above zero as a passed level.
	 */
	int lives_left;
	int maximum_lifes = 4;
	/**
	 * Step compares with strict greater-than, so a ball is replaced on its eleventh s1 contact
	 * frame without a bat hit.
	 */
	int infiniteloop_timout = 10;
	/**
	 * Indexed by brick tag minus one, so tag b1 (1) uses element 0 and tag s4 (8) uses element 7.
	 */
	final int brick_img_reference[]={R.drawable.brick1,R.drawable.brick2,R.drawable.brick3,R.drawable.brick4,R.drawable.special1,R.drawable.special2,R.drawable.special3,R.drawable.special4};
	/**
	 * These codes fill Brick_Pattern and become each brick Instance's tag. Code 0 produces no
	 * brick.
	 */
	final int __=0,//Empty
				b1=1,b2=2,b3=3,b4=4,
				s1=5,//Immovable Brick
				s2=6,//Increased width 
				s3=7,//Additional Ball
				s4=8;//Increased Life
	/**
	 * Layouts indexed [level][row][column]. The row count varies between levels, but StartGame and
	 * Step take the column count from row 0, so every row within a level must have that length. A
	 * level's array index is its currentLevel value, and its button shows that index plus one.
	 */
	final int Brick_Pattern[][][]={	{	{__,__,__,__,__,__,__,__,__,__},
										{__,__,__,__,__,__,__,__,__,__},
										{__,b1,b1,b1,b1,b1,b1,b1,b1,__},
										{__,b1,__,s4,__,__,s3,__,b1,__},
										{__,b1,b4,b4,__,__,b4,b4,b1,__},
										{__,b1,b4,b4,__,__,b4,b4,b1,__},
										{__,b1,__,s3,__,__,s4,__,b1,__},
										{__,b1,b1,b1,b1,b1,b1,b1,b1,__}},
//------------------------------------------------------------------------------------------							
									{	{__,__,__,__,__,__,__,__,__,__},
										{__,__,__,__,__,__,__,__,__,__},
										{__,b4,b4,__,__,__,__,b1,b1,__},
										{__,b4,b4,b2,b2,b2,b2,b1,b1,__},
										{__,b4,b4,s3,b2,s2,s3,b1,b1,__},
										{__,b4,b4,b2,b2,b2,b2,b1,b1,__},
										{__,b4,b4,__,__,__,__,b1,b1,__},
										{__,b4,b4,__,__,__,__,b1,b1,__},
										{__,__,__,__,__,__,__,__,__,__},
										{__,__,__,s1,__,__,s1,__,__,__}},
//------------------------------------------------------------------------------------------										
									{	{__,__,__,__,__,__,__,__,__,__},
										{__,__,__,__,__,__,__,__,__,__},
										{__,__,__,b2,b2,b2,b2,__,__,__},
										{__,__,b2,b2,b2,b2,b2,b2,__,__},
										{__,__,b2,b2,s4,b2,b2,b2,__,__},
										{__,b2,b2,b2,b2,s2,b2,b2,b2,__},
										{__,b4,b4,__,b3,b3,__,b4,b4,__},
										{__,b4,b4,s1,b3,b3,s1,b4,b4,__}},
//------------------------------------------------------------------------------------------									
									{	{__,__,__,__,__,__,__,__,__,__},
										{__,__,__,__,__,__,__,__,__,__},
										{__,__,__,b2,b2,b2,b2,__,__,__},
										{__,__,b2,b2,b2,b2,b2,b2,__,__},
										{__,__,b2,s1,s1,s1,s1,b2,__,__},
										{__,b2,b2,b2,s3,s2,b2,b2,b2,__},
										{__,b4,b4,b4,b4,b4,b4,b4,b4,__},
										{b1,b4,b4,s1,b4,b4,s1,b4,b4,b1},
										{b1,b1,b1,b1,b1,b1,b1,b1,b1,b1},
										{s3,__,__,__,__,__,__,__,__,s3},
										{b1,__,__,__,__,__,__,__,__,b1},
										{s1,__,__,__,__,__,__,__,__,s1}},
//------------------------------------------------------------------------------------------									
									{	{b1,b1,b1,b1,b1,b1,b1,b1,b1,b1},
										{b1,__,__,__,__,__,__,__,__,b1},
										{b1,__,b3,b3,b3,b3,b3,b3,__,b1},
										{b1,__,s2,b3,b3,b3,b3,s4,__,b1},
										{b1,__,s1,s1,b2,b2,s1,s1,__,b1},
										{b1,__,b3,b3,s3,s3,b3,b3,__,b1},
										{b1,__,__,b4,b2,b2,b4,__,__,b1},
										{b1,__,__,b4,s1,s1,b4,__,__,b1},
										{b1,__,__,__,b2,b2,__,__,__,b1},
										{b1,__,__,__,b2,b2,__,__,__,b1},
										{b1,__,__,__,__,__,__,__,__,b1},
										{b1,b1,b1,b1,b1,b1,b1,b1,b1,b1}},
//------------------------------------------------------------------------------------------									
									{	{b1,b1,b1,b1,b1,b1,b1,b1,b1,b1},
										{b1,__,__,__,__,b2,__,__,__,b1},
										{b1,__,__,__,__,b1,b1,__,__,b1},
										{b1,__,__,__,b1,b2,__,__,__,b1},
										{b1,__,__,__,b1,b2,__,__,__,b1},
										{b1,__,__,__,__,b1,__,__,__,b1},
										{b1,__,__,__,__,b2,b1,__,__,b1},
										{b1,__,__,__,b1,b2,b1,__,__,b1},
										{b1,__,__,__,b1,b2,__,__,__,b1},
										{b1,__,__,__,__,b1,__,__,__,b1},
										{b1,__,s3,__,__,__,__,s3,__,b1},
										{b1,b1,b1,b1,b1,b1,b1,b1,b1,b1}},
//------------------------------------------------------------------------------------------									
									{	{__,__,__,__,__,__,__,__,__,__},
										{__,__,__,__,__,__,__,__,__,__},
										{__,__,__,__,b3,b3,__,__,__,__},
										{__,__,__,b3,b3,b3,b3,__,__,__},
										{__,__,b3,b3,b3,b3,b3,b3,__,__},
										{__,__,b3,b3,s3,b3,b3,b3,__,__},
										{__,__,b3,b3,b3,b3,b3,b3,__,__},
										{__,__,b3,b3,b3,s2,b3,b3,__,__},
										{__,__,b3,b3,b3,b3,b3,b3,__,__},
										{__,__,__,b3,b3,b3,b3,__,__,__},
										{__,s1,__,__,b3,b3,__,__,s1,__},
										{__,__,__,__,__,__,__,__,__,__},
										{__,__,__,__,__,__,__,__,__,__}},
//------------------------------------------------------------------------------------------									
									{	{__,__,__,__,__,__,__,__,__,__},
										{__,__,__,__,__,__,__,__,__,__},
										{__,__,__,__,__,__,__,__,__,__},
										{b2,b2,__,__,__,__,__,__,b2,b2},
										{b2,b2,__,__,__,__,__,__,b2,b2},
										{b2,b2,__,__,b3,b3,__,__,b2,b2},
										{__,__,__,__,__,__,__,__,__,__},
										{b2,b2,__,__,__,__,__,__,b2,b2},
										{b2,b2,__,__,__,__,__,__,b2,b2},
										{b2,b2,__,__,s3,s3,__,__,b2,b2},
										{b1,b1,b1,b1,b1,b1,b1,b1,b1,b1},
										{b1,b1,b1,s1,s1,s1,s1,b1,b1,b1}},
//------------------------------------------------------------------------------------------									
									{	{__,__,__,__,__,__,__,__,__,__},
										{__,__,__,__,__,__,__,__,__,__},
										{__,__,__,__,b3,b3,__,__,__,__},
										{__,__,__,__,b3,b3,__,__,__,__},
										{__,__,__,__,b2,b2,__,__,__,__},
										{__,__,__,__,b2,b2,__,__,__,__},
										{__,__,__,b1,b1,b1,b1,__,__,__},
										{__,__,__,b1,b1,b1,b1,__,__,__},
										{__,__,__,b1,b1,b1,b1,__,__,__},
										{__,__,__,__,__,__,__,__,__,__},
										{b4,b4,b4,s1,s3,s4,s1,b4,b4,b4},
										{b4,b4,b4,s1,s1,s1,s1,b4,b4,b4},
										{b4,b4,b4,b4,b4,b4,b4,b4,b4,b4},
										{__,__,__,__,b4,b4,__,__,__,__}},
//------------------------------------------------------------------------------------------									
									{	{__,__,__,__,__,__,__,__,__,__},
										{__,__,__,__,__,__,__,__,__,__},
										{__,__,__,b3,b3,b3,__,b4,b4,__},
										{__,__,__,b3,b3,b3,__,b4,b4,__},
										{__,__,__,b2,b2,b2,__,b2,b2,__},
										{__,__,__,b2,b2,b2,__,b2,b2,__},
										{__,__,__,__,b1,b1,b1,b1,__,__},
										{__,__,__,__,b1,b1,b1,b1,__,__},
										{__,__,__,__,b1,b1,b1,b1,__,__},
										{__,__,__,__,__,__,__,__,__,__},
										{b4,b4,b4,s1,s3,s4,s2,b4,b4,b4},
										{b4,b4,b4,s1,s1,s1,s1,b4,b4,b4},
										{b4,b4,b4,b3,b3,b3,b3,b4,b4,b4},
										{__,__,__,__,b3,b3,__,__,__,__}},
//------------------------------------------------------------------------------------------									
									{	{__,__,__,__,__,__,__,__,__,__},
										{__,__,__,__,__,__,__,__,__,__},
										{__,__,__,__,b3,b3,__,__,__,__},
										{__,__,__,__,b3,b3,__,__,__,__},
										{__,__,__,__,b2,b2,__,__,__,__},
										{__,__,__,__,b2,b2,__,__,__,__},
										{__,__,__,s1,b1,b1,s1,__,__,__},
										{__,__,__,b1,b1,b1,b1,__,__,__},
										{__,__,__,b1,s2,b1,b1,__,__,__},
										{__,__,__,b1,b1,b1,b1,__,__,__},
										{b4,b4,b4,b4,s3,s4,b4,b4,b4,b4},
										{b4,b4,b4,s1,b4,b4,s1,b4,b4,b4},
										{b4,b4,b4,b4,b4,b4,b4,b4,b4,b4},
										{b3,b3,b3,b3,s1,s1,b3,b3,b3,b3}},
//------------------------------------------------------------------------------------------									
									{	{__,__,__,__,__,__,__,__,__,__},
										{__,__,__,__,__,__,__,__,__,__},
										{__,__,__,b3,b3,b3,__,b4,b4,__},
										{__,__,__,b3,b3,b3,__,b4,b4,__},
										{__,__,__,b2,b2,b2,__,b4,b4,__},
										{__,__,__,b2,b2,b2,__,b4,b4,__},
										{__,__,__,__,b1,b1,b1,b1,__,__},
										{__,__,__,__,b1,s2,s4,b1,__,__},
										{__,__,__,__,b1,s1,s1,b1,__,__},
										{__,__,__,__,__,__,__,__,__,__},
										{__,b2,b2,s1,s3,s4,b2,s1,b4,b4},
										{__,b2,b2,b3,b3,b3,b2,b2,b4,b4},
										{__,b2,b2,b3,b3,b3,b2,b2,b4,b4},
										{b1,b1,__,__,b1,b1,__,__,b1,b1}},
//------------------------------------------------------------------------------------------									
									{	{__,__,__,__,__,__,__,__,__,__},
										{__,__,__,__,__,__,__,__,__,__},
										{b4,b4,b4,__,__,__,__,__,b4,b4},
										{b4,b4,b4,__,__,__,__,__,b4,b4},
										{b4,b4,b4,__,b3,b3,__,__,b4,b4},
										{b4,b4,b4,__,b3,b3,__,__,b4,b4},
										{__,__,__,__,__,__,__,__,__,__},
										{b2,b2,__,s1,__,__,s2,__,b2,b2},
										{b2,b2,__,__,__,__,__,__,b2,b2},
										{b2,b2,__,__,s3,s4,__,__,b2,b2},
										{s1,b3,b3,b3,b3,b3,b3,b3,b3,s1},
										{b3,b3,b3,s1,s1,s1,s1,b3,b3,b3}},
//------------------------------------------------------------------------------------------									
									{	{__,__,__,__,__,__,__,__,__,__},
										{__,__,__,__,__,__,__,__,__,__},
										{__,__,__,b3,b3,b3,__,b4,b4,__},
										{__,__,__,b3,b3,b3,__,b4,b4,__},
										{__,__,__,b2,b2,b2,__,b4,b4,__},
										{__,__,__,b2,b2,b2,__,b4,b4,__},
										{__,__,__,__,b1,b1,b1,b1,__,__},
										{__,__,__,__,b1,s2,s4,b1,__,__},
										{__,__,__,__,b1,s1,s1,b1,__,__},
										{__,__,__,__,__,__,__,__,__,__},
										{__,b2,b2,s1,s3,s4,b2,s1,b4,b4},
										{__,b2,b2,b3,b3,b3,b2,b2,b4,b4},
										{__,b2,b2,b3,b3,b3,b2,b2,b4,b4},
										{b1,b1,__,__,b1,b1,__,__,b1,b1}},
//------------------------------------------------------------------------------------------									
									{	{__,__,__,__,b2,b2,__,__,__,__},
										{__,__,__,__,b2,b2,__,__,__,__},
										{__,__,__,__,b2,b2,__,__,__,__},
										{__,__,__,b3,b3,b3,b3,__,__,__},
										{__,s1,b3,b3,b3,b3,b3,b3,s1,__},
										{__,__,b3,b3,s3,b3,b3,b3,__,__},
										{__,b4,b4,b4,b4,s4,b4,b4,b4,__},
										{__,b4,b4,b4,b4,s2,b4,b4,b4,__},
										{__,b4,b4,s3,b4,b4,b4,b4,b4,__},
										{__,__,__,b3,b3,b3,b3,__,__,__},
										{__,s1,__,__,b3,b3,__,__,s1,__},
										{b1,b1,__,__,__,__,__,__,b1,b1},
										{b1,b1,__,s1,__,__,s1,__,b1,b1}},
//------------------------------------------------------------------------------------------									
									{	{b4,__,__,__,__,__,__,__,__,b1},
										{b4,__,__,__,__,__,__,__,__,b1},
										{b4,__,__,b3,b3,b3,__,b4,b4,b1},
										{b4,__,__,b3,b3,b3,__,b4,b4,b1},
										{s1,__,__,b2,b2,b2,__,b2,b2,s1},
										{b4,__,__,b2,s3,s4,__,b2,b2,b1},
										{b4,__,__,__,b1,b1,b1,b1,__,b1},
										{b4,__,__,__,b1,b1,b1,b1,__,b1},
										{b4,__,__,__,b1,b1,b1,b1,__,b1},
										{b4,b1,b1,b1,b1,b1,b1,b1,b1,b1},
										{b4,b4,b4,b4,s3,s4,s2,b4,b4,b4},
										{b4,b4,b4,s1,s1,s1,s1,b4,b4,b4},
										{b4,b4,b4,b3,b3,b3,b3,b4,b4,b4},
										{b3,s1,b3,b3,b3,b3,b3,b3,s1,b3}},
//------------------------------------------------------------------------------------------									
									{	{__,__,__,__,__,b1,b1,__,__,__},
										{__,__,__,__,__,b1,b1,__,__,__},
										{__,__,__,b3,b3,b3,b4,b4,b4,__},
										{__,__,__,b3,b3,b3,b4,b4,b4,__},
										{__,__,__,s1,b2,b2,b2,b4,s1,__},
										{__,__,__,b2,b2,b2,b2,b4,b4,__},
										{__,__,__,b1,b1,s3,b1,b1,b1,__},
										{__,__,__,b1,b1,s2,s4,b1,b1,__},
										{__,__,__,b1,b1,s1,s1,b1,b1,__},
										{__,__,__,b1,b1,b1,b1,b1,b1,__},
										{__,b2,b2,s1,s3,s4,b2,s1,b4,b4},
										{__,b2,b2,b3,b3,b3,b2,b2,b4,b4},
										{__,b2,b2,b3,b3,b3,b2,b2,b4,b4},
										{b1,b1,__,__,s1,s1,__,__,b1,b1}},
//------------------------------------------------------------------------------------------									
									{	{__,__,__,__,__,__,__,__,__,__},
										{__,__,__,__,__,__,__,__,__,__},
										{b4,b4,b4,__,__,b1,__,__,b4,b4},
										{b4,b4,b4,__,b1,b1,b1,__,b4,b4},
										{s1,b4,b4,b3,b3,b3,b3,b3,b4,s1},
										{b4,b4,b4,b3,s3,b3,b3,b3,b4,b4},
										{__,__,__,__,__,__,__,__,__,__},
										{b2,b2,__,s4,__,__,s2,__,b2,b2},
										{b2,b2,__,__,__,__,__,__,b2,b2},
										{b2,s1,__,__,s3,s4,__,__,s1,b2},
										{b3,b3,b3,b3,b3,b3,b3,b3,b3,b3},
										{b3,b3,b3,s1,s1,s1,s1,b3,b3,b3}},
//------------------------------------------------------------------------------------------									
									{	{__,__,__,__,b1,b1,b1,__,__,__},
										{__,__,__,__,b1,b1,b1,__,__,__},
										{__,__,b3,b3,b3,b3,b4,b4,b4,__},
										{__,__,b3,b3,b3,b3,b4,b4,b4,__},
										{__,__,b2,s1,b2,b2,b2,b4,s1,__},
										{__,__,b2,b2,b2,b2,b2,b4,b4,__},
										{__,__,s1,b1,b1,s3,b1,b1,s1,__},
										{__,__,b1,b1,b1,s2,s4,b1,b1,__},
										{__,__,b1,b1,b1,s1,s1,b1,b1,__},
										{__,__,b1,b1,b1,b1,b1,b1,b1,__},
										{__,b2,b2,s1,s3,s4,b2,s1,b4,b4},
										{__,b2,b2,b3,b3,b3,b2,b2,b4,b4},
										{__,b2,b2,b3,b3,b3,b2,b2,b4,b4},
										{b1,b1,b1,b1,s1,s1,b1,b1,b1,b1}},
//------------------------------------------------------------------------------------------									
									{	{__,__,__,__,b2,b2,__,__,__,__},
										{__,__,__,__,b2,b2,__,__,__,__},
										{__,__,__,__,b2,b2,__,__,__,__},
										{__,__,__,b3,b3,b3,b3,__,__,__},
										{__,s1,b3,b3,b3,b3,b3,b3,s1,__},
										{__,b3,b3,b3,s3,b3,s4,b3,b3,__},
										{__,b4,s1,b4,b4,s4,b4,s1,b4,__},
										{__,b4,b4,b4,b4,s2,b4,b4,b4,__},
										{__,s3,b4,s3,b4,b4,b4,b4,s4,__},
										{__,b3,b3,b3,b3,b3,b3,b3,b3,__},
										{__,s1,b3,b3,b3,b3,b3,b3,s1,__},
										{b1,b1,b2,b2,b2,b2,b2,b2,b1,b1},
										{b1,b1,b1,s1,b1,b1,s1,b1,b1,b1}},
//------------------------------------------------------------------------------------------									
									{	{b1,b1,b1,b1,b1,b1,b1,b1,b1,b1},
										{b1,b4,__,__,__,b2,__,__,b4,b1},
										{b1,b4,__,__,__,b2,__,__,b4,b1},
										{b1,s3,__,__,b3,b3,b3,__,s3,b1},
										{b1,b4,__,__,b3,b3,b3,__,b4,b1},
										{b1,s1,__,__,s3,b2,s4,__,s1,b1},
										{b1,b4,__,__,b2,b2,b2,__,b4,b1},
										{b1,b4,__,__,b2,s2,b2,__,b4,b1},
										{b1,b4,__,__,b2,b2,b2,__,b4,b1},
										{b1,b4,__,__,s1,b2,s1,__,b4,b1},
										{b1,b4,s3,b1,b1,__,b1,b1,s3,b1},
										{b1,b1,s1,b1,b1,b1,b1,b1,s1,b1}},
//------------------------------------------------------------------------------------------									
									{	{b4,b4,b4,b4,b4,b4,b4,b4,b4,b4},
										{b4,__,__,__,b1,b1,__,__,__,b4},
										{b4,__,b1,b1,b1,b1,b1,b1,__,b4},
										{b4,__,b2,b2,s1,s1,b2,s4,__,b4},
										{b4,__,s1,b2,b2,b2,b2,s1,__,b4},
										{b4,__,b2,b2,s3,s3,b2,b2,__,b4},
										{s3,__,__,b3,s4,s4,b3,__,__,s4},
										{b4,__,__,b3,b3,b3,b3,__,__,b4},
										{b4,__,__,b3,b3,s2,b3,__,__,b4},
										{b4,__,__,b3,b3,b3,b3,__,__,b4},
										{b4,s1,__,__,__,__,__,__,s1,b4},
										{b4,b4,b4,s1,b4,s1,b4,b4,b4,b4}},
//------------------------------------------------------------------------------------------									
									{	{b4,b4,b4,b4,b4,b4,b4,b4,b4,b4},
										{b4,__,__,__,b1,b1,__,__,__,b4},
										{b4,__,b1,b1,b1,b1,b1,b1,__,b4},
										{b4,__,b2,b2,s1,s1,b2,s4,__,b4},
										{b4,__,s1,b2,b2,b2,b2,s1,__,b4},
										{b4,__,b2,b2,s3,s3,b2,b2,__,b4},
										{s3,__,b3,b3,s4,s4,b3,b3,__,s4},
										{b4,__,s1,b3,b3,b3,b3,s1,__,b4},
										{b4,__,b3,b3,b3,s2,b3,b3,__,b4},
										{b4,__,b3,b3,b3,b3,b3,b3,__,b4},
										{b4,s1,__,__,__,__,__,__,s1,b4},
										{b4,b4,b4,s1,b4,s1,b4,b4,b4,b4}},
//------------------------------------------------------------------------------------------									
									{	{b4,b4,b4,b4,b4,b4,b4,b4,b4,b4},
										{b4,__,__,__,b1,b1,__,__,__,b4},
										{b4,__,b1,b1,b1,b1,b1,b1,__,b4},
										{b4,__,b2,b2,s1,s1,b2,s4,__,b4},
										{b4,__,s1,b2,b2,b2,b2,s1,__,b4},
										{b4,__,b2,b2,s3,s3,b2,b2,__,b4},
										{s3,__,__,b3,s4,s4,b3,__,__,s4},
										{b4,__,__,b3,b3,b3,b3,__,__,b4},
										{b4,__,__,s1,b3,s2,s1,__,__,b4},
										{b4,__,__,b3,b3,b3,b3,__,__,b4},
										{b4,s1,b4,b4,b4,b4,b4,b4,s1,b4},
										{b4,b4,b4,s1,b4,s1,b4,b4,b4,b4}},
//------------------------------------------------------------------------------------------									
									{	{__,__,__,__,b1,b1,__,__,__,__},
										{__,__,__,b1,b1,b1,b1,__,__,__},
										{__,__,b2,b2,b2,b2,b2,b2,__,__},
										{__,__,b2,s1,s2,b2,s1,b2,__,__},
										{__,__,b2,b2,s1,s1,b2,b2,__,__},
										{__,s1,b2,b2,s4,b2,b2,b2,s1,__},
										{__,b4,b4,s3,b4,b4,s3,b4,b4,__},
										{b3,b4,b4,s1,b4,b4,s1,b4,b4,b3},
										{b3,b3,b3,s2,b3,b3,s4,b3,b3,b3},
										{s3,b1,b1,__,__,__,__,b1,b1,s3},
										{b1,b1,b1,s1,__,__,s1,b1,b1,b1},
										{s1,b1,b1,b1,b1,b1,b1,b1,b1,s1}},
//------------------------------------------------------------------------------------------									
									{	{__,b2,__,__,__,__,__,__,b2,__},
										{__,b2,__,__,__,__,__,__,b2,__},
										{__,b2,__,__,b1,b1,__,__,b2,__},
										{__,b2,__,b3,b3,b3,b3,__,b2,__},
										{__,b2,b4,b4,b2,b2,b4,b4,b2,__},
										{__,b2,b4,b4,s1,s1,b4,b4,b2,__},
										{__,b2,b1,b1,s3,b1,s2,b1,b2,__},
										{__,b1,b1,b1,b1,b1,b1,b1,b1,__},
										{s1,b1,b1,b1,s2,b1,b1,b1,b1,b1},
										{__,__,__,__,__,__,__,__,__,__},
										{b4,s1,b4,s1,s3,s4,s1,b4,s1,b4},
										{b4,b4,b4,s1,b4,b4,s1,b4,b4,b4},
										{b4,b4,s1,b4,b4,b4,b4,s1,b4,b4},
										{s1,b2,b2,__,b4,b4,__,b3,b3,s1}},
//------------------------------------------------------------------------------------------									
									{	{__,__,__,__,__,b2,__,__,__,__},
										{__,__,__,__,b2,b2,b2,__,__,__},
										{__,__,__,__,b2,b2,b2,__,__,__},
										{__,__,b3,b3,s1,s1,b3,b3,__,__},
										{__,s1,b3,b3,s2,b3,b3,b3,s1,__},
										{__,b3,b3,s1,s3,b3,s1,b3,b3,__},
										{__,b4,b4,s4,b4,b4,s4,b4,b4,__},
										{__,b4,s1,b4,b4,s2,b4,s1,b4,__},
										{__,b4,b4,s3,b4,b4,b4,b4,b4,__},
										{b2,s4,b3,b3,b3,b3,b3,b3,s4,b2},
										{b2,s1,b2,__,b2,b2,__,b2,s1,b2},
										{b1,b1,b1,__,__,__,__,b1,b1,b1},
										{s1,b1,b1,s1,b1,b1,s1,b1,b1,s1}},
//------------------------------------------------------------------------------------------									
									{	{__,__,__,__,b2,__,__,__,b3,__},
										{__,__,__,__,b2,__,__,__,b3,__},
										{b4,b4,__,b2,b3,b3,__,b2,b4,b4},
										{b4,b4,__,b2,b3,b3,__,b2,b4,b4},
										{b4,b4,__,b2,b2,b2,__,b2,b4,b4},
										{s4,b4,__,b2,s2,b2,__,b2,b4,s3},
										{b4,b4,__,b2,b1,b1,__,b1,b4,b4},
										{b4,b4,__,b2,b1,s2,__,b1,b4,b4},
										{b4,b4,__,b2,b1,s1,__,b1,b4,b4},
										{s3,b4,__,__,__,__,__,b2,b4,s4},
										{s1,b4,b2,s1,s3,s4,s1,b2,b4,s1},
										{b4,b4,s1,b2,b3,b3,b2,s1,b4,b4},
										{b4,b4,b2,b2,b3,b3,b2,b2,b4,b4},
										{b1,s1,b1,b1,b1,b1,b1,b1,s1,b1}},
//------------------------------------------------------------------------------------------									
									{	{__,b2,b4,__,b1,b1,__,b4,b2,__},
										{__,b2,b4,__,b1,b1,__,b4,b2,__},
										{__,b2,b4,__,b1,b1,__,b4,b2,__},
										{__,b2,b4,b3,b3,b3,b3,b4,b2,__},
										{__,b2,b4,b4,b2,b2,b4,b4,b2,__},
										{__,b2,b4,b4,s1,s1,b4,b4,b2,__},
										{__,b2,b1,b1,s3,s4,s2,b1,b2,__},
										{__,b1,b1,b1,b1,b1,b1,b1,b1,__},
										{s1,s1,b1,b1,b2,b1,b1,b1,s1,s1},
										{b1,b1,b1,b1,b1,b1,b1,b1,b1,b1},
										{b4,s1,s2,s1,s3,s4,s1,b4,s1,b4},
										{b4,b4,b4,s1,s1,s1,s1,b4,b4,b4},
										{b4,b4,b4,b4,b4,b4,b4,b4,b4,b4},
										{s1,b2,s1,b4,b4,b4,b4,s1,b3,s1}},
//------------------------------------------------------------------------------------------									
									{	{__,__,__,__,b1,__,__,__,b2,__},
										{__,__,__,__,b1,__,__,__,b2,__},
										{b4,b4,__,b2,b3,b3,__,b2,b4,b4},
										{b4,b4,__,b2,b3,b3,__,b2,b4,b4},
										{b4,b4,__,b2,b2,b2,__,b2,b4,b4},
										{s4,b4,__,b2,s2,b2,__,b2,b4,s3},
										{s1,b4,__,b2,b1,b1,__,b1,b4,s1},
										{b4,b4,__,b2,b1,s2,__,b1,b4,b4},
										{b4,s1,__,b2,b1,s1,__,s1,b4,b4},
										{s3,b4,__,b2,b1,b1,__,b2,b4,s4},
										{s1,b4,b2,s1,s3,s4,s1,b2,b4,s1},
										{b4,b4,s1,b2,b3,b3,b2,s1,b4,b4},
										{b4,b4,b2,b2,s1,s1,b2,b2,b4,b4},
										{s1,s1,b1,b1,b1,b1,b1,b1,s1,s1}}
	};
	
	/**
	 * One button per layout, built in Start. Their lock state and best time are refreshed from
	 * SingleScore by Levelmenu and by the Next button.
	 */
	level_button[] Level_Buttons=new level_button[Brick_Pattern.length];
	
	int []Top_scores=new int[Brick_Pattern.length];
	/**
	 * A marker value. Level i counts as unlocked only when the stored entry "unlock"+i equals it,
	 * and GameOver writes it for the following level.
	 */
	int unlocked=12145;
	/**
	 * A zero-based index into Brick_Pattern, score_times and Level_Buttons.
	 */
	int currentLevel = 0;
	/**
	 * Milliseconds of play per level, accumulated in Step and reset by StartGame. IntegerToScore
	 * turns them into seconds for display.
	 */
	int score_times[] = new int[Brick_Pattern.length];
	SingleScore ScoreManager;
	
	/**
	 * Sets up the ads, locks the activity to portrait and loads the five sound effects into a
	 * SoundPool of five streams. It also creates the music player that PlayMusic and StopMusic
	 * later operate on. Layout waits for Start, which needs the screen size.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		StartAppAd.showSplash(this, savedInstanceState);
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getResources().getString(R.string.InterstitialAd_unit_id));
		adRequest = new AdRequest.Builder().build();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		initialiseAccelerometer();
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		sp =new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		sound_ballout=sp.load(activity, R.raw.ballout, 1);
		sound_bounce=sp.load(activity, R.raw.bounce, 1);
		sound_gameover=sp.load(activity, R.raw.gameover, 1);
		sound_success=sp.load(activity, R.raw.success, 1);
		sound_reject=sp.load(activity, R.raw.reject, 1);
		
		music=MediaPlayer.create(activity,R.raw.music);
	}
	
	
	/**
	 * The ad calls run inside runOnUiThread. A load is requested only if no ad is loaded yet, and
	 * the listener shows the interstitial from onAdLoaded, so the ad appears once loading
	 * finishes.
	 */
	public void openAd(){//Only open if Ad id is available
		if(getResources().getString(R.string.InterstitialAd_unit_id).length()>0){
			runOnUiThread(new Runnable() {
			    public void run() {
			         if (!interstitial.isLoaded()){
			                 interstitial.loadAd(adRequest);
			         }
			         interstitial.setAdListener(new AdListener(){
			             @Override
			             public void onAdLoaded(){
			                   interstitial.show();
			             }
			             
			             });                    
			    }
			});
		}
	}
	
	/**
	 * Sizes everything from ScreenWidth and ScreenHeight, so sprites scale with the device. The
	 * touch and draw handlers use the buttons and sprites created here.
	 */
	public void Start(){
		super.Start();
		
		Typeface SCRIPTBL = Typeface.createFromAsset(getAssets(),"SCRIPTBL.TTF");
		Typeface FORTE = Typeface.createFromAsset(getAssets(),"forte.ttf");
		
		// Text sizes are given in dp and converted, so text keeps its physical size across screen
		// densities.
		Title_Paint.setTextSize(dpToPx(38));
		Title_Paint.setAntiAlias(true);
		Title_Paint.setColor(getResources().getColor(R.color.blue));
		Title_Paint.setTypeface(SCRIPTBL);
		
		SubTitle_Paint.setTextSize(dpToPx(20));
		SubTitle_Paint.setAntiAlias(true);
		SubTitle_Paint.setColor(getResources().getColor(R.color.red));
		SubTitle_Paint.setTypeface(Typeface.DEFAULT_BOLD);
		
		Gameover_Score_Paint.setTextSize(dpToPx(50));
		Gameover_Score_Paint.setAntiAlias(true);
		Gameover_Score_Paint.setColor(getResources().getColor(R.color.black));
		Gameover_Score_Paint.setTypeface(SCRIPTBL);
		
		Instruction_Paint.setTextSize(dpToPx(38));
		Instruction_Paint.setAntiAlias(true);
		Instruction_Paint.setColor(getResources().getColor(R.color.red));
		Instruction_Paint.setTypeface(FORTE);
		
		
		Black_shader.setColor(getResources().getColor(R.color.black));
		
		Black_dark_shader.setColor(getResources().getColor(R.color.black_dark));
		ScoreManager = new SingleScore(this);	
		
		// top_border has to be set before the buttons below, because their y positions are derived
		// from it.
		top_border = (int)(ScreenHeight()*0.15f);
		side_borders = dpToPx(5);
		
		wall_sprite=new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.wall),ScreenHeight()*0.18f,true);
		cloud_sprite2=new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.cloud1),ScreenWidth()*0.5f);
		music_on=new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.music_on),ScreenWidth()*0.1f);
		music_off=new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.music_off),ScreenWidth()*0.1f);
		sound_off=new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.sound_off),ScreenWidth()*0.1f);
		sound_on=new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.sound_on),ScreenWidth()*0.1f);
		
		// The mute buttons sit at top_border/4 minus half their height, which centres them in the
		// dark band that Draw paints from 0 to top_border/2.
		btn_music_mute=new Button(music_on,0, 0, this, false);
		// Music sits 1.5 button widths right of centre and sound sits 2.5 widths left of centre.
		// This leaves a gap between them for the pause button, which is centred at the same
		// height.
		btn_music_mute.x=ScreenWidth()/2+btn_music_mute.getWidth()*1.5f;
		btn_music_mute.y=top_border/4-btn_music_mute.getHeight()*0.5f;
		
		btn_sound_mute=new Button(sound_on,0, 0, this, false);
		btn_sound_mute.x=ScreenWidth()/2-btn_sound_mute.getWidth()*2.5f;
		btn_sound_mute.y=top_border/4-btn_sound_mute.getHeight()*0.5f;
		
		btn_Play=new Button(getResources().getString(R.string.Play),ScreenWidth()/10,FORTE, getResources().getColor(R.color.black),ScreenWidth()/2,ScreenHeight()*0.45f,this,false);
		btn_Play.x=ScreenWidth()/2-btn_Play.getWidth()/2;
		
		btn_Rate=new Button(new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.rate),ScreenWidth()*0.17f),0, 0, this, false);
		btn_Rate.x=ScreenWidth()/2-btn_Rate.getWidth()*2.2f;
		btn_Rate.y=ScreenHeight()-wall_sprite.getHeight()/2-btn_Rate.getHeight()/2;
		
		btn_Exit=new Button(new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.exit),ScreenWidth()*0.17f),0, 0, this, false);
		btn_Exit.x=ScreenWidth()/2+btn_Exit.getWidth()*1.2f;
		btn_Exit.y=ScreenHeight()-wall_sprite.getHeight()/2-btn_Exit.getHeight()/2;

		// Level buttons are laid out in a near-square grid. For example, 30 layouts give
		// ceil(sqrt(30)) = 6 columns and ceil(30/6) = 5 rows. On a 1080-pixel screen with a
		// 90-pixel border, that gives radius = (1080 - 90*7)/6/2 = 37.
		level_circles_border_dp=dpToPx(level_circles_border);
		int circles_in_x=(int)Math.ceil(Math.sqrt(Brick_Pattern.length));
		int circles_in_y=(int)Math.ceil((float)Brick_Pattern.length/circles_in_x);
		
		int radius=(int)(((float)ScreenWidth()-level_circles_border_dp*(circles_in_x+1))/circles_in_x/2.0f);
		// The grid's total height is used to centre it vertically about ScreenHeight()/2.
		int total_circles_height=circles_in_y*(radius*2+level_circles_border_dp)+level_circles_border_dp;
		
		int current_lvl=1;
		
		// current_lvl runs past the number of layouts when the last grid row is only partly
		// filled. The check inside the loop skips those slots, so only Level_Buttons entries are
		// created.
		for (int y=0; y<circles_in_y; y++){
			for(int x=0; x<circles_in_x; x++){
				if(current_lvl <= Brick_Pattern.length){
					Level_Buttons[current_lvl-1]=new level_button(""+current_lvl, (int)(radius/1.5f), FORTE, getResources().getColor(R.color.black) , level_circles_border_dp+x*(level_circles_border_dp+2*radius) , (ScreenHeight()/2-total_circles_height/2)+(y*(level_circles_border_dp+2*radius)+level_circles_border_dp), radius,getResources().getColor(R.color.yellow) , this, false,SubTitle_Paint);
				}
				current_lvl++;
			}
		}
		// Writes the unlock marker for level 0 on every Start, so the first level is always
		// selectable.
		ScoreManager.save_localscore_simple(unlocked, "unlock"+0);
		
		btn_Home=new Button(new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.home),ScreenWidth()*0.15f),0, 0, this, false);
		btn_Home.x=ScreenWidth()/2-btn_Rate.getWidth()*2.2f;
		btn_Home.y=ScreenHeight()-wall_sprite.getHeight()/2-btn_Home.getHeight()/2;
		
		btn_Replay=new Button(new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.replay),ScreenWidth()*0.13f),0, 0, this, false);
		btn_Replay.x=ScreenWidth()/2-btn_Replay.getWidth()/2;
		btn_Replay.y=ScreenHeight()-wall_sprite.getHeight()/2-btn_Replay.getHeight()/2;
		
		btn_Next=new Button(new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.next),ScreenWidth()*0.12f),0, 0, this, false);
		btn_Next.x=ScreenWidth()/2+btn_Exit.getWidth()*1.2f;
		btn_Next.y=ScreenHeight()-wall_sprite.getHeight()/2-btn_Next.getHeight()/2;
		
		btn_Share=new Button(getResources().getString(R.string.Share),35,FORTE, getResources().getColor(R.color.black)  , 0, 0,this,false);
		btn_Share.x=ScreenWidth()/2-btn_Share.getWidth()/2;
		btn_Share.y=ScreenHeight()-wall_sprite.getHeight()/2-btn_Share.getHeight()/2;
		
		// The bat's width is 20% of the screen width. It is centred horizontally and placed 1.2
		// bat heights above the wall at the bottom.
		bat=new Instance(new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.bat),ScreenWidth()*0.2f),0,0,this,false);
		bat.x=ScreenWidth()/2-bat.getWidth()/2;
		bat.y=ScreenHeight()-wall_sprite.getHeight()-bat.getHeight()*1.2f;
		
		btn_pause=new Button(new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.pause),ScreenWidth()*0.08f),0, 0, this, false);
		btn_pause.x=ScreenWidth()/2-btn_pause.getWidth()/2;
		btn_pause.y=top_border/4-btn_pause.getHeight()*0.5f;
		
		life=new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.life),top_border*0.2f);
		
		setOrigin(1);
		score_cup=new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.score),ScreenWidth()*0.3f);
		gameover=new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.gameover),ScreenWidth()*0.3f);
		// If Start runs while the level menu is already showing, Levelmenu refreshes the new
		// buttons' locks and times from storage.
		if(state==LEVELMENU){
			Levelmenu();
		}
	}
	
	/**
	 * A one-dimensional overlap test of two ranges, each given as start and length, done with
	 * one-pixel-high rectangles. RectF.intersect overwrites rectangle1, hence the local
	 * rectangles. Ranges that only touch at an end do not count as overlapping.
	 */
	public boolean between(float rectangle1_x,float rectangle1_width,float rectangle2_x,int rectangle2_width){
		RectF rectangle1 = new RectF(rectangle1_x,0,rectangle1_x+rectangle1_width,1);
		RectF rectangle2 = new RectF(rectangle2_x,0,rectangle2_x+rectangle2_width,1);
		return rectangle1.intersect(rectangle2);
	}
	
	
	@Override
	public synchronized void Step() {
		super.Step();
		if(state==MENU || state==LEVELMENU || state==GAMEOVER || notstarted || pause)return;
		if(state==GAMEPLAY){
			bat.Update();
			for(int i=0;i<balls.size();i++){
				// A ball stuck bouncing among s1 bricks is replaced by a fresh ball at the start
				// position. Its timer is dropped together with it, keeping the two lists aligned.
				if(infinite_loop_timer.get(i)>infiniteloop_timout){
					balls.remove(i);
					infinite_loop_timer.remove(i);
					add_ball();
				}
				balls.get(i).Update();
				
				// The new x speed depends on where the ball meets the bat. With the bat centre at
				// 540 and ball.x at 500, speedx = -(40)/4 = -10, so the ball moves left, and
				// faster the farther it is from centre. Forcing speedy negative sends the ball
				// upward even if it overlaps the bat for several frames.
				if(balls.get(i).CollidedWith(bat)){
					balls.get(i).speedx=-(bat.x+bat.getWidth()/2-balls.get(i).x)/4.0f;
					balls.get(i).speedy=-Math.abs(balls.get(i).speedy);
					infinite_loop_timer.set(i, 0);
					
				}
				// Each wall sets the sign with Math.abs instead of flipping it. A ball still
				// overlapping a wall on the next frame keeps moving away from it rather than
				// reversing again.
				if(balls.get(i).y<top_border){balls.get(i).speedy=Math.abs(balls.get(i).speedy);}
				
				if(balls.get(i).x<side_borders ){balls.get(i).speedx=Math.abs(balls.get(i).speedx);}
				if(balls.get(i).x+balls.get(i).getWidth()>ScreenWidth()-side_borders){balls.get(i).speedx=-Math.abs(balls.get(i).speedx);}
				
	
					
				// Every frame, each ball is tested against every cell of the grid, and several
				// bricks can be hit in the same frame.
				for(int y=0;y<Brick_Pattern[currentLevel].length;y++){
					for(int x=0;x<Brick_Pattern[currentLevel][0].length;x++){
						if(bricks_current_level[x][y]!=null){
							if(balls.get(i).CollidedWith(bricks_current_level[x][y])){
								// The side that was hit is inferred from thin strips, each 10% of
								// the brick's height or width. For a brick at y=300 and 50 high, a
								// falling ball bounces only if it overlaps 300 to 305, and a
								// rising one only if it overlaps 345 to 350. A hit matching no
								// strip changes no speed, but the brick is still handled below.
								if(balls.get(i).speedy>0 && between(bricks_current_level[x][y].y,bricks_current_level[x][y].getHeight()*0.1f,balls.get(i).y,balls.get(i).getHeight())){balls.get(i).speedy=-Math.abs(balls.get(i).speedy);}
								if(balls.get(i).speedy<0 && between(bricks_current_level[x][y].y+bricks_current_level[x][y].getHeight()*0.9f,bricks_current_level[x][y].getHeight()*0.1f,balls.get(i).y,balls.get(i).getHeight())){balls.get(i).speedy=Math.abs(balls.get(i).speedy);}
								// Only one horizontal flip can happen per brick, because of the
								// else-if. A corner hit can still flip both the vertical and
								// horizontal speed.
								if(balls.get(i).speedx>0 && between(bricks_current_level[x][y].x,bricks_current_level[x][y].getWidth()*0.1f,balls.get(i).x,balls.get(i).getWidth())){balls.get(i).speedx=-Math.abs(balls.get(i).speedx);}else if(balls.get(i).speedx<0 && between(bricks_current_level[x][y].x+bricks_current_level[x][y].getWidth()*0.9f,bricks_current_level[x][y].getWidth()*0.1f,balls.get(i).x,balls.get(i).getWidth())){balls.get(i).speedx=Math.abs(balls.get(i).speedx);}
								
								// Plain bricks b1 to b4 break on the first hit. The s1 brick is
								// never set to null anywhere in this loop, which is why
								// isLevelPassed ignores it.
								if(bricks_current_level[x][y].tag==b1 || bricks_current_level[x][y].tag==b2 || bricks_current_level[x][y].tag==b3 || bricks_current_level[x][y].tag==b4){
									bricks_current_level[x][y]=null;
									if(sound_bounce!=0 && sound_muted==false){sp.play(sound_bounce, 1.0f, 1.0f, 0, 0, 1.0f);}
								}else 
								if(bricks_current_level[x][y].tag==s1){
									// The s1 brick stays in place and only increments this ball's
									// stuck counter.
									infinite_loop_timer.set(i, infinite_loop_timer.get(i)+1);
								}else 
								if(bricks_current_level[x][y].tag==s2){
									// The wider bat is 30% of the screen width and is recentred,
									// so the player's bat position jumps to the middle.
									bat.sprite=new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.bat),ScreenWidth()*0.3f);
									bat.x=ScreenWidth()/2-bat.getWidth()/2;
									bat.y=ScreenHeight()-wall_sprite.getHeight()-bat.getHeight()*1.2f;
									bricks_current_level[x][y]=null;
									if(sound_bounce!=0 && sound_muted==false){sp.play(sound_bounce, 1.0f, 1.0f, 0, 0, 1.0f);}
								}else 
								if(bricks_current_level[x][y].tag==s3){
									bricks_current_level[x][y]=null;
									// add_ball appends the new ball, and because the loop re-reads
									// balls.size(), the new ball is processed in the same frame.
									add_ball();
									if(sound_bounce!=0 && sound_muted==false){sp.play(sound_bounce, 1.0f, 1.0f, 0, 0, 1.0f);}
								}else
								if(bricks_current_level[x][y].tag==s4){
									bricks_current_level[x][y]=null;
									// The extra life is capped at maximum_lifes, but the brick is
									// removed either way.
									if(lives_left<maximum_lifes){
										lives_left++;
									}
									if(sound_bounce!=0 && sound_muted==false){sp.play(sound_bounce, 1.0f, 1.0f, 0, 0, 1.0f);}
								}
								
								// Checked after every brick hit. GameOver switches state, but the
								// rest of this frame still runs, and the next Step returns at the
								// state check.
								if(isLevelPassed()){
									GameOver();
								}
							}
						}
					}
					
					
				}//Collision Detector Ball & Blocks end
				
				
				// Only losing the last ball costs a life. In that case a new ball is added at the
				// start position and notstarted makes it wait for a tap. When other balls remain,
				// the fallen one is simply removed with its timer.
				if(balls.get(i).y>ScreenHeight()){
					if(balls.size()<=1){
						lives_left--;
						if(lives_left<=0){
							GameOver();
						}
						add_ball();
						notstarted=true;
						if(sound_ballout!=0 && sound_muted==false){sp.play(sound_ballout, 1.0f, 1.0f, 0, 0, 1.0f);}
					}else{
						balls.remove(i);
						infinite_loop_timer.remove(i);
					}
				}
			}
			
			// Time is added only once more than 10 ms have passed. The first interval after a
			// start or resume is skipped, because lastTick still holds the time before the wait.
			// For example, resuming after a 5000 ms pause skips that 5000, and the next 16 ms
			// frame adds 16.
			now = SystemClock.elapsedRealtime();
			if(now - lastTick > 10){
				if(firstTimerUpdateRemoved)
				score_times[currentLevel]+=(now - lastTick);
				else firstTimerUpdateRemoved=true;
			    lastTick = SystemClock.elapsedRealtime();
			}
			
			
			
		}//State Game-play end
	}
	/**
	 * Accelerometer input is ignored, and the bat follows touch only.
	 */
	public synchronized void onAccelerometer(PointF force) {
	}
	
	@Override
	public synchronized void BackPressed() {
		if(state==GAMEPLAY){
			StopMusic();
			Levelmenu();
		}else
		if(state==LEVELMENU){
			state=MENU;
		}else
		if(state==MENU){
			StopMusic();
			startAppAd.showAd();
			startAppAd.loadAd();
			Exit();
		}else if(state==GAMEOVER){
			state=MENU;
		}

	}
	
	@Override
	public synchronized void onTouch(float TouchX, float TouchY,MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			if(btn_sound_mute.isTouched(event)){btn_sound_mute.Highlight(getResources().getColor(R.color.red));}
			if(btn_music_mute.isTouched(event)){btn_music_mute.Highlight(getResources().getColor(R.color.red));}
		}
		if(event.getAction()==MotionEvent.ACTION_UP){
			btn_music_mute.LowLight();
			btn_sound_mute.LowLight();
			if(btn_sound_mute.isTouched(event)){
				toggleSoundFx();
			}
			if(btn_music_mute.isTouched(event)){
				toggleMusic();
			}
		}
		
		
		
		
		if(state==MENU){
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				if(btn_Play.isTouched(event)){btn_Play.Highlight(getResources().getColor(R.color.red));}
				if(btn_Exit.isTouched(event)){btn_Exit.Highlight(getResources().getColor(R.color.red));}
				if(btn_Rate.isTouched(event)){btn_Rate.Highlight(getResources().getColor(R.color.red));}
			}
			if(event.getAction()==MotionEvent.ACTION_UP){
				btn_Play.LowLight();
				btn_Exit.LowLight();
				btn_Rate.LowLight();
				if(btn_Play.isTouched(event)){
					if(sound_bounce!=0 && sound_muted==false){sp.play(sound_bounce, 1.0f, 1.0f, 0, 0, 1.0f);}
					Levelmenu();
				}
				if(btn_Rate.isTouched(event)){
					if(sound_bounce!=0 && sound_muted==false){sp.play(sound_bounce, 1.0f, 1.0f, 0, 0, 1.0f);}
					Rate();
				}
				if(btn_Exit.isTouched(event)){
					Exit();
				}
					
			}
			if(event.getAction()==MotionEvent.ACTION_MOVE){
				
			}
		}else if(state==LEVELMENU){
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				if(btn_Share.isTouched(event)){btn_Share.Highlight(getResources().getColor(R.color.red));}
				if(btn_Home.isTouched(event)){btn_Home.Highlight(getResources().getColor(R.color.red));}
				if(btn_Exit.isTouched(event)){btn_Exit.Highlight(getResources().getColor(R.color.red));}
				for(int i=0;i<Level_Buttons.length;i++){
					if(Level_Buttons[i].isTouched(event)){Level_Buttons[i].Highlight(getResources().getColor(R.color.red));}
				}
			}
			if(event.getAction()==MotionEvent.ACTION_UP){
				btn_Share.LowLight();
				btn_Home.LowLight();
				btn_Exit.LowLight();
				for(int i=0;i<Level_Buttons.length;i++){
					Level_Buttons[i].LowLight();
					// An unlocked level button sets currentLevel before StartGame, because
					// StartGame builds its grid from currentLevel. A locked one only plays the
					// reject sound.
					if(Level_Buttons[i].isTouched(event)){
						if(!Level_Buttons[i].islocked){currentLevel=i;StartGame();
							if(sound_bounce!=0 && sound_muted==false){sp.play(sound_bounce, 1.0f, 1.0f, 0, 0, 1.0f);}
						}
						else{
							if(sound_reject!=0 && sound_muted==false){sp.play(sound_reject, 1.0f, 1.0f, 0, 0, 1.0f);}
						}
					}
				}
				if(btn_Home.isTouched(event)){state=MENU;
					if(sound_bounce!=0 && sound_muted==false){sp.play(sound_bounce, 1.0f, 1.0f, 0, 0, 1.0f);}
				}
				// Shares a screenshot of the level menu as Draw renders it.
				if(btn_Share.isTouched(event)){share(LEVELMENU);
					if(sound_bounce!=0 && sound_muted==false){sp.play(sound_bounce, 1.0f, 1.0f, 0, 0, 1.0f);}
				}
				if(btn_Exit.isTouched(event)){Exit();}
					
			}
			if(event.getAction()==MotionEvent.ACTION_MOVE){
				
			}
		}else if(state==GAMEOVER){
			if(event.getAction()==MotionEvent.ACTION_DOWN){	
				if(btn_Home.isTouched(event)){btn_Home.Highlight(getResources().getColor(R.color.red));}
				if(btn_Replay.isTouched(event)){btn_Replay.Highlight(getResources().getColor(R.color.red));}
				if(btn_Next.isTouched(event)){btn_Next.Highlight(getResources().getColor(R.color.red));}
			}
			if(event.getAction()==MotionEvent.ACTION_UP){
				btn_Home.LowLight();
				btn_Next.LowLight();
				btn_Replay.LowLight();
				if(btn_Home.isTouched(event)){
					Levelmenu();
					if(sound_bounce!=0 && sound_muted==false){sp.play(sound_bounce, 1.0f, 1.0f, 0, 0, 1.0f);}
				}
				if(btn_Replay.isTouched(event)){StartGame();
					if(sound_bounce!=0 && sound_muted==false){sp.play(sound_bounce, 1.0f, 1.0f, 0, 0, 1.0f);}
				}
				// Locks are re-read first, because GameOver has just written the unlock entry for
				// the following level.
				if(btn_Next.isTouched(event)){
					//Refresh Levels to check unlock
					for(int i=0;i<Level_Buttons.length;i++){
						Level_Buttons[i].setTopScore(ScoreManager.load_localscore_simple(""+i));
						Level_Buttons[i].setLock(ScoreManager.load_localscore_simple("unlock"+i)!=unlocked);
						System.out.println(ScoreManager.load_localscore_simple("unlock"+i));
					}
					// The length check keeps currentLevel+1 a valid index. For example, with 30
					// levels and currentLevel 29, the test fails and the reject sound plays.
					if(Level_Buttons.length>currentLevel+1){
						if(!Level_Buttons[currentLevel+1].islocked){
							currentLevel++;
							startAppAd.showAd();
							startAppAd.loadAd();
							StartGame();
							if(sound_bounce!=0 && sound_muted==false){sp.play(sound_bounce, 1.0f, 1.0f, 0, 0, 1.0f);}
						}else{
							if(sound_reject!=0 && sound_muted==false){sp.play(sound_reject, 1.0f, 1.0f, 0, 0, 1.0f);}
						}
					}else{
						if(sound_reject!=0 && sound_muted==false){sp.play(sound_reject, 1.0f, 1.0f, 0, 0, 1.0f);}
					}
					
				}
			}
		}else if(state==GAMEPLAY){
			// The pause button's own toggle is left to finger-up, so a tap on it is not counted
			// twice.
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				if(btn_pause.isTouched(event)){btn_pause.Highlight(getResources().getColor(R.color.red));}
				// The first touch of a round starts motion and resets the timer skip flag. Any
				// touch while paused resumes play on finger-down; the pause button does so on
				// finger-up.
				if(notstarted==true){notstarted=false;firstTimerUpdateRemoved=false;}
				if(pause==true && !btn_pause.isTouched(event))togglePause();
			}
			if(event.getAction()==MotionEvent.ACTION_UP){
				btn_pause.LowLight();
				if(btn_pause.isTouched(event)){
						togglePause();
						if(sound_bounce!=0 && sound_muted==false){sp.play(sound_bounce, 1.0f, 1.0f, 0, 0, 1.0f);}
					}
				}
			// The bat is centred under the finger's x. Moves that fall on the pause or mute
			// buttons do not move it.
			if(event.getAction()==MotionEvent.ACTION_MOVE){
				if(!btn_pause.isTouched(event)&& !btn_sound_mute.isTouched(event) && !btn_music_mute.isTouched(event))
				bat.x=event.getX()-bat.getWidth()/2;
			}
		}
		
	}
	
	/**
	 * state must become GAMEPLAY before PlayMusic, because PlayMusic does nothing in other states.
	 * The ball and timer lists are cleared together so their indices stay aligned.
	 */
	public void StartGame(){
		score_times[currentLevel]=0;
		cameraY=0;
		notstarted=true;firstTimerUpdateRemoved=false;
		state=GAMEPLAY;
		PlayMusic();
		balls.clear();
		infinite_loop_timer.clear();
		
		add_ball();//add first ball
		
		// Restores the normal 20% bat width, undoing any s2 widening from the previous round.
		bat.sprite=new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.bat),ScreenWidth()*0.2f);
		bat.x=ScreenWidth()/2-bat.getWidth()/2;
		bat.y=ScreenHeight()-wall_sprite.getHeight()-bat.getHeight()*1.2f;
		// The array is allocated as [columns][rows] to match how Step and Draw index
		// bricks_current_level.
		bricks_current_level=new Instance[Brick_Pattern[currentLevel][0].length][Brick_Pattern[currentLevel].length];
		
		lives_left=3;
		for(int y=0;y<Brick_Pattern[currentLevel].length;y++){
			for(int x=0;x<Brick_Pattern[currentLevel][0].length;x++){
				if(Brick_Pattern[currentLevel][y][x]==__){
					bricks_current_level[x][y]=null;
				}else{
					// The brick width is ScreenWidth()*0.1 - side_borders/5. With 10 columns and a
					// 1080-pixel screen with 15-pixel borders, each brick is 105 wide. The row
					// then spans 15 to 1065, exactly between the left and right borders.
					Sprite brick = new Sprite(BitmapFactory.decodeResource(getResources(),brick_img_reference[Brick_Pattern[currentLevel][y][x]-1]),ScreenWidth()*0.1f-side_borders/5.0f);
					// Each brick is placed by column and row from the top_border corner, and the
					// pattern code becomes its tag, which Step reads to decide the hit effect.
					bricks_current_level[x][y]=new Instance(brick,brick.getWidth()*x+side_borders,brick.getHeight()*y+top_border,this,false,Brick_Pattern[currentLevel][y][x]);
				}
			}
		}
		
		pause=false;	
	}
	
	/**
	 * The best time is stored under the key of the level index and the unlock marker under
	 * "unlock" plus the index. A level button is locked unless its stored entry equals unlocked.
	 */
	public void Levelmenu(){
		state=LEVELMENU;
		for(int i=0;i<Level_Buttons.length;i++){
			Level_Buttons[i].setTopScore(ScoreManager.load_localscore_simple(""+i));
			Level_Buttons[i].setLock(ScoreManager.load_localscore_simple("unlock"+i)!=unlocked);
			System.out.println(ScoreManager.load_localscore_simple("unlock"+i));
		}
	}
	
	/**
	 * Step calls this both when a level is cleared and when lives run out, and lives_left tells
	 * the two apart. Only a cleared level saves its time and unlocks the next one.
	 */
	public synchronized void GameOver(){
		if(lives_left>0){
			ScoreManager.save_localscore_simple(score_times[currentLevel], ""+currentLevel,false);
			if(Level_Buttons.length>=currentLevel+1){ScoreManager.save_localscore_simple(unlocked,"unlock"+(currentLevel+1));}
			if(sound_success!=0 && sound_muted==false){sp.play(sound_success, 1.0f, 1.0f, 0, 0, 1.0f);}
		}else{
			if(sound_gameover!=0 && sound_muted==false){sp.play(sound_gameover, 1.0f, 1.0f, 0, 0, 1.0f);}
		}
		
		
		// For example, with the resource set to 3, the third call shows a StartApp ad and the
		// count restarts from zero.
		ad_counter++;
		if(ad_counter >= getResources().getInteger(R.integer.ad_shows_every_X_gameovers)){
			startAppAd.showAd();
			startAppAd.loadAd();
			ad_counter = 0;
		}
		
		StopMusic();
		// state is set last. Draw then chooses between the passed and game-over screens by
		// lives_left.
		state=GAMEOVER;
	}
	
	//Toggle music
	public void PlayMusic(){
		// Each call releases the old MediaPlayer and creates a new one. It starts only during
		// gameplay and when music is not muted, looping at half volume.
		if(music_muted == false){
			if(state==GAMEPLAY){
				// A MediaPlayer that has been stopped cannot start again without being prepared.
				// Releasing it and creating a fresh one lets StopMusic simply call stop.
				music.release();
				music=MediaPlayer.create(activity,R.raw.music);
				music.start();
				music.setVolume(0.5f, 0.5f);
				music.setLooping(true);
			}
		}
	}
	public void StopMusic(){
		music.stop();
	}
	/**
	 * Unmuting while paused does not start the music. togglePause starts it when play resumes.
	 */
	public void toggleMusic(){
		if(music_muted == true){
			music_muted = false;
			btn_music_mute.sprite=music_on;
			if(pause==false)PlayMusic();
		}else{
			music_muted = true;
			btn_music_mute.sprite=music_off;
			StopMusic();
		}
	}
	//Toggle Sound Fx
	public void toggleSoundFx(){
		if(sound_muted == true){
			sound_muted = false;
			btn_sound_mute.sprite=sound_on;
		}else{
			sound_muted = true;
			btn_sound_mute.sprite=sound_off;
		}
	}
	
	//Pause
	public void pause(){
		// onPause calls this so that leaving the app halts a round and its music, even before
		// the first tap; that tap then resumes it.
		if(state!=GAMEPLAY)return;
		pause=true;
		StopMusic();
	}
	/**
	 * Resuming clears firstTimerUpdateRemoved, so Step discards the interval spent paused instead
	 * of adding it to the level time.
	 */
	public void togglePause(){
		if(state!=GAMEPLAY)return;
		if(pause){
			pause=false;
			if(music_muted==false)PlayMusic();
			firstTimerUpdateRemoved=false;
		}else pause();
	}

	
	//Rate App method
	public void Rate() {
		  Uri uri = Uri.parse("market://details?id="+getPackageName());
		  Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		  try {
			  startActivity(goToMarket); 
		  } catch (ActivityNotFoundException e){
			  Toast.makeText(this, getResources().getString(R.string.unable_to_reach_market), Toast.LENGTH_LONG).show();
		  }
	}

	/**
	 * Draws the screen as it would look in the given state into an offscreen ARGB_8888 bitmap.
	 * state is swapped only for the duration of the Draw call, then restored.
	 */
	public void share(int state_to_share){
		Share sharer=new Share();
		Bitmap screenshot = Bitmap.createBitmap(ScreenWidth(), ScreenHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas();
		c.setBitmap(screenshot);
		int temp_state=state;
		state=state_to_share;
		Draw(c);
		state=temp_state;
		sharer.share_screenshot(this, screenshot);
	}
	
	/**
	 * Milliseconds become seconds through floating-point division. For example, 12345 becomes
	 * "12.345" followed by the time_suffix string.
	 */
	public String IntegerToScore(int score){
		return score/1000.0+getResources().getString(R.string.time_suffix);
	}
	
	
	/**
	 * A level is passed when no brick other than s1 remains. A layout of only s1 bricks and
	 * blanks would count as passed on the first hit.
	 */
	public boolean isLevelPassed(){
		for(int y=0;y<Brick_Pattern[currentLevel].length;y++){
			for(int x=0;x<Brick_Pattern[currentLevel][0].length;x++){
				if(bricks_current_level[x][y]!=null && bricks_current_level[x][y].tag!=s1)
					return false;
			}
		}
		return true;
	}
	
	/**
	 * lastTick starts at 0, so the first difference is large. Step skips that first interval
	 * through firstTimerUpdateRemoved.
	 */
	private long lastTick = 0,now = SystemClock.elapsedRealtime(); 
	
	/**
	 * The gap between level buttons in dp. Start converts it into level_circles_border_dp.
	 */
	int level_circles_border=30;
	int level_circles_border_dp;
	
	@Override
	public void Draw(Canvas canvas) {
		renderBackground(canvas);
			cloud_sprite2.draw(canvas, dpToPx(10), top_border+dpToPx(8));
			
			// Tiles the wall across the bottom edge. The +1 covers the partial tile at the right.
			// For example, a 1080-pixel screen with 400-pixel tiles draws 3 tiles, reaching 1200.
			for (int x=0;x<ScreenWidth()/wall_sprite.getWidth()+1;x++){
				wall_sprite.draw(canvas, wall_sprite.getWidth()*x, ScreenHeight()-wall_sprite.getHeight());
			}
			canvas.drawRect(0, 0, side_borders, ScreenHeight(), Black_shader);//Left vertical border
			canvas.drawRect(ScreenWidth()-side_borders, 0, ScreenWidth(), ScreenHeight(), Black_shader);//Right vertical border
			
			// The top band is drawn black across its full height, then its upper half is painted
			// darker.
			canvas.drawRect(0, 0, ScreenWidth(), top_border, Black_shader);//Top horizontal border
			canvas.drawRect(0, 0, ScreenWidth(), top_border/2, Black_dark_shader);//Top horizontal border--inner
		if(state==MENU){//Main Menu
			Rect Title_Paint_bounds = new Rect();
			Title_Paint.getTextBounds(getResources().getString(R.string.app_name), 0, getResources().getString(R.string.app_name).length(), Title_Paint_bounds);
			// Headings are centred horizontally by their measured bounds. Placing them at
			// top_border*0.75 centres them in the lower, lighter half of the top band.
			canvas.drawText(getResources().getString(R.string.app_name), ScreenWidth()/2-Title_Paint_bounds.width()/2,top_border*0.75f+Title_Paint_bounds.height()/2, Title_Paint);//Heading
			

			btn_Play.draw(canvas);
			btn_Exit.draw(canvas);
			btn_Rate.draw(canvas);
		}else if(state==LEVELMENU){//Level menu
				
			for(int i=0;i<Level_Buttons.length;i++){
				Level_Buttons[i].draw(canvas);
			}

			Rect Title_Paint_bounds = new Rect();
			Title_Paint.getTextBounds(getResources().getString(R.string.SelectLevel), 0, getResources().getString(R.string.SelectLevel).length(), Title_Paint_bounds);
			canvas.drawText(getResources().getString(R.string.SelectLevel), ScreenWidth()/2-Title_Paint_bounds.width()/2,top_border*0.75f+Title_Paint_bounds.height()/2, Title_Paint);
			
			btn_Exit.draw(canvas);	
			btn_Home.draw(canvas);
			btn_Share.draw(canvas);
			
		}else if(state==GAMEPLAY){//In-Game
			// Life icons are placed 1.5 icon widths apart, moving leftward from the right edge,
			// one for each value of i from 0 to lives_left.
			for(int i=0;i<=lives_left;i++){
				life.draw(canvas,ScreenWidth()-life.getWidth()*i*1.5f, top_border*0.75f-life.getHeight()/2);
			}

			if(bricks_current_level!=null){
				// Row count comes from bricks_current_level[0].length and column count from the
				// outer length, matching the [column][row] layout.
				for(int y=0;y<bricks_current_level[0].length;y++){
					for(int x=0;x<bricks_current_level.length;x++){
						if(bricks_current_level[x][y]!=null){
							bricks_current_level[x][y].draw(canvas);
						}
					}
				}
			}
			for(int i=0;i<balls.size();i++){
				balls.get(i).draw(canvas);
			}
			bat.draw(canvas);
			
			Rect Title_Paint_bounds = new Rect();
			Title_Paint.getTextBounds(IntegerToScore(score_times[currentLevel]), 0, IntegerToScore(score_times[currentLevel]).length(), Title_Paint_bounds);
			canvas.drawText(IntegerToScore(score_times[currentLevel]), ScreenWidth()/2-Title_Paint_bounds.width()/2,top_border*0.75f+Title_Paint_bounds.height()/2, Title_Paint);//Heading
			
			// The bottom prompt shows tap-to-start before the first tap, then the paused text, and
			// otherwise the slide hint.
			if(notstarted){canvas.drawText(getResources().getString(R.string.Tap_to_start), ScreenWidth()/2-Instruction_Paint.measureText(getResources().getString(R.string.Tap_to_start))/2.0f, ScreenHeight()-wall_sprite.getHeight()/2+Instruction_Paint.getTextSize()/2.0f, Instruction_Paint);
			}else if(pause == true){canvas.drawText(getResources().getString(R.string.Paused), ScreenWidth()/2-Instruction_Paint.measureText(getResources().getString(R.string.Paused))/2.0f, ScreenHeight()-wall_sprite.getHeight()/2+Instruction_Paint.getTextSize()/2.0f, Instruction_Paint);
			}else{canvas.drawText(getResources().getString(R.string.slide_here), ScreenWidth()/2-Instruction_Paint.measureText(getResources().getString(R.string.slide_here))/2.0f, ScreenHeight()-wall_sprite.getHeight()/2+Instruction_Paint.getTextSize()/2.0f, Instruction_Paint);}
			
			btn_pause.draw(canvas);
		}else if(state==GAMEOVER){
			
			// lives_left above zero means GameOver was reached by clearing the level, so the cup
			// and the passed heading are shown.
			if(lives_left>0){
				Rect Title_Paint_bounds = new Rect();
				Title_Paint.getTextBounds(getResources().getString(R.string.Level_passed), 0, getResources().getString(R.string.Level_passed).length(), Title_Paint_bounds);
				canvas.drawText(getResources().getString(R.string.Level_passed), ScreenWidth()/2-Title_Paint_bounds.width()/2,top_border*0.75f+Title_Paint_bounds.height()/2, Title_Paint);//Heading
				score_cup.draw(canvas, ScreenWidth()/2-score_cup.getWidth()/2, (float)(ScreenHeight()*0.3));
			}else{
				Rect Title_Paint_bounds = new Rect();
				Title_Paint.getTextBounds(getResources().getString(R.string.game_over), 0, getResources().getString(R.string.game_over).length(), Title_Paint_bounds);
				canvas.drawText(getResources().getString(R.string.game_over), ScreenWidth()/2-Title_Paint_bounds.width()/2,top_border*0.75f+Title_Paint_bounds.height()/2, Title_Paint);//Heading
				gameover.draw(canvas, ScreenWidth()/2-gameover.getWidth()/2, (float)(ScreenHeight()*0.25));
			}
			
			
			canvas.drawText(IntegerToScore(score_times[currentLevel]),ScreenWidth()/2-Gameover_Score_Paint.measureText(IntegerToScore(score_times[currentLevel]))/2.0f, (float)(ScreenHeight()*0.55), Gameover_Score_Paint);
						
			btn_Home.draw(canvas);
			btn_Replay.draw(canvas);
			btn_Next.draw(canvas);
		}
		
		
		
		
		// The mute buttons are drawn in every state, after the state's own content, so they sit on
		// top.
		btn_sound_mute.draw(canvas);
		btn_music_mute.draw(canvas);
		
		
		super.Draw(canvas);
	}
	
	
	public void renderBackground(Canvas canvas) {
		// Fills the whole canvas with the green colour resource before anything else is drawn.
		canvas.drawColor(getResources().getColor(R.color.green));
	}
	
	
	/**
	 * Draws a row of circles whose radius is ScreenWidth()/(circles*1.3), spaced 1.5 radii apart
	 * and nudged up or down by a sine term. For example, 5 circles on a 1080-pixel screen have
	 * radius 166. It returns the radius.
	 */
	public int DrawBackgroundCloud(Canvas canvas,int y,int circles){
		int radius = (int) (ScreenWidth()/(circles*1.3));
		
		for (int x=0;x<circles;x++){
			canvas.drawCircle((float)(x*radius*1.5), (float)(y+radius+Math.sin(x*circles*y)*radius*0.35f), radius, background_shader);
		}
		
		return radius;
	}
	
	
	
	
	void add_ball(){
		
			// The new ball is 4% of the screen width, centred horizontally using the first ball's
			// width (all balls use the same sprite size). It starts at 70% of the height, moving
			// straight up at 10 dp per step.
			balls.add(new Instance(new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.ball),ScreenWidth()*0.04f),0,0,this,false));
			balls.get(balls.size()-1).x=ScreenWidth()/2-balls.get(0).getWidth()/2;
			balls.get(balls.size()-1).y=ScreenHeight()*0.7f;
			balls.get(balls.size()-1).speedy=-dpToPx(10);
			balls.get(balls.size()-1).speedx=0;
			// The zero pushed here keeps infinite_loop_timer the same length as balls.
			infinite_loop_timer.add(0);
			
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}



	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}
	//================================================ON RESUME/ON PAUSE ================================================
	@Override public void onPause() { super.onPause(); 
		// Halts a running round and its music when the activity leaves the foreground.
		pause();
    }

	@Override
	public void onBackPressed() {
		// StartApp's handler runs before the normal back handling.
		startAppAd.onBackPressed();
		super.onBackPressed();
	}
	//=====================================================================================================================
	
	@Override
    public void onDestroy() {
    	super.onDestroy();
    	// Frees the sound pool and the current music player, which otherwise hold audio resources
    	// after the activity ends.
    	sp.release();
    	music.release();
    }
	
	
	
	
}
