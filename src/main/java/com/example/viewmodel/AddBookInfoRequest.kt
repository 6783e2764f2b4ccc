/*
 * Books a laundry slot for the current customerId through the device service. When a response
 * arrives, it clears the loading state and then either posts the new booking id or shows a toast.
 */
package com.example.viewmodel

import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.utils.Constant
import com.zalmevik.connect_life.core.global.customerId
import com.zalmevik.connect_life.core.utils.SPUtils
import com.zalmevik.connect_life.hismart.core.HiSmart
import com.zalmevik.connectlifelaundry.R

internal suspend fun AskoViewModel.addBookInfoWork(laundryId: String, startTime: String, endTime: String, type: String) {
    HiSmart.getInstance().deviceService().addBookInfo(customerId, laundryId, startTime, endTime, type, {
        updateLoadingStatus(false)
        // A logged-out error code skips all result handling and sends the user to login instead.
        if(it.errorCode == Constant.LOG_OUT) {
            gotoLogin()
            return@addBookInfo
        }
        if(it.resultCode == 0) {
            // Observers receive only the new booking record id, and a failed booking posts
            // nothing.
            addBookInfoLiveData.postValue(it.bookRecord.id)
        } else {
            // An empty or null errorDesc falls back to the generic booking-failure text.
            if(TextUtils.isEmpty(it.errorDesc)) {
                ToastUtils.showShort(SPUtils.getContext().getString(R.string.book_fail))
            } else {
                ToastUtils.showShort(it.errorDesc)
            }
        }
    }) {
        updateLoadingStatus(false)
        ToastUtils.showShort(SPUtils.getContext().getString(R.string.request_fail))
    }
}
