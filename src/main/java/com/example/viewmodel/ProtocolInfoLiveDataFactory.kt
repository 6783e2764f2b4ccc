/*
 * Each call returns a new, empty MutableLiveData holder for protocol info data; observers see no
 * value until one is posted.
 */
package com.example.viewmodel

import androidx.lifecycle.MutableLiveData

import com.zalmevik.connect_life.hismart.networks.request.statistic.model.ProtocolInfoData

internal object ProtocolInfoLiveDataFactory : () -> MutableLiveData<ProtocolInfoData> {
    override fun invoke(): MutableLiveData<ProtocolInfoData> {
        return MutableLiveData()
    }
}
