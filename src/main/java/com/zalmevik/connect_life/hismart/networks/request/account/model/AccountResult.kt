package com.zalmevik.connect_life.hismart.networks.request.account.model

import com.zalmevik.connect_life.hismart.networks.request.HiResponse

/**
 * A reply of the account, push and policy calls: the common codes and the call's data.
 */
class AccountResult<T> : HiResponse() {
    val data: T? = null
}
