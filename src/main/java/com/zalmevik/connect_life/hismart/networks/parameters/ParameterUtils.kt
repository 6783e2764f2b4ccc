package com.zalmevik.connect_life.hismart.networks.parameters

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Request parameters: the common fields of CommonParameters, the call's own fields and a sign over
 * both, as a query map or as a JSON body.
 */
object ParameterUtils {
    private val signProvider: ISignProvider = RsaSignProvider()

    fun createParamMap(params: Map<String, String>): Map<String, String> {
        val paramMap = LinkedHashMap(CommonParameters.getHeadParameter())
        paramMap.putAll(params)
        paramMap["sign"] = signProvider.sign(paramMap)
        return paramMap
    }

    fun createParamBody(params: Map<String, String>): RequestBody = createParamBodySpec(params)

    /**
     * The sign covers the string fields; JSON objects and arrays are added beside them.
     */
    fun createParamBodySpec(
        params: Map<String, String>? = null,
        objectParams: Map<String, JSONObject>? = null,
        arrayParams: Map<String, JSONArray>? = null
    ): RequestBody {
        val body = JSONObject(createParamMap(params.orEmpty()))
        objectParams?.forEach { (key, value) -> body.put(key, value) }
        arrayParams?.forEach { (key, value) -> body.put(key, value) }
        return body.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
    }

    fun createLongMsgParamMap(): MutableMap<String, String> = LinkedHashMap(CommonParameters.getHeadParameterForLongMsg())
}
