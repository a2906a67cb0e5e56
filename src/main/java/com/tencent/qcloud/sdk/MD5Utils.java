/*
 * Hashes a stream with MD5 in 1 KB chunks; closing the stream is left to the caller.
 */
package com.tencent.qcloud.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a stream, as 32 lower-case hex digits; CopySoHelper compares these strings.
 */
public class MD5Utils {

    public static String getFileMD5(InputStream in) throws IOException, NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        byte[] buffer = new byte[1024];
        int size;
        while ((size = in.read(buffer)) != -1) {
            md.update(buffer, 0, size);
        }
        // Signum 1 keeps the digest positive, and %032x restores leading zeros, so a digest
        // starting 0x0c still gives 32 digits.
        return String.format("%032x", new BigInteger(1, md.digest()));
    }
}
