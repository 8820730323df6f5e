/*
 * Base for data-binding screens. onCreate inflates the binding named by the subclass's generic
 * argument, sets it as content, and then calls the setup hooks in a fixed order. The activity owns
 * at most one loading dialog and dismisses it on destroy.
 */
package com.beldera.app.base.activity

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ViewDataBinding
import com.beldera.app.base.dialog.LoadingDialog
import java.lang.reflect.ParameterizedType

/**
 * mode: how the screen sits under the status bar (0 default), kept for the subclasses.
 */
abstract class BaseActivity<DB : ViewDataBinding>(val mode: Int = 0) : AppCompatActivity() {

    lateinit var dataBinding: DB
    private var loadingDialog: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // dataBinding is set before anything reads it, so the hooks below can rely on it.
        dataBinding = inflateBinding(javaClass, layoutInflater)
        setContentView(dataBinding.root)
        initExtras()
        initViews()
        initObserve()
        loadData()
    }

    open fun initExtras() {}

    abstract fun initViews()

    abstract fun initObserve()

    open fun loadData() {}

    fun showLoadingDialog(msg: String = "") {
        // A finishing activity gets no dialog, and a second call while one is showing does
        // nothing.
        if (isFinishing || loadingDialog?.isShowing == true) return
        loadingDialog = LoadingDialog(this, msg).apply { show() }
    }

    fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun onDestroy() {
        dismissLoadingDialog()
        super.onDestroy()
    }
}

/** Inflates the binding named by the first generic argument found up the class chain. */
@Suppress("UNCHECKED_CAST")
internal fun <DB> inflateBinding(type: Class<*>, inflater: LayoutInflater, vararg more: Any?): DB {
    // Climbs from the given class until its generic superclass has a concrete class as first
    // argument, as in X : BaseActivity<ActivityXBinding>; a type variable such as DB does not
    // count.
    var clazz: Class<*> = type
    while (clazz.genericSuperclass !is ParameterizedType ||
        ((clazz.genericSuperclass as ParameterizedType).actualTypeArguments[0] !is Class<*>)
    ) clazz = clazz.superclass
    val binding = (clazz.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<*>
    // Without extras the one-argument inflate is used; with extras they go to inflate(inflater,
    // parent, attach).
    return if (more.isEmpty()) binding.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) as DB
    else binding.getMethod(
        "inflate", LayoutInflater::class.java, android.view.ViewGroup::class.java, Boolean::class.javaPrimitiveType
    ).invoke(null, inflater, *more) as DB
}
