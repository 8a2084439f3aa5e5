/*
 * Help button in the top-right corner that toggles the help panel and plays a click sound. mydraw
 * sizes and places the icon from the current canvas and stores that size for onTouchEvent, so hit
 * testing depends on an earlier draw. A touch-down on the icon blocks the frog's jump. It opens
 * the panel and closes the menu, or closes the panel if it is already open. A touch-down anywhere
 * else closes an open panel.
 */
package com.priravex.pyonfrog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.MotionEvent;

public class ItemButton extends Task{

	private Context context;
	private int soundClickId;
	private int clickStreamId;
	private Bitmap image;
	private MenuBase _menuBase;
	private ItemBase _itemBase;
	private Frog frog;
	private SoundPool sound_click;
	private int winx,winy;
	private Paint paint = new Paint();
	/**
	 * Anchor in 1000-unit coordinates: the icon's top-right corner sits at 95% of the width and 5%
	 * of the height.
	 */
	private int imageX = 950, imageY = 50;
	private int imageWidth;
	
	ItemButton(Context _context,MenuBase menuBase, ItemBase itemBase, Frog _frog)
	{
		context = _context;
		_menuBase = menuBase;
		_itemBase = itemBase;
		frog = _frog;
		
		image = BitmapFactory.decodeResource(context.getResources(), 
				 R.drawable.help);
		paint.setAntiAlias(true);
		
		sound_click = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		soundClickId = sound_click.load(
				context.getApplicationContext(), 
				R.raw.click01, 1);
	}
	
	public boolean myUpdate() {	return true; };

	public void mydraw(Canvas canvas)
	{
		winx = canvas.getWidth();
		winy = canvas.getHeight();
		int width = image.getWidth();
		int height = image.getHeight();
		Rect src = new Rect(0, 0, width, height);		
		// Side length of the square icon in pixels, scaled by canvas height only and computed in
		// integer math; for example, a 64 px icon on a 1280 px tall canvas gives 163 px.
		imageWidth = 2*width*winy/1000;
		
		Rect dst = new Rect(	imageX*winx/1000 -  imageWidth,
				imageY*winy/1000,
				imageX*winx/1000, 
				imageY*winy/1000 + imageWidth);
		
		canvas.drawBitmap(image, src, dst, paint);
	}
	
	public boolean onTouchEvent(MotionEvent e)
	{
		// The hit test uses raw pixels, matching the pixel rectangle from mydraw. Before the first
		// draw the box shrinks to the single point (0, 0).
		int touchX = (int)e.getX( );
		int touchY = (int)e.getY( );

		if((e.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN)
		{
			if (	imageX*winx/1000 -  imageWidth <= touchX
					&&	touchX <= imageX*winx/1000
					&& 	imageY*winy/1000 <= touchY
					&& 	touchY <= imageY*winy/1000 + imageWidth)
			{
				frog.disableJump();
				// Stops the previous click before playing a new one, so rapid taps do not stack
				// sounds.
				sound_click.stop(clickStreamId);
				clickStreamId = sound_click.play(soundClickId, 1.0f, 1.0f, 0, 0, 1.0f);

				if (_itemBase.isOpen())
				{
					_itemBase.close();
				}
				else
				{
					_itemBase.open();					
					_menuBase.close();
				}
			}
			else
			{
				if (_itemBase.isOpen())
				{
					_itemBase.close(); 
				}
			}
		}
		return true;
	}
}
