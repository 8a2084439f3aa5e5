/*
 * Draws the frog's name, level and level bar on every frame and, while open, a rounded panel with
 * stats and review and tweet image buttons. Screen positions are per-mille fractions of the
 * canvas, and touches are scaled into the same per-mille space so hit boxes match drawn boxes.
 * winx and winy are set only in mydraw, so onTouchEvent uses the last drawn canvas size. Play time
 * counts seconds since construction and is added to the saved seconds passed in.
 */
package com.priravex.pyonfrog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import java.util.Calendar;

//画面に表示されるメニューのベースクラス
public class MenuBase extends Task
{
	private Context context;
	/**
	 * Seconds from before this instance, added to playTime by getPlayTime and the stats line.
	 */
	private int savedPlayTime;
	private int playTime;
	private Calendar startTime;
	private Calendar nowTime;
	private Paint paint = new Paint();
	private boolean isOpen = false;
	private Frog frog;
	private Bitmap tweet;
	private Bitmap review;
	private GameMgr gameMgr;
	private float winx, winy;


	//コンストラクタ
	MenuBase(Context context,Frog frog,int savedplayTime,GameMgr _gameMgr)
	{
		this.context = context;
		this.frog = frog;
		this.savedPlayTime = savedplayTime;
		gameMgr = _gameMgr;


		paint.setAntiAlias(true); // アンチエイリアスをかける
		paint.setStrokeWidth(1);  // 線の太さ

		paint.setStyle(Paint.Style.FILL);

		startTime = Calendar.getInstance();

		review = BitmapFactory.decodeResource(context.getResources(), R.drawable.review);
		tweet = BitmapFactory.decodeResource(context.getResources(), R.drawable.tweet);

	}

	public void open()
	{
		isOpen = true;
	}

	public void close()
	{
		isOpen = false;
	}

	public boolean isOpen()
	{
		return isOpen;
	}

	//プレイ時間の取得
	public int getPlayTime()
	{
		return playTime+savedPlayTime;
	}

	@Override
	public boolean myUpdate()
	{
		return true;
	}

