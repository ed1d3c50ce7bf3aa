/*
 * Callbacks a rewarded interstitial provider makes to the host on load, show, impression, click,
 * reward and paid revenue; network is a short name such as applovin, and show failures carry none.
 */
package com.privotec.ttplugins.ttpcore.interfaces.adproviders;

import org.json.JSONObject;

public interface TTPRewardedInterstitialsListener {
    void onAdLoaded(String network);

    void onAdFailedToLoad(String error, String network);

    void onAdShown(String network);

    void onAdFailedToShow(String error);

    void onAdClosed(String network);

    void onAdImpression(String network);

    void onAdClicked(String network);

    void onUserEarnedReward(int amount, String type, String network);

    void onILRD(JSONObject parameters);
}
