/*
 * Loaders set sdkType "1" for gromob, "2" for sigmob and "3" for ksmob; showAd takes nullable
 * extras.
 */
package com.beldera.app.ad.info

import android.app.Activity
import java.util.HashMap

/**
 * A loaded reward ad of one network; sdkType/sdkName say which.
 */
abstract class RewardAd<AD>(val sdkAd: AD, val sdkType: String, val sdkName: String) {
    abstract fun showAd(activity: Activity, map: HashMap<String, String>?)
}
