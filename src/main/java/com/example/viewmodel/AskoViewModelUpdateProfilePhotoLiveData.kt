/*
 * Lambda that creates a new, empty Boolean MutableLiveData each call.
 */
package com.example.viewmodel

import androidx.lifecycle.MutableLiveData

internal val AskoViewModelUpdateProfilePhotoLiveData = {
    MutableLiveData<Boolean>()
}
