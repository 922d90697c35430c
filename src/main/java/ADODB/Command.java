/*
 * Gives scripts a command object whose ActiveConnection resolves to an HConnection and whose
 * Execute binds parameter values in order, then wraps the result in a Recordset. Parameters and
 * CreateParameter both work on the HCommand's own parameter list, so values set through either
 * reach Execute.
 */
package ADODB;

import ADOInterface.ADOException;

import HADO.HCommand;
import HADO.HParameter;
import HADO.HParameters;

import halc.datatype.halcarr;
import halc.datatype.halctype;
import halc.datatype.pubopt;
import halc.exception.halcexcep;

/**
 * Server.CreateObject("ADODB.Command"): CommandText with '?' marks, run on its ActiveConnection
 * with the values of its Parameters (or of the array handed to Execute) bound in order.
 */
public class Command extends ADOObject {
	HCommand cmd = new HCommand();
	/**
	 * The value the page set, handed back unchanged by getProp; cmd.ActiveConnection holds the
	 * HConnection it resolved to.
	 */
	halctype activeConnection;
	/** A connection this command opened from a connection string. */
	Recordset holder = new Recordset();

	public String getTypeName() {
		return "Command";
	}

	public String[] getPropNames() {
		return new String[] { "ActiveConnection", "CommandText", "CommandType", "Parameters" };
	}

	public String[] getMethodNames() {
		return new String[] { "CreateParameter", "Execute" };
	}

	public halctype getProp(String name) throws halcexcep {
		String n = name.toLowerCase();
		if (n.equals("activeconnection"))
			return activeConnection == null ? value(null) : activeConnection;
		if (n.equals("commandtext"))
			return value(cmd.CommandText);
		if (n.equals("commandtype"))
			return value(Integer.valueOf(cmd.CommandType));
		// Each read makes a new wrapper, but always over the same cmd.Parameters, so Append and
		// Item through it change this command.
		if (n.equals("parameters"))
			return object(new Parameters(cmd.Parameters));
		throw unknown(name);
	}

	public void setProp(String name, halctype value) throws halcexcep {
		String n = name.toLowerCase();
		try {
			if (n.equals("activeconnection")) {
				activeConnection = value;
				// A Connection object lends its HConnection; any other non-empty value is opened
				// as a connection string by holder, which closes the connection it opened before.
				cmd.ActiveConnection = holder.connection(value);
			} else if (n.equals("commandtext"))
				cmd.CommandText = pubopt.toString(value);
			else if (n.equals("commandtype"))
				cmd.CommandType = pubopt.toInt(value);
			else
				throw unknown(name);
		} catch (ADOException e) {
			throw error(e);
		}
	}

	public halctype invokeM(String name, halctype[] args) throws halcexcep {
		String n = name.toLowerCase();
		// Omitted CreateParameter arguments default to "", 200, 1 and 0, and Value is stored in
		// the form java() gives.
		if (n.equals("createparameter"))
			return object(new Parameter(new HParameter(str(args, 0, ""), (int) num(args, 1, 200),
					(int) num(args, 2, 1), (int) num(args, 3, 0), java(arg(args, 4)))));
		if (!n.equals("execute"))
			throw unknown(name);
		try {
			// Execute(RecordsAffected, Parameters, Options): an array of values fills the
			// parameters in order.
			if (arg(args, 1) != null && args[1].obj instanceof halcarr) {
				halctype[] a = ((halcarr) args[1].obj).array;
				for (int i = 0; i < a.length; i++) {
					// Example: with two parameters defined and an array of three values, the first
					// two are overwritten and the third is appended with CreateParameter's
					// defaults.
					if (i < cmd.Parameters.Count)
						cmd.Parameters.Item(i).Value = java(a[i]);
					else
						cmd.Parameters.Append(new HParameter("", 200, 1, 0, java(a[i])));
				}
			}
			// Options replaces CommandType for this run and later ones.
			if (arg(args, 2) != null)
				cmd.CommandType = (int) num(args, 2, 1);
			return object(new Recordset(cmd.Execute()));
		} catch (ADOException e) {
			throw error(e);
		}
	}

	/**
	 * Closes only a connection holder opened from a string; a lent Connection stays open.
	 */
	public void destroy() {
		holder.destroy();
	}
}
