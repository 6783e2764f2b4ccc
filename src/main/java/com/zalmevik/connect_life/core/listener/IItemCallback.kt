/*
 * Generic callback that either receives one item of type T or is cancelled.
 */
package com.zalmevik.connect_life.core.listener

/**
 *@Description :IItemCallback
 */
interface IItemCallback<T> {
    fun accept(item: T)

    fun cancel()
}
