/*
 * Another name for LoggerUtil, so calls made through either name log the same way.
 */
package com.zalmevik.connect_life.core.utils

typealias LogUtilsShen = LoggerUtil
