package com.example.chinasoft.widgets

import androidx.recyclerview.widget.RecyclerView

/**
 * Scroll listener that the linked lists of the public calendar extend; it does nothing itself.
 */
open class MyOnScrollListener : RecyclerView.OnScrollListener()
