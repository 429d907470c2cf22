// Stand-in for Umeng's SHARE_MEDIA (the Umeng SDK is not served): the platforms the app signs in with.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    WEIXIN
}
