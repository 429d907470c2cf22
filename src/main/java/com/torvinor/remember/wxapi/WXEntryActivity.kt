package com.torvinor.remember.wxapi

import com.umeng.socialize.weixin.view.WXCallbackActivity

/**
 * 微信分享
 */
class WXEntryActivity : WXCallbackActivity()
