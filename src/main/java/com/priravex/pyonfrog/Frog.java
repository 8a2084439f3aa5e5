/*
 * Models the player's frog, which jumps toward a tapped point and falls under gravity until it
 * lands on the ground line at logical y 820. Positions use a 1000 by 1000 logical space. mydraw
 * records the canvas size that myUpdate and onTouchEvent use to turn touch pixels into logical
 * units, so a draw must come before the first touch. Eats counted by eat() drive the level, the
 * progress percentage and the record for most eats in one jump. Reaching level 100 swaps in the
 * second sprite set.
 */
package com.priravex.pyonfrog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.MotionEvent;

public class Frog extends Task {
	private Bitmap frog_L;
	private Bitmap frog_R;
	private Bitmap frogjump_L;
	private Bitmap frogjump_R;
	private Context context;
	
	/**
	 * These are logical coordinates; y 820 is the ground line where myUpdate lands the frog.
	 */
	private int x=400,y=820;
	
	private Vec _vec;
	private Paint paint;
	
	/**
	 * A touch sets jumpflg and landing clears it; jumpinitflg marks that the next jumping update
	 * must compute the launch velocity.
	 */
	private int jumpflg=0;
	private int jumpinitflg=1;
	private int touchy=0,touchx=0;
	/**
	 * A value of 1 means the frog last moved left; mydraw sets it while the frog is airborne and
	 * uses it to choose the standing sprite.
	 */
	private int frogvecflagL = 1;
	
	private MediaPlayer player_jump;
	
	/**
	 * When this is false, a tap is used up without a launch: the landing check in myUpdate clears
	 * jumpflg at once, because the frog is already on the ground.
	 */
	private boolean jumpOK=true;
	
	private int levelBef;
	private int level=0,levelPercent;
	private int levelUpEffectCnt=0;
	
	private int eatNum,eatNumBef;
	private int maxRenzoku=0;
	
	/**
	 * Canvas size in pixels, taken in mydraw and used to convert touch pixels into logical units;
	 * it stays zero until the first draw.
	 */
	private int winx,winy;
	
	private boolean lv100flg = false;
	
	private SoundPool sound_LevelUp;
	private int soundLevelUpId;
	private int levelUpStreamId;
	private SoundPool sound_eat;
	private int soundEatId;
	private int eatStreamId;
	
	private String name;
	
	public Frog(Context c,int num,String str)
	{
		context = c;
		name = str;
		eatNum = num;
		eatNumBef = eatNum;
		
		// The sprite set is chosen from the loaded count, so a frog saved at level 100 or above
		// starts with the second set.
		if(culcLv(eatNum) < 100)
		{
			frog_L = BitmapFactory.decodeResource(c.getResources(), R.drawable.kaeru);
			frog_R = BitmapFactory.decodeResource(c.getResources(), R.drawable.kaeru_r);
			frogjump_L = BitmapFactory.decodeResource(c.getResources(), R.drawable.kaeru_eat);
			frogjump_R = BitmapFactory.decodeResource(c.getResources(), R.drawable.kaeru_eat_r);
		}
		else
		{
			frog_L = BitmapFactory.decodeResource(c.getResources(), R.drawable.otama);
			frog_R = BitmapFactory.decodeResource(c.getResources(), R.drawable.otamar);
			frogjump_L = BitmapFactory.decodeResource(c.getResources(), R.drawable.otama_jump);
			frogjump_R = BitmapFactory.decodeResource(c.getResources(), R.drawable.otama_jumpr);
		}
		
		paint = new Paint();
		paint.setAntiAlias(true);
		_vec = new Vec();
		
		_vec._y = _vec._x = 0;
		
		player_jump = MediaPlayer.create(c, R.raw.jump);
		
		sound_LevelUp = new SoundPool(10,AudioManager.STREAM_MUSIC,0);
		soundLevelUpId = sound_LevelUp.load(c.getApplicationContext(), R.raw.statusup, 1);
		
		sound_eat = new SoundPool(10,AudioManager.STREAM_MUSIC,0);
		soundEatId = sound_eat.load(c.getApplicationContext(), R.raw.eat, 1);		
	}
	
