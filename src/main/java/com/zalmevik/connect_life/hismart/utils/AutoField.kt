package com.zalmevik.connect_life.hismart.utils

/**
 * Marks a field read by reflection under the given key.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class AutoField(val value: String)
