/*
 * Singleton function object whose every call returns a new, empty LiveData for sign-in results.
 */
package com.example.viewmodel

import androidx.lifecycle.MutableLiveData

object SignInLiveDataFactory : () -> MutableLiveData<Pair<Boolean, String>> {
    override fun invoke(): MutableLiveData<Pair<Boolean, String>> {
        return MutableLiveData()
    }
}
