/*
 * Collects a recordset's pending inserts, updates and deletes (operations 1, 2 and 3) as
 * Sybase_ModifyBuffer entries, in the order they happened. save adds entries, and through
 * posIsChanged lets consecutive field updates on one row share a single entry. write sends the
 * entries to the database in order and adjusts RecordCount, while cancel undoes their effect on
 * the cursor. Every one of write, cancel and clear empties the list and sets posIsChanged to true,
 * so the next update starts a fresh entry.
 */
package HADO.SybaseADO;

import ADOInterface.ADOException;

import java.sql.SQLException;
import java.util.Vector;

class Sybase_ModifesBuffer {

	/**
	 * a vector to keep all buffers
	 **/
	Vector buffers;

	/**
	 * 描述记录集内当前指向的OIDNODE是否能改变 通过它判断是否要新增一个buffer
	 * 
	 * 如果 posIsChanged=true，新增一个buffer；false相反
	 **/
	boolean posIsChanged = true;

	/**
	 * A Sybase_Recordset object
	 **/
	Sybase_Recordset rd;

	/**
	 * The Constructor
	 **/
	Sybase_ModifesBuffer(Sybase_Recordset rd) {
		this.rd = rd;
		buffers = new Vector();
	}

	/**
	 * 撤销所有未写入数据库的修改
	 **/
	void cancel() {
		int end = buffers.size() - 1;
		// Newest entries are undone first, reversing the order in which they were made.
		for (int i = end; i >= 0; i--) {
			Sybase_ModifyBuffer buffer = (Sybase_ModifyBuffer) buffers
					.elementAt(i);
			// A delete is undone by relinking its node and making it current; on a dynamic cursor
			// the row id saved in keepedID is put back instead.
			if (buffer.op == 3) {
				if (rd.CursorType == 2L) {
					rd.CursorLib.dyID = rd.CursorLib.keepedID;
				} else {
					// resume the node to the list
					OIDNODE pPrev = (buffer.Node).Prev;
					(buffer.Node).Next.Prev = buffer.Node;
					pPrev.Next = buffer.Node;
					rd.CursorLib.CurrentOidNode = buffer.Node;
				}
			} else if (buffer.op == 1) {
				if (rd.CursorType == 2L) {
					rd.CursorLib.dyID = rd.CursorLib.keepedID;
				} else {
					rd.CursorLib.CurrentOidNode = buffer.Node;
				}
			}
		}
		buffers.removeAllElements();
		posIsChanged = true;
	}

	/**
	 * 清空modifesbuffer。 其实，只要把buffers.removeAllElements();就可以了
	 **/
	final public void clear() {
		buffers.removeAllElements();
		posIsChanged = true;
	}

	public void debug() {
		int c = buffers.size();
		for (int i = 0; i < c; i++) {
			Sybase_ModifyBuffer buf = (Sybase_ModifyBuffer) buffers
					.elementAt(i);
			buf.debug();
		}
	}

	/**
	 * 产生一个新的entity
	 **/
	Sybase_ModifyBuffer getNewBuffer(int operation) {
		// 創建一個新的ModifyBuffer，并加入進buffers中
		Sybase_ModifyBuffer buffer = new Sybase_ModifyBuffer();
		// Every non-delete entry gets one field log per field, and for an insert each field that
		// is not auto-increment is marked changed from the start.
		if (operation != 3) {
			int c = rd.fields.Count;
			buffer.aFields_Log = new Vector();
			for (int i = 0; i < c; i++) {
				Sybase_fd fd = new Sybase_fd();
				fd.pos = (byte) i;
				if ((operation == 1)
						&& !(rd.fields.vField[i].isAutoInc)) {
					// 修改时，isChanged=false，以后根据具体情况改；
					// 增加时， isChanged=true，有了最数据的话，修改之
					fd.isChanged = true;
				} else {
					fd.isChanged = false;
				}
				buffer.aFields_Log.addElement(fd);
			}
			// On a dynamic cursor the current row id is kept in keepedID so cancel can restore it,
			// and an insert moves dyID on by one.
			if (rd.CursorType == 2L) {
				rd.CursorLib.keepedID = rd.CursorLib.dyID;
				if (operation == 1) {
					rd.CursorLib.dyID++;
				}
			}
			// Later updates now reuse this entry until the position changes.
			posIsChanged = false;
		} else {
			// a delete keeps no field log, so the next update needs a new buffer
			posIsChanged = true;
		}

		buffer.Node = rd.CursorLib.CurrentOidNode;
		buffer.op = (byte) operation;
		buffers.addElement(buffer);
		return buffer;
	}

	/**
	 * 记录一次新增、修改或删除操作
	 **/
	void save(int operation, int fieldIndex, Object insertArg) {
		Sybase_ModifyBuffer buffer;
		switch (operation) {
		case 1:
			buffer = getNewBuffer(1);
			break;
		case 2:
			// For example, an insert followed by setting two fields gives one entry with op 1 and
			// two field values, because posIsChanged is false after the insert.
			if (posIsChanged == false) {
				// no new modifybuffer is needed, reuse the last one
				int c = buffers.size();
				buffer = (Sybase_ModifyBuffer) buffers.elementAt(c - 1);
			} else {
				buffer = getNewBuffer(2);
			}
			Sybase_fd fd = (Sybase_fd) buffer.aFields_Log.elementAt(fieldIndex);
			fd.Value = insertArg;
			fd.isChanged = true;
			break;
		case 3:
			buffer = getNewBuffer(3);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置posIsChanged
	 **/
	public void setBuffersPosIsChanged(boolean b) {
		posIsChanged = b;
	}

	/**
	 * Write the modifiesbuffers to the database;
	 **/
	void write() throws SQLException, ADOException {
		try {
			int length = buffers.size();
			if (length == 0) {
				// 没修改过
				return;
			}
			for (int i = 0; i < length; i++) {
				Sybase_ModifyBuffer buffer = (Sybase_ModifyBuffer) buffers
						.elementAt(i);
				buffer.writeToDB(rd);
				// Record counts change only after the entry's own write, so entries written before
				// a failure have already been counted.
				if (buffer.op == 1) {
					rd.RecordCount++;
				} else if (buffer.op == 3) {
					rd.RecordCount--;
				}
			}
		} finally {
			/**
			 * 最后，删除整个buffers
			 **/
			buffers.removeAllElements();
			// The finally block empties the list even when a write throws, so entries after a
			// failure are dropped.
			posIsChanged = true;
		}
	}
}
