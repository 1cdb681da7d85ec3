/*
 * Encodes a string by XOR-ing its UTF-8 bytes with the cycling key bytes and Base64-encoding the
 * result. Decoding reverses the Base64 and applies the same XOR, which undoes itself.
 */
package com.unionpay.upomp.tbow.network;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * 历史记录的编码: 与密钥按字节异或后 Base64, 结果不含空格.
 */
public class UPayCrypto {

	public static String encodeMemoryDate(String data, String key) {
		byte[] bytes = xor(data.getBytes(StandardCharsets.UTF_8), key);
		return Base64.getEncoder().encodeToString(bytes);
	}

	public static String decodeMemoryDate(String data, String key) {
		// Input that is not valid Base64 makes the decoder throw IllegalArgumentException.
		byte[] bytes = xor(Base64.getDecoder().decode(data), key);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	private static byte[] xor(byte[] bytes, String key) {
		byte[] k = key.getBytes(StandardCharsets.UTF_8);
		// Data byte i uses key byte i mod the key length, so with a 3-byte key data byte 4 uses
		// key byte 1. An empty key leaves the bytes unchanged.
		for (int i = 0; k.length > 0 && i < bytes.length; i++) {
			bytes[i] ^= k[i % k.length];
		}
		return bytes;
	}
}
