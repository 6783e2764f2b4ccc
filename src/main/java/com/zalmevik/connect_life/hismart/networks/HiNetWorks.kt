package com.zalmevik.connect_life.hismart.networks

/**
 * Base URLs of the cloud services. Every service is on the one host named by the system property
 * cloud.host.url (a URL ending in "/"), by default a server on this machine.
 */
class HiNetWorks private constructor() {

    fun getHostUrl(key: String): String = System.getProperty(HOST_URL_PROPERTY, DEFAULT_HOST_URL)

    companion object {
        const val HOST_URL_PROPERTY = "cloud.host.url"
        const val DEFAULT_HOST_URL = "http://127.0.0.1:8089/"

        @get:JvmName("instance")
        val instance = HiNetWorks()

        fun getInstance() = instance
    }
}
