/*
 * On a failed public status request, ends the view model's loading state and shows a generic
 * request-failure toast. No LiveData is posted, so observers keep their previous value.
 */
package com.example.viewmodel

import com.blankj.utilcode.util.ToastUtils
import com.zalmevik.connect_life.core.utils.SPUtils
import com.zalmevik.connectlifelaundry.R

class StatusInfoPublicFailureHandler(private val viewModel: AskoViewModel) :
    Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        viewModel.updateLoadingStatus(false)
        ToastUtils.showShort(SPUtils.context.getString(R.string.request_fail))
    }
}
