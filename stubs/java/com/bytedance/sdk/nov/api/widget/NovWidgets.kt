// Stand-in for the novel content SDK's view bases (com.bytedance.sdk.nov.api.widget).
package com.bytedance.sdk.nov.api.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

abstract class AbsNovBannerView(context: Context) : FrameLayout(context) {
    abstract fun getRealMeasureHeight(): Int
    abstract fun updateByTheme(currentThemeColor: Int)
}

/** The reader hooks its unlock flow to [unlockButton]. */
abstract class AbsNovLockerView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr) {
    abstract var unlockButton: View?
    abstract fun getRealMeasureHeight(): Int
    abstract fun updateByTheme(currentThemeColor: Int)

    /** Kotlin does not let callers write setUnlockButton(v) for a Kotlin property; this is that call. */
    @JvmName("assignUnlockButton")
    fun setUnlockButton(button: View?) { unlockButton = button }
}

abstract class AbsNovPageView(context: Context) : FrameLayout(context) {
    abstract fun updateByTheme(currentThemeColor: Int)
}
