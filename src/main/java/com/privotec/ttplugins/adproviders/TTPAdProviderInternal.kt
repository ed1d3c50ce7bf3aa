/*
 * Is the host ad layer's side of the provider contract: providers build ad requests through it,
 * report load latencies and readiness to it, and turn paid-event values into revenue JSON. The
 * test host implements it by printing each call.
 */
package com.privotec.ttplugins.adproviders

import android.util.Pair
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.ResponseInfo
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAdType
import org.json.JSONObject

/** The host's ad layer, as the providers see it. */
interface TTPAdProviderInternal {
    fun createAdRequestWithExtras(): AdRequest

    fun sendAdLoadedInfo(adType: TTPAdType, adapterDetails: List<Pair<String, Long>>?)

    fun sendAdReadyEvent(ready: Boolean, network: String, adType: TTPAdType, responseInfo: ResponseInfo)

    /** Returns "revenue" (valueMicros / 1,000,000) and "currency" (the AdValue's currency code). */
    fun createILRDData(adValue: AdValue): JSONObject
}
