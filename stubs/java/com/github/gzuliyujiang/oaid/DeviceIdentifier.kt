// Stand-in for the OAID library (com.github.gzuliyujiang.oaid): a random id made once per install and kept in SharedPreferences.
package com.github.gzuliyujiang.oaid

import android.content.Context
import java.util.UUID

object DeviceIdentifier {
    @JvmStatic @Synchronized
    fun getOAID(context: Context): String {
        val sp = context.getSharedPreferences("oaid_stub", Context.MODE_PRIVATE)
        return sp.getString("oaid", null) ?: UUID.randomUUID().toString().also { sp.edit().putString("oaid", it).apply() }
    }
}
