/*
 * Factory function; each call returns a new empty MutableLiveData for a flag-and-message pair.
 */
package com.zalmevik.connect_life.app_account.viewmodel

import androidx.lifecycle.MutableLiveData
import kotlin.Pair

/**
 * 通过旧密码重置密码的结果数据
 */
object ResetPswByOldPswLiveDataInit : () -> MutableLiveData<Pair<Boolean,String>> {
    override fun invoke(): MutableLiveData<Pair<Boolean, String>> {
        return MutableLiveData()
    }
}
