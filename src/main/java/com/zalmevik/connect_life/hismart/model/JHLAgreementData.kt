/*
 * Gives the protocol info reply the name used by the JHL agreement calls.
 */
package com.zalmevik.connect_life.hismart.model

import com.zalmevik.connect_life.hismart.networks.request.statistic.model.ProtocolInfoData

/**
 * An alias, so both names refer to the same class.
 */
typealias JHLAgreementData = ProtocolInfoData
