package com.zalmevik.connect_life.app_account.viewmodel

import androidx.lifecycle.MutableLiveData

private val signOutLiveDataFactory = { MutableLiveData<Boolean>() }
