/*
 * Loads user data from the service built for the given url, clears the loading status, then posts
 * the data, or null on failure, to userDataLiveData.
 */
package com.zalmevik.connect_life.app_account.viewmodel

import com.zalmevik.connect_life.hismart.core.HiSmart

internal fun AccountViewModel.getUserData(url: String?) {
    HiSmart.instance.clifeService(url).getUserData({
        updateLoadingStatus(false)
        userDataLiveData.postValue(it)
    }, {
        updateLoadingStatus(false)
        userDataLiveData.postValue(null)
    })
}
