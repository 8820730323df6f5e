/*
 * Holds id and key constants for three task SDKs, grouped by prefix. The task fragment uses the
 * four TJ_ values: the id and key to initialise the SDK, and the H5 pair to sign the token URL.
 */
package com.beldera.app.v.main.fragment.task

object TaskConfig {
    // TJ_SDK
    const val TJ_APP_ID = "YOUR_TJ_APP_ID"
    const val TJ_APP_KEY = "YOUR_TJ_APP_KEY"
    const val TJ_APP_H5_ID = "YOUR_TJ_APP_H5_ID"
    const val TJ_APP_H5_KEY = "YOUR_TJ_APP_H5_KEY"

    // MG_SDK
    const val MG_APP_ID = "YOUR_MG_APP_ID"
    const val MG_APP_SECRET = "YOUR_MG_APP_SECRET"

    // XS_SDK
    const val XS_APP_ID = "YOUR_XS_APP_ID"
    const val XS_APP_KEY = "YOUR_XS_APP_KEY"
    const val XS_APP_H5_ID = "YOUR_XS_APP_H5_ID"
    const val XS_APP_H5_KEY = "YOUR_XS_APP_H5_KEY"
}
