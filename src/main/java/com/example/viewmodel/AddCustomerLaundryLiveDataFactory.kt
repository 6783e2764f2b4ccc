/*
 * Creates a new empty MutableLiveData of UnFavoriteResponse on each invocation.
 */
package com.example.viewmodel

import androidx.lifecycle.MutableLiveData
import com.zalmevik.connectlifelaundry.UnFavoriteResponse

object AddCustomerLaundryLiveDataFactory : () -> MutableLiveData<UnFavoriteResponse> {
    override fun invoke(): MutableLiveData<UnFavoriteResponse> = MutableLiveData()
}
