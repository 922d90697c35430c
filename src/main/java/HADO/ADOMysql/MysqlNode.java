/*
 * Links one cursor row into a doubly linked list and carries its Oid vector. MysqlFields.Item
 * skips rows flagged beFiltered.
 */
package HADO.ADOMysql;

import java.io.Serializable;
import java.util.Vector;

class MysqlNode implements Serializable
{
	MysqlNode Prev = null;
	MysqlNode Next = null;

	Vector Oid =null;
	public boolean beFiltered =false;

	public int index =0;

	MysqlNode(Vector OidVector)
	{
		Prev =null;
		Next =null;
		Oid =OidVector;
	}
}
