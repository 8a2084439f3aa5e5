/*
 * Draws the ground bitmap stretched across the full canvas width, from 85% of the height to the
 * bottom edge; a 1000-pixel-tall canvas gets rows 850 to 1000. Ground is first in GameMgr's task
 * list, so everything else draws over it.
 */
package com.priravex.pyonfrog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

public class Ground extends Task {
	
	private Bitmap ground;

	
	Ground(Context c)
	{
		ground = BitmapFactory.decodeResource(c.getResources(), R.drawable.ground);
		
	}
	
	@Override
	public void mydraw(Canvas c) {
		int w = ground.getWidth();
        int h = ground.getHeight();
        Rect src = new Rect(0, 0, w, h);
        Rect dst = new Rect(0, (int)(c.getHeight() * 8.5 / 10), c.getWidth(), c.getHeight());
         
        c.drawBitmap(ground, src, dst, null);		
	}

}
