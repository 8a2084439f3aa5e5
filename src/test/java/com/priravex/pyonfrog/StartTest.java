package com.priravex.pyonfrog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import net.nend.android.NendAdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private GameHost host;

	@After
	public void tearDown() {
		if (host != null) {
			host.close();
		}
	}

	@Test
	public void startShowsTheGameSurfaceAndTheAdBanner() {
		host = new GameHost();
		ViewGroup root = (ViewGroup) host.activity.findViewById(android.R.id.content);
		NendAdView ad = (NendAdView) GameHost.find(root, NendAdView.class);
		assertNotNull(ad);
		int[] rules = ((RelativeLayout.LayoutParams) ad.getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
		assertTrue(host.view.getWidth() > 0 && host.view.getHeight() > 0);
		int frames = host.holder.frames();
		host.run(200);
		assertTrue("the loop keeps drawing", host.holder.frames() > frames);
		int w = host.view.getWidth(), h = host.view.getHeight();
		assertEquals("sky", Color.rgb(170, 255, 255), host.holder.bitmap().getPixel(w / 2, 5));
		assertEquals("ground", Color.rgb(0x8b, 0x5a, 0x2b), host.holder.bitmap().getPixel(5, h - 5));
	}
}
