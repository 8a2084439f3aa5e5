/*
 * Owns the game world as an ordered list of tasks that it updates, draws and passes touches to,
 * one pass per frame. The constructor loads saved state from private text files and builds the
 * frog and the menus around it. It then adds background, UI and frog tasks, followed by insects,
 * so list order is also draw order. Insects regrow with real time, one per 10,000 ms counted from
 * endTime and capped at 60, both while running and across time spent closed. save writes the state
 * back to the files load reads and stops the background music.
 */
package com.priravex.pyonfrog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.view.MotionEvent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.LinkedList;

public class GameMgr implements MediaPlayer.OnCompletionListener {
	
	/**
	 * At most 60 insects, with one more added per 10,000 ms of elapsed time.
	 */
	private final int INSECT_NUM_MAX = 60;
	private final int REBURSE_NUM = 10000;
	
	private Context context;
	/**
	 * Millisecond mark from which the next regrowth interval is measured; it is saved and loaded
	 * so time away from the game also counts.
	 */
	private long endTime;
	private int insectNum = 50;
	private LinkedList<Task> _tasklist = new LinkedList<Task>();
	private Paint paint = new Paint();
	private Frog frog;
	private int eatNum;
	private int playTime;
	private String name;
	public int insentive;
	private int maxRenzoku;
	private MediaPlayer bgmPlayer;
	private boolean bgmPlayingFlg=false;
	private MenuBase _menuBase;
	private ItemBase _itemBase;
	
		GameMgr(Context context, Canvas c)
		{
			name = "ぴょんそん";
			insentive = 0;
			
			this.context = context;
			
			// Must run before the Frog is built, as it fills eatNum, name and maxRenzoku; on a
			// missing file it stops early and keeps later fields at defaults.
			load();
			
			frog = new Frog(context, eatNum, name);
			frog.setMaxRenzoku(maxRenzoku);
			_menuBase = new MenuBase(context, frog, playTime, this);
			_itemBase = new ItemBase(context, frog);
			
			// Tasks are added in draw order: background first, then menus and buttons, then the
			// frog, with the insects appended after it.
			_tasklist.add(new Ground(context));
			_tasklist.add(new Cloud(100, 100));
			_tasklist.add(new Cloud(750, 150));
			_tasklist.add(new Cloud(300, 400));
									
			_tasklist.add(_menuBase);
			_tasklist.add(_itemBase);
			
			_tasklist.add(new MenuButton(context, _menuBase, _itemBase, frog));
			_tasklist.add(new ItemButton(context, _menuBase, _itemBase, frog));			
			_tasklist.add(frog);
			
			
			Insect.resetInsectNum();
			// Adds one insect per full interval since the saved mark; with no save file, endTime
			// stays 0, so the count goes straight to the cap.
			insectNum += (int)((Calendar.getInstance().getTimeInMillis() - endTime) / REBURSE_NUM);
			if(insectNum	> INSECT_NUM_MAX)
			{
				insectNum = INSECT_NUM_MAX;
			}
			// Moves the mark to now minus the unfinished part of an interval, which keeps partial
			// progress: 25,000 ms away adds two insects and leaves the next one due in 5,000 ms.
			endTime = Calendar.getInstance().getTimeInMillis() - ((Calendar.getInstance().getTimeInMillis() - endTime) % REBURSE_NUM);
			for(int i=0;i < insectNum; i++)
			{
				_tasklist.add(new Insect(context,frog));
			}	
			
			bgmPlayer = MediaPlayer.create(context, R.raw.bgm_happy);
			bgmPlayer.setOnCompletionListener(this);
			bgmPlayer.setLooping(true);
		}
		
		/**
		 * Moves the mark back by 100 intervals, so onUpdate adds one insect per update until the
		 * cap, after which the mark resets to the current time.
		 */
		public void applyInsentive()
		{
			endTime -= 1000000L;
		}
		
		/**
		 * Writes seven values as text, one private file each, replacing earlier contents. Any
		 * exception stops the remaining writes and returns false, and files already written stay
		 * in place.
		 */
		public boolean save()
		{				
			boolean flg=false;
			
			bgmPlayer.stop();
			
			try	{	    
				byte[] data;
			    OutputStream out;
			       
			    String str = Integer.toString(frog.getEatNum());
			    data = str.getBytes();			    				    
			    out = context.openFileOutput("eatnum.txt", Context.MODE_PRIVATE);
			    
			    out.write(data,0,data.length);
			    out.close();
			    
			    str = Integer.toString(Insect.getInsectNum());
			    data = str.getBytes();	
			    out = context.openFileOutput("insectnum.txt", Context.MODE_PRIVATE);
			    out.write(data,0,data.length);
			    out.close();
			    
			    str = Integer.toString(frog.getMaxRenzoku());
			    data = str.getBytes();
			    out = context.openFileOutput("maxrenzoku.txt", Context.MODE_PRIVATE);
			    out.write(data,0,data.length);
			    out.close();	
			    
			    str = Integer.toString(_menuBase.getPlayTime());
			    data = str.getBytes();
			    out = context.openFileOutput("playtime.txt", Context.MODE_PRIVATE);
			    out.write(data,0,data.length);
			    out.close();
			    
			    str = String.valueOf(endTime);
			    data = str.getBytes();
			    out = context.openFileOutput("endtime.txt", Context.MODE_PRIVATE);
			    out.write(data,0,data.length);
			    out.close();		
			    
			    str = frog.getName();
			    data = str.getBytes();
			    out = context.openFileOutput("name.txt", Context.MODE_PRIVATE);
			    out.write(data,0,data.length);
			    out.close();
			    
			    str = String.valueOf(insentive);
			    data = str.getBytes();
			    out = context.openFileOutput("insentive.txt", Context.MODE_PRIVATE);
			    out.write(data,0,data.length);
			    out.close();
			    
			    
			    flg = true;
			}
			catch(Exception e) { }
			
			return flg;
		}
		
