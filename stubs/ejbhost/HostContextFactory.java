package ejbhost;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

/**
 * Stand-in for the EJB container, which is a host program: a JNDI naming context in this process
 * that binds plain Java objects by name (Context.bind, rebind, unbind, lookup). All contexts share
 * one set of bindings. Named in properties/ejb.properties, whose "<app>.bind.<Name>=<class>" lines
 * deploy a new object of that class under Name, as a container deploys its beans.
 */
public class HostContextFactory implements InitialContextFactory {
	private static final Hashtable bindings = new Hashtable();

	public Context getInitialContext(final Hashtable env) throws NamingException {
		for (java.util.Iterator i = env.keySet().iterator(); i.hasNext();) {
			String key = String.valueOf(i.next());
			if (key.startsWith("bind.") && !bindings.containsKey(key.substring(5))) {
				try {
					bindings.put(key.substring(5), Class.forName((String) env.get(key)).getDeclaredConstructor().newInstance());
				} catch (Exception e) {
					throw new NamingException(key + ": " + e);
				}
			}
		}
		return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class[] { Context.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] args) throws NamingException {
						String op = m.getName();
						String name = args != null && args.length > 0 ? String.valueOf(args[0]) : null;
						if (op.equals("lookup")) {
							Object o = bindings.get(name);
							if (o == null)
								throw new NameNotFoundException(name);
							return o;
						}
						if (op.equals("bind") || op.equals("rebind")) {
							if (op.equals("bind") && bindings.containsKey(name))
								throw new javax.naming.NameAlreadyBoundException(name);
							bindings.put(name, args[1]);
							return null;
						}
						if (op.equals("unbind")) {
							bindings.remove(name);
							return null;
						}
						if (op.equals("close"))
							return null;
						if (op.equals("getEnvironment"))
							return env;
						if (op.equals("toString"))
							return "ejbhost context";
						throw new OperationNotSupportedException(op);
					}
				});
	}
}
