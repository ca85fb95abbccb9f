/*
 * Signs a parameter map by joining its entries as key=value pairs with '&' in sorted key order,
 * hashing the result with MD5 and returning 32 uppercase hex digits.
 */
package com.prinotra.kuaixiuWallet.network;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class SignUtil {

	public static String sign(Map<String, Object> params) throws Exception {
		StringBuilder builder = new StringBuilder();
		// The TreeMap sorts the keys, so {b=x, a=1} is always signed as "a=1&b=x".
		for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
			if (builder.length() > 0) {
				builder.append('&');
			}
			builder.append(entry.getKey()).append('=').append(entry.getValue());
		}
		byte[] digest = MessageDigest.getInstance("MD5").digest(builder.toString().getBytes(StandardCharsets.UTF_8));
		// Signum 1 keeps the digest positive, and %032X pads it with leading zeros to a full 32
		// characters.
		return String.format("%032X", new BigInteger(1, digest));
	}
}
