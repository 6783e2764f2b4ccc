/*
 * Uploads a profile photo file through the account service in viewModelScope and clears the
 * loading status whichever callback runs. On success, the callback's value is posted to
 * updateProfilePhotoLiveData.
 */
package com.example.viewmodel

import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ToastUtils
import com.zalmevik.connect_life.core.utils.SPUtils
import com.zalmevik.connect_life.hismart.core.HiSmart
import com.zalmevik.connectlifelaundry.R
import kotlinx.coroutines.launch
import java.io.File

fun AskoViewModel.updateProfilePhotoWork(file: File) {
    viewModelScope.launch {
        HiSmart.getInstance()
            .accountService()
            .updateProfilePhoto(
                file,
                {
                    updateLoadingStatus(false)
                    updateProfilePhotoLiveData.postValue(it)
                },
                {
                    // Failure leaves updateProfilePhotoLiveData untouched, so observers get no
                    // false value, only the short request_fail toast.
                    updateLoadingStatus(false)
                    ToastUtils.showShort(SPUtils.context.getString(R.string.request_fail))
                }
            )
    }
}
