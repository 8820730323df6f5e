/*
 * Hosts the novel SDK's banner page by inflating a layout into itself and handing out its inner
 * FrameLayout through getView for other code to fill.
 */
package com.beldera.app.v.main.view

import android.content.Context
import android.widget.FrameLayout

import com.bytedance.sdk.nov.api.widget.AbsNovPageView
import com.beldera.app.R

class NovBannerPageView (context: Context) : AbsNovPageView(context){

    private var flContainer: FrameLayout? = null

    init {
        initialize()
    }

    private fun initialize(){
        // With this view as root, inflate attaches the layout's views here and returns this view,
        // so findViewById searches the newly added children.
        flContainer = FrameLayout.inflate(context, R.layout.nov_banner_page_view, this)
            .findViewById<FrameLayout>(R.id.flContainer)
    }

    fun getView(): FrameLayout?{
        return flContainer
    }

    override fun updateByTheme(currentThemeColor: Int) {

    }

}
