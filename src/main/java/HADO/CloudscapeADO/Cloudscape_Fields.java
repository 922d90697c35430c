/*
 * Keeps the ordered array of Cloudscape_Field columns for one Cloudscape_Recordset and finds them
 * by position or by name. Append and Delete rebuild the Field array through a temporary Vector and
 * keep Count in step, and both refuse while the recordset's State is 1. getField stamps each
 * returned field with this collection as parentfds, which lets the field's value methods reach the
 * recordset. The Item overloads either return that field or also assign a value to it.
 */
package HADO.CloudscapeADO;

import ADOInterface.ADOException;
import ADOInterface.ADOField;
import ADOInterface.ADOFields;

import java.util.Vector;

public class Cloudscape_Fields implements ADOFields{
	/**
	 * Number of live entries in Field. The loops use it while getCount reports Field.length, so
	 * the two must stay equal.
	 */
	public int Count;
	public Cloudscape_Field[] Field=null;
	public Cloudscape_Recordset parentdy=null;
	public Cloudscape_Fields(){
		
	}
	public Cloudscape_Fields(Cloudscape_Recordset parent){
		parentdy=parent;
	}
	/**
	 * Appends a column with the given name, type and size; size is stored as the field's
	 * ActualSize, not DefinedSize. A null or blank name throws 3001, and surrounding spaces are
	 * trimmed.
	 */
	public void Append(String nameO, int type, int size) throws ADOException{
		Vector v;
		Cloudscape_Field fd;
		if(parentdy.State == 1)
			throw new ADOException(3219,
						"The operation requested by the application is not allowed in this context.");
		String name=nameO;
		if(name==null){
			throw new ADOException(3001, 
						"The Application is using arguments that are of the wrong type " +
						",are out of acceptable range,or are in conflict with one another.");
		}
		name=name.trim();
		if(name.equals("")){
			throw new ADOException(3001, 
						"The Application is using arguments that are of the wrong type " +
						",are out of acceptable range,or are in conflict with one another.");
		}
		// Example: with Count 2, the Vector gets the two existing fields plus the new one, and
		// Field becomes a fresh array of 3.
		v=new Vector(Count+1);
		for(int i=0;i<Count;i++){
			v.addElement(this.Field[i]);
		}
		fd=new Cloudscape_Field();
		
		fd.Name=name;
		fd.ActualSize=size;
		fd.Type=type;
		v.addElement(fd);
		this.Count++;
		this.Field=new Cloudscape_Field[Count];
		int CVC=v.size();
		for(int i=0;i<CVC;i++){
			Field[i]= (Cloudscape_Field)v.elementAt(i);
		}
	}
	/**
	 * Same as the three-argument Append, but also sets the field's Attributes.
	 */
	public void Append(String name, int type, int size, int Attrib) throws ADOException{
		Vector v;
		Cloudscape_Field fd;
		if(parentdy.State == 1)
			throw new ADOException(3219,
						"The operation requested by the application is not allowed in this context.");
		if(name==null){
			throw new ADOException(3001, 
						"The Application is using arguments that are of the wrong type " +
						",are out of acceptable range,or are in conflict with one another.");
		}
		name=name.trim();
		if(name.equals("")){
			throw new ADOException(3001, 
						"The Application is using arguments that are of the wrong type " +
						",are out of acceptable range,or are in conflict with one another.");
		}
		v=new Vector(Count+1);
		for(int i=0;i<Count;i++){
			v.addElement(this.Field[i]);
		}
		fd=new Cloudscape_Field();
		fd.Name=name;
		fd.ActualSize=size;
		fd.Type=type;
		fd.Attributes = Attrib;
		v.addElement(fd);
		this.Count++;
		this.Field=new Cloudscape_Field[Count];
		int CVC=v.size();
		for(int i=0;i<CVC;i++){
			Field[i]= (Cloudscape_Field)v.elementAt(i);
		}
	}
	/**
	 * Clears each field's value and change flag, leaving its metadata intact.
	 */
	void ClearField(){
		for(int i = 0; i < Count; i++){
			Field[i].Value = null;
			Field[i].isChanged = false;
		}
	}
	/**
	 * The index must lie in 0 to Count-1, otherwise 3265 is thrown; later fields shift down one
	 * place.
	 */
	public void Delete(int nIndex) throws ADOException{
		Vector v;
		int j;
		if(parentdy.getState()==1){
			 throw new ADOException(3219, "ADODB.fields.Delete");
		}
		if(nIndex<0||nIndex>=this.Count){
			 throw new ADOException(3265, "ADODB.fields.Delete");
		}
		v=new Vector(this.Count);
		for(int i=0;i<this.Count;i++){
			v.addElement(this.Field[i]);
		}
		v.removeElementAt(nIndex);
		this.Count--;
		this.Field=new Cloudscape_Field[Count];
		j=v.size();
		for(int i=0;i<j;i++){
			this.Field[i]=(Cloudscape_Field)v.elementAt(i);
		}
	}
	public void Delete(String Index) throws ADOException{
		int i;
		if(parentdy.getState()==1){
			 throw new ADOException(3219, "ADODB.fields.Delete");
		}
		i=this.FindName(Index);
		if(i==-1){
			 throw new ADOException(3265, "ADODB.fields.Delete");
		}
		Delete(i);
	}
	/**
	 * Matches case-insensitively on the text after the last dot and returns the first hit, or -1.
	 * Example: "s.t.Col" matches a field named "col".
	 */
	public int FindName(String fieldname) throws ADOException{
		int position=-1;
		String name=fieldname.trim();
		
		int index=name.indexOf('.');
		while(index!=-1){
			name=name.substring(index+1);
			index=name.indexOf('.');
		}
		for(int i=0;i<this.Count;i++){
			if(Field[i].Name.equalsIgnoreCase(name)){
				position=i;break;
			}
		}
		return position;
	}
	public ADOField Item(int nIndex) throws ADOException{
		return getField(nIndex);
	}
	/**
	 * Assigns vi through setValue, so all of its state and format checks apply.
	 */
	public ADOField Item(int nIndex, String vi) throws ADOException{
		Cloudscape_Field fd=null;
		fd=getField(nIndex);
		fd.setValue(vi);
		return fd;
	}
	public ADOField Item(String Indexdata) throws ADOException{
		return getField(Indexdata);
	}
	public ADOField Item(String Indexdata, String value) throws ADOException{
		Cloudscape_Field fd;
		fd=getField(Indexdata);
		fd.setValue(value);
		return fd;
	}
	/**
	 * Delegates to the recordset's Requery; with no parent it throws 91.
	 */
	public void Refresh() throws ADOException{
		if(parentdy==null){
	  		throw new ADOException(91, null);
		}
		parentdy.Requery();
	}

