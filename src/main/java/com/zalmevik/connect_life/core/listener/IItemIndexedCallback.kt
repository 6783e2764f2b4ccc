/*
 * Generic callback that receives an item together with its Int index.
 */
package com.zalmevik.connect_life.core.listener

/**
 *@Description :IItemIndexedCallback
 */
interface IItemIndexedCallback<T> {
    fun accept(index: Int, item: T)

}