	public void eat()
	{
		eatNum = eatNum + 1;	
		
		try
		{
			// Stopping the previous stream makes rapid eats restart the sound instead of stacking
			// it; sound failures are ignored.
			sound_eat.stop(eatStreamId);
			eatStreamId = sound_eat.play(soundEatId, 1f, 1f, 0, 0, 1f);
		}
		catch (Exception e) {}			
	}
	
	public float getX()
	{
		return x;
	}
	
	public float getY()
	{
		return y;
	}
	
	public int getvecFlg()
	{
		return frogvecflagL;
	}
	
	public int getEatNum()
	{
		return eatNum;
	}
	
	public void setEatNum(int num)
	{
		eatNum = num;
	}
	
	public void enableJump()
	{
		jumpOK = true;
	}
	
	public void disableJump()
	{
		jumpOK = false;
	}
	
	public int getLevel()
	{
		return level;
	}	
	
	public int getLevelPercent()
	{
		return levelPercent;
	}
	
	public int getMaxRenzoku()
	{
		return maxRenzoku;
	}
	
	public void setMaxRenzoku(int renzoku)
	{
		maxRenzoku = renzoku;
	}
	
	public void setName(String str)
	{
		name = str;
	}
	
	public String getName()
	{
		return name;
	}
	
	@Override
	public boolean myUpdate() {
		
		levelBef = level;
		level = culcLv(eatNum);
		levelPercent = culcParcent(eatNum);
		
		// levelBef is 0 only on the first update, because culcLv never returns less than 1, so a
		// loaded level does not play the level-up sound.
		if(levelBef != level && levelBef != 0)
		{
			sound_LevelUp.stop(levelUpStreamId);
			levelUpStreamId = sound_LevelUp.play(soundLevelUpId, 1f, 1f, 0, 0, 1f);
			levelUpEffectCnt++;
			
			// Only the step to exactly level 100 swaps the sprites and sets the flag that keeps
			// the banner text drawn from then on.
			if(culcLv(eatNum) == 100)
			{
				lv100flg = true;
				
				frog_L = BitmapFactory.decodeResource(context.getResources(), R.drawable.otama);
				frog_R = BitmapFactory.decodeResource(context.getResources(), R.drawable.otamar);
				frogjump_L = BitmapFactory.decodeResource(context.getResources(), R.drawable.otama_jump);
				frogjump_R = BitmapFactory.decodeResource(context.getResources(), R.drawable.otama_jumpr);
			}
		}
			
		// The counter runs from 2 to 99, one step per update, and then resets, so the Level Up
		// text floats up about 100 logical units.
		if(levelUpEffectCnt >= 1)
		{
			levelUpEffectCnt++;
			if(levelUpEffectCnt >= 100)
			{
				levelUpEffectCnt = 0;
			}
		}
		
			
		if(jumpflg == 1)
		{
			if((jumpinitflg == 1) && (jumpOK == true))
			{
				try
				{
					player_jump.seekTo(0);
					player_jump.start();
				}
				catch (Exception e) {}			
				
				// With ty as the touch height in logical units, the vertical speed is -sqrt(900 -
				// ty). The horizontal speed covers the gap over sqrt(4*(900 - ty)) updates, which
				// is the time to reach the peak under gravity 0.5. Example: a touch at (600, 500)
				// from x 400 gives vy -20 and vx 200/40 = 5, so after 40 updates the frog is near
				// x 600 and has risen roughly 400 units.
				_vec._x = (float)(((touchx * 1000) / winx - x) / Math.sqrt((900 - (touchy * 1000) / winy) * 4));
				_vec._y = (float) -Math.sqrt(900 - (touchy * 1000) / winy);
				jumpinitflg = 0;
				
				eatNumBef = eatNum;						
			}
			else
			{			
				// The frog lands once the next step would reach the ground line: y snaps to 820
				// and the next jump is readied. Otherwise gravity adds 0.5 per update.
				if(y + _vec._y >= 820)
				{
					y=820;
					
					_vec._x = _vec._y = 0;
					jumpflg = 0;
					jumpinitflg = 1;
				}
				else
				{
					_vec._y += 0.5;
				}
				
				// Near either side wall, the horizontal speed is turned inward and quartered, and
				// this repeats on each update the frog stays beyond 100 or 900.
				if(x < 100)
					_vec._x = Math.abs(_vec._x)/4;
				else if(x > 900)
					_vec._x = -Math.abs(_vec._x)/4;
			}		
		
		}
		else
		{
			// On the ground, eats since the last launch form the current streak; eatNumBef is
			// reset only when a jump starts, so eats during the jump count.
			if(maxRenzoku < (eatNum - eatNumBef))
			{
				maxRenzoku = eatNum - eatNumBef;
			}
		}
		
		// Compound assignment truncates the float velocity into the int position on each update.
		x += _vec._x;
		y += _vec._y;
				
		return true;
	}

