package com.Fentelio.util.crypto;

import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * SEED-128 in CBC mode with PKCS#7 padding, over Bouncy Castle. i decrypts and j encrypts.
 */
public class KISA_SEED_CBC {

    /**
     * Decrypts in[0..len) with the 16-byte key and iv. A wrong key, iv or padding gives an empty
     * array, so the caller reads "".
     */
    public static byte[] i(byte[] key, byte[] iv, byte[] in, int len) {
        try {
            return run(false, key, iv, in, len);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /**
     * Encrypts in[0..len) with the 16-byte key and iv. Any failure gives null.
     */
    public static byte[] j(byte[] key, byte[] iv, byte[] in, int len) {
        try {
            return run(true, key, iv, in, len);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * One pass of the padded cipher in the given direction.
     */
    private static byte[] run(boolean encrypt, byte[] key, byte[] iv, byte[] in, int len) throws Exception {
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(
                CBCBlockCipher.newInstance(new SEEDEngine()), new PKCS7Padding());
        cipher.init(encrypt, new ParametersWithIV(new KeyParameter(key), iv));

        byte[] out = new byte[cipher.getOutputSize(len)];
        int n = cipher.processBytes(in, 0, len, out, 0);
        n += cipher.doFinal(out, n);

        byte[] result = new byte[n];
        System.arraycopy(out, 0, result, 0, n);
        return result;
    }
}
