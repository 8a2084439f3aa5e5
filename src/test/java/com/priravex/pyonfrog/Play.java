/*
 * Starts the game as a program, with a player's moves read from system properties. It optionally
 * copies a data folder into the app's files folder, builds a GameHost, and carries out each item
 * from play.taps with play.ms of loop time after each. It then pauses so the game saves, prints
 * every saved file and every started intent, writes the last frame as a PNG and closes the host.
 * Finally it copies the files back so the next run continues from them.
 */
package com.priravex.pyonfrog;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the game: runs MainActivity in Robolectric, the Android system here, with a player's taps.
 * Not part of the plain test run; the README gives the command. Properties: play.taps (items
 * "X,Y", "ok:TEXT", "cancel"), play.ms (loop time after each item), play.data (a folder kept as
 * the phone's storage between runs) and play.shot (the PNG of the last frame).
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	@Test
	public void play() throws IOException {
		String data = System.getProperty("play.data", "");
		// A play.ms value that is not a number stops the run with NumberFormatException before the
		// game starts.
		long ms = Long.parseLong(System.getProperty("play.ms", "1000"));
		File files = RuntimeEnvironment.getApplication().getFilesDir();
		// An empty play.data starts from fresh storage and keeps nothing afterwards.
		if (!data.isEmpty()) {
			copy(new File(data), files);
		}

		GameHost host = new GameHost();
		// Items are split on whitespace. With no play.taps, the split gives one empty item, which
		// is skipped, but the loop still runs once for ms.
		for (String item : System.getProperty("play.taps", "").trim().split("\\s+")) {
			if (!item.isEmpty() && !carryOut(host, item)) {
				System.out.println("cannot carry out: " + item);
			}
			host.run(ms);
		}
		// The game saves on pause, so the files are read only after this.
		host.pause();

		for (File f : sorted(files)) {
			System.out.println(f.getName() + "=" + new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
		}
		Intent intent;
		// Each call removes one intent from Robolectric's queue, so this prints them all in start
		// order.
		while ((intent = shadowOf(host.activity).getNextStartedActivity()) != null) {
			System.out.println("intent: " + intent.getAction() + " " + intent.getData() + " "
					+ intent.getStringExtra(Intent.EXTRA_TEXT));
		}
		File shot = new File(System.getProperty("play.shot", "target/screen.png"));
		try (OutputStream out = new FileOutputStream(shot)) {
			host.holder.bitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + shot);
		// Closing before copying back means the folder gets what the pause saved.
		host.close();
		if (!data.isEmpty()) {
			copy(files, new File(data));
		}
	}

	private static boolean carryOut(GameHost host, String item) {
		// A dialog counts only while it is still showing. ok:TEXT or cancel with no dialog on
		// screen falls through to the coordinate check, fails it, and is reported as not carried
		// out.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		boolean showing = dialog != null && dialog.isShowing();
		if (item.startsWith("ok:") && showing) {
			((EditText) GameHost.find(dialog.getWindow().getDecorView(), EditText.class)).setText(item.substring(3));
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		} else if (item.equals("cancel") && showing) {
			dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		} else if (item.matches("\\d+,\\d+")) {
			String[] xy = item.split(",");
			host.tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
		} else {
			return false;
		}
		GameHost.idle();
		return true;
	}

	private static File[] sorted(File dir) {
		File[] list = dir.listFiles(File::isFile);
		// listFiles returns null for a missing folder, which is read here as empty. Sorting gives
		// a stable print order.
		if (list == null) {
			return new File[0];
		}
		Arrays.sort(list);
		return list;
	}

	private static void copy(File from, File to) throws IOException {
		// Only plain files are copied, overwriting same-named ones. Files found only in the target
		// stay there.
		to.mkdirs();
		for (File f : sorted(from)) {
			Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