		/**
		 * Reads the seven files in the order save writes them, each one fully through a 1 KB
		 * buffer, and parses it. The first missing or unparsable file ends the load with false and
		 * keeps the values read before it.
		 */
		public boolean load()
		{
			boolean flg = false;
			
			int size=0;
			byte[] data = new byte[1024];
			
			try	{	    
			    InputStream in = context.openFileInput("eatnum.txt");
			    ByteArrayOutputStream out = new ByteArrayOutputStream();
			    
			    while (true) {
			        size = in.read(data);
			        
			        // read returns -1 at end of file, which ends the loop.
			        if (size <= 0)			        
			            break; 
			        
			        out.write(data, 0, size);
			    }		 
			    			    
			    out.close();
			    in.close();
			    
			    String str = new String(out.toByteArray());
			    eatNum = Integer.parseInt(str);
			    
			    in = context.openFileInput("insectnum.txt");
			    out = new ByteArrayOutputStream();
			    
			    while (true) {
			        size = in.read(data);
			        
			        if (size <= 0)			        
			            break; 
			        
			        out.write(data, 0, size);
			    }
			    			    
			    out.close();
			    in.close();
			    
			    str = new String(out.toByteArray());
			    insectNum = Integer.parseInt(str);
			    
			    in = context.openFileInput("maxrenzoku.txt");
			    out = new ByteArrayOutputStream();
			    
			    while (true) {
			        size = in.read(data);
			        
			        if (size <= 0)			        
			            break; 
			        
			        out.write(data, 0, size);
			    }
			    			    
			    out.close();
			    in.close();
			    
			    str = new String(out.toByteArray());
			    maxRenzoku = Integer.parseInt(str);
			    
			    in = context.openFileInput("playtime.txt");
			    out = new ByteArrayOutputStream();
			    
			    while (true) {
			        size = in.read(data);
			        
			        if (size <= 0)			        
			            break; 
			        
			        out.write(data, 0, size);
			    }
			    			    
			    out.close();
			    in.close();
			    
			    str = new String(out.toByteArray());
			    playTime = Integer.parseInt(str);
			    
			    in = context.openFileInput("endtime.txt");
			    out = new ByteArrayOutputStream();
			    
			    while (true) {
			        size = in.read(data);
			        
			        if (size <= 0)			        
			            break; 
			        
			        out.write(data, 0, size);
			    }
			    			    
			    out.close();
			    in.close();
			    
			    str = new String(out.toByteArray());
			    endTime = Long.parseLong(str);
			    
			    in = context.openFileInput("name.txt");
			    out = new ByteArrayOutputStream();
			    
			    while (true) {
			        size = in.read(data);
			        
			        if (size <= 0)			        
			            break; 
			        
			        out.write(data, 0, size);
			    }
			    			    
			    out.close();
			    in.close();
			    
			    // The name is kept as raw text rather than parsed, and it is decoded with the
			    // default charset that save also encodes with.
			    name = new String(out.toByteArray());
			    
			    in = context.openFileInput("insentive.txt");
			    out = new ByteArrayOutputStream();
			    
			    while (true) {
			        size = in.read(data);
			        
			        if (size <= 0)			        
			            break; 
			        
			        out.write(data, 0, size);
			    }
			    			    
			    out.close();
			    in.close();
			    
			    str = new String(out.toByteArray());
			    insentive = Integer.parseInt(str);
			    
			    flg = true;
			}
			catch(Exception e) { }
			
			return flg;
		}
	
		public boolean onUpdate()
		{			
			// At the cap, the mark follows the clock so no backlog builds while full, and regrowth
			// resumes a full interval after the count drops.
			insectNum =Insect.getInsectNum();
			if(insectNum == INSECT_NUM_MAX)
			{
				endTime = Calendar.getInstance().getTimeInMillis();
			}
			
			// Below the cap, one insect is added per update once an interval has passed; the mark
			// advances by exactly one interval, so leftover time carries over.
			if(Calendar.getInstance().getTimeInMillis() - endTime > REBURSE_NUM)
			{
				if(insectNum < INSECT_NUM_MAX)
				{
					_tasklist.add(new Insect(context,frog));
					endTime += REBURSE_NUM;
				}
			}
			
			// onCompletion clears the flag, so the music restarts from the beginning on the next
			// update.
			if(bgmPlayingFlg == false)
			{
				bgmPlayer.seekTo(0);
				bgmPlayer.start();
				bgmPlayingFlg = true;	
			}
			
			// Tasks whose myUpdate returns false are removed; stepping i back stops the element
			// that shifts into slot i from being skipped.
			for(int i=0; i<_tasklist.size(); i++)
			{
				if(_tasklist.get(i).myUpdate() == false)
				{
					_tasklist.remove(i);
					i--;
				}
			}
			
			return true;
		}
			
		public void myDraw(Canvas c)
		{				
		   // Clears the frame with the sky colour before the tasks draw over it in list order.
		   c.drawColor(Color.argb(255, 170, 255, 255));
		   
		  for(int i=0; i<_tasklist.size(); i++)
		  {
			 _tasklist.get(i).mydraw(c);
		  }   
		}
		
		public boolean onTouchEvent(MotionEvent e) 
		{
			// Every task sees each touch, and their return values are ignored.
			for(int i=0; i<_tasklist.size(); i++)
			{
				_tasklist.get(i).onTouchEvent(e);
			}
			
		    return true;
		}

		public void onCompletion(MediaPlayer mp) {
			bgmPlayingFlg = false;
			
		}
		
		public void setName(String str)
		{
			frog.setName(str);
		}
}
