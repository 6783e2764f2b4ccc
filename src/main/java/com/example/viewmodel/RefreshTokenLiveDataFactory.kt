package com.example.viewmodel

import androidx.lifecycle.MutableLiveData

//入参：String(refreshToken),出参：Boolean(刷新token是否成功）
val RefreshTokenLiveDataFactory = { MutableLiveData<Boolean>() }
