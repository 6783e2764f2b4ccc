/*
 * Receives Firebase Cloud Messaging events and passes each new registration token to the push
 * service. Incoming messages are only logged: first the sender, then the data payload when it is
 * non-empty, then the notification body when one is present. A refreshed token goes from
 * onNewToken to sendRegistrationToServer to signInGooglePush, which stores it in
 * AppConfig.fcmToken and then subscribes using that stored value.
 */
package com.example.chinasoft

import com.example.utils.log.MyLogUtil
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.zalmevik.connect_life.core.global.AppConfig
import com.zalmevik.connect_life.hismart.core.HiSmart

class FcmReceiverService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        MyLogUtil.log(MyLogUtil.tag_FcmReceiverService, "onMessageReceived")
        MyLogUtil.log(
            MyLogUtil.tag_FcmReceiverService,
            "From: " + remoteMessage.from
        )


        // Check if message contains a data payload.
        if (!remoteMessage.data.isEmpty()) {
            MyLogUtil.log(
                MyLogUtil.tag_FcmReceiverService,
                "Message data payload: " + remoteMessage.data
            )
        }

        // Check if message contains a notification payload.
        if (remoteMessage.notification != null) {
            MyLogUtil.log(
                MyLogUtil.tag_FcmReceiverService,
                "Message Notification Body: " + remoteMessage.notification!!.body
            )
        }
    }

    /**
     * Firebase calls this when the device's registration token is issued or refreshed, so the push
     * subscription is renewed each time.
     */
    override fun onNewToken(token: String) {
        MyLogUtil.log(
            MyLogUtil.tag_FcmReceiverService,
            "Refreshed token: $token"
        )

        sendRegistrationToServer(token)
    }

    fun sendRegistrationToServer(token: String) {
        signInGooglePush(token)
    }

    fun signInGooglePush(token: String) {
        AppConfig.fcmToken = token
        // Both callbacks only log the outcome, and nothing else reacts to success or failure here.
        HiSmart.getInstance().pushMessageService().subscribePush(AppConfig.fcmToken,
            { ret: Boolean -> MyLogUtil.log("subcribePush suc: $ret") },
            { throwable: Throwable ->
                MyLogUtil.log("subcribePush fail: $throwable")
            })
    }
}
