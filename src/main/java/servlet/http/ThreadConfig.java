/*
 * Runs a pool of RequestHandler threads that all accept connections from the shared server socket.
 * total counts live handlers and avail counts handlers waiting in accept. getSocket raises avail
 * before blocking and lowers it after a connection arrives. When no handler is left waiting and
 * the maximum is not reached, it reserves a slot and starts another handler. notifyExit keeps the
 * pool at its minimum size, and shutdown stops every listed handler.
 */
package servlet.http;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Vector;

import hc.util.SysInfo;

import unnamed.HandlerCache;
import unnamed.RequestHandler;

public class ThreadConfig extends ThreadGroup {
	public int minThreads = 5;

	/**
	 * Static, so every new instance overwrites the limit shared by all.
	 */
	public static int maxThreads = 50;

	public int avail;

	public static int total;

	public ServerSocket serversocket;

	public boolean shutdown;

	public Vector handlerThreads;

	public HttpServer service;

	public HandlerCache handlerCache = null;

	public static ThreadGroup currentGroup = null;

	public ThreadConfig(HttpServer s) {
		super("iASP Proxy Server");
		handlerThreads = new Vector(50);
		minThreads = s.minHandlers;
		maxThreads = s.maxHandlers;

		shutdown = false;
		avail = 0;
		total = 0;

		service = s;
		serversocket = HttpServer.serverSocket;

		if (handlerCache == null) {
			handlerCache = new HandlerCache(50);
		}
		handlerCache.init();

		currentGroup = this;
	}

	private synchronized void checkHandlerExit() {
		if (shutdown || total > minThreads) {
			Thread.currentThread().stop();
		}
	}

	/**
	 * Does not touch total; each caller counts the new handler itself.
	 */
	private Thread createHandler() {
		if (inShutdown())
			return null;

		RequestHandler d = new RequestHandler(service, this);
		handlerThreads.addElement(d);

		return d;
	}

	public synchronized void createHandlers() {
		Thread h;

		for (int i = 0; i < minThreads; i++) {
			h = createHandler();
			h.start();
			total++;
		}
	}

	public synchronized int getAvailable() {
		return avail;
	}

	public int getMaxThreads() {
		return maxThreads;
	}

	public int getMinThreads() {
		return minThreads;
	}

	/**
	 * Example with 5 handlers all in accept: the first four connections bring avail from 5 down to
	 * 1. The fifth brings it to 0, so total becomes 6 and a new handler starts accepting.
	 */
	public Socket getSocket() throws Exception {
		boolean createHandler;
		notifyAvailable();
		try {
			Socket s = serversocket.accept();
			createHandler = notifyUnavailable();
			if (!inShutdown() && createHandler) {
				createHandler().start();
			}
			return s;
		} catch (Exception e) {
			// accept failed: the caller no longer waits, and no handler slot is reserved
			synchronized (this) {
				avail--;
			}
			throw e;
		} catch (Error e) {
			synchronized (this) {
				avail--;
			}
			throw e;
		}
	}

	public static synchronized int getTotal() {
		return total;
	}

	public boolean inShutdown() {
		return shutdown;
	}

	/**
	 * percent is free heap as a share of the current total heap. With 100 MB total and 15 MB free
	 * it is 15, so the result is true on any platform.
	 */
	public static boolean isVeryBusy() {
		// calculate memory usage
		Runtime r = Runtime.getRuntime();
		long maxKB = r.totalMemory();
		long usedKB = r.freeMemory();
		int percent = (int) ((usedKB * 100) / maxKB);

		if (SysInfo.isWindows()) {
			if (percent < 25)
				return true;
		} else {
			if (percent < 20)
				return true;
		}

		return false;
	}

	private synchronized void notifyAvailable() {
		avail++;
	}

	/**
	 * After removing the exiting handler, new ones are started until total is back at minThreads,
	 * unless shutting down.
	 */
	public synchronized void notifyExit(RequestHandler h) {
		handlerThreads.removeElement(h);
		total--;
		while (!inShutdown() && total < minThreads) {
			createHandler().start();
			total++;
		}

		h.release();
		handlerCache.handlerExited();
	}

	private synchronized boolean notifyUnavailable() {
		avail--;
		if ((avail == 0) && (!inShutdown()) && (total < maxThreads)) {
			total++;
			return true;
		}
		return false;
	}

	/**
	 * Zero passes the check; only negative values are rejected.
	 */
	public void setMaxThreads(int i) {
		if (i < 0)
			throw new IllegalArgumentException("Endpoint maximum thread count must be positive");

		maxThreads = i;
	}

	public void setMinThreads(int i) {
		if (i < 0)
			throw new IllegalArgumentException("minimum thread count must be positive");

		minThreads = i;
	}

	public synchronized void shutdown() {
		shutdown = true;

		Enumeration e = handlerThreads.elements();
		while (e.hasMoreElements()) {
			RequestHandler h = (RequestHandler) e.nextElement();
			h.stop();
		}
	}

}
