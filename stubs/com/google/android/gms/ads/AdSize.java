// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt here): loads and shows no ad.
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
