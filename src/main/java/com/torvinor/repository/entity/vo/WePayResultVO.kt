package com.torvinor.repository.entity.vo

/**
 * The WeChat Pay request the server sends as the payData of a WeChat order.
 */
class WePayResultVO(
    val appId: String? = null,
    val partnerId: String? = null,
    val prepayId: String? = null,
    val nonceStr: String? = null,
    val timeStamp: String? = null,
    val sign: String? = null
)
