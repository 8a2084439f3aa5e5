/*
 * Default hooks for screen tasks: update and touch return true, drawing does nothing.
 */
package com.priravex.pyonfrog;

import android.graphics.Canvas;
import android.view.MotionEvent;

//タスクの基盤となる抽象クラス
public abstract class Task
{
	public boolean myUpdate()
	{
		return true;
	}

	public void mydraw(Canvas c)
	{

	}

	public boolean onTouchEvent(MotionEvent e)
	{
		return true;
	}

}
