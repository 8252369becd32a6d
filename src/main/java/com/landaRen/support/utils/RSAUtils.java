/*
 * Encrypts a string with an RSA public key given as Base64 text, turning every failure into one
 * unchecked exception.
 */
package com.landaRen.support.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class RSAUtils {
    /** RSA/ECB/PKCS1 with a Base64 X.509 public key (line breaks allowed); the result is Base64. */
    public static String encryptByPublicKey(String data, String base64Key) {
        try {
            // Base64.DEFAULT decoding skips line breaks, so a key pasted over several lines still
            // decodes.
            byte[] keyBytes = Base64.decode(base64Key, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS#1 padding limits plaintext to the key size in bytes minus 11, e.g. 245 UTF-8
            // bytes for a 2048-bit key; longer data throws and becomes the IllegalStateException.
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("RSA encryption failed", e);
        }
    }
}
