package com.zalmevik.connect_life.app_account.viewmodel

import androidx.lifecycle.MutableLiveData

// 第三方登录绑定的liveData
val AccountViewModel.thirdSignInBindLiveData: MutableLiveData<Pair<Boolean, String>> by lazy { MutableLiveData() }
