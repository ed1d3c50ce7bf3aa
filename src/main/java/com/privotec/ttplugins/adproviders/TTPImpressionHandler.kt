/*
 * Keeps one ad type's impression state and builds the JSON parameter sets its provider reports.
 * The location, the loaded ad's ResponseInfo and the last paid-impression data are set separately
 * and read later by the builders, so each builder sees whatever was set last, and location only
 * appears once setLocation has run.
 */
package com.privotec.ttplugins.adproviders

import android.util.Log
import com.google.android.gms.ads.ResponseInfo
import com.privotec.ttplugins.ttpcore.TTPServiceManager
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAdType
import org.json.JSONObject

/** Builds the event parameters of one ad type's impressions. isMaxMediation is false for AdMob's ads. */
class TTPImpressionHandler(serviceMap: TTPServiceManager.ServiceMap, private val mAdType: TTPAdType) {
    private var mLocation: String? = null
    private var mResponseInfo: ResponseInfo? = null
    private var mLastIlrdData: JSONObject? = null

    fun setLocation(location: String) {
        mLocation = location
    }

    fun setResponseInfo(responseInfo: ResponseInfo) {
        mResponseInfo = responseInfo
    }

    fun handleImpression(isMaxMediation: Boolean, ilrdData: JSONObject, network: String?) {
        Log.d(TAG, "handleImpression:network=$network, ilrdData=$ilrdData")
        mLastIlrdData = ilrdData
    }

    /**
     * Copies ilrdData through its string form so the caller's object is left unchanged. A null
     * network or an unset location leaves that key out, because org.json's put removes a key given
     * null. Revenue 0.0125 USD at location shop gives the test's onILRD line.
     */
    fun createILRDParametersForUnity(ilrdData: JSONObject, network: String?): JSONObject =
        JSONObject(ilrdData.toString())
            .put("adType", mAdType.name)
            .put("network", network)
            .put("location", mLocation)

    fun getAdShowEventParameters(isMaxMediation: Boolean, network: String?): JSONObject? {
        // Null until setResponseInfo has been called, so a show with nothing loaded reports no
        // parameters.
        val responseInfo = mResponseInfo ?: return null
        return JSONObject()
            .put("adType", mAdType.name)
            .put("network", network)
            .put("location", mLocation)
            .put("mediationAdapter", responseInfo.mediationAdapterClassName)
    }

    /** The parameters of Firebase's ad_impression event, from [ilrdData] or else the last impression. */
    fun createFirebaseAdImpressionEvent(ilrdData: JSONObject?, network: String?): JSONObject? {
        // Passed data wins over the stored impression, and with neither there is no event; a
        // missing currency gives an empty string.
        val data = ilrdData ?: mLastIlrdData ?: return null
        return JSONObject()
            .put("ad_platform", "AdMob")
            .put("ad_source", network)
            .put("ad_format", mAdType.name)
            .put("value", data.optDouble("revenue"))
            .put("currency", data.optString("currency"))
    }

    companion object {
        private const val TAG = "TTPImpressionHandler"
    }
}
