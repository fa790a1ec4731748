/*
 * Encrypts and decrypts text with DES in ECB mode with PKCS5 padding, keyed from the UTF-8 bytes
 * of Config.SDK_DIR, and carries ciphertext as unwrapped Base64. Each call builds a fresh Cipher,
 * so the two methods share no state. Any exception makes either method return an empty string.
 */
package com.jallalin.cyrpt;

import android.util.Base64;

import com.jallalin.Config;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加解密：密文以 Base64 文本表示，用于启动上报和全局配置文件 d.dat。
 */
public class DES {
    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    private static Cipher cipher(int mode) throws Exception {
        // DESKeySpec uses the first 8 bytes and throws when there are fewer; both callers turn
        // that into an empty result.
        DESKeySpec spec = new DESKeySpec(Config.SDK_DIR.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(spec));
        return cipher;
    }

    public static String encryptDES(String text) {
        try {
            byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 无法解密的文本（例如空文件）返回空字符串。
     */
    public static String decryptDES(String text) {
        try {
            // Invalid Base64, a wrong key or bad padding all end in the empty string.
            byte[] data = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP));
            return new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
