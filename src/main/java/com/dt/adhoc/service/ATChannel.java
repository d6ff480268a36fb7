/*
 * Keeps one line-based AT conversation with the radio over TCP. send writes a command and parks
 * its response Message, a reader thread for each connection feeds every line to onLine, and finish
 * answers the parked Message once with an AsyncResult. The object's monitor guards all shared
 * fields; send, close, onLine and the reader's own close all take it. A lost connection makes
 * close fail the pending command and clear the socket, so the next send connects again. Callers
 * must serialize their sends, because a new send gives up any command still waiting.
 */
package com.dt.adhoc.service;

import android.os.Message;
import android.util.Log;

import com.dt.adhoc.fw.AsyncResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The AT link to the radio unit: a TCP connection to its control port, opened on the first command
 * and again after it was lost. One command is pending at a time; a reader thread answers it with an
 * AsyncResult and hands every line the radio sends unasked to the listener.
 */
public class ATChannel {
	private static final String TAG = "ATChannel";
	/**
	 * Connect timeout in milliseconds, as Socket.connect takes it.
	 */
	private static final int CONNECT_TIMEOUT = 500;

	public interface IUnsolicitedListener {
		void onUnsolicited(String line);
	}

	private final String mHost;
	private final int mPort;
	private final IUnsolicitedListener mListener;
	private Socket mSocket = null;
	private Writer mWriter = null;
	/**
	 * The Message to answer for the command in flight, null when none; the prefix and value below
	 * belong to that command.
	 */
	private Message mPending = null;
	private String mPendingPrefix = null;
	private String mPendingValue = null;

	public ATChannel(String host, int port, IUnsolicitedListener listener) {
		mHost = host;
		mPort = port;
		mListener = listener;
	}

	/**
	 * Writes one command line. The reply line that starts with replyPrefix carries the value; OK
	 * answers response with it ("" when there was none), ERROR or a lost link with an exception.
	 */
	public synchronized void send(String line, String replyPrefix, Message response) {
		// A command whose reply never came is given up for the new one.
		finish(null, new IOException("no reply"));
		mPending = response;
		mPendingPrefix = replyPrefix;
		mPendingValue = null;
		try {
			// The connection is made lazily here, both the first time and after close has cleared
			// mSocket.
			if (mSocket == null) {
				connect();
			}
			mWriter.write(line + "\r\n");
			mWriter.flush();
		} catch (IOException e) {
			Log.e(TAG, new StringBuilder("send fail, ").append(line).toString(), e);
			close();
		}
	}

	private void connect() throws IOException {
		final Socket socket = new Socket();
		socket.connect(new InetSocketAddress(mHost, mPort), CONNECT_TIMEOUT);
		mSocket = socket;
		mWriter = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
		final BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
		Log.i(TAG, new StringBuilder("connected to radio ").append(mHost).append(":").append(mPort).toString());
		// Each connection gets its own reader thread, which ends when the stream ends or breaks.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String line;
					while ((line = reader.readLine()) != null) {
						onLine(line.trim());
					}
				} catch (IOException e) {
					Log.w(TAG, "radio link lost", e);
				}
				synchronized (ATChannel.this) {
					// Only the reader of the current socket may close it; otherwise an older
					// connection's reader that finishes after a reconnect would drop the new link
					// and fail its command.
					if (mSocket == socket) {
						close();
					}
				}
			}
		}, "ATReader").start();
	}

	/**
	 * Example: after send("AT+X", "+X:", m), the line "+X: 5" stores "5" and the next OK answers m
	 * with "5", while a bare OK answers with "". Lines that come while nothing is pending, or that
	 * match none of these checks, fall through to the listener, which is called outside the lock.
	 */
	private void onLine(String line) {
		synchronized (this) {
			if (mPending != null) {
				if ("OK".equals(line)) {
					finish(mPendingValue == null ? "" : mPendingValue, null);
					return;
				}
				if ("ERROR".equals(line)) {
					finish(null, new IOException("radio answered ERROR"));
					return;
				}
				if (line.startsWith(mPendingPrefix)) {
					mPendingValue = line.substring(mPendingPrefix.length()).trim();
					return;
				}
			}
		}
		// Blank lines are dropped and never reach the listener.
		if (line.length() > 0) {
			mListener.onUnsolicited(line);
		}
	}

	private void finish(Object result, Throwable exception) {
		// Clearing mPending after sending makes every later finish do nothing until the next send,
		// so a Message is never answered twice.
		if (mPending != null) {
			AsyncResult.forMessage(mPending, result, exception);
			mPending.sendToTarget();
			mPending = null;
		}
	}

	/**
	 * Drops the connection; a pending command fails, and the next one connects again.
	 */
	public synchronized void close() {
		if (mSocket != null) {
			try {
				mSocket.close();
			} catch (IOException e) {
				Log.w(TAG, "close fail", e);
			}
			mSocket = null;
		}
		finish(null, new IOException("radio link closed"));
	}
}
