/*
 * Holds int flags for whether an order entry is selected and whether it can be ordered.
 */
package com.example.chinasoft.widgets

data class OrderBean(
    var isSelected:Int,

    var isCanOrder:Int
)
