/*
 * Holds one lat/lon pair as mutable strings, not parsed numbers.
 */
package com.example.model

data class Gps(
    var lat: String,
    var lon: String,
)
