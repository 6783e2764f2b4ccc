package com.zalmevik.connect_life.app_account.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * 更新新用户注册协议结果的 LiveData
 */
val updateJHKUserRegisterProtocolLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData() }
