package com.zalmevik.connect_life.hismart.utils

/**
 * Marks a field that toFields() puts into its map, under value or, when value is empty, the
 * field's name.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class AutoField(val value: String = "")
