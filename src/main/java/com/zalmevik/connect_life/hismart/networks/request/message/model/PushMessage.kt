package com.zalmevik.connect_life.hismart.networks.request.message.model

/**
 * A message of MessageResponse's list; no member is read.
 */
class PushMessage
