/*
 * Sends the file to the account service's profile photo update, with success and failure handlers
 * built around this view model.
 */
package com.zalmevik.connect_life.app_account.viewmodel

import com.zalmevik.connect_life.hismart.core.HiSmart
import java.io.File

internal fun AccountViewModel.updateProfilePhoto(file: File) {
    HiSmart.getInstance()
        .accountService()
        .updateProfilePhoto(file, ProfilePhotoUpdateSuccess(this), ProfilePhotoUpdateFailure(this))
}
