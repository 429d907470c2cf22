package app.core.wechat

/**
 * Posted on the EventBus when WeChat hands back the code of an authorised sign-in.
 */
class WechatLoginEvent(val code: String)
