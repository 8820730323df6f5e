/*
 * Base for interstitial wrappers, holding the SDK ad and a shown flag that subclasses set.
 */
package com.beldera.app.ad.info

import android.app.Activity

abstract class InterstitialAd<AD>(protected val adInfo: AD) {

    var isShow: Boolean = false
        protected set

    abstract fun showAd(activity: Activity)
}
