// Stand-in for the MoGu offerwall SDK's entities (callback, options, task detail).
package com.fendasz.moku.planet.entity

abstract class ApiDataCallBack<T> {
    @Throws(Exception::class) abstract fun success(code: Int, data: T)
    @Throws(Exception::class) abstract fun error(code: Int, message: String)
}

class MokuOptions {
    val values = HashMap<String, Any>()
    fun putString(key: String, value: String) { values[key] = value }
    fun putInteger(key: String, value: Int) { values[key] = value }
    fun putBoolean(key: String, value: Boolean) { values[key] = value }
}

class TaskDetail private constructor(val taskDataId: Int) {
    /**
     * Every setter but the id drops its value here, while the real builder keeps them.
     */
    class Builder(private val taskDataId: Int) {
        fun cpl(cpl: Int) = this
        fun applyRecordStatus(status: Int?) = this
        fun easyTaskType(type: Int) = this
        fun easy(easy: Boolean) = this
        fun surplusNum(num: Int) = this
        fun url(url: String?) = this
        fun gateType(type: Int) = this
        fun taskType(type: Int) = this
        fun builder() = TaskDetail(taskDataId)
    }
}
