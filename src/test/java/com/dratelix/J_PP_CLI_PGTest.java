/*
 * Tests init and send on J_PP_CLI_PG against three peers: a PaServerStandIn, a closed port, and a
 * server that reads the request but never replies. The init helper writes a conf_kcp.properties
 * into a fresh folder, with every key prefixed test_, and passes "test" as the mode. The send
 * helper puts an ordr_idxx and sends, after which each test reads PG_RES_CD, get and printResMsg.
 */
package com.dratelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import paserver.PaServerStandIn;

public class J_PP_CLI_PGTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A J_PP_CLI_PG initialised in test mode from a conf_kcp.properties pointing at port. */
	private J_PP_CLI_PG init(int port) throws Exception
	{
		File home = tmp.newFolder();
		try (Writer w = new FileWriter(new File(home, "conf_kcp.properties")))
		{
			// A backslash is an escape character in .properties syntax, so a Windows path is
			// written out with slashes.
			w.write("test_url=localhost\ntest_port=" + port + "\ntest_site_cd=T0000\n"
					+ "test_log_path=" + home.getPath().replace('\\', '/') + "\ntest_log_level=2\n");
		}
		J_PP_CLI_PG pg = new J_PP_CLI_PG();
		pg.init(home.getPath(), "test");
		return pg;
	}

	private J_PP_CLI_PG send(int port) throws Exception
	{
		J_PP_CLI_PG pg = init(port);
		pg.put("ordr_idxx", "ORD-2");
		pg.send();
		return pg;
	}

	@Test
	public void sendGetsTheAnswer() throws Exception
	{
		try (PaServerStandIn standIn = new PaServerStandIn(0))
		{
			J_PP_CLI_PG pg = send(standIn.getPort());
			assertEquals(PaServerStandIn.RES_CD_REFUSED, pg.get("res_cd"));
			assertEquals(PaServerStandIn.RES_CD_REFUSED, pg.PG_RES_CD);
			assertTrue(pg.printResMsg().contains("res_cd : " + PaServerStandIn.RES_CD_REFUSED));
		}
	}

	@Test
	public void initAndSendRefuseWhatIsMissing() throws Exception
	{
		// Init on a folder that has no conf_kcp.properties must throw.
		assertThrows(Exception.class, () -> new J_PP_CLI_PG().init(tmp.newFolder().getPath(), "test"));
		J_PP_CLI_PG pg = init(J_PP_CLI_NTest.closedPort());
		// Unlike the send helper, this test puts no ordr_idxx before sending, and the send is
		// expected to throw rather than return a code.
		assertThrows(Exception.class, pg::send);
	}

	@Test
	public void nothingListeningIsCI10() throws Exception
	{
		// The same closed port, but with ordr_idxx set, gives CI10 in PG_RES_CD rather than an
		// exception.
		assertEquals("CI10", send(J_PP_CLI_NTest.closedPort()).PG_RES_CD);
	}

	@Test
	public void noAnswerIsCI30() throws Exception
	{
		try (ServerSocket server = new ServerSocket(0))
		{
			// The thread reads one whole framed request, then closes the socket without writing
			// anything, so the client gets no reply and is expected to report CI30.
			Thread silent = new Thread(() -> {
				try (Socket socket = server.accept())
				{
					DataInputStream in = new DataInputStream(socket.getInputStream());
					byte[] head = new byte[8];
					in.readFully(head);
					in.readFully(new byte[Integer.parseInt(new String(head, "UTF-8"))]);
				}
				catch (Exception e)
				{
				}
			});
			silent.start();
			assertEquals("CI30", send(server.getLocalPort()).PG_RES_CD);
		}
	}
}
