/*
 * Rebuilds an in-memory cookie table from the "Cookies_Prefs" shared preferences when the store is
 * constructed. Each preference value is read as a comma-separated list of names. Each name is then
 * looked up as its own preference key, and the hex text stored there is decoded into bytes and
 * deserialized into a SerializableCookie. Decoded cookies are grouped in cookieMap under the
 * preference key whose list named them.
 */
package com.torvinor.repository.core.http.cookies;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.network.client.cookie.SerializableCookie;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;

public class PersistentCookieStore {
    /**
     * The outer key is the preference key that holds the name list, and the inner map goes from
     * cookie name to the decoded Cookie.
     */
    public final Map<String, ConcurrentHashMap<String, Cookie>> cookieMap;
    public final SharedPreferences cookiePrefs;

    public PersistentCookieStore(Context context) {
        this.cookieMap = new HashMap();
        this.cookiePrefs = context.getSharedPreferences("Cookies_Prefs", 0);
        for (Map.Entry<String, ?> entry : this.cookiePrefs.getAll().entrySet()) {
            // The cast assumes that every stored preference value is a String.
            for (String str : TextUtils.split((String) entry.getValue(), ",")) {
                String string = this.cookiePrefs.getString(str, null);
                if (string != null) {
                    // the stored cookie is a hex-encoded serialized object
                    int length = string.length();
                    byte[] bArr = new byte[length / 2];
                    // Two hex digits make one byte, so "0aff" yields the bytes 0x0a and 0xff.
                    for (int i = 0; i < length; i += 2) {
                        bArr[i / 2] = (byte) ((Character.digit(string.charAt(i), 16) << 4) + Character.digit(string.charAt(i + 1), 16));
                    }
                    ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bArr);
                    Cookie cookie = null;
                    try {
                        cookie = ((SerializableCookie) new ObjectInputStream(byteArrayInputStream).readObject()).getCookies();
                    } catch (IOException ignored) {
                    } catch (ClassNotFoundException ignored) {
                    }
                    // A name whose bytes fail to deserialize leaves cookie null and is skipped,
                    // and the inner map is created only when its first cookie decodes.
                    if (cookie != null) {
                        if (!this.cookieMap.containsKey(entry.getKey())) {
                            this.cookieMap.put(entry.getKey(), new ConcurrentHashMap());
                        }
                        this.cookieMap.get(entry.getKey()).put(str, cookie);
                    }
                }
            }
        }
    }
}
