package com.zalmevik.connect_life.app_account.viewmodel

import androidx.lifecycle.MutableLiveData

// 创建账号信息的liveData
val signUpLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
