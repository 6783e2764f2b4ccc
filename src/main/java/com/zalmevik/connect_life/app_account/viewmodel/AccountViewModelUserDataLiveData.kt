/*
 * Creates a new, empty String LiveData each time it is invoked.
 */
package com.zalmevik.connect_life.app_account.viewmodel

import androidx.lifecycle.MutableLiveData

internal val userDataLiveDataFactory: () -> MutableLiveData<String> = { MutableLiveData() }
