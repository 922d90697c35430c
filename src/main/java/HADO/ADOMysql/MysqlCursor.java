package HADO.ADOMysql;

import java.io.Serializable;

class MysqlCursor implements Serializable 
{
	MysqlNode BofNode =null;
	MysqlNode EofNode =null;
	MysqlNode CurrentNode =null;
	int[] ColType=null;
	String [] ColName=null;
	String Name=null;
	StringBuffer SQLQuery=null;
	
	boolean bSelectFunc = false;
	
	//if the select sql statement have one or more unique key-field.
	boolean bUniquekey =false;
}
