package com.torvinor.repository.entity.dto

/**
 * Description: 支付结果
 */
class PayResultDTO(
    var orderNo: String = "",
    var payData: String = ""
)
