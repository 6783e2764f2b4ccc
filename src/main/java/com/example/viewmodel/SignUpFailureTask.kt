/*
 * Runnable that shows the registration-failed toast and posts false to the view model's sign-up
 * LiveData.
 */
package com.example.viewmodel

import com.blankj.utilcode.util.ToastUtils
import com.zalmevik.connect_life.core.R

class SignUpFailureTask(
    private val viewModel: AskoViewModel
): Runnable {

    override fun run() {
        ToastUtils.showShort(R.string.register_fail)
        viewModel.signUpLiveData.postValue(false)
    }
}
