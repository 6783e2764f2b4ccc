package com.zalmevik.connect_life.hismart.networks.request.device.model

/**
 * The warranty data of an appliance; callers only pass it on.
 */
class ApplianceProfile
