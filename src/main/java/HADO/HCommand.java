package HADO;

import ADOInterface.ADOConnection;
import ADOInterface.ADOException;
import ADOInterface.ADORecordset;

/**
 * A command: CommandText with '?' marks, run on its connection with the values of Parameters
 * bound in order.
 */
public class HCommand implements ADOInterface.ADOCommand {
	public HConnection ActiveConnection = null;
	public String CommandText = "";
	public int CommandType = 1;
	public int Num_Quest = 0;
	public HParameters Parameters = new HParameters();

	public ADOConnection getActiveConnection() {
		return ActiveConnection;
	}

	public void setActiveConnection(HConnection connection) {
		ActiveConnection = connection;
	}

	public HParameters getParameters() {
		return Parameters;
	}

	public HParameter CreateParameter(String name, int type, int direction, int size, Object value) {
		return new HParameter(name, type, direction, size, value);
	}

	/** Runs the command: a recordset over its rows, closed when it returns none. */
	public ADORecordset Execute() throws ADOException {
		if (ActiveConnection == null || ActiveConnection.getState() == 0L)
			throw new ADOException(3709, "ADODB.Command");
		Num_Quest = ADOTools.getNum_Quest(CommandText);
		ADORecordset rs = ActiveConnection.newRecordset();
		rs.setActiveCommand(this);
		return ActiveConnection.open(rs, CommandText, CommandType);
	}
}
