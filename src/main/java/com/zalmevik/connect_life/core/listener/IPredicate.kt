/*
 * Callback interface whose single accept method takes no arguments and returns nothing.
 */
package com.zalmevik.connect_life.core.listener

/**
 *@Description :IPredicate
 */
interface IPredicate {
    fun accept()
}
