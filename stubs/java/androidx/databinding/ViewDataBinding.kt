// Stand-in for androidx.databinding's runtime: the build generates the *Binding classes; bind() finds one by the root's layout tag.
package androidx.databinding

import android.view.View
import androidx.lifecycle.LifecycleOwner

abstract class ViewDataBinding(private val rootView: View) {
    val root: View get() = rootView
    /**
     * Only stored here; the library's setter also makes bound LiveData follow this owner's
     * lifecycle.
     */
    var lifecycleOwner: LifecycleOwner? = null
}

object DataBindingUtil {
    /** The root carries android:tag="layout/<name>_0"; calls <package>.databinding.<Name>Binding.bind(view). */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : ViewDataBinding> bind(view: View): T? {
        val tag = (view.tag as? String)?.takeIf { it.startsWith("layout") }
            ?: throw IllegalArgumentException("View is not a binding layout")
        val name = tag.substringAfter('/').substringBeforeLast('_').split('_')
            .joinToString("") { it.replaceFirstChar(Char::uppercaseChar) }
        val cls = Class.forName("${view.context.packageName}.databinding.${name}Binding")
        return cls.getMethod("bind", View::class.java).invoke(null, view) as T
    }
}
