/*
 * Cancels a booking for the current customerId and turns the result into a Boolean on
 * cancelBookLiveData. The loading state is cleared only when isShowDialog is true.
 */
package com.example.viewmodel

import androidx.lifecycle.viewModelScope
import com.example.utils.Constant
import com.zalmevik.connect_life.core.global.customerId
import com.zalmevik.connect_life.hismart.core.HiSmart
import kotlinx.coroutines.launch

/**
 * 取消预约
 */
internal fun AskoViewModel.cancelBookWork(bookId: String, isShowDialog: Boolean) {
    viewModelScope.launch {
        HiSmart.instance.deviceService()
            .cancelBook(customerId = customerId,
                bookId = bookId,
                success = {
                    if (isShowDialog) {
                        // This runs before the LOG_OUT check, so the loading state clears even
                        // when the user is sent to login.
                        updateLoadingStatus(false)
                    }
                    if (it.errorCode.toInt()==Constant.LOG_OUT){
                        // On LOG_OUT nothing is posted, so observers get no result.
                        gotoLogin()
                    }else{
                        // A resultCode of 0 posts true, and any other value, such as 1, posts
                        // false.
                        cancelBookLiveData.postValue(it.resultCode == 0)
                    }

                },
                failure = {
                    cancelBookLiveData.postValue(false)
                    if (isShowDialog) {
                        updateLoadingStatus(false)
                    }
                })
    }
}
