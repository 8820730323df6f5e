package com.beldera.app.v.main.fragment.ad

import com.blankj.utilcode.util.LogUtils
import com.kwad.sdk.api.KsTubePage

/**
 * Logs the short-drama pages the user enters and leaves.
 */
class KsDramaHomeFragmentContentPageListener : KsTubePage.PageInteractListener {
    override fun onPageEnter(tubeId: Long) {
        LogUtils.d("tube page enter $tubeId")
    }

    override fun onPageLeave(tubeId: Long) {
        LogUtils.d("tube page leave $tubeId")
    }
}
