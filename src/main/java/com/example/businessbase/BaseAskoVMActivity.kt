/*
 * Base activity that gets the shared AskoViewModel from AskoViewModelProvider and shows or
 * dismisses a loading dialog from its loading LiveData. During onCreate it runs
 * subscribeObservable and then loadData, which subclasses override.
 */
package com.example.businessbase

import android.os.Bundle
import androidx.lifecycle.Observer
import com.example.utils.AppActivityManager
import com.example.viewmodel.AskoViewModel
import com.zalmevik.connect_life.core.base.BaseActivity
import com.zalmevik.connect_life.core.dialog.LoadingDialogFragment
import com.zalmevik.connect_life.core.listener.ILoadingView
import com.zalmevik.connect_life.core.utils.DialogManager

open class BaseAskoVMActivity : BaseActivity(), ILoadingView {
    private val TAG_LOADING = "tag_loading_aty"

    /**
     * Lazy, so it is first read in subscribeObservable during onCreate; if the provider holds no
     * live instance, this activity becomes its owner.
     */
    protected val mViewModel: AskoViewModel by lazy { AskoViewModelProvider.getAskoViewModel(this) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before loadData, so observers are registered when loading starts.
        subscribeObservable()
        loadData()
    }


    open fun subscribeObservable() {
        // Null values are ignored; true shows the dialog and false dismisses it.
        mViewModel.loadingLiveData.observe(this, Observer {
            it?.let {
                if (it) showLoading() else hideLoading()
            }
        })
    }

    open fun loadData() {}

    override fun bindLayout() = 0

    override fun initWidgets() {
        AppActivityManager.get().addActivity(this)
    }

    override fun setListeners() {
    }

    /**
     * Both showLoading variants use one tag, so hideLoading dismisses whichever dialog was shown.
     */
    override fun showLoading() {
        val dialog = LoadingDialogFragment(true)
        DialogManager.displayDialog(dialog, supportFragmentManager, TAG_LOADING)
    }

    override fun showLoading(dialogCancelable: Boolean) {
        val dialog = LoadingDialogFragment(dialogCancelable)
        DialogManager.displayDialog(dialog, supportFragmentManager, TAG_LOADING)
    }

    override fun hideLoading() {
        DialogManager.dismissDialog(supportFragmentManager, TAG_LOADING)
    }
}
