/*
 * Fetches the PDF content URL and posts it on getPdfContentLiveData, clearing the loading flag on
 * both outcomes. A failed request posts null and toasts a localized request-failure message, so
 * observers can tell a failure from a success.
 */
package com.example.viewmodel

import android.util.Log

import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ToastUtils
import com.example.utils.Constant
import com.zalmevik.connect_life.core.utils.SPUtils
import com.zalmevik.connect_life.hismart.core.HiSmart
import com.zalmevik.connectlifelaundry.R
import kotlinx.coroutines.launch

/**
 * The request takes only the two callbacks.
 */
fun AskoViewModel.getPdfContentWork() {
        viewModelScope.launch {
           HiSmart.getInstance().getPdfManager().getPdfContent({
               Log.e("GetPdfA","getPdf==getPdfContent()= success =>>>"+it.toString())
               updateLoadingStatus(false)
                // On LOG_OUT nothing is posted, so observers keep whatever URL they already had.
                if(Constant.LOG_OUT==it.resultCode){
                    return@getPdfContent
                }
               getPdfContentLiveData.postValue(it.url)
           },{
               Log.e("GetPdfA","getPdf==getPdfContent()= failure =>>>"+it.toString())
               updateLoadingStatus(false)
               getPdfContentLiveData.postValue(null)
               ToastUtils.showShort(SPUtils.context.getString(R.string.request_fail))

           })
        }
    }
