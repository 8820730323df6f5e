/*
 * Base dialog that inflates its content from the binding class named by the subclass's type
 * argument and acts as its own LifecycleOwner. The constructor only stores layout options.
 * onCreate marks the lifecycle CREATED, then initView sets the content, window size, gravity and
 * cancel rules, and calls initData before initListener. onStart marks it STARTED and dismiss marks
 * it DESTROYED, while the setters return the dialog for chaining.
 */
package com.beldera.app.base.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.beldera.app.R
import java.lang.reflect.ParameterizedType

abstract class BaseDialog<DB : ViewDataBinding> : Dialog, LifecycleOwner {

    private var gravity = Gravity.CENTER // 布局位置  默认居中
    /**
     * Zero means use a default: 80% of screen width for centered dialogs, and wrap content for
     * height.
     */
    private var displayWidth: Int = 0
    private var displayHeight: Int = 0
    private var canceledOnTouchOutside: Boolean = false//点击外部关闭
    protected var onClickDialogListener: OnClickDialogListener? = null

    protected var onClickPressDialogListener: OnClickPressDialogListener? = null

    /**
     * Used as the binding's lifecycleOwner, with its state set by hand in onCreate, onStart and
     * dismiss.
     */
    private val mLifecycleRegistry = LifecycleRegistry(this)

    // Inflates the binding class given as the subclass's generic argument
    val dataBinding: DB by lazy {
        // The runtime class must extend BaseDialog directly with a binding type argument, or this
        // cast throws.
        val type = javaClass.genericSuperclass as ParameterizedType
        val bindingClass = type.actualTypeArguments[0] as Class<DB>
        // Calls the generated static inflate(LayoutInflater) with a null receiver on first access.
        val method = bindingClass.getMethod("inflate", LayoutInflater::class.java)
        method.invoke(null, layoutInflater) as DB
    }

    constructor(
        context: Context,
        gravity: Int = Gravity.CENTER,
        displayWidth: Int = 0,
        displayHeight: Int = 0,
        isCancelable: Boolean = false,
        themeResId: Int = R.style.PublicDialogTheme,
    ) : super(context, themeResId) {
        this.displayWidth = displayWidth
        this.displayHeight = displayHeight
        this.gravity = gravity
        this.canceledOnTouchOutside = isCancelable
    }
    override fun getLifecycle(): Lifecycle = mLifecycleRegistry

    private fun initView(
        displayWidth: Int,
        displayHeight: Int,
        gravity: Int,
        isCancelable: Boolean
    ) {
        setContentView(dataBinding.root)
        dataBinding.lifecycleOwner = this
        val dm = context.resources.displayMetrics
        if (gravity == Gravity.CENTER) {
            // For example, a centered dialog on a 1080-pixel-wide screen with displayWidth 0 gets
            // 864 pixels, while other gravities always span the full width.
            window!!.attributes.width =
                if (displayWidth == 0) (dm.widthPixels * 0.8).toInt() else displayWidth
        } else {
            window!!.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        // A height of 0 means wrap content, and any other value is used as pixels.
        window!!.attributes.height =
            if (displayHeight == 0) ViewGroup.LayoutParams.WRAP_CONTENT else displayHeight
        window!!.setGravity(gravity)
        setCancelable(isCancelable)
        setCanceledOnTouchOutside(isCancelable)
        // These run after the content view and window are set, so subclasses can already use
        // dataBinding views.
        initData()
        initListener()
    }

    open fun initData(){}

    abstract fun initListener()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mLifecycleRegistry.currentState = Lifecycle.State.CREATED
        initView(displayWidth, displayHeight, gravity, canceledOnTouchOutside)
    }

    override fun onStart() {
        super.onStart()
        mLifecycleRegistry.currentState = Lifecycle.State.STARTED
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The default handling cancels first when the dialog is cancelable, yet onClickPress fires
        // either way.
        super.onBackPressed()
        onClickPressDialogListener?.onClickPress()
    }

    override fun dismiss() {
        super.dismiss()
        mLifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }

    open fun setOnClickDialogListener(clickDialogListener: OnClickDialogListener): BaseDialog<DB> {
        this.onClickDialogListener = clickDialogListener
        return this
    }

    open fun setOnClickPressDialogListener(clickPressDialogListener: OnClickPressDialogListener):BaseDialog<DB> {
        this.onClickPressDialogListener = clickPressDialogListener
        return this
    }

    /**
     * 设置背景透明度
     *
     */
    open fun setDimAmount(dimAmount: Float): BaseDialog<DB> {
        // The attributes are written back so the amount applies, and FLAG_DIM_BEHIND is added so
        // it shows; nothing happens when there is no window.
        val lp = window?.attributes
        lp?.dimAmount = dimAmount
        window?.attributes = lp
        window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        return this
    }

    fun setWindowAnimations(id: Int): BaseDialog<DB> {
        window?.setWindowAnimations(id)
        return this
    }


}
