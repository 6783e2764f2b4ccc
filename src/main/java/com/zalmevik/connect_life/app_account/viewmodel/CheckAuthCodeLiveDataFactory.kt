/*
 * Creates a new, empty MutableLiveData<Boolean> on every invocation of this singleton.
 */
package com.zalmevik.connect_life.app_account.viewmodel

import androidx.lifecycle.MutableLiveData

object CheckAuthCodeLiveDataFactory : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData()
}
