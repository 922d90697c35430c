/*
 * Keeps the field list of an Oracle record set in an array that is rebuilt on every change. Each
 * Append and Delete copies the current entries into a Vector, edits it, and then allocates a new
 * OraField array sized to the updated Count. Structural changes raise error 3219 while the parent
 * record set's State is 1, so the parent must be set before any Append or Delete. Name lookups
 * ignore case and, for a qualified name, fall back to the part after the last dot. Each getField
 * call stamps the returned field with a back-reference to this collection.
 */
package HADO.HADOOracle;

import ADOInterface.ADOException;
import ADOInterface.ADOField;
import ADOInterface.ADOFields;

import java.util.Vector;

public class OraFields implements ADOFields
{
/**
 * Backing array; it is null until the first Append, and getCount reports that as zero.
 */
OraField[] Field=null;
/**
 * Number of entries, kept equal to Field.length by Append and Delete; the loops here run up to
 * Count, not the array length.
 */
int Count;
/**
 * Owning record set; its State gates changes, and Delete(String) and Refresh both go through it.
 */
OraRecordSet parentdy=null;
/*
    Append 方法追加一个字段对象到Fields集合中，至少必须提供用于设置字段名称和数据类型的参数。
    字符、二进制等需要长度的类型不能用此方法追加。
  */
public void Append(String Name, int DataType	)	throws ADOException
{
if(	parentdy.State==1 )
   	throw new ADOException(3219,"The operation requested by the application is not allowed in this context.");
if(Name==null)
   throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
Name=Name.trim();
if(Name.equals(""))
   throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
// These nine type codes are refused outright because this overload takes no size; the sized
// overloads accept them when DefinedSize is above zero.
if(DataType==8||DataType==129||
	 DataType==200||DataType==201||
	 DataType==130||DataType==203||
	 DataType==128||DataType==204||
	 DataType==205)
	throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
Vector arr_fd=new Vector(Count+1);
// The duplicate check runs while copying, so appending "sal" when "SAL" exists throws 3367 before
// Count or Field has changed.
for(int i=0;i<Count;i++)
{
   if(Field[i].Name.equalsIgnoreCase(Name))
      throw new ADOException(3367,"Field name already exit.");
   arr_fd.addElement((Object)Field[i]);
}
OraField fd=new OraField();
fd.Name=Name;
fd.Type=DataType;
arr_fd.addElement((Object)fd);
// Count is raised before reallocation so the new array holds the copied fields plus the new one;
// three existing fields give an array of four.
Count++;
Field=new OraField[Count];
for(int i=0,len=arr_fd.size();i<len;i++)
   Field[i]=(OraField)arr_fd.elementAt(i);
}
/*
   Append 方法追加一个字段对象到Fields集合中，至少必须提供用于设置字段名称和数据类型的参数。
   字符、二进制等类型必须指定大于0的长度。
  */
public void Append(String Name, int DataType, int DefinedSize	)	throws ADOException
{
if(parentdy.State==1 )
   	throw new ADOException(3219,"The operation requested by the application is not allowed in this context.");
if(Name==null)
   throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
Name=Name.trim();
if(Name.equals(""))
   throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
if( (DataType==8||DataType==129||
	 DataType==200||DataType==201||
	 DataType==130||DataType==203||
	 DataType==128||DataType==204||
	 DataType==205) && DefinedSize<=0 )
	throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");

Vector arr_fd=new Vector(Count+1);
for(int i=0;i<Count;i++)
{
   if(Field[i].Name.equalsIgnoreCase(Name))
      throw new ADOException(3367,"Field name already exit.");
   arr_fd.addElement((Object)Field[i]);
}
OraField fd=new OraField();
fd.Name=Name;
// The requested size is stored as ActualSize; no separate defined size is kept.
fd.ActualSize=DefinedSize;
fd.Type=DataType;
arr_fd.addElement((Object)fd);
Count++;
Field=new OraField[Count];
for(int i=0,len=arr_fd.size();i<len;i++)
   Field[i]=(OraField)arr_fd.elementAt(i);
}
/*
   Append 方法追加一个字段对象到Fields集合中，至少必须提供用于设置字段名称和数据类型的参数。
   字符、二进制等类型必须指定大于0的长度。
  */
public void Append(String Name, int DataType, int DefinedSize, int  FieldAttributeEnum)	throws ADOException
{
   if(parentdy.State==1 )
   	throw new ADOException(3219,"The operation requested by the application is not allowed in this context.");
   if(Name==null)
      throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
   Name=Name.trim();
   if(Name.equals(""))
      throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
if( (DataType==8||DataType==129||
	 DataType==200||DataType==201||
	 DataType==130||DataType==203||
	 DataType==128||DataType==204||
	 DataType==205) && DefinedSize<=0 )
	throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
	  Vector arr_fd=new Vector(Count+1);
	  for(int i=0;i<Count;i++)
	  {
		  if(Field[i].Name.equalsIgnoreCase(Name))
			  throw new ADOException(3367,"Field name already exit.");
		  arr_fd.addElement((Object)Field[i]);
	  }
	  OraField fd=new OraField();
	  fd.Name=Name;
	  fd.ActualSize=DefinedSize;
	  fd.Type=DataType;
	  // Only this overload sets Attributes; the others leave the value OraField starts with.
	  fd.Attributes=FieldAttributeEnum;
	  arr_fd.addElement((Object)fd);
	  Count++;
	  Field=new OraField[Count];
	  for(int i=0,len=arr_fd.size();i<len;i++)
		  Field[i]=(OraField)arr_fd.elementAt(i);
}
/**
* 删除集合的一个字段。
* 如果参数是数字时为索引，否则为名称。
* 索引从0开始。
*/
public void Delete(int ordinalposition	)	throws ADOException
{
   if(parentdy.State==1 )
   	throw new ADOException(3219,"The operation requested by the application is not allowed in this context.");
// Valid positions run from 0 to Count-1; anything else, including any position on an empty
// collection, raises 3265.
if(ordinalposition>=0&&ordinalposition<Count)
{
	Vector arr_fd=new Vector(Count);
	for(int i=0;i<Count;i++)
   	arr_fd.addElement((Object)Field[i]);
	// Removing from the Vector shifts later fields down one place, so each ordinal after the
	// deleted one drops by one.
	arr_fd.removeElementAt(ordinalposition);
	Count--;
	Field=new OraField[Count];
	for(int i=0,len=arr_fd.size();i<len;i++)
		Field[i]=(OraField)arr_fd.elementAt(i);
}
else
	throw new ADOException(3265,"ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
}
public void Delete(String Name)	throws ADOException
{
   if(parentdy.State==1 )
   				throw new ADOException(3219,"The operation requested by the application is not allowed in this context.");
// The position comes from the parent record set's fields, matched whole first and then by the text
// after the last dot, and is then used as an index into this array.
int ordinalposition=OraTools.GetFdNo(parentdy,Name);
if(ordinalposition!=-1)
{
	Vector arr_fd=new Vector(Count);
	for(int i=0;i<Count;i++)
   	arr_fd.addElement((Object)Field[i]);
	arr_fd.removeElementAt(ordinalposition);
	Count--;
	Field=new OraField[Count];
	for(int i=0,len=arr_fd.size();i<len;i++)
		Field[i]=(OraField)arr_fd.elementAt(i);
}
else
	throw new ADOException(3265,"ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
}
public int FindName(String Name)	throws ADOException
{
	int r=-1;
	// Unlike getField, this strips the qualifier before matching, so "EMP.SAL" is compared only as
	// "SAL"; it returns -1 when nothing matches.
	Name=Name.trim();
	int q1=Name.indexOf('.');
	while(q1!=-1)
	{
		Name=Name.substring(q1+1);
		q1=Name.indexOf('.');
	}
	for(int i=0;i<Count;i++)
	{
		if(Field[i].Name.equalsIgnoreCase(Name))
			return i;
	}
	return r;
}

 /**
 *  Field对象的指定索引集合位置。
  */
public ADOField Item(int index	)	throws ADOException
{
	return getField(index);
}

/**
	 *  Field对象的指定索引集合名称。
	 */
public ADOField Item( java.lang.String index	)	throws ADOException
{
	return getField(index);
}

/**
 * 重查记录集，更新集合中的属性、值信息
 */
public void Refresh()	throws ADOException
{
   // With no parent there is nothing to requery, so error 91 is raised with no message.
   if(parentdy==null)
        throw new ADOException(91,null);
	parentdy.Requery();
}

public void destroy()
{ }
public int getCount()	throws ADOException
{
   	// Counts from the array length rather than Count; the two agree after any Append or Delete.
   	if(Field==null)
      	return 0;
   	else
      	return Field.length;

}
public ADOField getField(int ordinalposition	)	throws ADOException
{
   	if(ordinalposition<0 || ordinalposition>getCount()-1)
      	throw new ADOException(3265,"ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
      // Each access rebinds the field's parentfds to this collection before returning it.
      Field[ordinalposition].parentfds=this;

   	return Field[ordinalposition];
}

public ADOField getField(String name	)	throws ADOException
{
	if( name==null || name.equals("") )
		throw new ADOException(3265,"ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
	// The first pass matches the whole name, and the qualifier is stripped only if that fails;
	// "SCOTT.EMP.SAL" is tried as given and then as "SAL".
	for(int i=0;i<Count;i++)
	{
		if(Field[i].Name.equalsIgnoreCase(name))
		{
			Field[i].parentfds=this;
    		return Field[i];
		}

	}
	int q=name.indexOf('.');
	while(q!=-1)
	{
		name=name.substring(q+1);
		q=name.indexOf('.');
	}
	for(int i=0;i<Count;i++)
	{
		if(Field[i].Name.equalsIgnoreCase(name))
		{
			Field[i].parentfds=this;
    		return Field[i];
		}

	}
	throw new ADOException(3265,"ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
}
public void  setCount(int i	)	throws ADOException
{
   	// The count comes from the array and cannot be set; every call raises 3219.
   	throw new ADOException(3219,"The operation requested by the application is not allowed in this context.");
}
}
