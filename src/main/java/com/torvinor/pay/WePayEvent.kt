package com.torvinor.pay

/**
 * WeChat Pay's answer, posted on the EventBus: 0 paid, -1 failed, -2 cancelled.
 */
class WePayEvent(val errorCode: Int)
