// Stand-in for the ad SDK (not served by the registries here): a plain grey box of the banner's
// size that shows no ad; loadAd writes one log line (tag AdView) telling which request went out.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;

public class AdView extends View {

    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(0xff9e9e9e);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        Bundle admob = request.getNetworkExtrasBundle(AdMobAdapter.class);
        Log.i("AdView", "loadAd unit=" + adUnitId + " size=" + adSize
                + " npa=" + (admob == null ? null : admob.getString("npa")));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension((int) (adSize.width * density), (int) (adSize.height * density));
    }
}
