/*
 * Unlike the JHK variant, this one takes the caller's token and passes ppVersion before tosVersion
 * as two separate success and failure lambdas. The success value, or false on failure, is posted
 * to updateJHLUserRegisterProtocolLiveData.
 */
package com.zalmevik.connect_life.app_account.viewmodel

import androidx.lifecycle.viewModelScope
import com.zalmevik.connect_life.hismart.core.HiSmart
import kotlinx.coroutines.launch

/**
 * 更新新用户注册协议接口
 */
fun AccountViewModel.updateJHLUserRegisterProtocol(
    token: String,
    ppVersion: String,
    tosVersion: String
) {
    viewModelScope.launch {
        HiSmart.instance.accountService().updateJHLUserRegisterProtocol(
            token,
            ppVersion,
            tosVersion,
            {
                updateJHLUserRegisterProtocolLiveData.postValue(it)
            }, {
                updateJHLUserRegisterProtocolLiveData.postValue(false)
            }
        )
    }
}
