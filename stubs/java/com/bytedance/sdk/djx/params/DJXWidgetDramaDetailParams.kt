// Stand-in for the drama content SDK's detail-widget parameters (com.bytedance.sdk.djx.params).
package com.bytedance.sdk.djx.params

import com.bytedance.sdk.djx.model.DJXDramaDetailConfig

class DJXWidgetDramaDetailParams private constructor(val id: Long, val index: Int, val config: DJXDramaDetailConfig) {
    /**
     * fromGid and from drop their argument and return these same params, whereas the SDK's params
     * keep the gid and entry source.
     */
    fun fromGid(gid: String) = this
    fun from(from: DJXDramaEnterFrom) = this

    enum class DJXDramaEnterFrom { DEFAULT, SKIT_MIXED }

    companion object {
        fun obtain(id: Long, index: Int, config: DJXDramaDetailConfig) = DJXWidgetDramaDetailParams(id, index, config)
    }
}
