/*
 * Fetches the customer's saved laundries and posts them to getCollectedLaundryLiveData; a logout
 * code redirects to login without posting, and a failed request posts null and shows a toast.
 */
package com.example.viewmodel

import com.blankj.utilcode.util.ToastUtils
import com.example.utils.Constant
import com.zalmevik.connect_life.core.global.customerId
import com.zalmevik.connect_life.core.utils.SPUtils
import com.zalmevik.connect_life.hismart.core.HiSmart
import com.zalmevik.connectlifelaundry.R

/**
 * zh:获取收藏的洗衣房列表 en:Acquire a list of collected laundries
 */
suspend fun AskoViewModel.getCollectedLaundryWork() {
    HiSmart.instance.getToken()
    HiSmart.instance.deviceService().getCollectedLaundry(
        customerId,
        {
            if(Constant.LOG_OUT == it.errorCode){
                gotoLogin()
                return@getCollectedLaundry
            }
            getCollectedLaundryLiveData.postValue(it.laundryList)
        },
        {
            // Posting null lets observers tell a failed request apart from an empty list.
            getCollectedLaundryLiveData.postValue(null)
            ToastUtils.showShort(SPUtils.context.getString(R.string.request_fail))
        })
}
