/*
 * Carries the PDF URL, or null after a failed request; one shared instance.
 */
package com.example.viewmodel

import androidx.lifecycle.MutableLiveData

val AskoViewModel.getPdfContentLiveData:MutableLiveData<String> by lazy {
    MutableLiveData<String>()
}
