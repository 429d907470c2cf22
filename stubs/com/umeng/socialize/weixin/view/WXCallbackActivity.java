// Stand-in for Umeng's WXCallbackActivity (the Umeng SDK is not served): the screen WeChat calls back into. No WeChat
// sign-in is ever started here, so it has nothing to deliver and closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
