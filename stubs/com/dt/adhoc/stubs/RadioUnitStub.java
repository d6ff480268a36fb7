/*
 * Stand-in for the radio unit, a device that is not rebuilt here: a small TCP server on this
 * machine's loopback that answers the service's AT commands from a parameter table loaded from
 * radio-unit.properties. A get reads the table, a set writes it, anything else gets ERROR. A WNU
 * request (AT+WNU=opcode,fields...) is answered from the request itself with the WNU responses and
 * indications the radio sends for it (+WNUMSG: opcode,fields...).
 */
package com.dt.adhoc.stubs;

import static com.dt.adhoc.sdk.AdhocManager.RESULT_SUCC;
import static com.dt.adhoc.sdk.AdhocManager.SERV_STATUS_INVALID;
import static com.dt.adhoc.sdk.AdhocManager.SERV_STATUS_VALID;
import static com.dt.adhoc.service.struct.BaseWNUStruct.*;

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
	/** The radio's values for a PTT group channel's state. */
	private static final int PTT_IDLE = 0;
	private static final int PTT_BUSY = 1;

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
		if (line.startsWith("AT+WNU=")) {
			return wnu(line.substring("AT+WNU=".length()).split(",", -1));
		}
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

	private static String wnu(String[] f) {
		try {
			switch (Integer.parseInt(f[0])) {
			case OPCODE_GROUP_INFO_CFG_REQ: // memberNum,type,reserved,groupId,memberId...
				check(f.length == 5 + Integer.parseInt(f[1]));
				return OK + msg(OPCODE_GROUP_INFO_CFG_RSP, RESULT_SUCC, ip(f[4]));
			case OPCODE_LINK_SETUP_REQ: { // servType,rate,portNum,port...,tx,rx,servId
				check(f.length == 7 + Integer.parseInt(f[3]));
				int type = Integer.parseInt(f[1]);
				int id = Integer.parseInt(f[f.length - 1]);
				ip(f[f.length - 3]);
				ip(f[f.length - 2]);
				return OK + msg(OPCODE_LINK_SETUP_RSP, type, RESULT_SUCC, id)
						+ msg(OPCODE_UNSOL_LINK_STATUS_IND, type, SERV_STATUS_VALID, id);
			}
			case OPCODE_LINK_STATUS_CNF: // servType,status,servId
				check(f.length == 4);
				Integer.parseInt(f[1]);
				Integer.parseInt(f[2]);
				Integer.parseInt(f[3]);
				return OK;
			case OPCODE_LINK_DEL_REQ: { // servType,servId
				check(f.length == 3);
				int type = Integer.parseInt(f[1]);
				int id = Integer.parseInt(f[2]);
				return OK + msg(OPCODE_LINK_DEL_RSP, type, RESULT_SUCC, id)
						+ msg(OPCODE_UNSOL_LINK_STATUS_IND, type, SERV_STATUS_INVALID, id);
			}
			case OPCODE_PTT_PUSH_ON_REQ: // priority,groupIp
				check(f.length == 3);
				Integer.parseInt(f[1]);
				return OK + msg(OPCODE_PTT_PUSH_ON_RSP, RESULT_SUCC, ip(f[2]))
						+ msg(OPCODE_UNSOL_PTT_STATUS_IND, PTT_BUSY, f[2]);
			case OPCODE_PTT_RELEASE_REQ: // groupIp
				check(f.length == 2);
				return OK + msg(OPCODE_UNSOL_PTT_STATUS_IND, PTT_IDLE, ip(f[1]));
			default:
				return ERROR;
			}
		} catch (IllegalArgumentException malformed) {
			return ERROR;
		}
	}

	private static void check(boolean wellFormed) {
		if (!wellFormed) {
			throw new IllegalArgumentException("malformed WNU request");
		}
	}

	private static String ip(String text) {
		check(text.matches("\\d{1,3}(\\.\\d{1,3}){3}"));
		return text;
	}

	private static String msg(Object... fields) {
		StringBuilder line = new StringBuilder("+WNUMSG: ");
		for (int i = 0; i < fields.length; i++) {
			line.append(i == 0 ? "" : ",").append(fields[i]);
		}
		return line.append("\r\n").toString();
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
