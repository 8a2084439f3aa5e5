package com.priravex.pyonfrog;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Does the Android system's part for MainActivity that Robolectric leaves out:
 * media info for MediaPlayer.create, the surface and its surfaceCreated call after resume, waiting
 * for the first drawn frame, taps through the activity and the pause that stops the loop thread.
 * The game's own code does the rest. Shared by the tests and the Play launcher.
 */
final class GameHost {
	final ActivityController<MainActivity> controller;
	final MainActivity activity;
	GameSurfaceView view;
	SurfaceShadow.BitmapHolder holder;
	private boolean paused;

	GameHost() {
		// Before the activity is built, so a MediaPlayer.create during its start finds media info.
		media();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		surfaceCreated();
	}

	/** Media info for every source, so that MediaPlayer.create yields a player. */
	static void media() {
		// The same info for every source: 1000 ms long, with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	GameMgr game() {
		return field(view, "_gameMgr");
	}

	Frog frog() {
		return field(game(), "frog");
	}

	/** Writes files into the app's private files folder, as name, value pairs. */
	static void store(String... nameValue) {
		// An odd count throws on the missing value; mode 0 is private and replaces an existing
		// file.
		for (int i = 0; i < nameValue.length; i += 2) {
			try (OutputStream out = RuntimeEnvironment.getApplication().openFileOutput(nameValue[i], 0)) {
				out.write(nameValue[i + 1].getBytes(StandardCharsets.UTF_8));
			} catch (IOException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Gives the GameSurfaceView in the layout its surface and waits for the first game frame. */
	void surfaceCreated() {
		// Lets layout run first, because lockCanvas sizes the bitmap from the view and a zero size
		// fails.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
		view = (GameSurfaceView) find(root, GameSurfaceView.class);
		// This cast holds only while SurfaceShadow is the shadow for SurfaceView.
		holder = (SurfaceShadow.BitmapHolder) view.getHolder();
		// The holder survives pause and resume, so the wait counts from the frames already posted.
		int before = holder.frames();
		view.surfaceCreated(holder);
		await(() -> holder.frames() >= before + 2, "the first drawn frame");
		paused = false;
	}

	static View find(View v, Class<?> type) {
		if (type.isInstance(v)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = find(g.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A touch at x,y in the game's 0..1000 units of the surface, down then up, through the activity. */
	void tap(int x, int y) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// For example, x 500 on a 320-wide view at window left 0 gives 160.
		float px = at[0] + x * view.getWidth() / 1000f;
		float py = at[1] + y * view.getHeight() / 1000f;
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, px, py, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, px, py, 0));
		idle();
	}

	/** Lets the game's loop run for ms milliseconds, handling what it posted to the main thread. */
	void run(long ms) {
		sleep(ms);
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Pauses the activity (the game saves) and waits until the loop thread has stopped drawing. */
	void pause() {
		controller.pause();
		paused = true;
		int frames;
		// Stops once no frame was posted in 50 ms, so a loop posting less often would pass as
		// stopped.
		do {
			frames = holder.frames();
			sleep(50);
		} while (frames != holder.frames());
	}

	void close() {
		if (!paused) {
			pause();
		}
		controller.stop().destroy();
	}

	static void await(BooleanSupplier condition, String what) {
		// Waits up to 10 s of wall time; idling between checks runs the main-thread posts the
		// condition may depend on.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			sleep(5);
			idle();
		}
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	static void setField(Object owner, String name, Object value) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			// A value of the wrong type throws IllegalArgumentException, which is not wrapped.
			f.set(owner, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Reads a private field of the game's objects, for the game's own state. */
	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) {
		try {
			// Only fields declared on the owner's own class are found, not inherited ones.
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			// A wrong T fails at the caller's assignment, not here.
			return (T) f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
