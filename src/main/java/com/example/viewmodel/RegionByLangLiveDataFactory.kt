/*
 * Each call supplies a new, empty LiveData holding a list of Region values.
 */
package com.example.viewmodel

import androidx.lifecycle.MutableLiveData
import com.zalmevik.connect_life.hismart.networks.request.language.model.Region

val RegionByLangLiveDataFactory = { MutableLiveData<List<Region>>() }
