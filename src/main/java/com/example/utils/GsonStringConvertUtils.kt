/*
 * Converts between lists and JSON array strings, using Gson to map objects and org.json JSONArray
 * to parse. Serialising methods let Gson write the list, then re-print it through JSONArray;
 * parsing methods read OpenTime or Appliance arrays.
 */
package com.example.utils

import com.google.gson.Gson
import com.zalmevik.connect_life.hismart.networks.request.device.model.Appliance
import com.zalmevik.connect_life.hismart.networks.request.device.model.OpenTime
import org.json.JSONArray
import org.json.JSONException

class GsonStringConvertUtils {

    companion object {
        fun gsonConvertToString(list: List<Any>): String {
            val gson = Gson()
            val json = gson.toJson(list)
            val jsonObject = JSONArray(json).toString()
            return jsonObject
        }

        /**
         * Declares JSONException so Java callers must handle it.
         */
        @Throws(JSONException::class)
        fun gsonArrayListConvertToString(list: ArrayList<Any>): String {
            val gson = Gson()
            val json = gson.toJson(list)
            val jsonObject = JSONArray(json).toString()
            return jsonObject
        }

        fun stringConvertToGson(applianceList: String): List<OpenTime> {
            // Throws JSONException unless the input is a JSON array; for example, "{}" fails while
            // "[]" gives an empty list.
            val oobject = JSONArray(applianceList)
            val openTime =
                Gson().fromJson(oobject.toString(), Array<OpenTime>::class.java).asList()
            return openTime;
        }

        fun stringConvertToGsonAppliance(applianceList: String): List<Appliance> {
            val oobject = JSONArray(applianceList)
            val appliance =
                Gson().fromJson(oobject.toString(), Array<Appliance>::class.java).asList()
            return appliance;
        }
    }
}
