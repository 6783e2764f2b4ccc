/*
 * Failure handler for a profile photo update: it clears loading and posts false, ignoring the
 * throwable.
 */
package com.zalmevik.connect_life.app_account.viewmodel

class ProfilePhotoUpdateFailure(private val model: AccountViewModel): (Throwable) -> Unit {
    override fun invoke(variable: Throwable) {
        model.updateLoadingStatus(false)
        model.updateProfilePhotoLiveData.postValue(false)
    }
}
