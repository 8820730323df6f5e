package com.beldera.app.v.common.adapter

import com.bytedance.sdk.djx.model.DJXDrama
import com.beldera.app.R

/**
 * Row: cover, title, and the episode reached of the total.
 */
class DramaLargeAdapter : DramaAdapter(R.layout.item_drama_large) {
    override fun desc(item: DJXDrama) = "看到第${item.index}集 / 共${item.total}集"
}
