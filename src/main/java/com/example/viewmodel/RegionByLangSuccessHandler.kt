/*
 * Interprets a region lookup response. A logout error code redirects to login, result code 0
 * publishes the region list, and any other code publishes null and shows the server's error text
 * or a fallback message.
 */
package com.example.viewmodel

import android.text.TextUtils

import com.blankj.utilcode.util.ToastUtils
import com.example.utils.Constant
import com.zalmevik.connect_life.core.utils.LoggerUtil
import com.zalmevik.connect_life.core.utils.SPUtils
import com.zalmevik.connect_life.hismart.networks.request.language.model.RegionResult
import com.zalmevik.connectlifelaundry.R

class RegionByLangSuccessHandler(private val viewModel: AskoViewModel) :
    Function1<RegionResult, Unit> {
    override fun invoke(it: RegionResult) {
        LoggerUtil.e("signInAnonymously success: ${it.regionList}")
        // This is checked before resultCode so that a logged-out response never publishes data or
        // shows a toast.
        if (Constant.LOG_OUT == it.errorCode) {
            viewModel.gotoLogin()
            return
        }
        if (it.resultCode == 0) {
            viewModel.regionByLangLiveData.postValue(it.regionList)
        } else {
            viewModel.regionByLangLiveData.postValue(null)
            // A null or empty errorDesc falls back to the localized country-failure string.
            if (TextUtils.isEmpty(it.errorDesc)) {
                ToastUtils.showShort(SPUtils.context.getString(R.string.get_country_fail))
            }else{
                ToastUtils.showShort(it.errorDesc)
            }

        }
    }
}
