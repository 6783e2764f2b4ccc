/*
 * Data class with one mutable integer field, giving value equality and copy.
 */
package com.example.event

data class CancelReservationEvent(var i: Int)
