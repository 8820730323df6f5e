// Stand-in for the Kuaishou drama (tube) page settings: stores what it is given.
package com.kwad.sdk.api.tube

class KSTubeParam private constructor() {
    /**
     * Nothing in this stub reads these values back, so, unlike the Kuaishou SDK, none of these
     * settings changes the tube page.
     */
    private val values = HashMap<String, Any>()
    private fun put(key: String, value: Any) = apply { values[key] = value }

    fun setFreeEpisodeCount(count: Int) = put("freeEpisodeCount", count)
    fun setUnlockEpisodeCount(count: Int) = put("unlockEpisodeCount", count)
    fun setShowTitleBar(show: Boolean) = put("showTitleBar", show)
    fun setUserId(userId: String) = put("userId", userId)
    fun setDisableUnLockTipDialog(disable: Boolean) = put("disableUnLockTipDialog", disable)
    fun setDisableAutoOpenPlayPage(disable: Boolean) = put("disableAutoOpenPlayPage", disable)
    fun setDisableShowTubePanelEntry(disable: Boolean) = put("disableShowTubePanelEntry", disable)
    fun setDetailPageMode(mode: Int) = put("detailPageMode", mode)
    fun setHideDetailTitleBar(hide: Boolean) = put("hideDetailTitleBar", hide)
    fun setHideDetailBottomTitle(hide: Boolean) = put("hideDetailBottomTitle", hide)
    fun setHideDetailPlaySeekbar(hide: Boolean) = put("hideDetailPlaySeekbar", hide)

    companion object { fun obtain() = KSTubeParam() }
}
