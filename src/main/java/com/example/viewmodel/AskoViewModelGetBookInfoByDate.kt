/*
 * Queries bookings for one laundry between two time strings and routes the reply: a logout error
 * code sends the user to login, resultCode 0 posts the list, and other results or a failed request
 * show a toast.
 */
package com.example.viewmodel

import com.blankj.utilcode.util.ToastUtils
import com.example.utils.Constant
import com.zalmevik.connect_life.core.global.customerId
import com.zalmevik.connect_life.core.utils.SPUtils
import com.zalmevik.connect_life.hismart.core.HiSmart
import com.zalmevik.connectlifelaundry.R

/**
 * zh:按日期范围查询预约信息 en:Query booking information by date range
 */
suspend fun AskoViewModel.getBookInfoByDateWork(laundryId:String,startTime:String, endTime:String) {
    HiSmart.instance.deviceService().getBookInfoByDate(customerId,laundryId,startTime,endTime,{
        updateLoadingStatus(false)
        // The logout check runs before resultCode, so a logged-out reply never posts data.
        if(Constant.LOG_OUT == it.errorCode){
            gotoLogin()
        }else{
            if (it.resultCode ==0){
                getBookInfoByDateLiveData.postValue(it.list)
            }else{
                ToastUtils.showShort(it.errorDesc)
            }
        }
    },{
        updateLoadingStatus(false)
        ToastUtils.showShort(SPUtils.context.getString(R.string.request_fail))
    })
}
