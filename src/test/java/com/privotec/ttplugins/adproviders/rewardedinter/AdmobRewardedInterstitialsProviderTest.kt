/*
 * Drives the provider through RewardedInterstitialExample, which acts as both host and listener,
 * and compares the ordered lines it records. The stub SDK makes every callback synchronous, so
 * results can be asserted right after each call.
 */
package com.privotec.ttplugins.adproviders.rewardedinter

import com.privotec.ttplugins.ttpcore.common.TTPUtils
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdmobRewardedInterstitialsProviderTest {
    /**
     * JUnit builds a new instance per test, so each test starts with an empty event list and a
     * fresh provider.
     */
    private val host = RewardedInterstitialExample()
    private val provider = host.provider

    @Test
    fun loadAndShowRewardAndReportThePaidImpression() {
        provider.loadAd(RewardedInterstitialExample.KEY)
        assertTrue(provider.loaded())
        provider.show("shop")
        // Only a prefix is compared because this line ends with the measured load latency.
        assertTrue(host.events[0].startsWith("sendAdLoadedInfo REWARDED_INTERSTITIAL [com.google.ads.mediation.applovin."))
        // The stub pays 12,500 micros, which createILRDData turns into revenue 0.0125; comparing
        // JSON text relies on org.json keeping keys in insertion order.
        assertEquals(listOf(
            "sendAdReadyEvent true applovin REWARDED_INTERSTITIAL",
            "onAdLoaded applovin",
            "onAdShown applovin",
            "onAdImpression applovin",
            """onILRD {"revenue":0.0125,"currency":"USD","adType":"REWARDED_INTERSTITIAL","network":"applovin","location":"shop"}""",
            "onUserEarnedReward 10 coins applovin",
            "onAdClosed applovin"), host.events.drop(1))
        // The shown ad is used up, but its show parameters stay available afterwards.
        assertFalse(provider.loaded())
        assertEquals("shop", provider.getAdShowEventParameters()!!.getString("location"))
    }

    @Test
    fun failedLoadsDropTheReadyAdAndReportAnUnknownNetwork() {
        provider.loadAd(RewardedInterstitialExample.KEY)
        host.events.clear()
        // An unregistered key gets No fill with an empty adapter list, printed as [], and drops
        // the ad loaded before.
        provider.loadAd("not-registered")
        assertFalse(provider.loaded())
        assertEquals("admob-unknown", provider.adNetwork)
        // A blank key fails with no ResponseInfo at all, so the adapter details print as null.
        provider.loadAd("")
        assertEquals(listOf(
            "sendAdLoadedInfo REWARDED_INTERSTITIAL []",
            "onAdFailedToLoad No fill admob-unknown",
            "sendAdLoadedInfo REWARDED_INTERSTITIAL null",
            "onAdFailedToLoad Invalid ad unit id admob-unknown"), host.events)
    }

    @Test
    fun showOnAFinishingActivityFails() {
        provider.loadAd(RewardedInterstitialExample.KEY)
        host.events.clear()
        // finish() makes isFinishing true, which the stub's show turns into a show failure.
        host.activity.finish()
        provider.show("shop")
        assertEquals(listOf("onAdFailedToShow The ad can't be shown"), host.events)
    }

    @Test
    fun showWithNothingLoadedSendsNoEvent() {
        // With nothing loaded, show reports nothing, not even a failure.
        provider.show("shop")
        assertEquals(emptyList<String>(), host.events)
        assertNull(provider.getAdShowEventParameters())
    }

    @Test
    fun networkNameComesFromTheAdapterClassName() {
        assertEquals("applovin", TTPUtils.convertAdMobMedName("com.google.ads.mediation.applovin.AppLovinMediationAdapter"))
        assertEquals("admob", TTPUtils.convertAdMobMedName("com.google.ads.mediation.admob.AdMobAdapter"))
        assertEquals("admob-unknown", TTPUtils.convertAdMobMedName(null))
    }

    @Test
    fun firebaseImpressionEventComesAfterThePaidImpression() {
        provider.loadAd(RewardedInterstitialExample.KEY)
        // The ad is loaded but not yet shown, so no paid impression exists and there is no event.
        assertNull(provider.createFirebaseAdImpressionEvent())
        provider.show("shop")
        assertEquals("""{"ad_platform":"AdMob","ad_source":"applovin","ad_format":"REWARDED_INTERSTITIAL",""" +
            """"value":0.0125,"currency":"USD"}""", provider.createFirebaseAdImpressionEvent().toString())
    }
}
