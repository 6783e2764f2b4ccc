/*
 * Holds int selection and ordering flags plus a list of OrderBean entries.
 */
package com.example.chinasoft

import com.example.chinasoft.widgets.OrderBean

data class TestBean(
    var str: Int,
    var isSelected: Int,
    var isCanOrder: Int, var subBean: List<OrderBean>
)
