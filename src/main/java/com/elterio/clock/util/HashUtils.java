/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 uppercase hex characters, or null
 * if hashing throws.
 */
package com.elterio.clock.util;

import java.security.MessageDigest;

public class HashUtils {
	public static final String md5(final String s) {
	    final String MD5 = "MD5";
	    // getBytes uses the platform default charset, so non-ASCII input hashes as encoded there.
	    try {
	        // Create MD5 Hash
	        byte[] bytes = s.getBytes();
	        MessageDigest digest = java.security.MessageDigest
	                .getInstance(MD5);
	        digest.update(bytes);
	        byte messageDigest[] = digest.digest();

	        // Create Hex String
	        char[] hexDigits = {
	            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 
	            'A', 'B', 'C', 'D', 'E', 'F'
	        };
	        int position = 0;
	        char[] dest = new char[2 * messageDigest.length];
	        for (byte b : messageDigest) {
	            // b is sign-extended to int, but the mask after the shift keeps only the high
	            // nibble: byte 0xAB (-85) becomes 0xFFFFFFAB, shifts to 0x0FFFFFFA and masks to
	            // 0xA, so it writes 'A' then 'B'.
	            dest[position++] = hexDigits[b >>> 4 & 0x0F];
	            dest[position++] = hexDigits[b & 0x0F];
	        }
	        return new String(dest);
	    } catch (Exception e) {
	        e.printStackTrace();

	    }

	    return null;
	}
}
