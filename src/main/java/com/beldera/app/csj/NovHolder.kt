/*
 * Thin pass-through to NovSdk; isStartSuccess lets callers check the start state after the fact.
 */
package com.beldera.app.csj

import com.bytedance.sdk.nov.api.NovSdk

object NovHolder {
    fun login(userId: String) = NovSdk.login(userId)

    fun logout() = NovSdk.logout()

    /** block runs only when the SDK has started. */
    fun start(block: () -> Unit) = NovSdk.start { if (it) block() }

    fun isStartSuccess() = NovSdk.isStartSuccess()
}
