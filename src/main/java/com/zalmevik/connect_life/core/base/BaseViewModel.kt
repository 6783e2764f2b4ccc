package com.zalmevik.connect_life.core.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 *
 * @Description:     ViewModel基类
 */
open class BaseViewModel : ViewModel() {

    /**
     * true while a request runs; the screens show their loading dialog from it.
     */
    val loadingLiveData by lazy { MutableLiveData<Boolean>() }

    /**
     * Callable from any thread, so the value is posted.
     */
    fun updateLoadingStatus(isLoading: Boolean) {
        loadingLiveData.postValue(isLoading)
    }

    /**
     * Both run in viewModelScope, so the work is cancelled when the ViewModel is cleared.
     */
    fun runOnIOThread(callback: suspend () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            callback()
        }
    }

    fun runOnMainThread(callback: suspend () -> Unit) {
        viewModelScope.launch(Dispatchers.Main) {
            callback()
        }
    }
}
