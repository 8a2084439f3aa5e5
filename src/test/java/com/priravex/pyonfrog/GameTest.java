/*
 * Plays the whole game through GameHost with its loop thread running. Each test builds a fresh
 * host (activity set up, surface given, first frame drawn), drives it with taps in the game's
 * 0..1000 units, waits on game state read by reflection, and then checks fields, sound requests,
 * started intents, saved files or drawn pixels. Insect's static count and the app's files folder
 * are state shared with the game, so tests that depend on them write the files first.
 */
package com.priravex.pyonfrog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.List;

import net.nend.android.NendAdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** One test per feature of the game, played through MainActivity with its loop running. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	/**
	 * Stays null when a test fails before creating a host, and tearDown then has nothing to close.
	 */
	private GameHost host;

	@After
	public void tearDown() {
		if (host != null) {
			// close pauses unless the test already did, waits until frames stop, then stops and
			// destroys the activity, so the loop thread does not keep drawing into the next test.
			host.close();
		}
	}

	/**
	 * Reads the SoundPool held in the named field of owner and asks Robolectric's shadow whether
	 * resId was played, which records play requests only.
	 */
	private static boolean played(Object owner, String pool, int resId) {
		SoundPool soundPool = GameHost.field(owner, pool);
		return shadowOf(soundPool).wasResourcePlayed(resId);
	}

	@Test
	public void startShowsTheGameAndTheAdBanner() {
		host = new GameHost();
		ViewGroup root = (ViewGroup) host.activity.findViewById(android.R.id.content);
		NendAdView ad = (NendAdView) GameHost.find(root, NendAdView.class);
		assertNotNull(ad);
		// The banner must sit at the bottom centre of the RelativeLayout; each rule holds
		// RelativeLayout.TRUE when it is set.
		int[] rules = ((RelativeLayout.LayoutParams) ad.getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);

		int frames = host.holder.frames();
		// run sleeps 200 ms and then idles the main looper, so a higher frame count proves the
		// loop still posts frames after the first one.
		host.run(200);
		assertTrue("the loop keeps drawing", host.holder.frames() > frames);
		int w = host.view.getWidth(), h = host.view.getHeight();
		// Row 5 at the middle column is sky, and the pixel 5 in from the bottom-left corner is
		// ground.
		assertEquals("sky", Color.rgb(170, 255, 255), host.holder.bitmap().getPixel(w / 2, 5));
		assertEquals("ground", Color.rgb(0x8b, 0x5a, 0x2b), host.holder.bitmap().getPixel(5, h - 5));
		// With no saved files, the game starts with 60 insects, the same cap RulesTest reaches.
		assertEquals(60, Insect.getInsectNum());
	}

	@Test
	public void touchMakesTheFrogJumpAndLandButNotOnTheGround() {
		host = new GameHost();
		Frog frog = host.frog();
		// A tap low on the surface, at y 900, gives no jump: after 300 ms the frog is still
		// exactly on the ground line at 820.
		host.tap(500, 900);
		host.run(300);
		assertEquals(820f, frog.getY(), 0f);

		host.tap(500, 300);
		// Both waits poll the frog's y, because the loop thread moves it. It must rise above 400
		// and then come back to exactly 820.
		GameHost.await(() -> frog.getY() < 400, "the frog up in the air");
		GameHost.await(() -> frog.getY() == 820, "the frog on the ground line");
		assertTrue(frog.getX() > 400);
		// The jump player exists only because GameHost.media gave MediaPlayer.create media info.
		assertTrue("jump sound", GameHost.<MediaPlayer>field(frog, "player_jump").isPlaying());
	}

	@Test
	public void anInsectAtTheMouthIsEatenAndTheLevelRises() {
		host = new GameHost();
		Frog frog = host.frog();
		// According to RulesTest's table, 11 eats is level 1 at 91%, and one more eat crosses into
		// level 2 at 0%.
		frog.setEatNum(11);
		GameHost.await(() -> frog.getLevelPercent() == 91, "level 1 at 91%");
		List<Task> tasks = GameHost.field(host.game(), "_tasklist");
		// Task 9 is taken to be an insect, and the cast fails if the list order changes.
		Insect insect = (Insect) tasks.get(9);
		float w = host.view.getWidth(), h = host.view.getHeight();
		// The lambda puts the insect back at the frog's mouth on every poll, because the loop
		// thread keeps moving it. The offsets scale with the surface size, as in RulesTest.
		GameHost.await(() -> {
			GameHost.setField(insect, "x", frog.getX() - 50000 / w);
			GameHost.setField(insect, "y", frog.getY() + 8000 / h);
			return frog.getEatNum() == 12;
		}, "the insect eaten");
		GameHost.await(() -> frog.getLevel() == 2, "level 2");
		// An eaten insect leaves the task list, and the static count drops from 60 to 59.
		assertFalse(tasks.contains(insect));
		assertEquals(59, Insect.getInsectNum());
		assertTrue("eat sound", played(frog, "sound_eat", R.raw.eat));
		assertTrue("level-up sound", played(frog, "sound_LevelUp", R.raw.statusup));
	}

	@Test
	public void menuButtonTogglesTheStatsAndATapInsideDoesNotJump() {
		host = new GameHost();
		MenuBase menu = GameHost.field(host.game(), "_menuBase");
		// 80,80 is the menu button, and each tap toggles the panel.
		host.tap(80, 80);
		assertTrue(menu.isOpen());
		host.tap(80, 80);
		assertFalse(menu.isOpen());

		host.tap(80, 80);
		// With the menu open, a tap at 500,500 closes it. Running 300 ms afterwards shows the same
		// tap did not start a jump.
		host.tap(500, 500);
		assertFalse("a tap outside the button closes it", menu.isOpen());
		host.run(300);
		assertEquals("no jump from inside the panel", 820f, host.frog().getY(), 0f);
	}

	@Test
	public void helpButtonTogglesHelpAndClosesTheMenu() {
		host = new GameHost();
		MenuBase menu = GameHost.field(host.game(), "_menuBase");
		ItemBase help = GameHost.field(host.game(), "_itemBase");
		host.tap(80, 80);
		// 900,80 is the help button. Opening help closes the menu, and opening the menu closes
		// help.
		host.tap(900, 80);
		assertTrue(help.isOpen());
		assertFalse(menu.isOpen());
		host.tap(900, 80);
		assertFalse(help.isOpen());
		host.tap(900, 80);
		host.tap(80, 80);
		assertFalse("opening the menu closes help", help.isOpen());
		host.tap(900, 80);
		host.tap(500, 500);
		assertFalse(help.isOpen());
	}

	@Test
	public void reviewGrantsTheBonusAndOpensTheStore() {
		// Five insects and an end time of now, so nothing grows back at load and the count stays
		// under 10 until the bonus.
		GameHost.store("eatnum.txt", "0", "insectnum.txt", "5", "maxrenzoku.txt", "0", "playtime.txt", "0",
				"endtime.txt", String.valueOf(System.currentTimeMillis()));
		host = new GameHost();
		assertTrue(Insect.getInsectNum() < 10);
		host.tap(80, 80);
		// With the menu open, 300,725 is the review button. It sets insentive to 1 and grants the
		// bonus, after which the loop grows the insects back to the cap of 60.
		host.tap(300, 725);
		assertEquals(1, host.game().insentive);
		GameHost.await(() -> Insect.getInsectNum() == 60, "the insects grown back");
		// Robolectric queues each activity start, and this reads the first one.
		Intent intent = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.priravex.pyonfrog", intent.getDataString());
	}

	@Test
	public void shareGrantsTheBonusAndSendsNameAndLevel() {
		host = new GameHost();
		host.tap(80, 80);
		// 700,725 is the share button, which sets insentive to 2.
		host.tap(700, 725);
		assertEquals(2, host.game().insentive);
		Intent intent = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertEquals("text/plain", intent.getType());
		// The text starts with the default frog name from RulesTest and the level 1 line.
		assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).startsWith("ぴょんそんが1Lvになりました"));
	}

	private void nameDialog(String text, int button) {
		// 300,60 opens the name dialog, and the latest AlertDialog is that one.
		host.tap(300, 60);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		((EditText) GameHost.find(dialog.getWindow().getDecorView(), EditText.class)).setText(text);
		dialog.getButton(button).performClick();
		// Runs what the button click posted to the main thread before the name is checked.
		GameHost.idle();
	}

	@Test
	public void nameDialogRenamesOnOkOnly() {
		host = new GameHost();
		nameDialog("kero", AlertDialog.BUTTON_POSITIVE);
		assertEquals("kero", host.frog().getName());
		// Cancel leaves the name from the earlier OK in place.
		nameDialog("gero", AlertDialog.BUTTON_NEGATIVE);
		assertEquals("kero", host.frog().getName());
	}

	@Test
	public void pauseSavesAndTheNextStartLoads() {
		host = new GameHost();
		host.frog().setEatNum(30);
		host.frog().setName("kero");
		host.game().insentive = 2;
		// pause makes the game save. The loop has stopped drawing when it returns, so the files
		// are complete.
		host.pause();
		File dir = host.activity.getFilesDir();
		for (String name : new String[] {"eatnum", "insectnum", "maxrenzoku", "playtime", "endtime", "name", "insentive"}) {
			assertTrue(name, new File(dir, name + ".txt").isFile());
		}
		// Resuming and giving the surface again restarts the game, which reads the saved files.
		// game() and frog() read the view's current objects, so these values come from the reload.
		host.controller.resume();
		host.surfaceCreated();
		assertEquals(30, host.frog().getEatNum());
		assertEquals("kero", host.frog().getName());
		assertEquals(2, host.game().insentive);
	}

	@Test
	public void musicLoopsAndTheButtonsClick() {
		host = new GameHost();
		MediaPlayer bgm = GameHost.field(host.game(), "bgmPlayer");
		assertTrue(bgm.isPlaying());
		// The background music must be playing and set to loop right after start.
		assertTrue(bgm.isLooping());
		host.tap(80, 80);
		host.tap(900, 80);
		List<Task> tasks = GameHost.field(host.game(), "_tasklist");
		// Tasks 6 and 7 are taken to be the menu and help buttons, each with its own click pool.
		assertTrue(played(tasks.get(6), "sound_click", R.raw.click01));
		assertTrue(played(tasks.get(7), "sound_click", R.raw.click01));
	}
}
