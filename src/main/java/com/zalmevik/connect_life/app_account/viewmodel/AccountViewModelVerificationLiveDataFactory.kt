/*
 * Creates a new empty MutableLiveData of a flag and integer pair on each call.
 */
package com.zalmevik.connect_life.app_account.viewmodel

import androidx.lifecycle.MutableLiveData

object AccountViewModelVerificationLiveDataFactory :
    Function0<MutableLiveData<Pair<Boolean, Int>>> {
    override fun invoke(): MutableLiveData<Pair<Boolean, Int>> = MutableLiveData()
}
