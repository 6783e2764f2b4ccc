/*
 * Creates a new, empty MutableLiveData for app update info on each call, with no initial value.
 */
package com.example.viewmodel

import androidx.lifecycle.MutableLiveData
import com.zalmevik.connect_life.hismart.networks.request.appupdate.model.AppUpdateInfo

/**
 * Factory for creating app policy LiveData
 */
internal object AppPolicyLiveDataFactory : () -> MutableLiveData<AppUpdateInfo> {
    override fun invoke(): MutableLiveData<AppUpdateInfo> {
        return MutableLiveData()
    }
}
