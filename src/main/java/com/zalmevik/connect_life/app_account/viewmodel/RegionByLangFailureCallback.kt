/*
 * On a failed region-by-language lookup, logs the Throwable as an error and posts null to
 * regionByLangLiveData.
 */
package com.zalmevik.connect_life.app_account.viewmodel

import com.zalmevik.connect_life.core.utils.LoggerUtil

class RegionByLangFailureCallback(private val viewModel: AccountViewModel) :
    (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        LoggerUtil.e("signInAnonymously failure: $it")
        viewModel.regionByLangLiveData.postValue(null)
    }
}
