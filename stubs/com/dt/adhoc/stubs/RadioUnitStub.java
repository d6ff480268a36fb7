/*
 * Stand-in for the radio unit, a device that is not rebuilt here: a small TCP server on this
 * machine's loopback that answers the service's AT commands from a parameter table loaded from
 * radio-unit.properties. A get reads the table, a set writes it, anything else gets ERROR.
 */
package com.dt.adhoc.stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RadioUnitStub {
	private static final Pattern PARAM = Pattern.compile("AT\\+((?:REQUEST_)?(GET|SET)_(\\w+))(?:=(.*))?");
	private static final String OK = "OK\r\n";
	private static final String ERROR = "ERROR\r\n";

	/** The radio's parameters, by key. */
	public final Properties table = new Properties();
	/** Every command line received, in order. */
	public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	private final ServerSocket server = new ServerSocket();
	private final List<Socket> clients = Collections.synchronizedList(new ArrayList<Socket>());

	public RadioUnitStub(int port) throws IOException {
		try (InputStream in = RadioUnitStub.class.getResourceAsStream("/radio-unit.properties")) {
			table.load(in);
		}
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		new Thread(() -> {
			try {
				while (true) {
					Socket socket = server.accept();
					clients.add(socket);
					new Thread(() -> serve(socket), "RadioUnitStub-link").start();
				}
			} catch (IOException closed) {
				// stopped
			}
		}, "RadioUnitStub").start();
	}

	private void serve(Socket socket) {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
				Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8)) {
			String line;
			while ((line = in.readLine()) != null) {
				received.add(line);
				out.write(answer(line.trim()));
				out.flush();
			}
		} catch (IOException closed) {
			// link dropped
		}
	}

	private String answer(String line) {
		Matcher m = PARAM.matcher(line);
		if (!m.matches()) {
			return ERROR;
		}
		String key = m.group(3);
		String args = m.group(4);
		if ("GET".equals(m.group(2))) {
			String value = table.getProperty(args == null ? key : key + "_" + args);
			return value == null ? ERROR : "+" + m.group(1) + ": " + value + "\r\n" + OK;
		}
		if (args == null || args.isEmpty()) {
			return ERROR;
		}
		// A set whose first argument selects one of several values, such as the FH flag of carrier 0.
		int comma = args.indexOf(',');
		if (comma > 0 && table.containsKey(key + "_" + args.substring(0, comma))) {
			key = key + "_" + args.substring(0, comma);
			args = args.substring(comma + 1);
		}
		if (!table.containsKey(key)) {
			return ERROR;
		}
		table.setProperty(key, args);
		return OK;
	}

	/** Closes the port and every link, as a radio that goes down. */
	public void stop() throws IOException {
		server.close();
		synchronized (clients) {
			for (Socket socket : clients) {
				socket.close();
			}
		}
	}
}
