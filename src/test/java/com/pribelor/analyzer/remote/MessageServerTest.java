/*
 * Starts a message server and talks to it over the loopback messaging port. One test sends an
 * open-file request and expects an empty response element. The other stops the server while it
 * waits for a client, then checks that its thread ends and that the port can be bound again.
 */
package com.pribelor.analyzer.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

/**
 * A second process asks the running window, over the loopback port, to open a file. Stopping the
 * server frees the port.
 */
public class MessageServerTest
{
	@Test
	public void openRequestIsAnswered() throws Exception
	{
		MessageServer server = new MessageServer();
		try {
			// Up to 50 attempts 100 ms apart give the server about five seconds to start
			// listening; a refused connection waits and retries.
			Socket s = null;
			// The server binds its port on its own thread.
			for (int i = 0; i < 50 && s == null; i++) {
				try {
					s = new Socket(InetAddress.getLoopbackAddress(), MessageServer.ANALYZER_MESSAGING_PORT);
				} catch (java.net.ConnectException e) {
					Thread.sleep(100);
				}
			}
			// A read that gets no reply within five seconds fails instead of blocking the test.
			s.setSoTimeout(5000);
			PrintWriter out = new PrintWriter(s.getOutputStream(), true);
			// The writer flushes on println, so the whole request goes out as one line.
			out.println("<request><command>openFile</command><param type=\"path\">src/test/resources/com/pribelor/analyzer/results/web1.csv</param></request>");
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
			assertEquals("<response></response>", in.readLine());
			s.close();
		} finally {
			// The socket field is also closed here, so a server that did not release the port does
			// not block later tests.
			server.stopMessageServer();
			if (server.mServerSocket != null)
				server.mServerSocket.close();
		}
	}

	@Test
	public void stopWhileWaitingForAClientFreesThePort() throws Exception
	{
		MessageServer server = new MessageServer();
		try {
			// Waits up to about five seconds for the server thread to create its server socket.
			for (int i = 0; i < 50 && server.mServerSocket == null; i++) {
				Thread.sleep(100);
			}
			// let the server thread reach accept
			Thread.sleep(300);
			server.stopMessageServer();
			server.join(5000);
			assertFalse(server.isAlive());
			// Binding the same port again throws if the stopped server still holds it, so success
			// shows the port was freed.
			new ServerSocket(MessageServer.ANALYZER_MESSAGING_PORT, 50, InetAddress.getLoopbackAddress()).close();
		} finally {
			if (server.mServerSocket != null)
				server.mServerSocket.close();
		}
	}
}
