/*
 * Draws one white cloud as five overlapping circles, three in a lower row and two above them,
 * placed in a 1000 by 1000 logical space scaled to the canvas on every draw.
 */
package com.priravex.pyonfrog;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class Cloud extends Task {
	private int x=0,y=0;
	private Paint paint;
	Cloud(int _x,int _y)
	{
		paint = new Paint();
		x = _x;
		y = _y;		
	}

	@Override
	public void mydraw(Canvas c) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.argb(255, 255, 255, 255));
		// Pixels per logical unit; a 720-pixel-wide canvas gives 0.72.
		float winx = (float)(c.getWidth()/1000.0);
		float winy = (float)(c.getHeight()/1000.0);
			
		// The radius scales by height only.
		c.drawCircle(x * winx, (y + 30) * winy, 30 * winy, paint);
		c.drawCircle((x + 50) * winx, (y + 30) * winy, 30 * winy, paint);
		c.drawCircle((x + 100) * winx, (y + 30) * winy, 30 * winy, paint);
		c.drawCircle((x + 25) * winx, y * winy, 30 * winy, paint);
		c.drawCircle((x + 75) * winx, y * winy, 30 * winy, paint);
														
	}
	
}
