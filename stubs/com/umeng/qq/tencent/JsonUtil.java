// Stand-in for the JsonUtil of Umeng's QQ module (the Umeng SDK is not served; its published names are one letter);
// only ViewTextHelper names it, to turn text into the bytes it Base64-encodes.
package com.umeng.qq.tencent;

import java.nio.charset.StandardCharsets;

public class JsonUtil {
    public static byte[] i(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
