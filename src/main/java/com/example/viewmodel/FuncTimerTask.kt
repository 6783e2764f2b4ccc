package com.example.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

/**
 * Timer task using Kotlin Flow, encapsulates the timer logic.
 */
internal class FuncTimerTask(
    private val repeatCount: Int,
    private val delayMillSeconds: Long,
    private val onComplete: () -> Unit,
    private val onCollect: (Int) -> Unit
) {

    /**
     * Executes the timer task using Flow.
     */
    suspend fun execute() {
        (1..repeatCount).asFlow()
            .onEach { delay(delayMillSeconds) }
            .flowOn(Dispatchers.IO)
            .onCompletion { onComplete() }
            .collect { onCollect(it) }
    }
}
