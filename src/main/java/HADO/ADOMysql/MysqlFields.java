/*
 * Keeps the ordered fields of one recordset, with Count matching the Field array's length after
 * every Append or Delete. Both of these refuse to run while ParentRs.State is 1, and they rebuild
 * the array through a Vector instead of resizing it in place. Name lookups go through FindName,
 * which ignores case and any dotted prefix. Item then returns a field by position after first
 * stepping the recordset past filtered rows.
 */
package HADO.ADOMysql;

import ADOInterface.ADOException;
import ADOInterface.ADOField;
import ADOInterface.ADOFields;

import java.util.Vector;

public class MysqlFields implements ADOFields
{
	int Count =0;
	MysqlField Field[] =null;
	MysqlRecordset ParentRs =null;

	public void Append(String Name,int Type,int DefinedSize)
	  throws ADOException
	{
		this.Append(Name,Type,DefinedSize,0);
	}

	public void Append(String Name,int Type,int DefinedSize,int Attrib)
		throws 	ADOException
	{
		int i=0;

		if( ParentRs.State == 1 )
			throw new ADOException(3219,"ADODB.FIELDS");

		if( Name ==null ||  Name.trim().equals("") )
			throw new ADOException(3001,"ADODB.fields.Append");

		boolean bFindName =false;
		// Names are compared without case, so appending "id" when "ID" exists fails with 3267.
		for(i=0;i<Count;i++)
		{
			if( Name.equalsIgnoreCase(Field[i].Name) )
			{
				bFindName =true;
				break;
			}
		}
		if(bFindName == true)
			throw new ADOException(3267,"ADODB.FIELDS");

		MysqlField [] tempFields =Field;
		Vector tempvt = new Vector(Count+1);
		for(i=0;i<Count;i++)
			tempvt.addElement(Field[i]);

		MysqlField newField =new MysqlField();
		newField.Name =Name;
		newField.DefinedSize =DefinedSize;
		newField.Type =Type;
		newField.Attributes =Attrib;
		tempvt.addElement(newField);

		// Count grows before the new array is sized, so the array holds the old fields followed by
		// the new one.
		Count++;
		Field = new MysqlField[Count];
		for(i=0;i<Count;i++)
			Field[i] =(MysqlField) tempvt.elementAt(i);
	}


	public void Delete(int Index)
		throws 	ADOException
	{
		int i=0;
		if( ParentRs.State == 1 )
			throw new ADOException(3219,"ADODB.FIELDS");

		// Valid indexes run from 0 to Count-1.
		if( Index < 0 || Index >= Count )
			throw new ADOException(3265,"ADODB.fields.Delete");
		Vector tempvt = new Vector(Count);
		for(i=0;i<Count;i++)
			tempvt.addElement(Field[i]);
		tempvt.removeElementAt(Index);
		Count--;
		Field = new MysqlField[Count];
		int size = tempvt.size();
		for(i=0;i<size;i++)
			Field[i] =(MysqlField) tempvt.elementAt(i);
	}

	public void Delete(String Name)
		throws 	ADOException
	{
		if( ParentRs.State == 1 )
			throw new ADOException(3219,"ADODB.FIELDS");

		if( Name ==null ||  Name.trim().equals("") )
							throw new ADOException(3001,"ADODB.fields.Append");
		// An unknown name gives -1, which Delete rejects with 3265.
		Delete(FindName(Name));
	}

	/**
	 * Matches only the part after the last '.', ignoring case. For example, "db.tbl.col" looks up
	 * "col". Returns -1 when nothing matches.
	 */
	public int FindName(String strName)throws ADOException
	{
				int i = -1;
				String Name = strName.trim();
				int indexpoint =-1;

				indexpoint = Name.indexOf('.');
				while( indexpoint!=-1 )
				{
					Name = Name.substring(indexpoint+1);
					indexpoint = Name.indexOf('.');
				}

				for(int j=0;j<Count;j++)
				{
					if( Field[j].Name.equalsIgnoreCase(Name) )
					{
						i = j;
						break;
					}
				}

				return i;
	}

	public ADOField Item(int Index)
		throws ADOException
	{
	   //skip records hidden by the filter.
		try
		{	
			// Any exception, such as when the cursor or its current node is not set, silently ends
			// the skip.
			while(ParentRs.CursorLink.CurrentNode.beFiltered==true)
			{
				ParentRs.MoveNext();
			}
		}
		catch(Exception e1)
		{			
		}
		
		if( (Index >= 0) && (Index <= (Count-1)) )
			return (ADOField) Field[Index];
		else
			throw new ADOException(3265,"ADODB.FIELDS");
	}

	public ADOField Item(String Index)
		throws ADOException
	{
		int i = -1;
		if( Index== null )
			throw new ADOException(3265,"ADODB.FIELDS");

		// An unknown name reaches Item as -1 and fails the range check with 3265.
		i = FindName(Index);
		return Item(i);
	}

	public void Refresh()
		throws ADOException
	{

	}

	void dere(int i)
	{

	}

	public void destroy()
	{

	}

	public int getCount()
		throws ADOException
	{
		return Count;
	}

	public ADOField getField(int index)
		throws ADOException
	{
		return Item(index);
	}

	public ADOField getField(String Index)
		throws ADOException
	{
		return Item(Index);
	}

	public void setCount(int count)
		throws ADOException
	{
		// Count is read-only and changes only through Append and Delete.
		throw new ADOException(41001,"ADODB.FIELDS");
	}

}
