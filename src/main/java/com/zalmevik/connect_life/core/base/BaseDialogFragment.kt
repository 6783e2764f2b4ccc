/*
 * Inflates a subclass's layout for a DialogFragment without attaching it to the container; the
 * fragment manager adds it later. Once the view exists, the two setup hooks run, initSelecter
 * before setListeners.
 */
package com.zalmevik.connect_life.core.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment

/**
 *
 * @Description:     DialogFragment基类
 */
abstract class BaseDialogFragment : DialogFragment() {

    @LayoutRes
    protected abstract fun bindLayout(): Int

    protected abstract fun initSelecter()
    protected abstract fun setListeners()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(bindLayout(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The hooks run once the view exists, so they can look up its children.
        initSelecter()
        setListeners()
    }
}
