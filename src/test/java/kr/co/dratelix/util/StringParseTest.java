/*
 * Checks StringParse's builders and parsers for unit-separated and field-separated docs, single
 * key=value text, bags of such text, the empty-value check and byte-based cutting.
 */
package kr.co.dratelix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Hashtable;

import org.junit.Test;

public class StringParseTest
{
	/**
	 * Pairs the arguments in order as key then value, so an odd count would fail on the last key.
	 */
	private static Hashtable table(String... pairs)
	{
		Hashtable table = new Hashtable();
		for (int i = 0; i < pairs.length; i += 2)
			table.put(pairs[i], pairs[i + 1]);
		return table;
	}

	@Test
	public void separatorDocsParseBackToTheTable()
	{
		Hashtable source = table("res_cd", " 0000 ", "res_msg", "a=b");
		Hashtable expected = table("res_cd", "0000", "res_msg", "a=b");
		// Values are trimmed on the round trip, so " 0000 " comes back as "0000", while an '='
		// inside a value is kept.
		assertEquals(expected, StringParse.parseUS(StringParse.createUsDoc(source)));
		assertEquals(expected, StringParse.parseFS(StringParse.createFsDoc(source)));
		// An empty doc parses to null rather than an empty table, and an empty table builds an
		// empty string.
		assertNull(StringParse.parseUS(""));
		assertEquals("", StringParse.createUsDoc(new Hashtable()));
	}

	@Test
	public void parseEqualSplitsAtTheFirstEquals()
	{
		assertEquals(table("key", "a=b"), StringParse.parseEqual("key=a=b"));
		assertEquals(table("상점", "값=1"), StringParse.parseEqual("상점=값=1"));
		assertNull(StringParse.parseEqual("no pair"));
	}

	@Test
	public void bagUsParsesEveryValueIntoOneTable()
	{
		Hashtable bag = table("x", "a=1\u001fb=2", "y", "c=3");
		assertEquals(table("a", "1", "b", "2", "c", "3"), StringParse.parseHashTabeBagUS(bag));
		assertNull(StringParse.parseHashTabeBagUS(new Hashtable()));
		// A single value that is not a String makes the whole bag parse to null, just as an empty
		// bag does.
		bag.put("z", Integer.valueOf(1));
		assertNull(StringParse.parseHashTabeBagUS(bag));
	}

	@Test
	public void emptyValueCheckNamesTheKeyAndRefusesNull()
	{
		// The check gives the key whose value is empty, or "" when there is none, and a null table
		// throws with exactly this message.
		assertEquals("b", StringParse.checkHashTabeBagKeyValueIsEmpty(table("a", "1", "b", "")));
		assertEquals("", StringParse.checkHashTabeBagKeyValueIsEmpty(table("a", "1")));
		try
		{
			StringParse.checkHashTabeBagKeyValueIsEmpty(null);
			fail();
		}
		catch (Exception e)
		{
			assertEquals("Input Object is null!!", e.getMessage());
		}
	}

	@Test
	public void cutStringCountsBytes()
	{
		int hangulBytes = "한".getBytes().length;
		// Lengths count bytes in the default charset, so skipping one Hangul character's bytes
		// leaves "글a", and taking that many bytes from 0 gives "한".
		assertEquals("글a", StringParse.cutString("한글a", hangulBytes));
		assertEquals("한", StringParse.cutString("한글a", 0, hangulBytes));
		// A start of 2 with length 2 runs past the 3-byte end and gives an empty string.
		assertEquals("", StringParse.cutString("abc", 2, 2));
	}
}
