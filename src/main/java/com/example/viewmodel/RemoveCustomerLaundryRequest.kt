/*
 * Asks the device service to remove a laundry from the current customer's list, then routes the
 * reply by its error code.
 */
package com.example.viewmodel

import com.blankj.utilcode.util.ToastUtils
import com.example.utils.Constant
import com.zalmevik.connect_life.core.global.customerId
import com.zalmevik.connect_life.core.utils.SPUtils
import com.zalmevik.connect_life.hismart.core.HiSmart
import com.zalmevik.connectlifelaundry.R
import com.zalmevik.connectlifelaundry.UnFavoriteResponse

fun AskoViewModel.removeCustomerLaundryWork(id: String) {
    HiSmart.getInstance().deviceService().removeCustomerLaundry(customerId, id, {
        // A log-out error code sends the user to login and posts nothing.
        if (it.errorCode.toInt() == Constant.LOG_OUT) {
            gotoLogin()
        } else {
            // The reply is paired with the requested id, so observers know which laundry it
            // concerns.
            removeCustomerLaundryLiveData.postValue(UnFavoriteResponse(id,it))
        }
    }, {
        ToastUtils.showShort(SPUtils.context.getString(R.string.request_fail))
    })
}
