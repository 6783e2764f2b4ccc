/*
 * Success handler for a profile photo update: it clears loading, then posts the received boolean
 * unchanged.
 */
package com.zalmevik.connect_life.app_account.viewmodel

class ProfilePhotoUpdateSuccess(private val model:AccountViewModel): (Boolean) -> Unit {
    override fun invoke(variable: Boolean) {
        model.updateLoadingStatus(false)
        model.updateProfilePhotoLiveData.postValue(variable)
    }
}
