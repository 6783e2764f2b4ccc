/*
 * Pairs a region code with its name; RegionResult lists these.
 */
package com.zalmevik.connect_life.hismart.networks.request.language.model

data class Region(
    val code: String,
    val name: String
)
