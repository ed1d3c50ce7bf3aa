// Stand-in for the Google Mobile Ads SDK, which no registry here serves: the members this project calls.
package com.google.android.gms.ads

import com.google.android.gms.ads.rewarded.RewardItem

/**
 * Carries only a message; the SDK's AdError also has a code and domain.
 */
open class AdError(val message: String)

class LoadAdError(message: String, val responseInfo: ResponseInfo?) : AdError(message)

class AdValue(val valueMicros: Long, val currencyCode: String)

class AdRequest

class AdapterResponseInfo(val adapterClassName: String, val latencyMillis: Long)

class ResponseInfo(val mediationAdapterClassName: String?, val adapterResponses: List<AdapterResponseInfo>)

abstract class FullScreenContentCallback {
    open fun onAdFailedToShowFullScreenContent(error: AdError) {}
    open fun onAdShowedFullScreenContent() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdImpression() {}
    open fun onAdClicked() {}
}

fun interface OnPaidEventListener {
    fun onPaidEvent(adValue: AdValue)
}

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(rewardItem: RewardItem)
}
