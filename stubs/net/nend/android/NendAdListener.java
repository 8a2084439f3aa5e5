/*
 * Stand-in for the nend ad SDK's listener: only the four callbacks that MainActivity implements.
 */
package net.nend.android;

public interface NendAdListener {
	void onReceiveAd(NendAdView adView);

	void onFailedToReceiveAd(NendAdView adView);

	void onClick(NendAdView adView);

	void onDismissScreen(NendAdView adView);
}
