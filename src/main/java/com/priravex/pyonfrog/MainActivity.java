/*
 * Hosts the game in a full-screen layout with the game surface and a banner ad from the nend
 * library centred at the bottom. It also offers helpers to ask for a name, open the store page and
 * share a level. onResume rebuilds the whole layout with a new GameSurfaceView each time, and
 * because Android calls onResume after onCreate, that view is the one shown. onPause passes the
 * pause to the current view. All ad listener callbacks are empty.
 */
package com.priravex.pyonfrog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import net.nend.android.NendAdListener;
import net.nend.android.NendAdView;

public class MainActivity extends Activity implements NendAdListener{
	private GameSurfaceView gameSurfaceView;
	private SurfaceHolder holder;
	private int hello = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//フルスクリーン
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		//タイトルバー非表示
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// SurfaceViewを生成
		gameSurfaceView = new GameSurfaceView(this);
		// レイアウトを作成
		RelativeLayout rootLayout = new RelativeLayout(this);
		// This layout holds only the ad; the game view appears once onResume replaces the content.
		setContentView(rootLayout);
		// 広告を生成
		NendAdView nendAdView = new NendAdView(getApplicationContext(), 
				0, "YOUR_NEND_API_KEY");
		// Routes ad events to the empty listener methods below.
		nendAdView.setListener(this);
		RelativeLayout.LayoutParams params = 
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rootLayout.addView(nendAdView, params);
		
		nendAdView.loadAd();
	}
	
	@Override
	public void onFailedToReceiveAd(NendAdView adView) {
	}

	@Override
	public void onReceiveAd(NendAdView adView) {
	}

	@Override
	public void onClick(NendAdView adView) {
	}

	@Override
	public void onDismissScreen(NendAdView adView) {
		
	}


	protected void onResume() {
		super.onResume();
		// SurfaceViewを生成し、Activityに追加
		gameSurfaceView = new GameSurfaceView(this);
		// レイアウトを作成
		RelativeLayout rootLayout = new RelativeLayout(this);
		setContentView(rootLayout);
		// 広告を生成
		NendAdView nendAdView = new NendAdView(getApplicationContext(), 
				0, "YOUR_NEND_API_KEY");
		nendAdView.setListener(this);
		RelativeLayout.LayoutParams params = 
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		// The game view is added first, so the ad added after it draws on top.
		rootLayout.addView(gameSurfaceView);
		rootLayout.addView(nendAdView, params);
		nendAdView.loadAd();
	}	
	
	protected void onPause() {
		super.onPause();
		// Hands the pause to the view built by the latest onResume through its surfaceDestroyed
		// callback, passing the holder field.
		gameSurfaceView.surfaceDestroyed(holder);
	}	
	
	/**
	 * Shows a name prompt. OK passes the typed text, which may be empty, to setName on the current
	 * game view, and cancel does nothing.
	 */
	public void dialog(String str_cont) 
	{
		final EditText editView = new EditText(this);
		new AlertDialog.Builder(this)
			.setIcon(android.R.drawable.ic_dialog_info)
			.setTitle("なまえをにゅうりょく")
			.setView(editView)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int whichButton) 
				{
					gameSurfaceView.setName(editView.getText().toString());
				}
			})

			.setNegativeButton("キャンセル", new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int whichButton) 
				{
				}
			})
			.show();
	}
	
	public void goUrl()
	{
		// The market scheme opens the store app; if no activity can handle it, the exception is
		// caught and nothing happens.
		Uri uri = 
				Uri.parse("market://details?id=com.priravex.pyonfrog");

		Intent i = new Intent(Intent.ACTION_VIEW, uri);

		try
		{
			startActivity(i);
		}
		catch (ActivityNotFoundException e)
		{
		}
	}
	
	/**
	 * Shares a plain-text message through ACTION_SEND with the name, the level max, the app title,
	 * a store link and a hashtag; any exception while starting the activity is swallowed.
	 */
	public void tweet(String name, int max)
	{
		try
        {
			Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT,
            		name + "が" + max + "Lvになりました．" + "\n" + "ぴょんかえる for Androd" + "\n"	
            		 + "https://play.google.com/store/apps/details?id=com.priravex.pyonfrog"
            		 + " #pyonfrog");
            startActivity(intent);
        }
		catch (Exception e)
        {
            
        }	
	}

}
