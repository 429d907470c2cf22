/*
 * Returns a random Int, the hashCode of a freshly generated UUID.
 */
package com.torvinor.remember.service

import java.util.UUID

/**
 * 单例提供
 */
object RandomIdProvider : () -> Int {
    override fun invoke(): Int = UUID.randomUUID().hashCode()
}
