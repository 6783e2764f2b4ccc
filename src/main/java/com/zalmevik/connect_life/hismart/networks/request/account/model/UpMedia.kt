/*
 * Immutable, Serializable record of three required strings: fileType, type and url.
 */
package com.zalmevik.connect_life.hismart.networks.request.account.model

import java.io.Serializable

data class UpMedia(val fileType: String, val type: String, val url: String): Serializable
