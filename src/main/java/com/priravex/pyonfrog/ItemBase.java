/*
 * Help panel overlay drawn over the game while open. mydraw fills a cream rounded rectangle
 * covering 100..900 by 200..800 of a 1000-unit grid scaled to the canvas, then writes the
 * controls, tips and credit lines in black. Other classes toggle the open state through open and
 * close. While the panel is open, a touch-down inside it calls frog.disableJump(), and every touch
 * is reported as handled.
 */
package com.priravex.pyonfrog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

public class ItemBase extends Task{
	private Paint paint = new Paint();
	private boolean isOpen = false;
	private Frog frog;
	/**
	 * Canvas size from the last draw, used to map touches back into 1000-unit coordinates.
	 */
	private float winx,winy;
	
	ItemBase(Context _context, Frog _frog)
	{
		frog = _frog;
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1f);
		paint.setStyle(Paint.Style.FILL);
	}
	
	public void open( ){ isOpen = true;};
	public void close( ) { isOpen = false;};
	public boolean isOpen() {return isOpen;};
	
	public boolean  myUpdate() { return true;};
	
	public void mydraw(Canvas canvas )
	{
		winx = canvas.getWidth();
		winy = canvas.getHeight();
		// Text height is 2% of the canvas height, for example 25.6 px on a 1280 px tall canvas;
		// lines sit 30 units apart, about 1.5 text heights.
		paint.setTextSize(winy/50f);
		
		// The colour is set again on every draw because the text below switches the paint to
		// black.
		paint.setColor(Color.argb(255, 255, 255, 150));
		if (isOpen)
		{
			canvas.drawRoundRect(new RectF(	100	*winx/1000f,
											200	*winy/1000f, 
											900	*winx/1000f,
											800	*winy/1000f), 
											20.0f, 20.0f, paint);
			paint.setColor(Color.argb(255, 0, 0, 0));
			canvas.drawText("*** きほんそうさ ***", winx * 190f/1000f, 240	* winy/1000f, paint);
			canvas.drawText("がめんをタッチするとカエルがとびます", winx * 190f/1000f, 270	* winy/1000f, paint);
			canvas.drawText("むしにちかづくとたべます", winx * 190f/1000f, 300	* winy/1000f, paint);
			canvas.drawText("たくさんたべるとレベルがあがります", winx * 190f/1000f, 330	* winy/1000f, paint);
			canvas.drawText("*** Tips ***", winx * 190f/1000f, 390	* winy/1000f, paint);
			canvas.drawText("10ふんくらいでむしはふっかつします", winx * 190f/1000f, 420	* winy/1000f, paint);
			canvas.drawText("なまえはタッチでへんこうできます", winx * 190f/1000f, 450	* winy/1000f, paint);
			canvas.drawText("100Lvでしんかします", winx * 190f/1000f, 480	* winy/1000f, paint);	
			
			canvas.drawText("*** BGM ***", winx * 190f/1000f, 540	* winy/1000f, paint);
			canvas.drawText("フリーBGM DOVA-SYNDROME 様", winx * 190f/1000f, 570	* winy/1000f, paint);
			canvas.drawText("dova-s.jp/", winx * 190f/1000f, 600	* winy/1000f, paint);
			
			canvas.drawText("*** SE ***", winx * 190f/1000f, 660	* winy/1000f, paint);
			canvas.drawText("フリー効果音素材 くらげ工匠 様", winx * 190f/1000f, 690	* winy/1000f, paint);
			canvas.drawText("www.kurage-kosho.info/", winx * 190f/1000f, 720	* winy/1000f, paint);			
		}
		
		
	}
	
	public boolean onTouchEvent(MotionEvent e)
	{
		// Maps the pixel touch into 1000 units; for example, y 640 on a 1280 px canvas gives 500.
		// Before the first draw winx and winy are 0, so each value becomes 0 or Integer.MAX_VALUE
		// and no touch can land in the panel.
		int touchy = (int)((e.getY( ) * 1000)/winy);
		int touchx = (int)((e.getX( ) * 1000)/winx);
		if((e.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN)
		{
			if (   100 <= touchx
					&& touchx <= 900
					&& 200 <= touchy
					&& touchy <= 800)
			{
				// Only an open panel blocks the jump; a closed panel ignores the touch.
				if (isOpen)
				{
					frog.disableJump();
				}
			}
		}			
		return true;
	}
}
