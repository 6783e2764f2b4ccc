/*
 * Adds a laundry to the current customer's list through the device service. It posts the laundry
 * id together with the raw response unless the user is logged out.
 */
package com.example.viewmodel

import com.blankj.utilcode.util.ToastUtils
import com.example.utils.Constant
import com.zalmevik.connect_life.core.global.customerId
import com.zalmevik.connect_life.core.utils.SPUtils
import com.zalmevik.connect_life.hismart.core.HiSmart
import com.zalmevik.connectlifelaundry.R
import com.zalmevik.connectlifelaundry.UnFavoriteResponse

internal suspend fun AskoViewModel.addCustomerLaundryWork(id: String) {
    HiSmart.getInstance().deviceService().addCustomerLaundry(customerId, id, {
        if(Constant.LOG_OUT == it.errorCode.toInt()) {
            gotoLogin()
            return@addCustomerLaundry
        }
        // The id is paired with the response so observers know which laundry it concerns, and
        // neither callback changes the loading status.
        addCustomerLaundryLiveData.postValue(UnFavoriteResponse(id, it))
    }) {
        ToastUtils.showShort(SPUtils.getContext().getString(R.string.request_fail))
    }
}
