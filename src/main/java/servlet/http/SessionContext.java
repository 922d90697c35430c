/*
 * Keeps the table of live HTTP sessions, assigns each new session an id, and runs as its own
 * thread to expire idle sessions. The constructor reads its limits and cookie settings from the
 * given Properties and may reload a saved table from disk. It then builds the fixed id template
 * and starts the thread last. setSession stores a session under a fresh id and evicts the least
 * recently used entry when the table is full. The expiry thread and trimOldestSession both remove
 * entries through unregisterSession, which clears a session's values before timing it out.
 */
package servlet.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionContext;

import hc.util.SysInfo;

public class SessionContext extends Thread implements HttpSessionContext {
	/**
	 * Constructor values replace these initializers: when a property is missing, the getters' own
	 * defaults apply (100 sessions, 10000 ms interval, 1200000 ms timeout).
	 */
	public long maxSessions = 512;

	public long invalidationInterval = 5000;

	public long invalidationTime = 1800000;

	public Properties props;

	public Hashtable sessions;

	public int mSessionIdCounter;

	public InetAddress mLocalHost;

	public byte mSessionIdTemplate[];

	public boolean persistence = false;

	public String name = "127.0.0.1";

	public String port = "9098";

	/**
	 * Maps each 5-bit value from 0 to 31 to one character of the session id.
	 */
	public static final char sBitChars[] = { 'A', 'B', 'C', 'D', 'E', 'F', 'G',
			'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
			'U', 'V', 'W', 'X', 'Y', 'Z', '0', '1', '2', '3', '4', '5' };

	/**
	 * Indexed by how many bits a 5-bit group takes from the next byte (0 to 4); the mask keeps
	 * just those low bits after the right shift.
	 */
	public static final int sSecondByteMasks[] = { 0, 1, 3, 7, 15 };

	private static final SecureRandom sIdRandom = new SecureRandom();

	public SessionContext(Properties props) {
		this.props = props;

		maxSessions = getMaxSessions();
		invalidationInterval = getSessionInvalidationInterval();
		invalidationTime = getSessionInvalidationTime();
		persistence = getSessionPersistence();

		// Any failure while reading, including a missing file or a bad cast, leaves an empty
		// table. Restored sessions are first linked back to this context and rebound.
		if (persistence) {
			FileInputStream is = null;
			try {
				is = new FileInputStream(SysInfo.getHomePath() + File.separator
						+ "logs" + File.separator + "sessions.ser");
				ObjectInputStream ois = new ObjectInputStream(is);
				sessions = (Hashtable) ois.readObject();

				ExtraSession extra = null;
				Enumeration elements = sessions.elements();
				while (elements.hasMoreElements()) {
					extra = (ExtraSession) elements.nextElement();
					extra.setContext(this);
					extra.bindAll();
				}
			} catch (Exception e) {
				sessions = new Hashtable();
			} finally {
				try {
					if (is != null) {
						is.close();
					}
				} catch (Exception ioe) {
				}
			}
		} else {
			sessions = new Hashtable();
		}

		port = props.getProperty("ProxyPort");

		// The host name from properties is used only when the local address cannot be read;
		// otherwise the first four address bytes become a dotted string such as 10.0.0.5.
		name = props.getProperty("ProxyHost");
		try {
			byte[] addr = java.net.InetAddress.getLocalHost().getAddress();
			if (addr != null)
				name = (addr[0] & 0xFF) + "." + (addr[1] & 0xFF) + "."
						+ (addr[2] & 0xFF) + "." + (addr[3] & 0xFF);
		} catch (Exception e) {
		}

		initializeSessionIdTemplate();

		// Started last, so the expiry loop only sees a filled table and a final interval.
		start();
	}

	/**
	 * Packs the bytes into 5-bit groups, high bits first; j is the bit offset within byte l. With
	 * 14 bytes (112 bits), i is 22, then 23, and the loop runs 23 times. When j is 6, the group
	 * takes the low 2 bits of byte l shifted left 3, plus the top 3 bits of byte l+1 (mask 7,
	 * right shift 5). The last group, at bit 110, has no next byte, so its low 3 bits are zero.
	 * The masks also discard sign extension from negative bytes.
	 */
	public String convertSessionIdBytesToSessionId(byte bytes[]) {
		int i = bytes.length * 8 / 5;
		if (i % 5 != 0)
			i++;
		char chars[] = new char[i];
		int j = 0;
		int k = 0;
		for (int l = 0; l < bytes.length;) {
			int bits;
			if (j <= 3) {
				bits = 31 & bytes[l] >> 3 - j;
			} else {
				int combined = bytes[l] << 5 - (8 - j);
				if (l + 1 < bytes.length)
					combined |= sSecondByteMasks[5 - (8 - j)]
							& bytes[l + 1] >> 8 - (5 - (8 - j));
				bits = 31 & combined;
			}
			chars[k++] = sBitChars[bits];
			j += 5;
			if (j >= 8) {
				l++;
				j -= 8;
			}
		}

		return new String(chars);
	}

