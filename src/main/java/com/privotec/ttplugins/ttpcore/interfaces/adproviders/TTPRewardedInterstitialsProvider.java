/*
 * Host-facing side of a rewarded interstitial provider: load by ad unit key, show at a named
 * location, and fetch event parameters, which may be null.
 */
package com.privotec.ttplugins.ttpcore.interfaces.adproviders;

import org.json.JSONObject;

public interface TTPRewardedInterstitialsProvider {
    void loadAd(String key);

    void show(String location);

    void setListener(TTPRewardedInterstitialsListener listener);

    boolean loaded();

    String getAdNetwork();

    JSONObject getAdShowEventParameters();

    JSONObject createFirebaseAdImpressionEvent();
}
