/*
 * Stores and reads string values encrypted with CryptoUtils under the key from
 * CryptoUtils.getKey(), in two backends: a named SharedPreferences file reached through a Context,
 * and a JSON object of key-to-ciphertext pairs held as one string under a property name. Reads
 * return null on bad arguments, empty stored values or any thrown error, and writes swallow every
 * failure, so no exception reaches callers. The two property-based methods are static synchronized
 * on the class, so a read-modify-write of the JSON string is not interleaved with another call to
 * either of them.
 */
package com.alipay.apmobilesecuritysdk.f;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

import device.base.core.app.security.module.crypto.CryptoUtils;
import module.app.common.AppUtils;

/**
 * 数据存储
 *
 */
public class a {
	  /**
     * 从shareprefs中获取数据
     */
    public static String a(Context context, String name, String key) {
        // A null context or an empty name or key yields null before any preferences file is
        // opened.
        if ( context == null || AppUtils.isEmpty(name) || AppUtils.isEmpty(key)) {
            return null;
        }
        try {
            SharedPreferences sharedPreferences = context
                    .getSharedPreferences(name,
                            context.MODE_PRIVATE);
            // A missing key reads as the empty default, so absent and empty stored values both
            // return null.
            String dexInfo = sharedPreferences.getString(key, "");
            if (AppUtils.isEmpty(dexInfo)) {
                return null;
            }
            // A decryption failure lands in the catch below and also returns null.
            return CryptoUtils.decrypt(CryptoUtils.getKey(),dexInfo);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * 按key查找已存储的数据
     */
    public synchronized static String a(String filename, String key) {

        if (AppUtils.isEmpty(filename) || AppUtils.isEmpty(key)) {
            return null;
        }
        try {
            // The stored string is expected to be a JSON object mapping each key to its
            // ciphertext, the shape the four-argument property method below writes.
            String serialized = AppUtils.getSystemProperty(filename);
            if (AppUtils.isEmpty(serialized)) {
                return null;
            }
            JSONObject jsonObject = new JSONObject(serialized);
            // getString throws when the key is absent, and the catch turns that into null.
            String value = jsonObject.getString(key);
            if (AppUtils.isEmpty(value)) {
                return null;
            }
            return CryptoUtils.decrypt(CryptoUtils.getKey(),value);
        } catch (Throwable t) {
            return null;
        }
    }


    /**
     * 存入数据到shareprefs
     */
    public static void a(Context context, String name, String key, String value) {
        if (AppUtils.isEmpty(name) || AppUtils.isEmpty(key) || context == null) {
            return;
        }
        try {
            // Only the value is encrypted and the key is stored as given; if encryption throws,
            // nothing is saved.
            value = CryptoUtils.encrypt(CryptoUtils.getKey(), value);
            HashMap<String,String> map= new HashMap<String,String>();
            map.put(key, value);
            AppUtils.saveSharedPreferences(context,name,map);

        } catch (Throwable t) {
            // ignore
        }
    }

    /**
     * 加密数据后存入系统属性，并清除外部存储中的配置文件
     */
    public synchronized static void a(String fileName, String key, String value) {

        if (AppUtils.isEmpty(fileName) || AppUtils.isEmpty(key)) {
            return;
        }
        try {
            // The existing object is read first so that entries under other keys survive this
            // write.
            String serialized = AppUtils.getSystemProperty(fileName);

            JSONObject jsonObject = new JSONObject();
            // If the stored text is not valid JSON or fails to parse, writing starts from an empty
            // object and drops the old content; e.g. a stored "abc" becomes {"key":"<cipher>"}.
            if(AppUtils.isValidJson(serialized)){
                try {
                    jsonObject = new JSONObject(serialized);
                } catch (Exception e) {
                	jsonObject = new JSONObject();
                }
            }
            value = CryptoUtils.encrypt(CryptoUtils.getKey(), value);
            // put replaces any earlier entry under the same key.
            jsonObject.put(key, value);
            serialized = jsonObject.toString();

            try{
            	// A failure to set the property is ignored so that the external-file step still
            	// runs.
            	System.setProperty(fileName, serialized);
            }catch(Throwable t)
            {

            }
            // Without external storage the method ends after setting the property.
            if (!AppUtils.isExternalStorageAvailable()) {
                return;
            }
            // The property name is reused as a file name under .SystemConfig in the external
            // storage root; e.g. fileName "x" gives .SystemConfig/x there.
            final String path = ".SystemConfig" + File.separator + fileName;
            try {
                if (AppUtils.isExternalStorageAvailable()) {
                    File f = new File(Environment.getExternalStorageDirectory(), path);
                    // Only a regular file is removed; a directory of that name is left in place.
                    if (f.exists() && f.isFile()) {
                        f.delete();
                    }
                }
            } catch (Exception e) {
            }
        } catch (Throwable t) {
        }
    }

}
