/*
 * Hosts the game on a SurfaceView. When the surface is created, it builds GameMgr and starts a
 * thread that updates and then draws the game in turn. Touches are passed on to GameMgr.
 */
package com.priravex.pyonfrog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

class GameSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable  {

	
	private volatile Thread _thread;
	private GameMgr _gameMgr;	
	private Context context;
	
	public GameSurfaceView(Context context) {
		super(context);
		
		this.context = context;
		getHolder().addCallback(this);	
	}
    
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }
	
    public void surfaceCreated(SurfaceHolder holder) {
    	// Paints the sky once first, because building GameMgr loads saved files and bitmaps before
    	// anything else is drawn.
    	Canvas c = holder.lockCanvas();
		c.drawColor(Color.argb(255, 170, 255, 255));

        _gameMgr = new GameMgr(context,c);        
    	
	    holder.unlockCanvasAndPost(c);
	    
	    _thread = new Thread(this);
        _thread.start();        
    }
   
    /**
     * Saves on surface loss; clearing or replacing _thread ends run after its current pass.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {    
    	    	
    	_gameMgr.save();
    	
    	_thread = null;
    }
        
    public void run()
    {
    	// Loops with no pause, so the frame rate depends on how fast updating and posting the
    	// canvas run.
    	while (_thread == Thread.currentThread()) 
    	{    		
			_gameMgr.onUpdate();
			Draw(this.getHolder());
    	}
    }
    
    public void setName(String str)
    {
    	_gameMgr.setName(str);
    }

	 private void Draw(SurfaceHolder holder)
	    {
	    	Canvas c = holder.lockCanvas();
	    	
	    	// lockCanvas can return null when the surface is not ready, and that frame is then
	    	// skipped.
	    	if(c!=null)
	    	{
	    		_gameMgr.myDraw(c);
	    		holder.unlockCanvasAndPost(c);
	    	}
	    }
						
	@Override
    public boolean onTouchEvent(MotionEvent e) 
    {
	    return _gameMgr.onTouchEvent(e);
    }  
}
