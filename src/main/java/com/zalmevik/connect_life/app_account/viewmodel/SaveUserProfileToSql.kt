package com.zalmevik.connect_life.app_account.viewmodel

import com.zalmevik.connect_life.app_account.util.AccountUtils
import com.zalmevik.connect_life.core.utils.LoggerUtil
import com.zalmevik.connect_life.hismart.networks.request.account.model.UserProfile

internal fun AccountViewModel.saveUserProfileToSql(userProfile: UserProfile?) {

    // Check if the userProfile is not null before proceeding
    userProfile?.let {
        LoggerUtil.e(it.toString())

        // Extract necessary fields from the userProfile
        val firstName = it.firstName
        val lastName = it.lastName
        val photoUrl = it.photoUrl.toString()
        LoggerUtil.e("getUserProfileToInsertSql success: $it")

        // Save the user information to the database
        AccountUtils.saveLoginUserInfoDatabase(firstName, lastName, photoUrl)
    }
}
