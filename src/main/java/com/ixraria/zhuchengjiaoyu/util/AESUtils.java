package com.ixraria.zhuchengjiaoyu.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.ixraria.zhuchengjiaoyu.R;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密（AES/ECB/PKCS5Padding），密钥为 R.string.aes_key 的 UTF-8 字节，与服务端相同
 */
public class AESUtils {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private static Cipher cipher(Context context, int mode) throws Exception {
        byte[] key = context.getString(R.string.aes_key).getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher;
    }

    /**
     * 加密
     *
     * @return Base64（DEFAULT，含换行）密文，失败时为 ""
     */
    public static String encrypt(Context context, String content) {
        try {
            byte[] result = cipher(context, Cipher.ENCRYPT_MODE).doFinal(content.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(result, Base64.DEFAULT);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 解密（Base64 密文可带换行）
     *
     * @return 明文；输入为空或无法解密时为 ""
     */
    public static String decrypt(Context context, String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            byte[] result = cipher(context, Cipher.DECRYPT_MODE).doFinal(Base64.decode(content, Base64.DEFAULT));
            return new String(result, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
