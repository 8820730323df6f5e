/*
 * Base for data-binding fragments. The binding is inflated from the generic argument and tied to
 * the view lifecycle, and the setup hooks run once the view exists. lazyLoadData waits until the
 * fragment is both resumed and not hidden.
 */
package com.beldera.app.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.beldera.app.base.activity.inflateBinding
import com.beldera.app.base.dialog.LoadingDialog

abstract class BaseFragment<DB : ViewDataBinding> : Fragment() {

    lateinit var dataBinding: DB
    private var loaded = false
    private var loadingDialog: LoadingDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The root is inflated against container but not attached, because the fragment manager
        // adds it.
        dataBinding = inflateBinding(javaClass, inflater, container, false)
        return dataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound LiveData stops updating when the view is destroyed, not when the fragment is.
        dataBinding.lifecycleOwner = viewLifecycleOwner
        initView(view)
        initObserve()
        initListener()
    }

    open fun initView(view: View) {}

    open fun initObserve() {}

    open fun initListener() {}

    /** Runs once, the first time the fragment is shown. */
    open fun lazyLoadData() {}

    override fun onResume() {
        super.onResume()
        if (!isHidden) firstLoad()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing and hiding a fragment does not call onResume, so this path catches the first
        // showing of a hidden fragment.
        if (!hidden && isResumed) firstLoad()
    }

    private fun firstLoad() {
        if (loaded) return
        // loaded is never reset, so a recreated view does not load again.
        loaded = true
        lazyLoadData()
    }

    fun isDataBinding(): Boolean = ::dataBinding.isInitialized && view != null

    fun showLoadingDialog(msg: String = "") {
        val context = activity ?: return
        if (loadingDialog?.isShowing == true) return
        loadingDialog = LoadingDialog(context, msg).apply { show() }
    }

    fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun onDestroyView() {
        dismissLoadingDialog()
        super.onDestroyView()
    }
}
