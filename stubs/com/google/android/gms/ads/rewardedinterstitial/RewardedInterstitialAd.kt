// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad service is asked,
// the ad units registered in adUnits fill at once, and a shown ad pays and rewards fixed values.
package com.google.android.gms.ads.rewardedinterstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.*
import com.google.android.gms.ads.rewarded.RewardItem

abstract class RewardedInterstitialAdLoadCallback {
    abstract fun onAdLoaded(rewardedInterstitialAd: RewardedInterstitialAd)
    abstract fun onAdFailedToLoad(loadAdError: LoadAdError)
}

class RewardedInterstitialAd(val responseInfo: ResponseInfo) {
    var fullScreenContentCallback: FullScreenContentCallback? = null
    private var mOnPaidEventListener: OnPaidEventListener? = null
    private var mShown = false

    fun setOnPaidEventListener(listener: OnPaidEventListener) {
        mOnPaidEventListener = listener
    }

    /**
     * Every callback runs inside show here, in a fixed order, whereas the SDK reports them later,
     * as the ad plays and is closed.
     */
    fun show(activity: Activity, listener: OnUserEarnedRewardListener) {
        val callback = fullScreenContentCallback
        if (activity.isFinishing || mShown) {
            callback?.onAdFailedToShowFullScreenContent(AdError("The ad can't be shown"))
            return
        }
        mShown = true
        callback?.onAdShowedFullScreenContent()
        callback?.onAdImpression()
        mOnPaidEventListener?.onPaidEvent(AdValue(12_500, "USD"))
        listener.onUserEarnedReward(RewardItem(10, "coins"))
        callback?.onAdDismissedFullScreenContent()
    }

    companion object {
        /** Ad unit id to the class name of the mediation adapter that fills it. */
        val adUnits = HashMap<String, String>()

        /**
         * The context and request are ignored, and the callback runs before load returns, unlike
         * the SDK's asynchronous load.
         */
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: RewardedInterstitialAdLoadCallback) {
            val start = System.currentTimeMillis()
            val adapter = adUnits[adUnitId]
            when {
                adUnitId.isBlank() -> callback.onAdFailedToLoad(LoadAdError("Invalid ad unit id", null))
                adapter == null -> callback.onAdFailedToLoad(LoadAdError("No fill", ResponseInfo(null, emptyList())))
                else -> callback.onAdLoaded(RewardedInterstitialAd(ResponseInfo(adapter,
                    listOf(AdapterResponseInfo(adapter, System.currentTimeMillis() - start)))))
            }
        }
    }
}
