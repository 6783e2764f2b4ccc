/*
 * Pairs a result code with the user's profile in one reply.
 */
package com.zalmevik.connect_life.hismart.networks.request.account.model

data class JuUserProfile(
    val resultCode: Int,
    val userProfile: UserProfile
)
