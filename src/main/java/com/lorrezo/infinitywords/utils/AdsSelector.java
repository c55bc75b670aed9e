package com.lorrezo.infinitywords.utils;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lorrezo.infinitywords.R;
import com.lorrezo.infinitywords.model.AdsProvider;
import com.lorrezo.infinitywords.model.Juego;

/**
 * Shows the banner for the Juego's ads provider. The Facebook banner is cached across calls.
 */
public class AdsSelector {

	/**
	 * Facebook banner shared by all calls. Built once by setAds and cleared only by destroy.
	 */
	private static AdView adView = null;
	
	/**
	 * Muestra la publicidad que corresponde.
	 * @param juego
	 * @param activity
	 */
	public static void setAds(Juego juego, Activity activity) {
		// Look up the AdView as a resource and load a request.
		if (juego.getAdsProvider().equals(AdsProvider.ADMOB)) {
			// ADMOB needs a view with id adView in the activity layout.
			com.google.android.gms.ads.AdView mAdView = (com.google.android.gms.ads.AdView) activity.findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		}
		// Facebook!
		if (juego.getAdsProvider().equals(AdsProvider.FACEBOOK)) {
			// Only the first call builds the banner and adds it to ad_layout. Later calls just
			// request a new ad.
			if (adView == null) {
				adView = new AdView(activity, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
				// Find the Ad Container
				RelativeLayout adContainer = (RelativeLayout) activity.findViewById(R.id.ad_layout);

				// Add the ad view to your activity layout
				adContainer.addView(adView);
				
			}
			// Request an ad
			adView.loadAd();
		}
	}
	
	/**
	 * Borrado de vistas de facebook.
	 * @param juego
	 * @param activity
	 */
	public static void destroy(Juego juego, Activity activity) {
		if (juego != null && AdsProvider.FACEBOOK.equals(juego.getAdsProvider())) {
			RelativeLayout adContainer = (RelativeLayout) activity.findViewById(R.id.ad_layout);
			for (int i = 0; i < adContainer.getChildCount(); i++) {
				View adView = adContainer.getChildAt(i);
				if (adView instanceof AdView) {
					((AdView) adView).destroy();
				}
			}
		}
		// Cleared for any game, even null, so the next setAds builds a new banner.
		adView = null;
	}

	public static void requestNewInterstitial(InterstitialAd mInterstitialAd) {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}
}
