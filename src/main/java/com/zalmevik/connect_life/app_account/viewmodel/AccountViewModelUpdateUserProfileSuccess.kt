/*
 * Builds the result handler for a profile update, which publishes the submitted profile only when
 * the service reports true and null otherwise, then ends loading.
 */
package com.zalmevik.connect_life.app_account.viewmodel

import com.zalmevik.connect_life.core.utils.LoggerUtil
import com.zalmevik.connect_life.hismart.networks.request.account.model.UserProfile

internal fun AccountViewModel.updateUserProfileSuccess(userProfile: UserProfile): (Boolean) -> Unit = { success ->
    updateUpLiveData.postValue(if (success) userProfile else null)
    LoggerUtil.e("updateUserProfile success: $success")
    updateLoadingStatus(false)
}
