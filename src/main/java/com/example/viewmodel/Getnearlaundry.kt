/*
 * Fetches a page of nearby laundries for one type and posts the result to the LiveData that type
 * selects; a logout error code redirects to login instead.
 */
package com.example.viewmodel

import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ToastUtils
import com.example.utils.Constant
import com.zalmevik.connect_life.core.utils.SPUtils
import com.zalmevik.connect_life.hismart.core.HiSmart
import com.zalmevik.connectlifelaundry.R
import kotlinx.coroutines.launch

fun AskoViewModel.getnearlaundryWork(type:Int,latitude:String,page:Int,longitude:String) {
    viewModelScope.launch {
        HiSmart.instance.deviceService().getNearLaundry(
            type.toString(),
            latitude,
            "1000",
            page.toString(),
            "500",
            longitude,
            {
                if (Constant.LOG_OUT == it.errorCode){
                    gotoLogin()
                    return@getNearLaundry
                }
                // type 1 feeds the private list, type 2 the public one
                if(type==1)getnearlaundryLiveDataPrivate.postValue(it)
                else if(type==2)getnearlaundryLiveData.postValue(it)
            },
            {
                // Failure only shows a toast; no LiveData is updated.
                ToastUtils.showShort(SPUtils.context.getString(R.string.request_fail))
            }
        )
    }
}
