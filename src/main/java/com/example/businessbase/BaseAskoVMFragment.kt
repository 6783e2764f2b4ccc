/*
 * Base fragment that reaches the same shared AskoViewModel through its host activity and registers
 * observers in onViewCreated. It also offers helpers that launch suspend callbacks on the IO or
 * Main dispatcher, in the fragment's own scope by default.
 */
package com.example.businessbase

import android.os.Bundle
import android.view.View
import com.example.viewmodel.AskoViewModel
import com.zalmevik.connect_life.core.base.BaseActivity
import com.zalmevik.connect_life.core.base.BaseFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class BaseAskoVMFragment : BaseFragment() {
    private val TAG_LOADING = "tag_loading_frm"

    /**
     * requireActivity throws when the fragment is detached, and the cast needs the host to be a
     * BaseActivity.
     */
    val mViewModel: AskoViewModel by lazy { AskoViewModelProvider.getAskoViewModel((requireActivity() as BaseActivity)) }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so observers are registered again when the view is
        // recreated.
        subscribeObservable()
    }

    open fun subscribeObservable() {
    }

    override fun bindLayout() = 0

    override fun initWidgets() {
    }

    override fun setListeners() {
    }

    open fun displayLoadingDialog() {
    }

    open fun dismissLoadingDialog() {
    }

    /**
     * Without a scope argument, the fragment's own scope is used, which is cancelled at destroy.
     */
    protected fun runOnIOThread(coroutineScope: CoroutineScope = this, callback: suspend () -> Unit){
        // The Job is not returned, so one call can only be cancelled along with its scope.
        coroutineScope.launch(Dispatchers.IO) {
            callback()
        }
    }

    protected fun runOnMainThread(coroutineScope: CoroutineScope = this, callback: suspend () -> Unit){
        // Use for UI work, for example after a runOnIOThread call finishes.
        coroutineScope.launch(Dispatchers.Main) {
            callback()
        }
    }
}
