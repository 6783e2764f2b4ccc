package com.zalmevik.connect_life.app_account.viewmodel

import com.zalmevik.connect_life.hismart.core.HiSmart

internal fun AccountViewModel.sendVerificationCode(token: String, email: String, codeType: String) {
    // Call the sendVerificationCode method from the HiSmart framework
    HiSmart.getInstance().accountService().sendVerificationCode(token, email, codeType) {
        // Handle success and failure results
        success { result ->
            // Update loading status to false
            updateLoadingStatus(false)

            // Post the result to the verification LiveData
            getVerificationLiveData.postValue(Pair(result, 0))
        }

        failure { error ->
            // Update loading status to false
            updateLoadingStatus(false)

            // Post the error result to the verification LiveData
            getVerificationLiveData.postValue(Pair(false, error.resultCode))
        }
    }
}
