/*
 * On success, logs the region list and posts it to regionByLangLiveData, so observers get the list
 * itself rather than the whole RegionResult.
 */
package com.zalmevik.connect_life.app_account.viewmodel

import com.zalmevik.connect_life.core.utils.LoggerUtil
import com.zalmevik.connect_life.hismart.networks.request.language.model.RegionResult

class RegionByLangSuccessCallback(private val viewModel: AccountViewModel) :
    (RegionResult) -> Unit {

    override fun invoke(it: RegionResult) {
        LoggerUtil.e("signInAnonymously success: ${it.regionList}")
        viewModel.regionByLangLiveData.postValue(it.regionList)
    }
}
