/*
 * Wraps backend answers and lets callers branch on them with a small builder DSL; each answer
 * reaches at most one of success, error or empty.
 */
package com.beldera.app.net

/**
 * Envelope of every backend answer: code 200 is success, data may be absent.
 */
data class BaseResp<T>(
    val code: Int = -1,
    val msg: String = "",
    val data: T? = null
) {
    companion object {
        const val SUCCESS = 200
    }
}

class ParseBuilder<T> {
    internal var onSuccess: ((T) -> Unit)? = null
    internal var onError: ((Int, String) -> Unit)? = null
    internal var onEmpty: (() -> Unit)? = null

    fun success(block: (T) -> Unit) {
        onSuccess = block
    }

    fun error(block: (code: Int, msg: String) -> Unit) {
        onError = block
    }

    /** A success that carries no data. */
    fun empty(block: () -> Unit) {
        onEmpty = block
    }
}

fun <T> BaseResp<T>.parseData(block: ParseBuilder<T>.() -> Unit) {
    val builder = ParseBuilder<T>().apply(block)
    when {
        // Error is checked first: BaseResp(500, "x", data) calls only onError, while BaseResp(200,
        // "", null) calls onEmpty; an unset handler means nothing happens.
        code != BaseResp.SUCCESS -> builder.onError?.invoke(code, msg)
        data == null -> builder.onEmpty?.invoke()
        else -> builder.onSuccess?.invoke(data)
    }
}
