package com.zalmevik.connect_life.hismart.networks.request.language

/**
 * API: get_default_language
 */
const val GET_LANGUAGE = "/lgs/get_default_language"

/**
 * API: set_default_language
 */
const val SET_LANGUAGE = "/lgs/set_default_language"

/**
 * API: getRegionByLang
 */
const val GET_REGION = "/basic/getRegionByLang"
