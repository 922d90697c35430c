/*
 * Checks that a PermissionManager built from empty Properties lets the exec, read, write and
 * network checks pass, and that security.exec=false makes checkExec throw SecurityException.
 */
package halc.com.security;

import java.util.Properties;

import org.junit.Test;

public class PermissionManagerTest {
	@Test
	public void allowsByDefault() {
		PermissionManager m = new PermissionManager(new Properties());
		m.checkExec();
		m.checkRead("a.txt");
		m.checkWrite("a.txt");
		m.checkNetworkAccess();
	}

	@Test(expected = SecurityException.class)
	public void refusesWhatTheSettingTurnsOff() {
		Properties p = new Properties();
		p.setProperty("security.exec", "false");
		new PermissionManager(p).checkExec();
	}
}
