package com.zalmevik.connect_life.app_account.viewmodel

import androidx.lifecycle.MutableLiveData

// 第三方登录的liveData
val thirdSignInLiveData: MutableLiveData<Pair<Boolean, String>> by lazy { MutableLiveData() }
