/*
 * Starts an account-service call that sends the token and both protocol version strings, then
 * reports success or failure as a Boolean on updateJHLUserRegisterProtocolLiveData.
 */
package com.example.viewmodel

import androidx.lifecycle.viewModelScope
import com.zalmevik.connect_life.hismart.core.HiSmart
import kotlinx.coroutines.launch

fun AskoViewModel.updateJHLUserRegisterProtocolWork(
    token: String,
    ppVersion: String,
    tosVersion: String
) {
    // The call runs in viewModelScope, so clearing the view model cancels it.
    viewModelScope.launch {
        HiSmart.getInstance().accountService().updateJHLUserRegisterProtocol(
            token,
            ppVersion,
            tosVersion,
            {
                updateJHLUserRegisterProtocolLiveData.postValue(true)
            },//success
            {
                updateJHLUserRegisterProtocolLiveData.postValue(false)
            }//failed
        )
    }
}
