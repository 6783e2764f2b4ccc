/*
 * Wraps a list of Gps points in one mutable result object.
 */
package com.example.model

data class GpsResult(
    var list: List<Gps>
)
