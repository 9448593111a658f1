/*
 * Round-trip and input-skipping checks for KcpBase64 under alphabets 0 through 4, at lengths that
 * cover all three remainders mod 3.
 */
package kr.co.dratelix.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class KcpBase64Test
{
	@Test
	public void decodeGivesEncodedBytesBackUnderEveryAlphabet()
	{
		for (int idx = 0; idx < 5; idx++)
		{
			for (int len = 256; len <= 258; len++)
			{
				byte[] source = new byte[len];
				for (int i = 0; i < len; i++)
					source[i] = (byte) i;
				String text = new String(KcpBase64.encode(source, idx));
				// Each started 3-byte group gives 4 characters, padded with '_'. For example, 256
				// bytes give 86 groups, which is 344 characters, ending in "__" because 256 % 3 is
				// 1.
				assertEquals((len + 2) / 3 * 4, text.length());
				assertEquals(len % 3 == 1 ? "__" : len % 3 == 2 ? "_" : "", text.replaceAll("[^_]", ""));
				assertArrayEquals(source, KcpBase64.decode(text.getBytes(), idx));
			}
		}
	}

	@Test
	public void decodeSkipsWhitespaceAndStopsAtAForeignCharacter()
	{
		byte[] source = "abcdef".getBytes();
		String text = new String(KcpBase64.encode(source, 0));
		String spaced = text.substring(0, 2) + " \n" + text.substring(2);
		assertArrayEquals(source, KcpBase64.decode(spaced.getBytes(), 0));

		// A '!' placed after 4 characters ends decoding there, so only the first 3 bytes come
		// back.
		String cut = text.substring(0, 4) + "!" + text.substring(4);
		assertArrayEquals(Arrays.copyOf(source, 3), KcpBase64.decode(cut.getBytes(), 0));
	}
}
