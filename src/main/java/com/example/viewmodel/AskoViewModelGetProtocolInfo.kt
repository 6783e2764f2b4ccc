/*
 * Loads protocol information from the statistic service and posts its data on
 * getProtocolInfoLiveData. Both callbacks clear the loading flag, and a failed request toasts a
 * generic failure message.
 */
package com.example.viewmodel

import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ToastUtils
import com.example.utils.Constant
import com.zalmevik.connect_life.core.utils.SPUtils
import com.zalmevik.connect_life.hismart.core.HiSmart
import com.zalmevik.connectlifelaundry.R
import kotlinx.coroutines.launch

fun AskoViewModel.getProtocolInfoWork() {
        viewModelScope.launch {
            HiSmart.getInstance().statisticService().getProtocolInfo({
                updateLoadingStatus(false)
                // Both an errorCode of -1 and LOG_OUT send the user to login before the result
                // code is checked.
                if (it.response.errorCode == -1) {
                    gotoLogin()
                    return@getProtocolInfo
                }
                if (it.response.errorCode == Constant.LOG_OUT) {
                    gotoLogin()
                    return@getProtocolInfo
                }
                // Any nonzero resultCode shows the server's errorDesc as a toast.
                if (it.response.resultCode == 0)
                    getProtocolInfoLiveData.postValue(it.response.data)
                else
                   ToastUtils.showShort(it.response.errorDesc)
            }, {
                 ToastUtils.showShort(SPUtils.context.getString(R.string.request_fail))
                updateLoadingStatus(false)
            })
        }
    }