	/**
	 * Returns at once for mstype 200 while a recordset is attached. Otherwise it unlinks each
	 * field from this collection, so field methods that need a parent fail until getField links
	 * the field again.
	 */
	void dere(int mstype){
		boolean hasRecordset = false;
		if(parentdy!=null) hasRecordset=true;
		
		if(hasRecordset){
			if(mstype==200) return;
		}
			
		if(Field!=null){
			for(int i=0; i<Count; i++){
				this.Field[i].parentfds = null;
				this.Field[i].dere(mstype);
			}
			return;
		}
	}
	public void destroy() {
		
	}

	public int getCount() throws ADOException {
		if(Field==null)	return 0;
		return Field.length;
	}
	public Cloudscape_Field getField( int nIndex) throws ADOException{
		if(nIndex<0 || nIndex>(this.getCount()-1)){
				throw new ADOException(3265,
						"ADO could not find the object in the collection corresponding to the " + 
						"name or ordinal refrence requested by the application");
		}else{
			// Linking the field here is what gives it access to the recordset.
			Field[nIndex].parentfds=this;
			return Field[nIndex];
		}
	}
	public Cloudscape_Field getField(String Index) throws ADOException{
		// A null or empty name throws 94.
		if(Index == null || Index.equals("")){
			throw new ADOException(94,  null);
		}
		int i=0;
		
		// The exact name is tried first, case-insensitively, then again after stripping any dotted
		// prefix. Example: "t.col" first matches a field named "t.col", and only then one named
		// "col".
		for(i=0; i<this.Count;i++){
			if(Field[i].Name.equalsIgnoreCase(Index)){
				Field[i].parentfds=this;
				return Field[i];
			}
		}
		// 去掉限定前缀后再查找
		i = Index.indexOf('.');
		while(i!= -1){
			Index =   Index.substring(i+1);
			i = Index.indexOf('.');
		}
		
		for(i=0; i<this.Count;i++){
			if(Field[i].Name.equalsIgnoreCase(Index)){
				Field[i].parentfds=this;
				return Field[i];
			}
		}
		
		throw new ADOException(3265,
				"ADO could not find the object in the collection corresponding to the " + 
				"name or ordinal refrence requested by the application");
	}
	public void setCount( int nCount ) throws ADOException{
		throw new ADOException(3219,
						"The operation requested by the application is not allowed in this context.");
	}
}
