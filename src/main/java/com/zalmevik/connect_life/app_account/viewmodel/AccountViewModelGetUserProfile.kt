/*
 * Fetches the user profile without touching any view model, forwarding the nullable profile or the
 * error straight to the caller's lambdas.
 */
package com.zalmevik.connect_life.app_account.viewmodel

import com.zalmevik.connect_life.hismart.core.HiSmart
import com.zalmevik.connect_life.hismart.networks.request.account.model.UserProfile

internal fun requestUserProfile(
    onSuccess: (UserProfile?) -> Unit,
    onFailure: (Throwable) -> Unit
) {
    HiSmart.instance.accountService().getUserProfile(
        { profile -> onSuccess(profile) },
        { throwable -> onFailure(throwable) }
    )
}
