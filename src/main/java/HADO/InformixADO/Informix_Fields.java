/*
 * Holds the columns of an Informix_Recordset as an array of Informix_Field, with Count tracking
 * how many are in use. Append and Delete rebuild the array through a temporary Vector, and they
 * refuse to run while the parent recordset's state is 1. Lookups by name ignore case and can fall
 * back to the text after the last dot. getField links each returned field back to this collection
 * through parentfds, and the Item overloads route through getField, optionally calling setValue.
 */
package HADO.InformixADO;

import ADOInterface.ADOException;
import ADOInterface.ADOField;
import ADOInterface.ADOFields;

import java.util.Vector;

public class Informix_Fields implements ADOFields
{
    /**
     * Each Append or Delete replaces this with a new array whose length equals Count; it stays
     * null until the first Append.
     */
    public Informix_Field [] Field=null;
    public Informix_Recordset parentdy=null;
    int refCount=0;
  int Count=0;

    public Informix_Fields()
    {

    }
    public void Append(String Name,int Type,int DefinedSize,int Attrib)throws ADOException
    {
  // parentdy is read here without a null check, so the owning recordset must be attached before
  // any field is appended.
  if(parentdy.getState()==1)throw new ADOException(3219,"ADODB.fields.Append");
  if (Name==null||Name.trim().equals(""))throw new ADOException(3001,"ADODB.fields.Append");
  Name=Name.trim();
  // The name is trimmed first, and FindName ignores case and strips any prefix, so with "id"
  // present, both "ID" and "t.id" are rejected with 3367.
  if (FindName(Name)!=-1)throw new ADOException(3367,"ADODB.fields.Append");

  // Old entries are copied into a Vector, the new field is added last, and the array is rebuilt
  // one slot larger.
  Vector vField=new Vector(Count+1);
  for(int index=0;index<Count;index++)
   vField.addElement(Field[index]);

        Informix_Field fd= new Informix_Field();
        fd.Name=Name;
        fd.DefinedSize=DefinedSize;
        fd.Type=Type;
        fd.Attributes=Attrib;
  vField.addElement(fd);
  Count++;
  Field=new Informix_Field[Count];
  int vectorSize=vField.size();
  for(int index=0;index<vectorSize;index++)
   Field[index]=(Informix_Field)vField.elementAt(index);
    }
    /**
     * This form also sets ActualSize to DefinedSize and leaves Attributes at its default; it does
     * not call FindName, so a repeated name is accepted.
     */
    public void Append(String Name,int Type,int DefinedSize)throws ADOException
    {
  if(parentdy.getState()==1)throw new ADOException(3219,"ADODB.fields.Append");
  if (Name==null||Name.trim().equals(""))throw new ADOException(3001,"ADODB.fields.Append");
  Name=Name.trim();
  Vector vField=new Vector(Count+1);
  for(int index=0;index<Count;index++)
   vField.addElement(Field[index]);

        Informix_Field fd= new Informix_Field();
        fd.Name=Name;
        fd.ActualSize=DefinedSize;
        fd.DefinedSize=DefinedSize;
        fd.Type=Type;

  vField.addElement(fd);
  Count++;
  Field=new Informix_Field[Count];
  int vectorSize=vField.size();
  for(int index=0;index<vectorSize;index++)
   Field[index]=(Informix_Field)vField.elementAt(index);
    }
    public void Delete(int Index)throws ADOException
    {
  if(parentdy.getState()==1)throw new ADOException(3219,"ADODB.fields.Delete");
  // An index outside 0..Count-1, such as the -1 that FindName returns, is reported as 3265.
  if(Index<0||Index>=Count)throw new ADOException(3265,"ADODB.fields.Delete");
  Vector vField=new Vector(Count);
  for(int index=0;index<Count;index++)
   vField.addElement(Field[index]);
  vField.removeElementAt(Index);
  Count--;
  Field=new Informix_Field[Count];
  int vectorSize=vField.size();
  for(int index=0;index<vectorSize;index++)
   Field[index]=(Informix_Field)vField.elementAt(index);
    }
    public void Delete(String Item)throws ADOException
    {
        if(parentdy.getState()==1)throw new ADOException(3219,"ADODB.fields.Delete");
  int len;
  // FindName gives -1 when nothing matches, which becomes 3265 here before the index overload
  // runs.
  if((len=FindName(Item))==-1)throw new ADOException(3265,"ADODB.fields.Delete");
  Delete(len);
    }
    /**
     * Only the part after the last dot is compared, ignoring case: "a.b.col" is searched as "col".
     * The result is the index of the first match, or -1.
     */
    public int FindName(String Name)throws ADOException
    {
  int ret=-1;
  String Str = Name.trim();
  int index;
  while ((index=Str.indexOf('.'))!=-1)Str=Str.substring(index+1);
  for(int i=0;i<Count;i++)
   if(Field[i].Name.equalsIgnoreCase(Str))return i;
        return ret;
    }
    public ADOField Item(String Name)throws ADOException
    {
      return getField(Name);
    }
    public ADOField Item(String Name,String Value)throws ADOException
    {
  ADOField fd=getField(Name);
  ((Informix_Field)fd).setValue(Value);
  return fd;
    }
    public ADOField Item(int Index)throws ADOException
    {
  return getField(Index);
    }
    public ADOField Item(int Index,String Value)throws ADOException
    {
  ADOField fd=getField(Index);
  ((Informix_Field)fd).setValue(Value);
  return fd;
    }
    public void Refresh()throws ADOException
    {
  // Refresh does nothing beyond checking that a parent recordset is attached.
  if(parentdy==null)throw new ADOException(91,null);
    }
  public void destroy() {
  }


//properties:
    public int getCount()throws ADOException
    {
  // Before the first Append there is no array, so the count is 0.
  if (Field==null)return 0;
  return Field.length;
    }
    public void setCount(int nv)throws ADOException
    {
  throw new ADOException(3219,"ADODB.fields");
    }
    public ADOField getField(String FdName)throws ADOException
    {
  // A null or empty name gives error 94, unlike an unknown name, which gives 3265.
  if(FdName==null||FdName.equals(""))throw new ADOException(94,null);
  // The first pass matches the full name, so a field actually named "t.id" is found before the
  // stripped form is tried.
  for (int i=0;i<Count;i++)
   if (Field[i].Name.equalsIgnoreCase(FdName)){Field[i].parentfds=this;return Field[i];}

  int index;
  String DBName=FdName;
  while ((index=DBName.indexOf('.'))!=-1)DBName=DBName.substring(index+1);
  for(int i=0;i<Count;i++)
   if(Field[i].Name.equalsIgnoreCase(DBName)){
    Field[i].parentfds=this;
    return Field[i];
   }
  throw new ADOException(3265,"ADODB.fields");
    }
    public ADOField getField(int Index)throws ADOException
    {
    // The valid range is 0 to getCount()-1; with no fields, every index gives 3265.
    if (Index<0 || Index>getCount()-1)throw new ADOException(3265,"ADODB.fields");
    Field[Index].parentfds=this;
  return Field[Index];
    }
}
