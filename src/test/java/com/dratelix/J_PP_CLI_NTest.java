/*
 * Runs J_PP_CLI_N end to end, both against a PaServerStandIn that each test starts on a free
 * loopback port and closes afterwards, and against a port where nothing listens. The doTx helper
 * builds a client whose conf and log paths both point at the temporary folder, adds one payx_data
 * set holding CARD_NO, and calls mf_do_tx. The tests then check the result code, the reply fields
 * and the sent message. Other tests cover the framed request text, calls made before mf_init, the
 * mf_do_enc output and parsing of unit-separated replies.
 */
package com.dratelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.Hashtable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import kr.co.dratelix.util.KcpBase64;
import kr.co.dratelix.util.PpCliUtil;
import paserver.PaServerStandIn;

public class J_PP_CLI_NTest
{
	private static final String CARD_NO = "4111222233334444";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private PaServerStandIn standIn;

	/**
	 * Port 0 lets the system choose a free port, which is read back through getPort, so tests
	 * never compete for a fixed one.
	 */
	@Before
	public void startStandIn() throws Exception
	{
		standIn = new PaServerStandIn(0);
	}

	@After
	public void stopStandIn() throws Exception
	{
		standIn.close();
	}

	/** A port on localhost where nothing listens. */
	static int closedPort() throws Exception
	{
		// The socket is bound and then closed by try-with-resources before its port is returned,
		// so a later connect to that port is expected to be refused.
		try (ServerSocket socket = new ServerSocket(0))
		{
			return socket.getLocalPort();
		}
	}

	private J_PP_CLI_N withPayx(J_PP_CLI_N cli)
	{
		cli.mf_init_set();
		// The index that mf_add_set returns goes straight to mf_set_us, so the card number lands
		// in the payx_data set just added.
		cli.mf_set_us(cli.mf_add_set("payx_data"), "card_no", CARD_NO);
		return cli;
	}

	private J_PP_CLI_N doTx(int port) throws Exception
	{
		J_PP_CLI_N cli = new J_PP_CLI_N();
		cli.mf_init(tmp.getRoot().getPath(), "localhost", String.valueOf(port), 0, tmp.getRoot().getPath());
		withPayx(cli).mf_do_tx("T0000", "key", "00100000", "127.0.0.1", "ORD-1", "2", "");
		return cli;
	}

	@Test
	public void doTxReachesThePaServerWithTheDataEncrypted() throws Exception
	{
		J_PP_CLI_N cli = doTx(standIn.getPort());
		assertEquals(PaServerStandIn.RES_CD_REFUSED, cli.m_res_cd);
		assertEquals("ORD-1", cli.mf_get_res("ordr_idxx"));
		assertTrue(cli.getSendMsg().contains("ORD-1"));
		// The order number may appear in the sent message, but the card number must appear nowhere
		// in it.
		assertFalse(cli.getSendMsg().contains(CARD_NO));
	}

	@Test
	public void doTxBeforeInitIs9551()
	{
		J_PP_CLI_N cli = new J_PP_CLI_N();
		cli.mf_do_tx("T0000", "key", "00100000", "127.0.0.1", "ORD-1", "2", "");
		assertEquals("9551", cli.m_res_cd);
	}

	@Test
	public void doTxToNoListenerIsAConnectFailure() throws Exception
	{
		assertEquals("S202", doTx(closedPort()).m_res_cd);
	}

	@Test
	public void reqMsgAfterATxHasLengthHeadAndNoEmptyEntries()
	{
		J_PP_CLI_N cli = new J_PP_CLI_N();
		cli.mf_init();
		// Here the no-argument mf_init supplies the settings, and the only check on the
		// transaction is that some result code was set.
		withPayx(cli).mf_do_tx("T0000", "key", "00100000", "127.0.0.1", "ORD-1", "3", "0");
		assertFalse(cli.m_res_cd.isEmpty());
		String msg = cli.mf_get_req_msg("T0000", "key", "00100000", "127.0.0.1", "ORD-1");
		String body = msg.substring(8);
		// The first 8 characters must equal the body's byte length in the default charset, which
		// is why this compares body.getBytes() and not the character count.
		assertEquals(body.getBytes().length, Integer.parseInt(msg.substring(0, 8)));
		assertTrue(body.contains("ordr_idxx=ORD-1"));
		// Settings keys must not appear in the request body, and each key doubles as the failure
		// message.
		for (String key : new String[] { "home=", "pa_url=", "pa_port=", "log_path=" })
			assertFalse(key, body.contains(key));
	}

	@Test
	public void reqMsgBeforeInitReadsBackAs9551()
	{
		Hashtable fields = new Hashtable();
		// The request text is split on commas with PpCliUtil.parse, because before init it is
		// expected to read back as res_cd and res_msg pairs.
		PpCliUtil.parse(new J_PP_CLI_N().mf_get_req_msg("T0000", "key", "00100000", "127.0.0.1", "ORD-1"), fields, ",");
		assertEquals("9551", fields.get("res_cd"));
		assertFalse(((String) fields.get("res_msg")).isEmpty());
	}

	@Test
	public void doEncGivesRsaWrappedKeyAndSeedBlocks()
	{
		J_PP_CLI_N cli = new J_PP_CLI_N();
		cli.mf_init();
		withPayx(cli).mf_do_enc();
		// EncInfo must decode under alphabet 0 to 128 bytes, one block of a 1024-bit RSA key, and
		// EncData to a whole number of 16-byte blocks.
		assertEquals(128, KcpBase64.decode(cli.EncInfo.getBytes(), 0).length);
		byte[] data = KcpBase64.decode(cli.EncData.getBytes(), 0);
		assertTrue(data.length > 0 && data.length % 16 == 0);
		// ISO-8859-1 maps each byte to one char, so an unencrypted card number would show up here
		// as a substring.
		assertFalse(new String(data, java.nio.charset.StandardCharsets.ISO_8859_1).contains(CARD_NO));
	}

	@Test
	public void parseReadsUnitSeparatedPairs()
	{
		J_PP_CLI_N cli = new J_PP_CLI_N();
		cli.parse("res_cd=0000\u001fres_msg=ok\u001fapp_no=123\u001f");
		assertEquals("0000", cli.m_res_cd);
		assertEquals("ok", cli.m_res_msg);
		assertEquals("123", cli.mf_get_res_msg_key("app_no"));
	}
}
