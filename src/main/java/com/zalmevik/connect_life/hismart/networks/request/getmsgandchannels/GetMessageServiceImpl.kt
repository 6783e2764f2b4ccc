/*
 * Fetches messages and push channels by building query parameters, calling LongMessageApi through
 * a Retrofit client bound to the long-connection host, and passing the result or error to
 * callbacks on the Android main thread.
 */
package com.zalmevik.connect_life.hismart.networks.request.getmsgandchannels

import android.util.Log

import com.zalmevik.connect_life.hismart.networks.HiNetWorks
import com.zalmevik.connect_life.hismart.networks.parameters.ParameterUtils
import com.zalmevik.connect_life.hismart.networks.request.url.CloudService
import com.zalmevik.connect_life.hismart.networks.retrofit.RetrofitUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONException

class GetMessageServiceImpl : IGetMessageService {

    private var cloudServiceUrl = CloudService.LONGCONNECTIONMESSAGE
    /**
     * Created once when the object is constructed, so each instance keeps the host it resolved at
     * that moment.
     */
    private val getMessageApi = RetrofitUtils.getRetrofit(HiNetWorks.getInstance().getHostUrl(cloudServiceUrl)).create(LongMessageApi::class.java)

    override fun getMsgAndChannels(success: (GetMsgAndChannels?) -> Unit, failure: (Throwable) -> Unit): Disposable {
        // If building the map throws JSONException, the same builder runs once more, and a second
        // throw leaves this method.
        var paramMap: MutableMap<String, String>
        try {
            paramMap = ParameterUtils.createLongMsgParamMap()
        }catch (e:JSONException){
            paramMap = ParameterUtils.createLongMsgParamMap()
        }
        Log.d("cloudServiceUrl","cloudServiceUrl==>>" +cloudServiceUrl)

        // The request runs on the io scheduler; callers keep the returned Disposable to cancel it.
        return getMessageApi.getMsgAndChannels(paramMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                success.invoke(it!!.response)
            }, {
                failure.invoke(it)
            })
    }


}
