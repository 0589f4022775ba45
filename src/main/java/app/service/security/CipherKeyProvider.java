package app.service.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.sb.app.application.BaseApplication;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps the app's data at rest secret: encrypts and decrypts preference values with AES-GCM, and
 * gives the database key. Both keys are made once, at random, and kept in the app's private storage.
 */
public class CipherKeyProvider {
    private static final String STORE = "cipher_key_provider";
    private static CipherKeyProvider instance;

    private final SecretKeySpec symmetricKey;
    private final String databaseKey;

    private CipherKeyProvider(Context context) {
        SharedPreferences store = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
        symmetricKey = new SecretKeySpec(storedKey(store, "symmetric_key"), "AES");
        databaseKey = toHex(storedKey(store, "database_key"));
    }

    public static synchronized CipherKeyProvider getInstance() {
        if (instance == null) {
            instance = new CipherKeyProvider(BaseApplication.appContext);
        }
        return instance;
    }

    private static byte[] storedKey(SharedPreferences store, String name) {
        String encoded = store.getString(name, null);
        if (encoded != null) {
            return Base64.decode(encoded, Base64.NO_WRAP);
        }
        byte[] key = new byte[32];
        new SecureRandom().nextBytes(key);
        store.edit().putString(name, Base64.encodeToString(key, Base64.NO_WRAP)).commit();
        return key;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * Returns the Base64 of IV and cipher text, or null for null.
     */
    public String encrypt(String plainText) {
        if (plainText == null) {
            return null;
        }
        try {
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, symmetricKey, new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(ByteBuffer.allocate(iv.length + sealed.length).put(iv).put(sealed).array(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the plain text, or null for null; a text that this key did not encrypt (a getter's
     * plain default value) is returned as it is.
     */
    public String decrypt(String cipherText) {
        if (cipherText == null) {
            return null;
        }
        try {
            byte[] data = Base64.decode(cipherText, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, symmetricKey, new GCMParameterSpec(128, data, 0, 12));
            return new String(cipher.doFinal(data, 12, data.length - 12), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return cipherText;
        }
    }

    /** The key that encrypts preference values. */
    public SecretKeySpec getSymmetricKey() {
        return symmetricKey;
    }

    /** The SQLCipher key of the app's databases. */
    public String getDatabaseKey() {
        return databaseKey;
    }

    /** The same key, under the name ormlite's helper asks for. */
    public String getDatabasePassword() {
        return databaseKey;
    }
}
