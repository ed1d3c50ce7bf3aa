/*
 * Derives short network names from AdMob adapter class names.
 */
package com.privotec.ttplugins.ttpcore.common

object TTPUtils {
    /** The network's name from its adapter's class name: AppLovinMediationAdapter gives "applovin". */
    fun convertAdMobMedName(adapterClassName: String?): String {
        if (adapterClassName.isNullOrBlank()) {
            return "admob-unknown"
        }
        // Lowercases before stripping, so AdMobAdapter gives admob; a name with neither suffix
        // stays whole.
        return adapterClassName.substringAfterLast('.').lowercase()
            .removeSuffix("mediationadapter").removeSuffix("adapter")
    }
}
