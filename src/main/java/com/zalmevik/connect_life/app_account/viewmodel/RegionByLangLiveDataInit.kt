/*
 * A no-argument factory function; each call returns a new MutableLiveData for a region list,
 * initially unset.
 */
package com.zalmevik.connect_life.app_account.viewmodel

import androidx.lifecycle.MutableLiveData
import com.zalmevik.connect_life.hismart.networks.request.language.model.Region

object RegionByLangLiveDataInit : () -> MutableLiveData<List<Region>> {
    override fun invoke(): MutableLiveData<List<Region>> {
        return MutableLiveData()
    }
}
