package com.pribelor.analyzer.utilities;

import java.util.Base64;

/**
 * Base64 encoding and decoding of byte arrays, for images embedded in e-mail reports and
 * templates. Encoded text is broken into MIME lines of 76 characters; decoding ignores line
 * breaks and other characters outside the Base64 alphabet.
 */
public class Base64Coder
{
	public static char[] encode(byte[] in)
	{
		return Base64.getMimeEncoder().encodeToString(in).toCharArray();
	}

	public static byte[] decode(char[] in)
	{
		return Base64.getMimeDecoder().decode(new String(in));
	}
}
