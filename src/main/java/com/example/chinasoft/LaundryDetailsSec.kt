/*
 * Carries a single laundry id as an immutable data class value.
 */
package com.example.chinasoft

data class LaundryDetailsSec
    (
    val id:Int
)
