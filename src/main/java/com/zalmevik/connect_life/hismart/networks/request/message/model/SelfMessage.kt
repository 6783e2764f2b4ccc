/*
 * Holds a message title and its body text, both as non-null strings.
 */
package com.zalmevik.connect_life.hismart.networks.request.message.model

data class SelfMessage(
    val title: String,
    val text: String
)
