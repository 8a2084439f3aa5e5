/*
 * Draws the menu icon as a square near the top-left and toggles MenuBase when it is tapped,
 * closing ItemBase whenever the menu opens. Bounds are computed in pixels during mydraw and
 * compared against raw touch pixels, so touches rely on an earlier draw. Any tap outside the
 * button's horizontal span closes an open menu.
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

//メニュー開閉ボタンのクラス
public class MenuButton extends Task
{
	private int imageWidth;
	private Bitmap image;
	private SoundPool sound_click;
	private int soundClickId;
	private int clickStreamId;

	private MenuBase _menuBase;
	private ItemBase _itemBase;
	private Paint paint = new Paint();

	private Frog frog;
	private Context context;

	//画面の大きさ
	private int winx;
	private int winy;

	//ボタンの左上座標
	private final int imageX = 50;
	private final int imageY = 50;

	MenuButton(Context context,MenuBase menuBase, ItemBase itemBase,Frog frog)
	{
		this.context = context;

		this._menuBase = menuBase;
		this._itemBase = itemBase;
		this.frog = frog;

		image = BitmapFactory.decodeResource(context.getResources(), R.drawable.menu);
		paint.setAntiAlias(true);

		//サウンド関係の初期化処理
		sound_click = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		// SoundPool loads asynchronously, so a play issued before loading finishes may be silent.
		soundClickId = sound_click.load(context.getApplicationContext(), R.raw.click01, 1);
	}

	@Override
	public boolean myUpdate()
	{
		return true;
	}


	@Override
	public void mydraw(Canvas canvas)
	{
		winx = canvas.getWidth();
		winy = canvas.getHeight();

		int w = image.getWidth();
		int h = image.getHeight();

		Rect src = new Rect(0, 0, w, h);

		// Side length scales the bitmap width by screen height, e.g. w = 100 and winy = 1920 give
		// 384 px, used for both width and height.
		imageWidth = 2*w*winy/1000;
		// Top-left corner sits at 50/1000 of each dimension, e.g. 54 px on a 1080 px wide screen.
		Rect dst = new Rect(imageX*winx/1000,imageY*winy/1000,
				imageX*winx/1000+imageWidth,imageY*winy/1000+imageWidth);

		canvas.drawBitmap(image, src, dst, paint);
	}


	@Override
	public boolean onTouchEvent(MotionEvent e)
	{
		int touchX = (int) e.getX();
		int touchY = (int) e.getY();

		// タッチ時の処理
		int action = e.getAction();
		if((action&MotionEvent.ACTION_MASK)== MotionEvent.ACTION_DOWN)
		{
			//ボタンの横の範囲内
			if(imageX*winx/1000<=touchX && touchX <=imageX*winx/1000+imageWidth)
			{
				//ボタンをおされたら
				if(imageY*winy/1000<=touchY && touchY <=imageY*winy/1000+imageWidth)
				{
					frog.disableJump();

					//クリック音
					sound_click.stop(clickStreamId);
					clickStreamId = sound_click.play(soundClickId, 1.0f, 1.0f, 0, 0, 1.0f);

					if(_menuBase.isOpen())
					{
						_menuBase.close();
					}
					else
					{
						_menuBase.open();
						_itemBase.close();
					}
				}
			}
			//ボタンの横の範囲外をおされたときは閉じる
			else
			{
				if(_menuBase.isOpen())
				{
					_menuBase.close();
				}
			}
		}

		return true;
	}


}
