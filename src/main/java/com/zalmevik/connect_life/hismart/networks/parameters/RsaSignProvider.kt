package com.zalmevik.connect_life.hismart.networks.parameters

import com.zalmevik.hitv.EncryptUtils

/**
 * Signs the parameters in their order: the SHA-256 of "key=value" pairs joined with "&".
 */
class RsaSignProvider : ISignProvider {
    override fun sign(parameter: Map<String, String>?): String =
        EncryptUtils.hashEncrypt(parameter.orEmpty().entries.joinToString("&"), "SHA-256")
}
