/*
 * Sends an edited profile to the account service, and hands the same profile to the success
 * handler so it can be published once the service accepts it.
 */
package com.zalmevik.connect_life.app_account.viewmodel

import com.zalmevik.connect_life.hismart.core.HiSmart
import com.zalmevik.connect_life.hismart.networks.request.account.model.UserProfile

internal fun AccountViewModel.updateUserProfile(userProfile: UserProfile) {
    HiSmart.getInstance()
        .accountService()
        .updateUserProfile(userProfile, updateUserProfileSuccess(userProfile), updateUserProfileFailure())
}
