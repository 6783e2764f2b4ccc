/*
 * Factory function; each call returns a new empty MutableLiveData for a flag-and-code pair.
 */
package com.zalmevik.connect_life.app_account.viewmodel

import androidx.lifecycle.MutableLiveData
import kotlin.Pair

/**
 * 重置密码的结果数据
 */
object ResetPswLiveDataInit : () -> MutableLiveData<Pair<Boolean,Int>> {
    override fun invoke(): MutableLiveData<Pair<Boolean, Int>> {
        return MutableLiveData()
    }
}
