package com.zalmevik.connect_life.hismart.utils

/**
 * Marks the field of an enum whose value stands for the constant in toFields()' map.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class AutoEnumValue
