/*
 * Immutable, Serializable record of three required strings, none of which has a default value.
 */
package com.zalmevik.connect_life.hismart.networks.request.account.model

import java.io.Serializable

data class UpSocialProvider(
    val extendedInfo: String,
    val socialProviderId: String,
    val socialUserProfileId: String
) : Serializable
