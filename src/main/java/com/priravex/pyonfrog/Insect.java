/*
 * A flying insect sprite that wanders inside a 1000-by-1000 virtual field, is drawn scaled to the
 * canvas, and is eaten if it comes near the frog's mouth. mydraw stores the canvas size in winx
 * and winy, and myUpdate then uses them to place the mouth hit box, so eating can only happen
 * after the first draw. myUpdate returns true while the insect lives and returns false once it is
 * eaten, just after calling frog.eat(). A static counter holds the number of insects created minus
 * the number eaten since the last reset.
 */
package com.priravex.pyonfrog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Random;

public class Insect extends Task {
	/**
	 * Shared by all insects: raised by one in each constructor, lowered by one per eaten insect,
	 * and set to zero only by resetInsectNum.
	 */
	private static int insectNum = 0;
	private Context context;
	/**
	 * Stays 0 until the mouth box is first hit; after that it grows on every update, and the
	 * insect is eaten once it passes 5.
	 */
	private int eatenCnt = 0;
	private boolean eatenFlg = false;
	private Bitmap insecta,insectb,insectc,insectd;
	private float x = 100,y = 100;
	private Vec _vec = new Vec();	//大きさと向き　
	private Paint paint = new Paint();
	private Frog frog;
	private int flap_cnt = 0;
	/**
	 * Canvas size in pixels from the last mydraw; both are 0 before the first draw.
	 */
	private float winx,winy;
	private int randCnt = 0;
	private Random rand = new Random();
	
	public Insect(Context _context, Frog _frog)
	{
		insectNum++;
		context = _context;
		frog = _frog;
		
		//初期位置の設定
 		x = rand.nextInt(800) + 100;
 		y = rand.nextInt(500) + 150;

 		// 種類の選択
 		int randType = rand.nextInt(10000);

 		// randType runs from 0 to 9999: values 6..9999 (9994 in 10000) pick the first sprite set,
 		// 1..5 pick the dragonfly, and only 0 picks the last set, which uses one image for all
 		// four frames.
 		if (randType > 5)
 		{
			insecta = BitmapFactory.decodeResource(_context.getResources(), 
					R.drawable.insect1);
			insectb = BitmapFactory.decodeResource(_context.getResources(), 
					R.drawable.insect1_b);
			insectc = BitmapFactory.decodeResource(_context.getResources(), 
					R.drawable.insect1_c);
			insectd = BitmapFactory.decodeResource(_context.getResources(), 
					R.drawable.insect1_d);
		
				
 		}
 		else if (randType > 0)
 		{	//トンボ
 			insecta = BitmapFactory.decodeResource(_context.getResources(), 
					R.drawable.dragonfly);
			insectb = BitmapFactory.decodeResource(_context.getResources(), 
					R.drawable.dragonfly_2);
			insectc = BitmapFactory.decodeResource(_context.getResources(), 
					R.drawable.dragonfly_r);
			insectd = BitmapFactory.decodeResource(_context.getResources(), 
					R.drawable.dragonfly_r2);
		}
 		else
 		{
			insecta = BitmapFactory.decodeResource(context.getResources(), 
					R.drawable.maruyama);
			insectb = BitmapFactory.decodeResource(context.getResources(), 
					R.drawable.maruyama);
			insectc = BitmapFactory.decodeResource(context.getResources(), 
					R.drawable.maruyama);
			insectd = BitmapFactory.decodeResource(context.getResources(), 
					R.drawable.maruyama);
		}
				
		paint.setStrokeWidth(3f);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.RED);
		paint.setAntiAlias(true);
		
