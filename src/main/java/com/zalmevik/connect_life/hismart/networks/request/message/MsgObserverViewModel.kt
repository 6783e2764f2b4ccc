/*
 * Connects the shared MessageObserver singleton to UI observers through LiveData. subscribeMessage
 * builds one listener on its first call and registers it with the singleton. Each callback on that
 * listener posts the message into the LiveData for its type. onCleared or unsubscibe removes that
 * same listener again, while dispose acts on the singleton directly rather than on this listener.
 */
package com.zalmevik.connect_life.hismart.networks.request.message

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalmevik.connect_life.hismart.networks.request.message.listener.MessageReceivedListener
import com.zalmevik.connect_life.hismart.networks.request.message.listener.SimpleMessageReceived
import com.zalmevik.connect_life.hismart.networks.request.message.model.AlarmMessage
import com.zalmevik.connect_life.hismart.networks.request.message.model.DeviceStatusMessage
import com.zalmevik.connect_life.hismart.networks.request.message.model.SelfMessage
import com.zalmevik.connect_life.hismart.networks.request.message.model.WifiMessage

class MsgObserverViewModel : ViewModel() {

    /**
     * Kept for the ViewModel's lifetime so that unsubscribing passes the very instance that was
     * registered.
     */
    private var messageReceivedListener: MessageReceivedListener? = null
    val wifiMsgLiveData by lazy { MutableLiveData<WifiMessage>() } //wifi消息回调
    val statusMsgLiveData by lazy { MutableLiveData<DeviceStatusMessage>() } //设备状态数据回调
    val selfMsgLiveData by lazy { MutableLiveData<SelfMessage>() } //自身消息回调
    val alarmMsgLiveData by lazy { MutableLiveData<AlarmMessage>() } //告警数据更新

    fun subscribeMessage() {
        // Only the first call creates the listener; later calls register the same object again
        // instead of a new one.
        if (messageReceivedListener == null) {
            messageReceivedListener =
                object :
                    SimpleMessageReceived() {
                    override fun onWifiMessage(wifiMessage: WifiMessage) {
                        // postValue may be called from any thread; if several values arrive before
                        // the main thread runs, observers see only the last.
                        wifiMsgLiveData.postValue(wifiMessage)
                    }

                    override fun onDeviceStatusMessage(deviceStatusMessage: DeviceStatusMessage) {
                        statusMsgLiveData.postValue(deviceStatusMessage)
                    }

                    override fun onSelfMessage(selfMessage: SelfMessage) {
                        selfMsgLiveData.postValue(selfMessage)
                    }

                    override fun onAlarmMessage(alarmMessage: AlarmMessage) {
                        alarmMsgLiveData.postValue(alarmMessage)
                    }

                }
        }
        messageReceivedListener?.let {
            MessageObserver.getInstance().subscribe(it)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Unsubscribing here stops the singleton from holding this listener, and through it this
        // ViewModel's LiveData, after the ViewModel is cleared.
        unsubscibe()
    }

    /**
     * 取消订阅回调
     */
    fun unsubscibe() {
        // Does nothing if subscribeMessage was never called. The field is not reset, so a later
        // subscribeMessage registers this same listener again.
        messageReceivedListener?.let {
            MessageObserver.getInstance().unsubscribe(it)
        }
    }

    /**
     * 释放MessageObserver
     */
    fun dispose() {
        MessageObserver.getInstance().dispose()
    }
}
