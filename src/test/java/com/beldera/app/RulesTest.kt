/*
 * Checks how parseData sorts a BaseResp into its branches: outcome records which of success, error
 * or empty ran, or "none" if none did. So code 200 with data gives success, 200 with null data
 * gives empty, and 400 gives error even though it carries data.
 */
package com.beldera.app

import com.beldera.app.net.BaseResp
import com.beldera.app.net.parseData
import org.junit.Assert.assertEquals
import org.junit.Test

class RulesTest {
    private fun outcome(resp: BaseResp<String>): String {
        var seen = "none"
        resp.parseData {
            success { seen = "success $it" }
            error { code, msg -> seen = "error $code $msg" }
            empty { seen = "empty" }
        }
        return seen
    }

    @Test
    fun parseDataSplitsSuccessEmptyAndError() {
        assertEquals("success x", outcome(BaseResp(200, "ok", "x")))
        assertEquals("empty", outcome(BaseResp(200, "ok", null)))
        assertEquals("error 400 bad", outcome(BaseResp(400, "bad", "x")))
    }
}