		// Starts motionless; the velocity first changes on the tenth update.
		_vec._y = 0;
		_vec._x = 0;
	}

	public static int getInsectNum()
	{
		return insectNum;
	}
	
	public static void resetInsectNum()
	{
		insectNum = 0;
	}
	
	public boolean myUpdate()
	{
		//カエルの口の近くにいれば食べられ始める
		if (winx+winy<1500)
		{
			if (frog.getvecFlg() == 1)
			{
				if (	Math.abs(frog.getX()-50000/winx - x) < 50
					&&	Math.abs(frog.getY()+8000/winy - y) < 15	)
				{
					eatenCnt++;
				}
			}
			
			else
			{
				if (	Math.abs(frog.getX()+50000/winx - x) < 50
					&&	Math.abs(frog.getY()+8000/winy - y) < 15 )
				{
					eatenCnt++;
				}
			}
		}
		
		else
		{
			if (frog.getvecFlg() == 1)
			{
				if (	Math.abs(frog.getX()-100000/winx - x) < 100
					&&	Math.abs(frog.getY()+16000/winy - y) < 30	)
				{
					eatenCnt++;
				}
				
			}
			
			else
			{
				if (	Math.abs(frog.getX()+100000/winx - x) < 100
					&&	Math.abs(frog.getY()+16000/winy - y) < 30 )
				{
					eatenCnt++;
				}			
			}
		}
		
		// Once eating starts it cannot stop. A first contact gives 2, and every later update adds
		// at least 1, so the insect is eaten by the fifth update, or by the third if contact
		// continues.
		if (eatenCnt != 0)
		{
			eatenCnt++;
		}
			
		// Past 5 the insect leaves the live count, notifies the frog and reports false.
		if (eatenCnt > 5)
		{
			insectNum--;
			// ここでカエルへ食われたことを通知
			frog.eat();
			return false;
		}
		else
		{
			randCnt++;
			//ある程度時間が経過すると気まぐれに向きを変える
			if (randCnt == 10)
			{
				Random rand = new Random();
				
				_vec._x += (rand.nextInt(9) - 4)/5.0f;
				_vec._y += (rand.nextInt(9) - 4)/5.0f;
				
				// 速度が 2.0 を超えないようにする
				if(_vec._x > 2.0f)
				{
					_vec._x = 2.0f;
				}
				else if(_vec._x < -2.0f)
				{
					_vec._x = -2.0f;
				}
				
				if(_vec._y > 2.0f)
				{
					_vec._y = 2.0f;
				}
				else if(_vec._y < -2.0f)
				{
					_vec._y = -2.0f;
				}
				
				randCnt = 0;
			}
			
			// y座標・x座標がが画面外へ出ないようにチェックする
			if(x < 50)
			{
				x = 50;
				_vec._x = 0;
			}
			else if(x > 950)
			{
				x = 950;
				_vec._x = 0;
			}
			
			if(y < 130)
			{
				y = 130;
				_vec._y = 0;
			}
			else if(y > 700)
			{
				y = 700;
				_vec._y = 0;
			}
				
			
			x += _vec._x;
			y += _vec._y;
			return true;
		}
	}

	public void mydraw(Canvas c)
	{
		winx = c.getWidth();
		winy = c.getHeight();
		// Width comes from insecta and height from insectb, so all four frames are expected to
		// share one size.
		int w = insecta.getWidth();
		int h = insectb.getHeight();
		Rect src = new Rect(0, 0, w, h);		
		Rect dst;
		// x is cast to int before scaling, so the integer division drops fractions. Small screens
		// draw the sprite at quarter size shifted 8 px; other screens use half size and 16 px. For
		// example, 720x1280 adds up to 2000 and uses half size.
		if (c.getHeight() + c.getWidth() <1500)
		{
			dst = new Rect(		(int)x*c.getWidth()/1000 - 8,
									(int)y*c.getHeight()/1000 - 8,
									(int)(x*c.getWidth()/1000 + w/4 - 8f), 
									(int)(y*c.getHeight()/1000 + h/4 - 8f));
		}
		else
		{
			dst = new Rect(		(int)x*c.getWidth()/1000 - 16,
									(int)y*c.getHeight()/1000 - 16,
									(int)(x*c.getWidth()/1000 + w/2 - 16f), 
									(int)(y*c.getHeight()/1000 + h/2 - 16f));
		}

		// Frames 1-5 show the first image and frames 6-10 the second, then the counter wraps at
		// 10. A positive x velocity uses insectc/insectd; any other value uses insecta/insectb.
		flap_cnt++;
		
		if(_vec._x > 0)
		{
			// 飛ぶ動作
			if ( flap_cnt <= 5)
				c.drawBitmap(insectc, src, dst, paint);
			else if (flap_cnt <= 10)
			{
				c.drawBitmap(insectd, src, dst, paint);
				if (flap_cnt == 10)
					flap_cnt = 0;
			}
		}
		else
		{
			// 飛ぶ動作
			if ( flap_cnt <= 5)
				c.drawBitmap(insecta, src, dst, paint);
			else if (flap_cnt <= 10)
			{
				c.drawBitmap(insectb, src, dst, paint);
				if (flap_cnt == 10)
					flap_cnt = 0;
			}
		}
		// While the insect is being eaten, a red line runs from 48 px beside the frog's scaled
		// position, on the side chosen by getvecFlg, to the insect's scaled position.
		if (eatenCnt != 0)
		{
			if (frog.getvecFlg() == 1)
			{
				c.drawLine(frog.getX()*winx/1000 - 48, 
							frog.getY()*winy/1000 + 16, 
							x*winx/1000f, y*winy/1000f, paint);
			}
			else
			{
				c.drawLine(frog.getX()*winx/1000 + 48, 
						frog.getY()*winy/1000 + 16, 
						x*winx/1000f, y*winy/1000f, paint);				
			}
		}
		
	}
	
}