	/**
	 * Bytes 0 to 3 hold a value mixed from the counter and the clock, then XORed with a random
	 * int. Bytes 4 to 7 hold the counter itself, and bytes 8 to 13 keep the template's address and
	 * zero bytes.
	 */
	public String generateSessionId() {
		byte idBytes[] = new byte[mSessionIdTemplate.length];
		System.arraycopy(mSessionIdTemplate, 0, idBytes, 0,
				mSessionIdTemplate.length);
		int i = 0;
		int j = generateSessionIdCount();
		long l = System.currentTimeMillis();
		// Here k is 39*(39*j + high 32 bits of time) + low 32 bits of time, wrapping on int
		// overflow.
		int k = 39 * (39 * j + ((int) (l >> 32) & -1)) + (int) l & -1;
		// mix in unpredictable bits so ids cannot be guessed
		k ^= sIdRandom.nextInt();
		idBytes[i++] = (byte) (k >> 24 & 0xff);
		idBytes[i++] = (byte) (k >> 16 & 0xff);
		idBytes[i++] = (byte) (k >> 8 & 0xff);
		idBytes[i++] = (byte) (k & 0xff);
		idBytes[i++] = (byte) (j >> 24 & 0xff);
		idBytes[i++] = (byte) (j >> 16 & 0xff);
		idBytes[i++] = (byte) (j >> 8 & 0xff);
		idBytes[i++] = (byte) (j & 0xff);
		return convertSessionIdBytesToSessionId(idBytes);
	}

	public synchronized int generateSessionIdCount() {
		return mSessionIdCounter++;
	}

	public Enumeration getIds() {
		return sessions.keys();
	}

	/**
	 * Initialized lazily under a second null check inside the lock. If both lookups fail, this
	 * returns null.
	 */
	public InetAddress getLocalHost() {
		if (mLocalHost == null)
			synchronized (this) {
				if (mLocalHost == null)
					try {
						mLocalHost = InetAddress.getLocalHost();
					} catch (UnknownHostException e) {
						try {
							mLocalHost = InetAddress.getByName("127.0.0.1");
						} catch (UnknownHostException e1) {
						}
					}
			}
		return mLocalHost;
	}

	public long getMaxSessions() {
		long max = 100;
		// A padded value such as " 50 " passes the blank check, but parseLong rejects the spaces,
		// so the result is 100.
		String newStr = props.getProperty("session.maxnumber");
		if ((newStr == null) || (newStr.trim().length() == 0))
			return max;

		try {
			max = Long.parseLong(newStr);
		} catch (NumberFormatException n) {
		}

		return max;
	}

	public HttpSession getSession(String sessionId) {
		return (HttpSession) sessions.get(sessionId);
	}

	public String getSessionCookieComment() {
		String comment = props.getProperty("session.cookie.comment");
		if (comment == null)
			comment = "Servlet Engine Session Tracking Cookie";
		return comment;
	}

	public String getSessionCookieDomain() {
		return props.getProperty("session.cookie.domain");
	}

	public int getSessionCookieMaxAge() {
		int i;
		try {
			// A missing property makes parseInt throw, so the result is -1.
			i = Integer.parseInt(props.getProperty("session.cookie.maxage"));
		} catch (Exception e) {
			i = -1;
		}
		return i;
	}

	public String getSessionCookieName() {
		String s = props.getProperty("session.cookie.name");
		if (s == null)
			s = "sessionid";
		return s;
	}

	public String getSessionCookiePath() {
		String s = props.getProperty("session.cookie.path");
		if (s == null)
			s = "/";
		return s;
	}

