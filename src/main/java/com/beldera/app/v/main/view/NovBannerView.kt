/*
 * Banner view for the novel SDK that reports a fixed 75 dp height, converted to pixels, and
 * ignores theme colour changes.
 */
package com.beldera.app.v.main.view

import android.content.Context

import com.blankj.utilcode.util.SizeUtils
import com.bytedance.sdk.nov.api.widget.AbsNovBannerView

class NovBannerView : AbsNovBannerView {

    override fun getRealMeasureHeight(): Int {
        return SizeUtils.dp2px(75f)
    }

    constructor(context: Context) : super(context)

    override fun updateByTheme(currentThemeColor: Int) {

    }

}
