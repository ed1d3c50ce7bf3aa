/*
 * Puts Google Mobile Ads rewarded interstitials behind the plugin's rewarded-interstitials
 * provider interface. loadAd asks for an ad on the UI thread. On success it stores the ad and
 * reports adapter latencies and a ready event to the ad provider. It also passes the response info
 * to the impression handler and attaches a paid-event listener and the shared full-screen callback
 * before it tells the listener. show gives the stored ad the activity and passes earned rewards
 * on, and dismissal clears the stored ad, so loaded() stays false until the next successful load.
 * Every listener call is skipped while no listener is set.
 */
package com.privotec.ttplugins.adproviders.rewardedinter

import android.app.Activity
import android.util.Log
import android.util.Pair

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import com.privotec.ttplugins.adproviders.TTPAdProviderInternal
import com.privotec.ttplugins.adproviders.TTPImpressionHandler
import com.privotec.ttplugins.ttpcore.TTPServiceManager
import com.privotec.ttplugins.ttpcore.common.TTPAppInfo
import com.privotec.ttplugins.ttpcore.common.TTPUtils
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAdType
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPRewardedInterstitialsListener
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPRewardedInterstitialsProvider

import org.json.JSONObject

class AdmobRewardedInterstitialsProvider(
    serviceMap: TTPServiceManager.ServiceMap,
    adProvider: TTPAdProviderInternal
) : TTPRewardedInterstitialsProvider {
    private val mAdProvider: TTPAdProviderInternal
    /**
     * Normalized mediation network name from the last load result: null before any load callback,
     * "admob-unknown" after a failed load.
     */
    private var mAdNetwork: String? = null
    private val mAdType: TTPAdType
    private var mRewardedInterstitialsListener: TTPRewardedInterstitialsListener? = null
    /**
     * Non-null only from a successful load until dismissal or a later failed load; loaded()
     * depends on this.
     */
    private var mRewardedInterstitialAd: RewardedInterstitialAd? = null
    private val mActivity: Activity
    /**
     * Built once here and attached to each newly loaded ad, so every ad reports through the same
     * listener field.
     */
    var fullScreenContentCallback: FullScreenContentCallback
    private val mImpressionHandler: TTPImpressionHandler

    init {
        mAdType = TTPAdType.REWARDED_INTERSTITIAL
        mAdProvider = adProvider
        mImpressionHandler = TTPImpressionHandler(serviceMap, mAdType)
        // If the service map has no TTPAppInfo, or holds another type, this cast throws and
        // construction fails.
        mActivity = (serviceMap.getService(TTPAppInfo::class.java) as TTPAppInfo).activity
        fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                mRewardedInterstitialsListener?.onAdFailedToShow(error.message)
            }

            override fun onAdShowedFullScreenContent() {
                mRewardedInterstitialsListener?.onAdShown(mAdNetwork)
            }

            /** Called when fullscreen content is dismissed.  */
            override fun onAdDismissedFullScreenContent() {
                // Clearing the ad before notifying means a listener that checks loaded() inside
                // onAdClosed sees false and can start a fresh load.
                mRewardedInterstitialAd = null
                mRewardedInterstitialsListener?.onAdClosed(mAdNetwork)
            }

            override fun onAdImpression() {
                mRewardedInterstitialsListener?.onAdImpression(mAdNetwork)
            }

            override fun onAdClicked() {
                mRewardedInterstitialsListener?.onAdClicked(mAdNetwork)
            }
        }
    }

    override fun loadAd(key: String) {
        Log.d(TAG, "loadAd:key=$key")
        // The load is posted to the UI thread, so loadAd returns at once and results arrive only
        // through the callback below.
        mActivity.runOnUiThread {
            RewardedInterstitialAd.load(mActivity, key,
                mAdProvider.createAdRequestWithExtras(), object : RewardedInterstitialAdLoadCallback() {
                    override fun onAdLoaded(rewardedInterstitialAd: RewardedInterstitialAd) {
                        Log.d(TAG, "Ad was loaded.")
                        mRewardedInterstitialAd = rewardedInterstitialAd
                        // One (adapter class name, latency in ms) pair per adapter the mediation
                        // tried; for example, two adapters tried give a list of two pairs.
                        val adapterDetails: MutableList<Pair<String, Long>> = ArrayList()
                        for (adapterResponseInfo in rewardedInterstitialAd.responseInfo.adapterResponses) {
                            adapterDetails.add(
                                Pair(
                                    adapterResponseInfo.adapterClassName,
                                    adapterResponseInfo.latencyMillis
                                )
                            )
                        }
                        mAdProvider.sendAdLoadedInfo(mAdType, adapterDetails)

                        mAdNetwork =
                            TTPUtils.convertAdMobMedName(rewardedInterstitialAd.responseInfo.mediationAdapterClassName)
                        // adNetwork reads mAdNetwork through getAdNetwork, so the ready event
                        // carries the name just set above.
                        mAdProvider.sendAdReadyEvent(true, adNetwork, mAdType, rewardedInterstitialAd.responseInfo)
                        mImpressionHandler.setResponseInfo(rewardedInterstitialAd.responseInfo)
                        // Each paid event turns the AdValue into ILRD data, records it as an
                        // impression and forwards the same data, formatted for Unity, to the
                        // listener.
                        mRewardedInterstitialAd?.setOnPaidEventListener { adValue: AdValue ->
                            Log.d(
                                TAG,
                                "OnPaidEventListener::adValue=" + adValue.valueMicros
                            )
                            val ilrdData = mAdProvider.createILRDData(adValue)
                            mImpressionHandler.handleImpression(false, ilrdData, mAdNetwork)
                            mRewardedInterstitialsListener?.onILRD(
                                mImpressionHandler.createILRDParametersForUnity(
                                    ilrdData,
                                    mAdNetwork
                                )
                            )
                        }
                        // The callback is set on this ad instance only, so it must be attached
                        // again on every load.
                        mRewardedInterstitialAd?.fullScreenContentCallback = fullScreenContentCallback
                        mRewardedInterstitialsListener?.onAdLoaded(mAdNetwork)
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        Log.d(TAG, "onAdFailedToLoad:$loadAdError")
                        // A failed load also drops any ad loaded earlier, so loaded() turns false
                        // even if an earlier ad was still unshown.
                        mAdNetwork = "admob-unknown"
                        mRewardedInterstitialAd = null
                        val responseInfo = loadAdError.responseInfo
                        if (responseInfo != null) {
                            val adapterDetails: MutableList<Pair<String, Long>> = ArrayList()
                            for (adapterResponseInfo in responseInfo.adapterResponses) {
                                adapterDetails.add(
                                    Pair(
                                        adapterResponseInfo.adapterClassName,
                                        adapterResponseInfo.latencyMillis
                                    )
                                )
                            }
                            mAdProvider.sendAdLoadedInfo(mAdType, adapterDetails)
                        } else {
                            Log.d(TAG, "onAdFailedToLoad: empty response info")
                            // With no response info there are no adapter details, so null is
                            // reported instead of an empty list.
                            mAdProvider.sendAdLoadedInfo(mAdType, null)
                        }
                        mRewardedInterstitialsListener?.onAdFailedToLoad(loadAdError.message, mAdNetwork)
                    }
                })
        }
    }

    override fun show(location: String) {
        // The location is stored before showing so the impression data produced during this show
        // can carry it.
        mImpressionHandler.setLocation(location)
        // When no ad is stored, nothing is shown and no listener method is called, not even
        // onAdFailedToShow.
        mRewardedInterstitialAd?.show(mActivity) { rewardItem ->
            mRewardedInterstitialsListener?.onUserEarnedReward(rewardItem.amount,
                rewardItem.type, mAdNetwork)
        }
    }

    override fun setListener(rewardedInterstitialsListener: TTPRewardedInterstitialsListener) {
        mRewardedInterstitialsListener = rewardedInterstitialsListener
    }

    override fun loaded(): Boolean {
        return mRewardedInterstitialAd != null
    }

    override fun getAdNetwork(): String {
        // Falls back to the same name used after a failed load when no load has finished yet.
        return mAdNetwork ?: "admob-unknown"
    }

    override fun getAdShowEventParameters(): JSONObject? =
        mImpressionHandler.getAdShowEventParameters(false, mAdNetwork)

    override fun createFirebaseAdImpressionEvent(): JSONObject? =
        mImpressionHandler.createFirebaseAdImpressionEvent(null, mAdNetwork)

    companion object {
        private const val TAG = "AdmobRewardedInterstitialsProvider"
    }
}
