/*
 * Provides RSA helpers. generateKeyPair builds a 1024-bit pair in a map under "RSAPublicKey" and
 * "RSAPrivateKey". encodePublicKey and encodePrivateKey turn those map entries into Base64 text.
 * sign makes a Base64 SHA1withRSA signature from a Base64 private key string. The encode methods
 * expect a map from generateKeyPair, because a missing entry leads to a NullPointerException at
 * getEncoded.
 */
package com.branero.tv.cache;

import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

public class RsaUtil {

    /**
     * signChar names the charset used to turn content into bytes, for example "UTF-8". Any
     * failure, such as a malformed key or an unknown charset, prints the trace and returns null,
     * so callers must check for null.
     */
    public static String sign(String content, String privKey, String signChar) {
        // 获取私钥的字节数组
        String signStr = "";
        PrivateKey prikey;
        try {
            // The key text must be Base64 of PKCS#8 bytes, which is the format encodePrivateKey
            // produces from a generated private key.
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64Util.decode(privKey));
            KeyFactory keyf = KeyFactory.getInstance("RSA");
            prikey = keyf.generatePrivate(priPKCS8);
            Signature sig = Signature.getInstance("SHA1WithRSA");
            sig.initSign(prikey);
            sig.update(content.getBytes(signChar));
            byte[] signed = sig.sign();
            signStr = Base64Util.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return signStr;
    }

    public static String encodePrivateKey(Map<String, Object> mKeyMap) {
        Key key = (Key) mKeyMap.get("RSAPrivateKey");
        return Base64Util.encode(key.getEncoded());
    }

    public static Map<String, Object> generateKeyPair() throws NoSuchAlgorithmException {
        KeyPairGenerator mKeyPairGen = KeyPairGenerator.getInstance("RSA");
        mKeyPairGen.initialize(1024);// 这里设置了密钥的位数
        KeyPair mKeyPair = mKeyPairGen.generateKeyPair();
        RSAPublicKey mRSAPublicKey = (RSAPublicKey) mKeyPair.getPublic();
        RSAPrivateKey mRSAPrivateKey = (RSAPrivateKey) mKeyPair.getPrivate();
        Map<String, Object> mKeyMap = new HashMap<String, Object>(2);
        mKeyMap.put("RSAPublicKey", mRSAPublicKey);
        mKeyMap.put("RSAPrivateKey", mRSAPrivateKey);
        return mKeyMap;
    }

    public static String encodePublicKey(Map<String, Object> mKeyMap) {
        Key key = (Key) mKeyMap.get("RSAPublicKey");
        // For a public key, getEncoded gives X.509 SubjectPublicKeyInfo bytes.
        return Base64Util.encode(key.getEncoded());
    }
}
