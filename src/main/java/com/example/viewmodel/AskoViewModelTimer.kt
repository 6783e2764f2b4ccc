package com.example.viewmodel

import android.os.CountDownTimer

/**
 * Used only as a delay: ticks do nothing, and only the finish acts.
 */
class AskoViewModelTimer(
    private val viewModel: AskoViewModel,
    millisInFuture: Long,
    countDownInterval: Long,
) : CountDownTimer(millisInFuture, countDownInterval) {
    // Reconnects the web socket once the countdown has elapsed
    override fun onFinish() {
        // The socket setup runs through runOnIOThread, not on the timer's callback thread.
        viewModel.runOnIOThread {
            viewModel.initWebSocket()
        }
    }

    override fun onTick(millisUntilFinished: Long) {

    }
}