	// 描画
	@Override
	public void mydraw(Canvas c)
	{
		winx = c.getWidth();
		winy = c.getHeight();


		//プレイ時間の計測
		nowTime = Calendar.getInstance();
		// The millisecond difference is cast to int before the division by 1000, e.g. 125400 ms
		// gives 125 s; playTime only advances when a frame is drawn.
		playTime = (int) (nowTime.getTimeInMillis() - startTime.getTimeInMillis()) / 1000;

		// Text height scales with screen height, e.g. 1920 px tall gives 38.4 px text.
		paint.setTextSize(winy/50);
		paint.setColor(Color.argb(255, 0, 0, 0));

		c.drawText("なまえ：" + frog.getName(), winx*190/1000, winy*70/1000, paint);
		c.drawText("Lv." + frog.getLevel(), winx*190/1000, winy*100/1000, paint);

		//レベルバー
		//枠の背景色
		paint.setColor(Color.argb(255, 0, 0, 0));
		c.drawRect(new Rect((int)(winx*300/1000),(int)(winy*80/1000),(int)(winx*800/1000),(int)(winy*100/1000)),paint);

		//レベルの進み具合
		paint.setColor(Color.argb(255, 0, 255, 0));
		// Percent times 5 stretches 0–100 across 300–800 per-mille, e.g. 40 puts the right edge at
		// 500/1000 of the width.
		c.drawRect(new Rect((int)(winx*300/1000),(int)(winy*80/1000),(int)((300+frog.getLevelPercent()*5)*winx/1000),(int)(winy*100/1000)),paint);

		//メニュー開いてるときのみ表示
		if(isOpen)
		{
			paint.setColor(Color.argb(255, 200, 200, 255));
			// Same 100–900 by 200–800 box that onTouchEvent treats as the panel.
			RectF oval = new RectF(winx*100/1000,winy*200/1000,winx*900/1000,winy*800/1000);
			c.drawRoundRect(oval, 20,20,paint);

			paint.setColor(Color.argb(255, 0, 0, 0));
			c.drawText("たべたかず :" + frog.getEatNum() + "ぴき", winx*190/1000, winy*240/1000, paint);
			// Integer division gives whole minutes, e.g. 125 s shows 2.
			c.drawText("プレーじかん :" + (savedPlayTime+playTime)/60 + "ふん", winx*190/1000, winy*270/1000, paint);
			c.drawText("れんぞく:" + frog.getMaxRenzoku() + "ぴき",winx*190/1000, winy*300/1000, paint);

			//せんでんこうこく
			c.drawText("レビューorツイートで",winx*190/1000,winy*610/1000,paint);
			c.drawText("むしが６０ぴきふっかつするよ！",winx*190/1000,winy*640/1000,paint);
			c.drawText("※それぞれ１かいまで",winx*190/1000,winy*670/1000,paint);


			//使う画像とタッチ判定が変わるので注意！

			//レビュー
			int w = review.getWidth();
			int h = review.getHeight();
			// This source rectangle is reused for the tweet bitmap.
			Rect src = new Rect(0, 0, w, h);

			Rect dst = new Rect((int)(winx*200/1000),(int)(winy*700/1000),(int)(winx*400/1000),(int)(winy*750/1000));
			c.drawBitmap(review, src, dst, paint);

			//ツイート(転送元はレビュー画像の大きさを使う)
			dst = new Rect((int)(winx*600/1000),(int)(winy*700/1000),(int)(winx*800/1000),(int)(winy*750/1000));
			c.drawBitmap(tweet, src, dst, paint);

		}
	}
	// タッチ時の処理
	@Override
	public boolean onTouchEvent(MotionEvent e)
	{
		// Pixel to per-mille, e.g. y = 960 on a 1920 px canvas gives 500.
		int touchy = (int)(e.getY()*1000/winy);
		int touchx = (int)(e.getX()*1000/winx);

		//タッチ時の処理
		int action = e.getAction();
		if((action&MotionEvent.ACTION_MASK)==MotionEvent.ACTION_DOWN)
		{
			// Jump is enabled first and then cancelled for taps inside the open panel, so this
			// order matters.
			frog.enableJump();

			//メニューが開いているかつ、メニュー画面内の時
			if(100<= touchx && touchx <= 900 &&
					200<= touchy && touchy <= 800&&
					isOpen)
			{
				frog.disableJump();
			}

			//レビューボタン
			if(200<= touchx && touchx <= 400 &&
					700<= touchy && touchy <= 750&&
					isOpen)
			{

				// insentive goes 0 to 1 on review, or 2 to 3 when tweet came first; applyInsentive
				// runs only on a change, so each button counts once.
				if(gameMgr.insentive == 0)
				{
					gameMgr.insentive = 1;
					gameMgr.applyInsentive();
				}
				else if (gameMgr.insentive == 2)
				{
					gameMgr.insentive = 3;
					gameMgr.applyInsentive();
				}

				//レビューページへ
				((MainActivity)context).goUrl();

			}

			//ツイートボタン
			if(600<= touchx && touchx <= 800 &&
					700<= touchy && touchy <= 750&&
					isOpen)
			{
				// Mirror of the review case: 0 to 2, or 1 to 3 after a review.
				if(gameMgr.insentive == 0)
				{
					gameMgr.insentive = 2;
					gameMgr.applyInsentive();
				}
				else if (gameMgr.insentive == 1)
				{
					gameMgr.insentive = 3;
					gameMgr.applyInsentive();
				}

				//ツイートボタン
				((MainActivity)context).tweet(frog.getName(),frog.getLevel());
			}

			//なまえの部分をおされたときの処理
			if(190<= touchx && touchx <= 810 &&
					40<= touchy && touchy <= 70)
			{
				//名前かえる
				((MainActivity)context).dialog("namechange");
			}

		}

		// Always reports the event as handled.
		return true;
	}
}
