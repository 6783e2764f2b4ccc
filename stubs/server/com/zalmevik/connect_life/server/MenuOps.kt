// Cloud server stand-in (test sources): the address lookup (geocoding) the address screens send to an
// outside server, answered here from the places the State knows: the laundries' addresses. Like the
// outside server it takes GET /search/?format=json&q=<words> and replies with a bare JSON array of
// {lat, lon, display_name}, best match first (the most words found), [] when no word matches.
package com.zalmevik.connect_life.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

class MenuOps(private val server: CloudServer) {
    private val state = server.state

    fun register() {
        server.route("/search/", signedIn = false) { call ->
            val words = call.text("q").lowercase().split('+', ' ', ',').filter { it.isNotBlank() }
            val places = state.laundries.map { laundry ->
                val fields = listOf(laundry.street, laundry.houseNum, laundry.postalCode, laundry.city, laundry.province, laundry.country)
                laundry to words.count { word -> fields.any { it.lowercase().contains(word) } }
            }
            val reply = JsonArray()
            places.filter { it.second > 0 }.sortedByDescending { it.second }.forEach { (laundry, _) ->
                val place = JsonObject()
                place.addProperty("lat", laundry.latitude.toString())
                place.addProperty("lon", laundry.longtitude.toString())
                place.addProperty("display_name", "${laundry.street} ${laundry.houseNum}, ${laundry.postalCode} ${laundry.city}, ${laundry.country}")
                reply.add(place)
            }
            reply
        }
    }
}
