package paserver;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;

import kr.co.dratelix.util.StringParse;

/**
 * Stand-in for the payment gateway's PA server, which can't be had here. It is not the real
 * server: it reads one request a connection (8-digit byte length, then the body, UTF-8) and
 * answers in the same framing with a refusal. It never approves a payment.
 */
public class PaServerStandIn implements AutoCloseable
{
	/** The stand-in's own refusal code. */
	public static final String RES_CD_REFUSED = "9999";

	private final ServerSocket server;

	/**
	 * Listens on localhost.
	 * @param port port to listen on, 0 for any free port
	 * @throws IOException when the port can't be bound
	 */
	public PaServerStandIn(int port) throws IOException
	{
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(this::acceptLoop, "pa-server-stand-in");
		accept.setDaemon(true);
		accept.start();
	}

	/**
	 * @return int the port listened on
	 */
	public int getPort()
	{
		return server.getLocalPort();
	}

	private void acceptLoop()
	{
		while (!server.isClosed())
		{
			try (Socket socket = server.accept())
			{
				answer(socket);
			}
			catch (IOException | RuntimeException e)
			{
				// a broken request ends only its own connection
			}
		}
	}

	private void answer(Socket socket) throws IOException
	{
		DataInputStream in = new DataInputStream(socket.getInputStream());
		byte[] head = new byte[8];
		in.readFully(head);
		byte[] body = new byte[Integer.parseInt(new String(head, "UTF-8"))];
		in.readFully(body);
		Hashtable req = new Hashtable();
		StringParse.parseUS(new String(body, "UTF-8"), req);

		Hashtable res = new Hashtable();
		res.put("res_cd", RES_CD_REFUSED);
		res.put("res_msg", "PA server stand-in: approves nothing");
		for (String key : new String[] { "tx_cd", "ordr_idxx", "trace_no" })
		{
			res.put(key, req.containsKey(key) ? req.get(key) : "");
		}
		byte[] resBody = StringParse.createUsDoc(res).getBytes("UTF-8");
		OutputStream out = socket.getOutputStream();
		out.write(String.format("%08d", resBody.length).getBytes("UTF-8"));
		out.write(resBody);
		out.flush();
	}

	/**
	 * Stops listening.
	 */
	public void close() throws IOException
	{
		server.close();
	}

	/**
	 * Runs the stand-in until the process is stopped.
	 * @param args optional port, 8090 when none
	 * @throws Exception when the port can't be bound
	 */
	public static void main(String[] args) throws Exception
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
		PaServerStandIn standIn = new PaServerStandIn(port);
		System.out.println("PA server stand-in listening on localhost:" + standIn.getPort());
		Thread.currentThread().join();
	}
}
