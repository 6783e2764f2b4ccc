/*
 * Keeps one process-wide list of message listeners, adding each at most once.
 */
package com.zalmevik.connect_life.hismart.networks.request.message

import com.zalmevik.connect_life.hismart.networks.request.message.listener.MessageReceivedListener

/**
 * The listeners subscribed to pushed messages.
 */
class MessageObserver private constructor() {
    private val listeners = ArrayList<MessageReceivedListener>()

    fun subscribe(listener: MessageReceivedListener) {
        // The membership check uses equals, so a listener equal to one already held is not added.
        if (listener !in listeners) listeners.add(listener)
    }

    fun unsubscribe(listener: MessageReceivedListener) {
        listeners.remove(listener)
    }

    /**
     * Empties the list, but later subscribe calls still work.
     */
    fun dispose() {
        listeners.clear()
    }

    companion object {
        private val instance = MessageObserver()

        fun getInstance() = instance
    }
}
