/*
 * Gives an activity a ViewModel of the class its subclass names and ties that ViewModel's loading
 * flag to a loading dialog. subscribeObservable runs in onCreate after super.onCreate returns. A
 * subclass that overrides it must call super, or the dialog stops following loadingLiveData.
 */
package com.zalmevik.connect_life.core.base

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zalmevik.connect_life.core.dialog.LoadingDialogFragment
import com.zalmevik.connect_life.core.listener.ILoadingView
import com.zalmevik.connect_life.core.utils.DialogManager

/**
 *
 * @Description:     带ViewModel的Activity基类
 */
abstract class BaseVmActivity<VM : BaseViewModel> : BaseActivity(), ILoadingView {
    /**
     * Show and dismiss use this one tag, so DialogManager finds the same dialog it showed.
     */
    private val TAG_LOADING = "tag_loading_vm"

    /**
     * Scoped to this activity; created on first use.
     */
    protected val mViewModel: VM by lazy { ViewModelProvider(this)[initViewModelClz()] }

    abstract fun initViewModelClz(): Class<VM>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        subscribeObservable()
    }

    open fun subscribeObservable() {
        mViewModel.loadingLiveData.observe(this, Observer {
            if (it) showLoading() else hideLoading()
        })
    }

    override fun showLoading() {
        showLoading(true)
    }

    override fun showLoading(dialogCancelable: Boolean) {
        DialogManager.displayDialog(LoadingDialogFragment(dialogCancelable), supportFragmentManager, TAG_LOADING)
    }

    override fun hideLoading() {
        DialogManager.dismissDialog(supportFragmentManager, TAG_LOADING)
    }
}
