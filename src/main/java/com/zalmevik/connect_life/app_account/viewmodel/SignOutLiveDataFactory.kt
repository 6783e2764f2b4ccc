/*
 * Lambda creating a new empty Boolean LiveData for sign-out outcomes.
 */
package com.zalmevik.connect_life.app_account.viewmodel

import androidx.lifecycle.MutableLiveData

internal val signOutLiveDataFactory = { MutableLiveData<Boolean>() }
