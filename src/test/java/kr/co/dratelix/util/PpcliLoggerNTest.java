/*
 * Checks which message kinds PpcliLoggerN writes at each log level. logAll logs one sLog, one dLog
 * and one eLog, then reads the file from a yyyyMM folder under the log path, named with a dd_
 * prefix before the given name.
 */
package kr.co.dratelix.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PpcliLoggerNTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Logs one message of each kind at the level and gives the lines written. */
	private String logAll(String level) throws Exception
	{
		PpcliLoggerN logger = PpcliLoggerN.getInstance();
		logger.initLogger("app", tmp.getRoot().getPath(), level + ".log", level, "tag");
		logger.sLog("s");
		logger.dLog("d");
		logger.eLog("e");
		Date now = new Date();
		File file = new File(new File(tmp.getRoot(), new SimpleDateFormat("yyyyMM").format(now)),
				new SimpleDateFormat("dd_").format(now) + level + ".log");
		// The regex strips each line's bracketed time stamp and [tag] prefix, so only the messages
		// and line ends are compared.
		return new String(Files.readAllBytes(file.toPath())).replaceAll("\\[\\d{6} [\\d:.]+\\]\\[tag\\]", "");
	}

	@Test
	public void debugLevelWritesEveryKindToTheDatedFile() throws Exception
	{
		assertEquals(String.join(PpcliLoggerN.NEW_LINE, "s", "d", "e", ""), logAll("2"));
	}

	@Test
	public void infoLevelSkipsDebugAndErrorLevelWritesOnlyErrors() throws Exception
	{
		assertEquals(String.join(PpcliLoggerN.NEW_LINE, "s", "e", ""), logAll("1"));
		// Every kept message is followed by NEW_LINE, which is why the joined expectation ends
		// with an empty element.
		assertEquals("e" + PpcliLoggerN.NEW_LINE, logAll("3"));
	}
}
