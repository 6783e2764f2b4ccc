/*
 * Creates a new empty MutableLiveData holding a success flag and optional profile on each call,
 * usable as a no-argument factory.
 */
package com.zalmevik.connect_life.app_account.viewmodel

import androidx.lifecycle.MutableLiveData
import com.zalmevik.connect_life.hismart.networks.request.account.model.UserProfile

object AccountViewModelQueryUpLiveDataFactory
    : Function0<MutableLiveData<Pair<Boolean, UserProfile?>>> {
    override fun invoke(): MutableLiveData<Pair<Boolean, UserProfile?>> = MutableLiveData()
}
