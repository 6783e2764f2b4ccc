/*
 * Acts as a factory function returning a new empty MutableLiveData<Boolean> on each invocation.
 */
package com.zalmevik.connect_life.app_account.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * 刷新Token的结果数据初始化
 */
object RefreshTokenLiveDataInit : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData()
    }
}
