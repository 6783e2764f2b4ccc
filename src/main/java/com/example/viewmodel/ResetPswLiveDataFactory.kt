package com.example.viewmodel

import androidx.lifecycle.MutableLiveData

//入参：String(loginName), String(authCode), String(newPassword),
//出参：Pair<Boolean,String>  resetPswLiveData 是否重置密码成功 + 失败状态码
val ResetPswLiveDataFactory = { MutableLiveData<Pair<Boolean,String>>() }
