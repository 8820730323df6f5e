package com.beldera.app.utils

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.blankj.utilcode.util.SizeUtils

fun View.gone(gone: Boolean = true) {
    visibility = if (gone) View.GONE else View.VISIBLE
}

fun View.visible(visible: Boolean = true) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun Context.toastShort(msg: String?) {
    Toast.makeText(this, msg ?: "", Toast.LENGTH_SHORT).show()
}

fun Fragment.toastShort(msg: String?) {
    context?.toastShort(msg)
}

/** radius is in dp. */
fun ImageView.loadImage(url: String?, radius: Int) {
    Glide.with(this).load(url).transform(RoundedCorners(SizeUtils.dp2px(radius.toFloat()).coerceAtLeast(1))).into(this)
}

fun ImageView.loadAvatar(url: String?) {
    Glide.with(this).load(url).transform(CircleCrop()).into(this)
}
