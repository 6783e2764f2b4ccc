/*
 * Supplies a new, empty MutableLiveData of booking records on every call, wherever a factory
 * function is expected.
 */
package com.example.viewmodel

import androidx.lifecycle.MutableLiveData
import com.zalmevik.connect_life.hismart.networks.request.device.model.BookRecrod

object BookInfoByCustomeridLiveDataFactory: () -> MutableLiveData<List<BookRecrod>> {

    override fun invoke(): MutableLiveData<List<BookRecrod>> {
        return MutableLiveData()
    }
}
