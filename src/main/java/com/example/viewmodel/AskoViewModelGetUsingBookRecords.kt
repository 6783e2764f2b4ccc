/*
 * Fetches the customer's in-use booking records and merges them with the booking records already
 * loaded. On success the list is stored in bookUsingRecords and each entry is marked as using. The
 * merged list, with using records first and then bookRecords, is posted only when bookRecords
 * exists. On failure bookUsingRecords is reset to empty and a toast is shown.
 */
package com.example.viewmodel

import com.blankj.utilcode.util.ToastUtils
import com.example.utils.Constant
import com.zalmevik.connect_life.core.global.customerId
import com.zalmevik.connect_life.core.utils.SPUtils
import com.zalmevik.connect_life.hismart.core.HiSmart
import com.zalmevik.connect_life.hismart.networks.request.device.model.BookRecrodListResult
import com.zalmevik.connect_life.hismart.utils.logE
import com.zalmevik.connectlifelaundry.R

/**
 *获取正在使用的预约信息
 */
fun AskoViewModel.getUsingBookRecordsWork() {
    HiSmart.getInstance().deviceService().getUsingBookInfoByCustomerid(customerId, { it: BookRecrodListResult ->
        when (it.errorCode) {
            // A logged-out response is dropped silently, leaving bookUsingRecords unchanged.
            Constant.LOG_OUT -> return@getUsingBookInfoByCustomerid
        }
        bookUsingRecords = it.bookRecordList
        bookUsingRecords?.forEach { bookRecord ->   // for循环
            bookRecord?.using = true
        }
        logE("Mernake:记录using:bookRecord:$it")
        logE("Mernake:记录using:bookRecordList:${it.bookRecordList}")
        it.bookRecordList.forEach { bookRecordList ->
            logE("Mernake:记录using:applianceBookList:${bookRecordList.applianceBookRecordList}")
        }

        // Nothing is posted until bookRecords has been set, so the merge depends on that list
        // being loaded first.
        if (bookRecords == null) return@getUsingBookInfoByCustomerid
        getBookInfoByCustomeridLiveData.postValue(bookUsingRecords!! + bookRecords!!)
    }, {
        bookUsingRecords = arrayListOf()
        ToastUtils.showShort(
            SPUtils.context.getString(R.string.request_fail)
        )
    })
}
