/*
 * Function object creating a fresh, empty MutableLiveData<Boolean> on each call.
 */
package com.example.viewmodel

import androidx.lifecycle.MutableLiveData

object SignUpLiveDataFactory : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData()
    }
}
