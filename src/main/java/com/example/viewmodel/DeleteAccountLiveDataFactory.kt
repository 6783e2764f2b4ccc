package com.example.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * Factory for creating delete account LiveData
 */
internal object DeleteAccountLiveDataFactory : () -> MutableLiveData<Pair<Boolean, String>> {
    override fun invoke(): MutableLiveData<Pair<Boolean, String>> {
        // Every call returns a new LiveData with no value set.
        return MutableLiveData()
    }
}