	public boolean getSessionCookieSecure() {
		boolean flag;
		try {
			// Boolean.valueOf gives true only for "true", ignoring case, and false for null.
			flag = Boolean.valueOf(props.getProperty("session.cookie.secure"))
					.booleanValue();
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}

	public long getSessionInvalidationInterval() {
		long invalidInterval = 10000;
		String newStr = props.getProperty("session.inavalidationinterval");
		if ((newStr == null) || (newStr.trim().length() == 0))
			return invalidInterval;

		try {
			invalidInterval = Long.parseLong(newStr);
		} catch (NumberFormatException n) {
		}

		return invalidInterval;
	}

	public long getSessionInvalidationTime() {
		long invalidInterval = 1200000;
		String newStr = props.getProperty("session.timeout");
		if ((newStr == null) || (newStr.trim().length() == 0))
			return invalidInterval;

		try {
			invalidInterval = Long.parseLong(newStr);
		} catch (NumberFormatException n) {
		}

		return invalidInterval;
	}

	public boolean getSessionPersistence() {
		String pers = props.getProperty("session.persistence");
		return (pers != null && pers.equals("true"));
	}

	/**
	 * Fourteen bytes: eight zeros that generateSessionId overwrites, four bytes of local address,
	 * then two zero bytes (i is 0).
	 */
	public void initializeSessionIdTemplate() {
		byte template[] = new byte[14];
		template[0] = 0;
		template[1] = 0;
		template[2] = 0;
		template[3] = 0;
		template[4] = 0;
		template[5] = 0;
		template[6] = 0;
		template[7] = 0;
		InetAddress localHost = getLocalHost();
		byte address[] = localHost.getAddress();
		System.arraycopy(address, 0, template, 8, 4);
		int i = 0;
		i &= -1;
		int j = 12;
		template[j++] = (byte) (i >> 8 & 0xff);
		template[j++] = (byte) (i & 0xff);
		mSessionIdTemplate = template;
	}

	private synchronized void invalidateSessions() {
		Enumeration elements = sessions.elements();
		while (elements.hasMoreElements()) {
			HttpSession session = (HttpSession) elements.nextElement();
			long lastTimeUsed = ((ExtraSession) session).getLastAccessedTime();
			long curTime = System.currentTimeMillis();
			long timeout = ((ExtraSession) session).getTimeout();

			// A session is expired once its idle time passes its timeout. Accessed last at 0 with
			// a 1200000 ms timeout, it is removed on the first check after time 1200000.
			if ((curTime - timeout) > lastTimeUsed) {
				this.unregisterSession(session.getId());
			}
		}
	}

	/**
	 * Unlike unregisterSession, this drops the entry without clearing values or timing the session
	 * out.
	 */
	public void removeSession(String id) {
		if (getSession(id) != null)
			sessions.remove(id);
	}

	public void run() {
		while (true) {
			try {
				sleep(invalidationInterval);
				invalidateSessions();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Each session is stripped of non-serializable values and unbound before the table is written.
	 * Write errors are ignored.
	 */
	public void saveSessions() {
		if (persistence) {
			Enumeration e = sessions.keys();
			ExtraSession extra = null;
			while (e.hasMoreElements()) {
				extra = (ExtraSession) getSession((String) e.nextElement());
				if (extra == null)
					continue;
				extra.removeNonSerializables();
				extra.unbindAll();
			}

			FileOutputStream os = null;
			try {
				os = new FileOutputStream(SysInfo.getHomePath() + File.separator
						+ "logs" + File.separator + "sessions.ser");
				ObjectOutputStream oos = new ObjectOutputStream(os);
				oos.writeObject(sessions);
				oos.flush();
			} catch (Exception ex) {
			} finally {
				try {
					if (os != null) {
						os.close();
					}
				} catch (Exception ioe) {
				}
			}

		}
	}

	public synchronized String setSession(HttpSession session) {
		if (sessions.size() >= maxSessions) {
			trimOldestSession();
		}

		String key = generateSessionId();
		key += (":" + name + ":" + port);
		sessions.put(key, session);
		((ExtraSession) session).setTimeout(invalidationTime);

		return key;
	}

	/**
	 * Only sessions accessed strictly before now count. If every session was accessed in the
	 * current millisecond, nothing is removed, and the table can grow past maxSessions.
	 */
	private synchronized void trimOldestSession() {
		Object key = null;
		long lastTimeUsed = System.currentTimeMillis();

		Enumeration elements = sessions.elements();
		while (elements.hasMoreElements()) {
			ExtraSession tmpSession = (ExtraSession) elements.nextElement();
			if (tmpSession.getLastAccessedTime() < lastTimeUsed) {
				key = ((HttpSession) tmpSession).getId();
				lastTimeUsed = tmpSession.getLastAccessedTime();
			}
		}
		if (key != null) {
			this.unregisterSession((String) key);
		}
	}

	/**
	 * Lookup uses the session's getId, so a session is removed only when that id equals its table
	 * key.
	 */
	public synchronized void unregisterSession(Object key) {
		HttpSession session = (HttpSession) sessions.remove(key);
		if (session != null) {
			String[] values = session.getValueNames();
			for (int i = 0; i < values.length; i++) {
				session.removeValue(values[i]);
			}
			((ExtraSession) session).timeOut();
		}
	}

}
