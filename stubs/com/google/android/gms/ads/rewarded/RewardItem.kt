// Stand-in for the Google Mobile Ads SDK, which no registry here serves.
package com.google.android.gms.ads.rewarded

/**
 * A class here; the SDK's RewardItem is an interface.
 */
class RewardItem(val amount: Int, val type: String)
