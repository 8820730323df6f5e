/*
 * Locker view for the novel SDK whose measured height is the full screen height. Its two shorter
 * constructors chain down to the three-argument super constructor, and it ignores theme changes.
 */
package com.beldera.app.v.main.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.blankj.utilcode.util.ScreenUtils
import com.bytedance.sdk.nov.api.widget.AbsNovLockerView

class NovLockerView : AbsNovLockerView{

    constructor(context: Context) : this(context,null)
    constructor(context: Context, attrs: AttributeSet?) : this(context,attrs,0)

    override fun getRealMeasureHeight(): Int {
        // ScreenUtils gives the screen height in pixels.
        return ScreenUtils.getScreenHeight()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**解锁控件  必须保留*/
    override var unlockButton: View? = null

    override fun updateByTheme(currentThemeColor: Int) {
        //更新主题

    }

}
