/*
 * Factory lambda that returns a new, empty MutableLiveData for a UserProfile on each call.
 */
package com.example.viewmodel

import androidx.lifecycle.MutableLiveData
import com.zalmevik.connect_life.hismart.networks.request.account.model.UserProfile

val AskoViewModelGetUserProfileLiveData: () -> MutableLiveData<UserProfile> = { MutableLiveData() }
