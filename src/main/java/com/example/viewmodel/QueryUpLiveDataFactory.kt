/*
 * Singleton function object building a new empty MutableLiveData that carries a flag paired with a
 * user profile.
 */
package com.example.viewmodel

import androidx.lifecycle.MutableLiveData
import com.zalmevik.connect_life.hismart.networks.request.account.model.UserProfile

object QueryUpLiveDataFactory :
    () -> MutableLiveData<Pair<Boolean, UserProfile>> {
    override fun invoke(): MutableLiveData<Pair<Boolean, UserProfile>> {
       return MutableLiveData()
    }

}
