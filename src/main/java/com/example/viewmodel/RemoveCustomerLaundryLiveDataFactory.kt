package com.example.viewmodel

import androidx.lifecycle.MutableLiveData
import com.zalmevik.connectlifelaundry.UnFavoriteResponse

//入参：String(laundryId)，出参：请求不收藏洗衣房的响应
val RemoveCustomerLaundryLiveDataFactory = { MutableLiveData<UnFavoriteResponse>() }
