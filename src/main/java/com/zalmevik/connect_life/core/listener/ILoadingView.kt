/*
 * Contract for showing and hiding a loading indicator, optionally choosing whether its dialog is
 * cancelable.
 */
package com.zalmevik.connect_life.core.listener

/**
 *@Description :ILoadingView
 */
interface ILoadingView {
    fun showLoading()

    fun showLoading(dialogCancelable: Boolean)

    fun hideLoading()
}
