/*
 * Tests the game's rules on Frog, Insect and GameMgr directly, with no loop thread. Drawing goes
 * to a 320x470 bitmap canvas, and updates are called by hand. Each test first sets media info so
 * that MediaPlayer.create yields players. Insect's static count and the save files are shared with
 * the game, so tests reset or write them before building objects.
 */
package com.priravex.pyonfrog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game's rules, on its own objects without the loop thread. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Touch and mouth offsets below are scaled to this 320x470 size.
	 */
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));

	@Before
	public void setUp() {
		GameHost.media();
	}

	@Test
	public void levelAndPercentAtTheBoundaries() {
		Frog frog = new Frog(context, 0, "f");
		// Each row is eats, the expected level and the expected percent. 11 and 12 sit on either
		// side of the level 1 to 2 step.
		int[][] eatsLevelPercent = {{11, 1, 91}, {12, 2, 0}, {13, 2, 7}, {20, 2, 61}};
		for (int[] row : eatsLevelPercent) {
			assertEquals("level at " + row[0], row[1], frog.culcLv(row[0]));
			assertEquals("percent at " + row[0], row[2], frog.culcParcent(row[0]));
		}
	}

	@Test
	public void levelHundredSwapsToTheTadpole() {
		int eats = 0;
		// Finds the smallest eat count that reaches level 100, so eats - 1 is the last count at
		// level 99.
		while (new Frog(context, 0, "f").culcLv(eats) < 100) {
			eats++;
		}
		Frog frog = new Frog(context, eats - 1, "f");
		frog.myUpdate();
		assertEquals(99, frog.getLevel());
		// The pixel at 32,32 tells the frog bitmap apart from the tadpole one.
		assertEquals(Color.rgb(0x1f, 0x9e, 0x1f), GameHost.<Bitmap>field(frog, "frog_L").getPixel(32, 32));
		frog.eat();
		frog.myUpdate();
		assertEquals(100, frog.getLevel());
		assertTrue(GameHost.<Boolean>field(frog, "lv100flg"));
		int tadpole = Color.rgb(0x2b, 0x2b, 0x2b);
		assertEquals(tadpole, GameHost.<Bitmap>field(frog, "frog_L").getPixel(32, 32));
		// A frog loaded with a level 100 count has the tadpole bitmap from the start, with no eat
		// needed.
		assertEquals(tadpole, GameHost.<Bitmap>field(new Frog(context, eats, "f"), "frog_L").getPixel(32, 32));
	}

	@Test
	public void aCatchStartedAtTheMouthEndsInEatingEvenAfterTheInsectMoves() {
		Frog frog = new Frog(context, 0, "f");
		// The count is static and carries over from other tests.
		Insect.resetInsectNum();
		Insect near = new Insect(context, frog);
		Insect far = new Insect(context, frog);
		near.mydraw(canvas);
		far.mydraw(canvas);
		// Puts the near insect at the frog's mouth, with the same offsets GameTest scales to its
		// surface.
		GameHost.setField(near, "x", frog.getX() - 50000 / 320f);
		GameHost.setField(near, "y", frog.getY() + 8000 / 470f);
		GameHost.setField(far, "x", 900f);
		for (int i = 0; i < 4; i++) {
			assertTrue(near.myUpdate());
			// Moving the insect away after each update shows that the catch, once started, goes
			// on. The fifth update eats it anyway.
			GameHost.setField(near, "x", 900f);
		}
		assertFalse("eaten on the fifth update", near.myUpdate());
		assertEquals(1, frog.getEatNum());
		assertEquals(1, Insect.getInsectNum());
		// The far insect at x 900 is never caught in ten updates.
		for (int i = 0; i < 10; i++) {
			assertTrue(far.myUpdate());
		}
	}

	private static void jumpEating(Frog frog, int eats) {
		// A touch at 160,200 on the 320x470 canvas starts a jump on the next update. The eats
		// count toward that one jump, and updating until y is back at 820, plus one more update,
		// finishes it.
		frog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 200, 0));
		frog.myUpdate();
		for (int i = 0; i < eats; i++) {
			frog.eat();
		}
		while (frog.getY() != 820) {
			frog.myUpdate();
		}
		frog.myUpdate();
	}

	@Test
	public void maxRenzokuKeepsTheMostEatenInOneJump() {
		Frog frog = new Frog(context, 0, "f");
		frog.mydraw(canvas);
		jumpEating(frog, 3);
		assertEquals(3, frog.getMaxRenzoku());
		jumpEating(frog, 1);
		// A smaller later jump leaves the best of 3 in place, while the total still adds up to 3 +
		// 1 = 4.
		assertEquals(3, frog.getMaxRenzoku());
		assertEquals(4, frog.getEatNum());
	}

	private GameMgr startAway(int insects, long awayMs) {
		// Writes a full save with the end time awayMs in the past. The GameMgr constructor loads
		// it.
		GameHost.store("eatnum.txt", "0", "insectnum.txt", String.valueOf(insects), "maxrenzoku.txt", "0",
				"playtime.txt", "0", "endtime.txt", String.valueOf(System.currentTimeMillis() - awayMs));
		return new GameMgr(context, canvas);
	}

	@Test
	public void insectsGrowBackForTheTimeAwayAndOneEveryTenSeconds() {
		long now = System.currentTimeMillis();
		GameMgr game = startAway(10, 35000);
		// 35 s away grows one insect per whole 10 s: 10 + 3 = 13. The 5 s left over stays in
		// endTime, so it counts toward the next insect.
		assertEquals(13, Insect.getInsectNum());
		assertEquals("the leftover under 10 s is kept", now - 5000, (long) GameHost.<Long>field(game, "endTime"), 1000);

		startAway(58, 100000);
		// 58 + 10 would be 68, which is capped at 60.
		assertEquals(60, Insect.getInsectNum());

		game = startAway(10, 9900);
		assertEquals(10, Insect.getInsectNum());
		game.myDraw(canvas);
		GameMgr running = game;
		// 9.9 s away grows none at load. Polling onUpdate soon passes 10 s, and one grows. Twenty
		// quick updates afterwards add no more.
		GameHost.await(() -> running.onUpdate() && Insect.getInsectNum() == 11, "one insect grown back");
		for (int i = 0; i < 20; i++) {
			game.onUpdate();
		}
		assertEquals("the next one 10 s later", 11, Insect.getInsectNum());
	}

	private static void press(GameMgr game, int x, int y) {
		// Opens the menu first, so the press hits its buttons. The point is scaled from 0..1000 to
		// 320x470, for example 300,725 to 96,340.75.
		GameHost.<MenuBase>field(game, "_menuBase").open();
		game.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x * 320 / 1000f, y * 470 / 1000f, 0));
	}

	@Test
	public void eachButtonGrantsTheBonusOnce() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
		GameMgr game = new GameMgr(activity, canvas);
		game.myDraw(canvas);
		// Each bonus moves endTime back by 1000000 ms from this start, and the third column counts
		// how many have been granted.
		long start = GameHost.<Long>field(game, "endTime");
		// button x, insentive after the press, bonuses granted so far
		int[][] steps = {{300, 1, 1}, {300, 1, 1}, {700, 3, 2}, {700, 3, 2}, {300, 3, 2}};
		for (int[] step : steps) {
			press(game, step[0], 725);
			// insentive values combine as 1 for review and 2 for share: review gives 1, then share
			// makes 3, and repeating either changes nothing.
			assertEquals(step[1], game.insentive);
			assertEquals(start - step[2] * 1000000L, (long) GameHost.<Long>field(game, "endTime"));
		}
		// After a reset, share alone gives 2 and review then adds 1.
		game.insentive = 0;
		press(game, 700, 725);
		assertEquals(2, game.insentive);
		press(game, 700, 725);
		assertEquals(2, game.insentive);
		press(game, 300, 725);
		assertEquals(3, game.insentive);
	}

	@Test
	public void loadStopsAtTheFirstMissingFileAndKeepsTheLaterFields() {
		// maxrenzoku.txt is left out, so loading stops there. eatnum, read before the gap, is
		// kept, while name and insentive keep their defaults.
		GameHost.store("eatnum.txt", "30", "insectnum.txt", "20", "playtime.txt", "100",
				"endtime.txt", String.valueOf(System.currentTimeMillis()), "name.txt", "kero", "insentive.txt", "3");
		GameMgr game = new GameMgr(context, canvas);
		Frog frog = GameHost.field(game, "frog");
		assertEquals(30, frog.getEatNum());
		assertEquals("ぴょんそん", frog.getName());
		assertEquals(0, game.insentive);
		assertEquals("endtime unread, so the time away caps the insects", 60, Insect.getInsectNum());
	}
}
