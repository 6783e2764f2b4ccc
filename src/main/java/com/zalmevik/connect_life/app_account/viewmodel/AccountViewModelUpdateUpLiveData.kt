/*
 * Each call builds a new MutableLiveData for a UserProfile, holding no value yet.
 */
package com.zalmevik.connect_life.app_account.viewmodel

import androidx.lifecycle.MutableLiveData
import com.zalmevik.connect_life.hismart.networks.request.account.model.UserProfile

internal val updateUpLiveDataFactory: () -> MutableLiveData<UserProfile> = { MutableLiveData() }
