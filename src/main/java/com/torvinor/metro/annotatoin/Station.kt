package com.torvinor.metro.annotatoin

/**
 * Marks a page or service reachable by the route path; Metro.scan reads it at run time.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class Station(val path: String)
