package HADO;

/**
 * One parameter of a command: Direction 1 input, 2 output, 3 both, 4 return value; Type is
 * the ADO type, JdbcType the java.sql.Types value once a driver has worked it out (0 before).
 */
public class HParameter {
	public String Name = "";
	public int Direction = 1;
	public int Type = 200;
	public int JdbcType = 0;
	public int Size = 0;
	public Object Value = null;
	public boolean isCursor = false;

	public HParameter() {
	}

	public HParameter(String name, int type, int direction, int size, Object value) {
		Name = name;
		Type = type;
		Direction = direction;
		Size = size;
		Value = value;
	}

	public String getName() {
		return Name;
	}

	public int getDirection() {
		return Direction;
	}

	public void setDirection(int direction) {
		Direction = direction;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public Object getValue() {
		return Value;
	}

	public void setValue(Object value) {
		Value = value;
	}
}
