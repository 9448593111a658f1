package kr.co.dratelix.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PpCliUtilTest
{
	@Test
	public void uniqueCharMapsDigitsToThemselvesAndTenToA()
	{
		for (int n = 0; n < 10; n++)
		{
			assertEquals(String.valueOf(n), PpCliUtil.ConvertUniqueChar(n));
			assertEquals(String.valueOf(n), PpCliUtil.ConvertUniqueChar(String.valueOf(n)));
		}
		assertEquals("A", PpCliUtil.ConvertUniqueChar(10));
		assertEquals("A", PpCliUtil.ConvertUniqueChar("10"));
	}
}
