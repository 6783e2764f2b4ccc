/*
 * Books a laundry with a list of appliance records, a start and end time as Long values and a time
 * zone, through the device service. Unlike the plain booking request, the whole result is posted
 * to addBookInfoWithApplianceLiveData on success and on failure, so observers must check
 * resultCode themselves.
 */
package com.example.viewmodel

import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.utils.Constant
import com.zalmevik.connect_life.core.utils.SPUtils
import com.zalmevik.connect_life.hismart.core.HiSmart
import com.zalmevik.connect_life.hismart.networks.request.device.model.ApplianceBookRecord
import com.zalmevik.connectlifelaundry.R
import java.util.ArrayList

internal suspend fun AskoViewModel.addBookInfoWithApplianceWork(laundryId: String, type: Int, startTime: Long, endTime: Long, applianceBookList: ArrayList<ApplianceBookRecord>, timeZone: String) {
    HiSmart.getInstance().deviceService().addBookInfoWithAppliance(laundryId, type, startTime, endTime, applianceBookList, timeZone, {
        updateLoadingStatus(false)
        // On the logged-out error code nothing is posted, and the user is sent to login instead.
        if(it.errorCode == Constant.LOG_OUT) {
            gotoLogin()
            return@addBookInfoWithAppliance
        }
        if(it.resultCode == 0) {
            addBookInfoWithApplianceLiveData.postValue(it)
        } else {
            // An empty or null errorDesc falls back to the generic booking-failure string.
            if(TextUtils.isEmpty(it.errorDesc)) {
                ToastUtils.showShort(SPUtils.getContext().getString(R.string.book_fail))
            } else {
                ToastUtils.showShort(it.errorDesc)
            }
            // The failed result is posted as well so observers can react to it
            addBookInfoWithApplianceLiveData.postValue(it)
        }
    }) {
        // A request failure shows a toast but posts nothing to observers.
        updateLoadingStatus(false)
        ToastUtils.showShort(SPUtils.getContext().getString(R.string.request_fail))
    }
}
