/*
 * Starts the app with an empty stored token, so it opens logged out, from the activity the
 * manifest names as launcher. After setup and idle, the window's decor view is drawn into a bitmap
 * and written as PNG, and every visible text is printed depth first.
 */
package com.beldera.app

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** README's start command: the launcher screen against the backend stand-in, saved as target/start.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTest() {
    @Test
    fun start() {
        com.blankj.utilcode.util.SPUtils.getInstance().put("key_token", "")
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The class comes from the launch intent's component, so the test follows whatever
        // activity the manifest marks as launcher; setup() takes it through to resumed and
        // visible.
        val activity = Robolectric.buildActivity(Class.forName(launcher.component!!.className) as Class<android.app.Activity>, Intent(launcher)).setup().get()
        idle()
        val root = activity.window.decorView
        // createBitmap throws on a zero width or height, which is why the view must be laid out by
        // setup() and idle() first.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory; FileOutputStream fails if the target
        // directory is missing.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen ${activity.javaClass.simpleName} saved to target/start.png; texts shown:")
        texts(root).forEach { println("  $it") }
    }

    /**
     * Visibility is tested first, so a hidden group drops its whole subtree; a TextView with empty
     * text falls back to its hint, and blank results are left out.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.ifEmpty { view.hint ?: "" }.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
