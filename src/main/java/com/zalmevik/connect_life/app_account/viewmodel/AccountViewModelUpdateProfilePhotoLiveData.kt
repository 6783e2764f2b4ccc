/*
 * Creates a new, empty Boolean LiveData each time it is invoked.
 */
package com.zalmevik.connect_life.app_account.viewmodel

import androidx.lifecycle.MutableLiveData

internal val updateProfilePhotoLiveDataFactory: () -> MutableLiveData<Boolean> = { MutableLiveData() }
