/*
 * Acts as the app's ad layer and as the provider's listener, turning every call it receives into a
 * printed line kept in events, so tests can compare the exact order of calls. Its constructor
 * registers KEY in the stub's ad unit table, builds a ServiceMap holding the activity, and hands
 * itself to the provider. Its run method is a manual entry point that loads and shows once, then
 * prints the resulting state.
 */
package com.privotec.ttplugins.adproviders.rewardedinter

import android.app.Activity
import android.util.Pair
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.privotec.ttplugins.adproviders.TTPAdProviderInternal
import com.privotec.ttplugins.ttpcore.TTPServiceManager
import com.privotec.ttplugins.ttpcore.common.TTPAppInfo
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAdType
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPRewardedInterstitialsListener
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Plays the host, the app's ad layer: creates the provider, loads, shows and prints what it is told. */
@RunWith(RobolectricTestRunner::class)
class RewardedInterstitialExample : TTPAdProviderInternal, TTPRewardedInterstitialsListener {
    /** Each line printed, in order. */
    val events = ArrayList<String>()
    /**
     * setup() takes the activity through create, start and resume, so it is not finishing until
     * finish() is called.
     */
    val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val provider: AdmobRewardedInterstitialsProvider

    init {
        // This must precede any load, and the AppLovin adapter name is what yields the network
        // applovin. The table is static, so each new host overwrites the same entry.
        RewardedInterstitialAd.adUnits[KEY] = "com.google.ads.mediation.applovin.AppLovinMediationAdapter"
        val serviceMap = TTPServiceManager.ServiceMap()
        serviceMap.addService(TTPAppInfo(activity))
        provider = AdmobRewardedInterstitialsProvider(serviceMap, this)
        provider.setListener(this)
    }

    @Test
    fun run() {
        // The key and location system properties override the defaults, for instance an
        // unregistered key to see the No fill path.
        provider.loadAd(System.getProperty("key", KEY))
        provider.show(System.getProperty("location", "level_complete"))
        report("loaded() ${provider.loaded()}, network ${provider.adNetwork}")
        report("show parameters ${provider.getAdShowEventParameters()}")
        report("ad_impression ${provider.createFirebaseAdImpressionEvent()}")
    }

    private fun report(line: String) {
        println(line)
        events.add(line)
    }

    override fun createAdRequestWithExtras() = AdRequest()

    override fun sendAdLoadedInfo(adType: TTPAdType, adapterDetails: List<Pair<String, Long>>?) =
        report("sendAdLoadedInfo $adType ${adapterDetails?.map { "${it.first} ${it.second}ms" }}")

    override fun sendAdReadyEvent(ready: Boolean, network: String, adType: TTPAdType, responseInfo: ResponseInfo) =
        report("sendAdReadyEvent $ready $network $adType")

    /**
     * Dividing by a Double keeps the fraction: 12,500 micros give 0.0125, where Long division
     * would give 0.
     */
    override fun createILRDData(adValue: AdValue): JSONObject =
        JSONObject().put("revenue", adValue.valueMicros / 1_000_000.0).put("currency", adValue.currencyCode)

    /**
     * String templates print a null argument as null.
     */
    override fun onAdLoaded(network: String?) = report("onAdLoaded $network")
    override fun onAdFailedToLoad(error: String?, network: String?) = report("onAdFailedToLoad $error $network")
    override fun onAdShown(network: String?) = report("onAdShown $network")
    override fun onAdFailedToShow(error: String?) = report("onAdFailedToShow $error")
    override fun onAdClosed(network: String?) = report("onAdClosed $network")
    override fun onAdImpression(network: String?) = report("onAdImpression $network")
    override fun onAdClicked(network: String?) = report("onAdClicked $network")
    override fun onUserEarnedReward(amount: Int, type: String?, network: String?) =
        report("onUserEarnedReward $amount $type $network")
    override fun onILRD(parameters: JSONObject?) = report("onILRD $parameters")

    companion object {
        const val KEY = "ca-app-pub-3940256099942544/5354046379"
    }
}
