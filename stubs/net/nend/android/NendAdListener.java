/*
 * Stand-in for the nend ad SDK's listener (an ad service is not rebuilt here): only the four
 * callbacks that MainActivity implements.
 */
package net.nend.android;

public interface NendAdListener {
	void onReceiveAd(NendAdView adView);

	void onFailedToReceiveAd(NendAdView adView);

	void onClick(NendAdView adView);

	void onDismissScreen(NendAdView adView);
}
