/*
 * Builder gathers the cancel flag, layout id and placement, and create inflates the layout, builds
 * the dialog on it and applies these settings to its window.
 */
package com.example.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

/**
 * A dialog around a layout of the caller's; the caller finds its views with getView.
 */
class AlertDialog private constructor(context: Context, private val contentView: View) : Dialog(context) {

    init {
        // This must come before setContentView, because Android refuses window features once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(contentView)
    }

    fun <T : View> getView(viewId: Int): T = contentView.findViewById(viewId)

    class Builder(private val context: Context?) {
        private var cancelable = true
        // This stays 0 until setContentView is called on the builder, and create inflates whatever
        // id is here.
        private var layoutId = 0
        private var fromBottom = false
        private var fullWidth = false

        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

        fun setContentView(layoutId: Int) = apply { this.layoutId = layoutId }

        /**
         * Whether the dialog sits at the bottom of the screen instead of its centre.
         */
        fun formBottom(fromBottom: Boolean) = apply { this.fromBottom = fromBottom }

        fun fullWidth() = apply { fullWidth = true }

        fun create(): AlertDialog {
            // A null context fails here with a NullPointerException, and inflating with no parent
            // means the layout root's own layout params are not applied.
            val dialog = AlertDialog(context!!, LayoutInflater.from(context).inflate(layoutId, null))
            dialog.setCancelable(cancelable)
            dialog.window?.apply {
                // Without formBottom or fullWidth, the window keeps its default gravity and size.
                if (fromBottom) setGravity(Gravity.BOTTOM)
                if (fullWidth) setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            return dialog
        }
    }
}
