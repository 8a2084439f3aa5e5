/*
 * Stand-in for the nend ad SDK's banner view. There is no ad network here, so loadAd tells the
 * listener that no ad was received and the banner stays empty.
 */
package net.nend.android;

import android.content.Context;
import android.view.View;

public class NendAdView extends View {
	private NendAdListener listener;

	/**
	 * Ignores spotId and apiKey, unlike the nend SDK, which uses them to request ads.
	 */
	public NendAdView(Context context, int spotId, String apiKey) {
		super(context);
	}

	public void setListener(NendAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		if (listener != null) {
			listener.onFailedToReceiveAd(this);
		}
	}
}
