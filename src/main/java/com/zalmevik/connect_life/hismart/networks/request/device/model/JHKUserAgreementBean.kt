/*
 * Gives ProtocolInfoData a second name; both names refer to the same type.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

import com.zalmevik.connect_life.hismart.networks.request.statistic.model.ProtocolInfoData

typealias JHKUserAgreementBean = ProtocolInfoData
