/*
 * Ad formats; a constant's name becomes the adType and ad_format values.
 */
package com.privotec.ttplugins.ttpcore.interfaces.adproviders

enum class TTPAdType {
    REWARDED_INTERSTITIAL
}