	@Override
	public void mydraw(Canvas c) {
						
		winx = c.getWidth();
		winy = c.getHeight();
						
		int w = frog_L.getWidth();
        int h = frog_L.getHeight();
        Rect src = new Rect(0, 0, w, h);
        Rect dst;
        
        // When width plus height is under 1500 pixels, the sprite is drawn at its own size; on
        // larger canvases it is drawn doubled, with offsets moving it up and left of the logical
        // point.
        if(c.getHeight()+c.getWidth() < 1500)
        {
        	dst = new Rect(x*winx/1000-32, y*winy/1000-32, x*winx/1000+w-32, y*winy/1000+h-32);
        }
        else
        {
        	dst = new Rect(x*winx/1000-64, y*winy/1000-48, x*winx/1000+w*2-64, y*winy/1000+h*2-48);
        }
         
        // With no horizontal motion, the standing sprite faces the last direction; while moving,
        // the jump sprite for the current direction is drawn and that direction is recorded.
        if((_vec._x == 0))
        {
        	if(frogvecflagL == 1)
        	{
        		c.drawBitmap(frog_L, src, dst, paint);
        	}
        	else
        	{
        		c.drawBitmap(frog_R, src, dst, paint);
        	}
        }
        else if((_vec._x < 0))
        {
        	c.drawBitmap(frogjump_L, src, dst, paint);
        	frogvecflagL = 1;
        }
        else
        {
        	c.drawBitmap(frogjump_R, src, dst, paint);
        	frogvecflagL = 0;
        }
        
        if(levelUpEffectCnt >= 1)
        {
	        paint.setTextSize(winx/25);
			// The text starts 128 logical units left of the frog and rises as levelUpEffectCnt
			// grows.
			c.drawText("Level Up !!", (x-128)*winx/1000, (y-levelUpEffectCnt)*winy/1000, paint);  			
        }
        
        if(lv100flg == true)
        {
        	paint.setTextSize(winx/15);
        	c.drawText("100レベルおめでとう！", 100*winx/1000, 400*winy/1000, paint);
        	c.drawText("おたまじゃくしに", 100*winx/1000, 500*winy/1000, paint);
        	c.drawText("しんかしたよ！！", 100*winx/1000, 600*winy/1000, paint);
        }			
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		touchy = (int)e.getY();
		touchx = (int)e.getX();
				
		if((e.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN)
		{
			// Only presses above logical y 850, where the ground image begins, start a jump; this
			// also keeps 900 - ty positive for the square roots in myUpdate.
			if(touchy*1000/winy < 850)
			{
				jumpflg = 1;
			}	
		}
		return true;
	}

	/**
	 * Level n needs n+11 eats to pass; e.g. 11 eats give level 1 and 12 give level 2.
	 */
	public int culcLv(int num)
	{
		int _num = num;
		int Lv = 1;
				
		while(Lv+10 < _num)
		{	
			Lv++;
			_num = _num - (Lv+10);			
		}
		
		return Lv;
	}
	
	/**
	 * Runs the same loop as culcLv and returns the eats left within the current level as a
	 * percentage of that level's Lv+11 need, rounded down; 20 eats leave level 2 with 8 of 13,
	 * which gives 61.
	 */
	public int culcParcent(int num)
	{
		int _num = num;
		int Lv = 1;
		int EXP;
				
		while(Lv+10 < _num)
		{	
			Lv++;
			_num = _num - (Lv+10);			
		}
		
		EXP = Lv+11;
		return (_num*100)/EXP;
	}
}
