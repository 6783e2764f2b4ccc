package com.zalmevik.connect_life.hismart.networks.request.url

/**
 * Keys of the cloud services, handed to HiNetWorks.getHostUrl.
 */
object CloudService {
    const val DEVICE = "device"
    const val DEVICE_INTERACTIVE = "device_interactive"
    const val LONGCONNECTIONMESSAGE = "long_connection_message"
    const val PDFMESSAGEHOST = "pdf_message_host"
    const val ACCOUNT = "account"
}
