// Stand-in for the drama content SDK's models (com.bytedance.sdk.djx.model).
package com.bytedance.sdk.djx.model

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener

/** index: the episode to open (the last one shown once a detail widget has played it). */
class DJXDrama(val id: Long, val title: String, val coverImage: String, val total: Int, val type: String) {
    var index = 1
}

class DJXDramaDetailConfig private constructor(val freeSet: Int, val listener: IDJXDramaUnlockListener) {
    /** The stand-in has no reward dialog of its own, so there is nothing to hide. */
    fun hideRewardDialog(hide: Boolean) = this

    companion object {
        fun obtain(mode: DJXDramaUnlockAdMode, freeSet: Int, listener: IDJXDramaUnlockListener) =
            DJXDramaDetailConfig(freeSet, listener)
    }
}

enum class DJXDramaUnlockAdMode { MODE_SPECIFIC }

enum class DJXDramaUnlockMethod { METHOD_AD }

enum class DJXUnlockModeType { UNLOCKTYPE_DEFAULT }

/** lockSet: how many episodes, from the locked one, an unlock opens. */
class DJXDramaUnlockInfo(
    dramaId: Long, val lockSet: Int, method: DJXDramaUnlockMethod, cancel: Boolean,
    extra: Any?, closed: Boolean, modeType: DJXUnlockModeType = DJXUnlockModeType.UNLOCKTYPE_DEFAULT
)

class DJXError

class DJXOthers
