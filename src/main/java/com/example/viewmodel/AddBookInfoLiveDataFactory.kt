/*
 * Creates a new empty MutableLiveData of Int on every invocation.
 */
package com.example.viewmodel

import androidx.lifecycle.MutableLiveData

object AddBookInfoLiveDataFactory : () -> MutableLiveData<Int> {
    override fun invoke(): MutableLiveData<Int> = MutableLiveData()
}
