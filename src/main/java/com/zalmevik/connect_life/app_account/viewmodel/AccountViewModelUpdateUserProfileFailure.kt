/*
 * Builds the failure handler for a profile update, which clears the published profile, logs the
 * error and ends loading.
 */
package com.zalmevik.connect_life.app_account.viewmodel

import com.zalmevik.connect_life.core.utils.LoggerUtil

internal fun AccountViewModel.updateUserProfileFailure(): (Throwable) -> Unit = {
    updateUpLiveData.postValue(null)
    LoggerUtil.e("updateUserProfile failure: $it")
    updateLoadingStatus(false)
}
