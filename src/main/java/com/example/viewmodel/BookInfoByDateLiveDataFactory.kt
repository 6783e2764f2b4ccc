/*
 * Each call returns a new, empty MutableLiveData for date-range booking results, holding no value
 * until one is posted.
 */
package com.example.viewmodel

import androidx.lifecycle.MutableLiveData
import com.zalmevik.connect_life.hismart.networks.request.device.model.BookByDeteInfo

object BookInfoByDateLiveDataFactory :() -> MutableLiveData<List<BookByDeteInfo>>{

    override fun invoke(): MutableLiveData<List<BookByDeteInfo>>{
        return MutableLiveData()
    }

}
