// Stand-in for Umeng's UMLogUtils (the Umeng SDK is not served); only ViewTextHelper names it. makeUrl gives the
// text back as it is: there is no Umeng log page to link to.
package com.umeng.commonsdk.debug;

public class UMLogUtils {
    public static String makeUrl(String text) {
        return text;
    }
}
