/*
 * Contract for fetching messages and push channels, reporting through callbacks and returning a
 * Disposable for cancellation.
 */
package com.zalmevik.connect_life.hismart.networks.request.getmsgandchannels

import io.reactivex.disposables.Disposable

/**
 * 获取消息及推送通道
 */
interface IGetMessageService {
    fun getMsgAndChannels(success:(response:GetMsgAndChannels?)->Unit,failure:(it:Throwable)->Unit):Disposable
}
