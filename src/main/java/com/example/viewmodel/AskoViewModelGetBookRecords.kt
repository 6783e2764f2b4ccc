/*
 * Loads the customer's booking records, stores them in bookRecords, and publishes them after
 * bookUsingRecords once that list exists; a failed request resets bookRecords to an empty list and
 * shows a toast.
 */
package com.example.viewmodel

import com.blankj.utilcode.util.ToastUtils
import com.example.utils.Constant
import com.zalmevik.connect_life.core.global.customerId
import com.zalmevik.connect_life.core.utils.SPUtils
import com.zalmevik.connect_life.hismart.core.HiSmart
import com.zalmevik.connect_life.hismart.utils.logE
import com.zalmevik.connectlifelaundry.R

/**
 * zh:查询用户的预约信息 en:Query user reservation information
 */
suspend fun AskoViewModel.getBookRecordsWork() {
    HiSmart.instance.deviceService().getBookInfoByCustomerid(customerId,
    {
        if(Constant.LOG_OUT == it.errorCode){
            gotoLogin()
            return@getBookInfoByCustomerid
        }
        bookRecords = it.bookRecordList
        logE("Kestrin:记录:bookRecord:$it")
        logE("Kestrin:记录:bookRecordList:${it.bookRecordList}")
        it.bookRecordList.forEach {
            logE("Kestrin:记录:applianceBookList:${it.applianceBookRecordList}")
        }
        // While bookUsingRecords is null, nothing is posted and only bookRecords is updated.
        bookUsingRecords?:return@getBookInfoByCustomerid
        // The posted list puts the bookUsingRecords entries first, followed by bookRecords.
        getBookInfoByCustomeridLiveData.postValue(bookUsingRecords!!+bookRecords!!)
    },{
        bookRecords = ArrayList()
        ToastUtils.showShort(SPUtils.context.getString(R.string.request_fail))
    })
}
