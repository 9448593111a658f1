/*
 * Pins down the small PpCliUtil helpers: padding, byte cutting, mapping numbers to single
 * characters, the IP key, date formatting, and comma-separated key=value parsing.
 */
package kr.co.dratelix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import java.util.Hashtable;

import org.junit.Test;

public class PpCliUtilTest
{
	@Test
	public void rPadFillsToTheSizeAndCutStringTakesBytes()
	{
		assertEquals("ab000", PpCliUtil.rPad(5, "ab", "0"));
		// When the text is already longer than the size, rPad gives an empty string instead of
		// cutting it.
		assertEquals("", PpCliUtil.rPad(1, "ab", "0"));
		assertEquals("cde", PpCliUtil.getCutString("abcdef", 2, 3));
		// getCutString takes length bytes from the start offset, and a start of 4 with length 3
		// runs past the 6-byte end, giving an empty string.
		assertEquals("", PpCliUtil.getCutString("abcdef", 4, 3));
	}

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

	@Test
	public void ipKeyHeadFlagsTheGroupsOfFiftyAndMore()
	{
		// Groups from the left: 50, 01, 02, 03, 99; the first and the last are 50 or more.
		assertEquals("H0123t", PpCliUtil.ConvertIpToKey("5001020399"));
		// Input that is not digits gives six zeros instead of an exception.
		assertEquals("000000", PpCliUtil.ConvertIpToKey("not a number"));
	}

	@Test
	public void formatChangeGivesEmptyForBadPatternOrNoDate()
	{
		Calendar calendar = Calendar.getInstance();
		calendar.set(2026, Calendar.DECEMBER, 12, 14, 5, 9);
		assertEquals("1212140509", PpCliUtil.getFormatChange(calendar.getTime(), "MMddHHmmss"));
		assertEquals("", PpCliUtil.getFormatChange(calendar.getTime(), "bad pattern"));
		// A pattern that SimpleDateFormat rejects, or a null date, both give an empty string.
		assertEquals("", PpCliUtil.getFormatChange(null, "MMdd"));
	}

	@Test
	public void parseSplitsAtTheFirstEqualsAndSkipsPiecesWithout()
	{
		Hashtable table = new Hashtable();
		// A later duplicate key overwrites an earlier one, and a piece with no '=' is skipped.
		PpCliUtil.parse("a=1,b=x=y,c,a=2", table, ",");
		assertEquals("2", table.get("a"));
		assertEquals("x=y", table.get("b"));
		assertNull(table.get("c"));
	}
}
