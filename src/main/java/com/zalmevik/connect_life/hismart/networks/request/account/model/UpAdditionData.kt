/*
 * Carries one name/value pair under a group; only name and value can change.
 */
package com.zalmevik.connect_life.hismart.networks.request.account.model

import java.io.Serializable

data class UpAdditionData(val group: String, var name: String, var value: String): Serializable
