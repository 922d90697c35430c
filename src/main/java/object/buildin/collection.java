/*
 * Implements a script collection whose items are reached by 1-based position or by a
 * case-insensitive string key. Entries are stored in order as datapack objects in collect. hash
 * maps each lowercased key to the 0-based index of its entry, so every insert or removal must keep
 * those indices and count in step with collect. invokeM, getProp and setProp route script calls to
 * getItem, setItem, remove and RemoveAll. Their halctype arguments choose key or position lookup
 * by type code. Stored values of type 32 are cast to halcwrap and reference-counted through
 * addRef, hasRef and destroy.
 */
package object.buildin;

import halc.com.halccollection;
import halc.com.halcwrap;
import halc.datatype.halcarr;
import halc.datatype.halctype;
import halc.datatype.pubopt;
import halc.exception.halcexcep;

import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.StringTokenizer;

import util.enum_.halcenum;
import util.hash.HalcHashtable;
import util.vect.HalcVector;

public class collection implements halccollection,halcwrap{
	/**
	 * Ordered entries, one datapack per item; 1-based position n is element n-1.
	 */
	public HalcVector collect = null;
	/**
	 * Lowercased key to Integer 0-based index in collect; unkeyed entries have no mapping.
	 */
	public HalcHashtable hash = null;
	/**
	 * Entry count, kept equal to collect.size() by the add and remove paths.
	 */
	public int count = 0;
	/**
	 * When set, getDeftProp returns it directly instead of building a query string.
	 */
	public String queryString = null;
	public int refCount = 0;

	public collection() {
		collect = new HalcVector();
	    hash =  new HalcHashtable();
	}
	
	/**
	 * Keeps keys but stores the same type-1 halctype instance in every entry; unkeyed entries are
	 * set by position, keyed ones by key.
	 */
	public void EmptyAll() throws halcexcep{
		halctype emptyValue = new halctype();
		emptyValue.type = 1;
		for(int i = 1;i<=count;i++){
			String key = (String)getItemkey(i);
			
			if((key == null) || (key.length() == 0)) setItem(i,emptyValue);
			else setItem((String)getItemkey(i),emptyValue);
		}
	}
	
	public void RemoveAll(){
		if(count > 0){
			collect.removeAllElements();
			hash.clear();
		}
		count = 0;
	}
	
	public void addRef(int intRefCount){
		this.refCount += intRefCount;
	}
	
	/**
	 * oldKey must already be mapped in hash. Both keys are lowercased for hash, but the rebuilt
	 * entry keeps newKey's original case and the same item.
	 */
	public void changeKey(Object oldKey,Object newKey){
		if(collect.isEmpty())return;
		
		Object old = hash.get(((String)oldKey).toLowerCase());
		hash.remove(((String)oldKey).toLowerCase());
		hash.put(((String)newKey).toLowerCase(),old);
		
		int index = ((Integer)old).intValue();
		//change item at index old{key,item}==>new{key,item}
		datapack pack = (datapack)collect.elementAt(index);
		datapack newPack = new datapack(index + 1,newKey,pack.item);
		
		collect.setElementAt(newPack,index);
		
	}
	
	/**
	 * Field-by-field copy, so obj is shared with param.
	 */
	private halctype copyValue(halctype param){
	  halctype ret = new halctype();
	  
	  ret.type = param.type;
	  ret.d = param.d;
	  ret.obj = param.obj;
	  ret.s = param.s;
	  
	  return ret;
	  
	}
	
	/**
	 * Removes only the first entry whose halctype item has an obj equal to obj, drops its key
	 * mapping, and shifts down every index above it.
	 */
	public void delete(Object obj){
		if(collect != null){
			for(int i =0;i<count;i++){
				datapack pack = (datapack)collect.elementAt(i);
				if(obj.equals(((halctype)pack.item).obj)){
					collect.removeElementAt(i);
					count--;
					if(pack.key != null && hash.containsKey(((String)pack.key).toLowerCase())){
						hash.remove(((String)pack.key).toLowerCase());
					}

					// e.g. removing index 1 of entries a, b, c changes c's mapping from 2 to 1.
					Enumeration enu = hash.keys();
					while(enu.hasMoreElements()){
						String key = (String)enu.nextElement();
						Integer value = (Integer)hash.get(key);
						if(value.intValue() > i){
							hash.put(key,new Integer(value.intValue()-1));
						}
					}
					return;
					
				}
			}
		}
	}
	
	public void destroy(){
		
	}
	
	public int getCount0(){
	    
	    return this.count;
	}
	
	/**
	 * Builds a type-12 query-like string. A keyed entry becomes key=item with the key URL-encoded,
	 * an item containing ", " yields one pair per token, and an unkeyed item is appended bare;
	 * pieces are joined by '&'.
	 */
	public halctype getDeftProp()throws halcexcep{
		halctype ret = new halctype();
		ret.type = 12;
		
		if(queryString != null){
		 	ret.s = queryString;
		}else{
		    int s1 = 0;
			StringBuffer tempQ = new StringBuffer();
			String key = "";
			String item = "";
			String value = null;
			for(int i = 0;i<count;i++){
				datapack pack = (datapack)collect.elementAt(i);
		  		// The one-argument URLEncoder.encode uses the platform default charset.
		  		key = java.net.URLEncoder.encode(pack.key.toString());
		  		item = pack.item.toString();
		  
		  		if(key!=null && key.trim().length()!= 0){
                  if(item.indexOf(", ") != -1){
                      // Comma and space are each delimiters, so key a with item "x, y" gives
                      // a=x&a=y&.
                      java.util.StringTokenizer values = new java.util.StringTokenizer(item,", ");
                      StringBuffer t = new StringBuffer();
                      while(values.hasMoreTokens()){
                          t.append(key).append("=").append(values.nextToken()).append("&"); 
                      }
                      
                      tempQ.append(t.toString());
                      
                  }else{
		  		      tempQ.append(key).append("=").append(item).append("&");
                  }
			
		    	}else{
		      		tempQ.append(item).append("&");
		  		}
			}
		
			// Drops the trailing '&'; an empty collection yields the empty string.
			if(tempQ.length()>0){
	  			ret.s = tempQ.toString().substring(0,tempQ.length()-1);
			}else{
	  			ret.s = tempQ.toString();
			}
			
		}
		
		return ret;
	}
	/**
	 * Out-of-range positions and any failure give null instead of an exception.
	 */
	public Object getItem(int n)throws halcexcep{
		if(n<1 || n>collect.size()) return null;
		
		try{
			
			Object obj = collect.elementAt(n-1);
			if(obj != null){
		 		  return ((datapack)obj).item;
			}else{
				return null;
			}
		}catch(Exception e){
		    return null;  
		}
	}
	
	/**
	 * A type-32 argument is resolved through its default property, a type-12 value is a string
	 * key, and anything else becomes a position. A halctype item is returned as is, a halcwrap
	 * item is boxed as type 32, and anything else becomes type 1; a wrapper with no default
	 * property returns null.
	 */
	public halctype getItem(halctype value)throws halcexcep{
		halctype ret = new halctype();

		if(pubopt.getTrueType(value.type) == 32){
			halctype prop = ((halcwrap)value.obj).getDeftProp();
			if(prop!=null){
				if(pubopt.getTrueType(prop.type) != 12){
			 		Object ret2 = getItem(pubopt.toInt(prop));
					if(ret2 != null && ret2 instanceof halctype) ret = (halctype)ret2;
					else{
						if(ret2 instanceof halcwrap){
							ret.type = 32;
				 			ret.obj = ret2;
						}else{
				 			ret.type = 1;
				 			ret.obj = null;
						}
					}
				}else{
					Object ret2 = getItem(pubopt.toString(prop));
					if(ret2 != null && ret2 instanceof halctype) ret = (halctype)ret2;
					else{
						if(ret2 instanceof halcwrap){
							ret.type = 32;
							ret.obj = ret2;
						}else{
							ret.type = 1;
							ret.obj = null;
						}
					}
				}
			 	
			}else ret = null;
		}else if(pubopt.getTrueType(value.type) == 12){
		     Object ret2 = getItem(pubopt.toString(value));

			if(ret2 != null && ret2 instanceof halctype) ret = (halctype)ret2;
			else{
			     if(ret2 instanceof halcwrap){
					ret.type = 32;
				 	ret.obj = ret2;
			     }else{
				 	ret.type = 1;
				 	ret.obj = null;
			     }
			}
		}else{
			Object ret2 = getItem(pubopt.toInt(value));

			if(ret2 != null && ret2 instanceof halctype) ret = (halctype)ret2;
			else{
			     if(ret2 instanceof halcwrap){
					ret.type = 32;
				 	ret.obj = ret2;
			     }else{
				 	ret.type = 1;
				 	ret.obj = null;
			     }
			}
		}
		
		return ret;
	}
	
	/**
	 * An unknown key returns null; a non-String key throws ClassCastException.
	 */
	public Object getItem(Object key)throws halcexcep{
		Object ret = null;
		key = ((String)key).toLowerCase();
		if((ret = hash.get(key)) != null){
			int index = ((Integer)ret).intValue();
			ret = (((datapack)collect.elementAt(index)).item);
		}
		return ret;
	}
	
	public halctype getItemCount(){
		halctype ret = new halctype();
		ret.type = 5;
		ret.d = count;
		
		return ret;
	}
	
	/**
	 * Out-of-range positions return an empty string, not null.
	 */
	public Object getItemkey(int n){
	    int size = collect.size();
		if(n < 1 || n > size || collect.isEmpty()){
			 return new String("");
		}else{
		  return ((datapack)collect.elementAt(n - 1)).key;
		}
	} 
	
	public String[] getMethodNames(){
		return null;
	}
	
	public Object getObject(){
		return this;
	}
	
	/**
	 * Names are matched ignoring case; reading removeall clears the collection, and unknown names
	 * return null.
	 */
	public halctype getProp(String pname)throws halcexcep{
	    halctype ret = new halctype();
		if(pname.equalsIgnoreCase("count")){
		 	ret.type = 5;
		 	ret.d = count;
		 	 
		}else if(pname.equalsIgnoreCase("removeall")){
		 	RemoveAll();
		 	ret.type = 1;
		}else if(pname.equalsIgnoreCase("Item")){
	 		ret =  getDeftProp(); 	
		}else{
	 		ret = null;
		}
		
		return ret;
	}
   
	public String[] getPropNames(){
		return null;
	}
	
	public String getTypeName(){
		return "Collection";
	}
	
	public boolean hasDefProp(){
		return true;
	}
	
	public boolean hasRef(){
		if(this.refCount == 0) return false;
		
		return true;
	}
	
	
	/**
	 * Unknown method names raise error 450; other branches return type 1 unless they return their
	 * own value.
	 */
	public halctype invokeM(String mname,halctype param)throws halcexcep{
		halctype ret = null;
		
		ret = new halctype();
		ret.type = 1;	
		
		if(mname.equalsIgnoreCase("item")){
		 	return  getItem(param);
		}else if(mname.equalsIgnoreCase("key")){
		 	 // A position returns that entry's key. A string key is returned unchanged when it
		 	 // resolves to an item not of type 1, and as an empty string otherwise.
		 	 if(pubopt.getTrueType(param.type) != 12 ) { 
				 ret.s = (String)getItemkey(pubopt.toInt(param)); 
		 		 ret.type = 12;
		 		 return ret;
		 	 }else{
		 	 	 if(getItem(param).type != 1){
		 		 	 return param;
		 	 	 }else{
               		ret.s = "";
                	ret.type = 12; 
		 	 	 }
		     }
		}else if(mname.equalsIgnoreCase("RemoveAll")){ 
			RemoveAll();
			return ret;
		}else if(mname.equalsIgnoreCase("remove")){
		 	if(pubopt.getTrueType(param.type) != 12) remove(pubopt.toInt(param)); 
		 	else remove(pubopt.toString(param));
		}else{
		 	throw new halcexcep(450,"Runtime error","halc.resource.ObjRuntmErrRes"); 
		}

		return ret;
	}
	
	
	public halctype invokeM(String mname,halctype[] param)
		throws halcexcep{
	 	return null;
	}
	
	/**
	 * Yields keys as type-12 strings in order; an unkeyed entry yields type 4 with its 1-based
	 * position as both s and d.
	 */
	public halcenum newEnum() throws halcexcep{
		halcenum ret = new halcenum();
		
		int s = collect.size();
		if(s<1) return ret;
		halctype tempType=null;
		String key="";
		String item="";
		for(int i = 0;s > i;i++){
	  		tempType=new halctype();
	  		tempType.type=12;
	  		Object obj=collect.elementAt(i);
	  		if(obj!=null){
		  		key = (String)((datapack)obj).key;
				// unkeyed entries are enumerated by their 1-based position
				if(key=="" || key==null || key.trim().length()==0){
					tempType.type=4;
					key=Integer.toString(i+1);
					tempType.d=i+1;
				}
				tempType.s = key;
	 			ret.add(tempType);
	  		}
		}
		return ret;
	}
	// clears all items and keys, ignoring any failure
	public void clearAll(){
		try{
				collect.removeAllElements();
		}catch(Exception e){
		   
		}
		
		try{
				hash.clear();
		}catch(Exception e){
		    
		}
		count = 0;
		
	}
	/**
	 * Removes the entry at 1-based n and the key mapped to n-1, then shifts higher indices down;
	 * hash.contains checks values, so getKey finds the key. n past the end makes removeElementAt
	 * throw.
	 */
	public void remove(int n){
		if(n>0){
	  		collect.removeElementAt(n-1);
	  		Integer indexValue = new Integer(n-1);
	  
			if(hash.contains(indexValue)){
				hash.remove(hash.getKey(indexValue));
			}
	  
	  
			count --;
			
			
			Enumeration enu = hash.keys();
			while(enu.hasMoreElements()){
				String key = (String)enu.nextElement();
			        Integer value = (Integer)hash.get(key);
				if(value.intValue()>(n-1))
				hash.put(key,new Integer(value.intValue()-1));
			    
			}
			
		}
	}
		
	/**
	 * An unknown key leaves the collection unchanged.
	 */
	public void remove(Object n){
	  
	  n = ((String)n).toLowerCase();	
  		if(hash.containsKey(n)){
	     	int i = ((Integer)hash.get((String)n)).intValue();
	  		hash.remove(n);
	  		collect.removeElementAt(i);

			count--;
			
			
			Enumeration enu = hash.keys();
			while(enu.hasMoreElements()){
				String key = (String)enu.nextElement();
			        Integer value = (Integer)hash.get(key);
				if(value.intValue()>i)
				hash.put(key,new Integer(value.intValue()-1));
			    
			}
			
			
		}
	}
	/**
	 * Assigning a default property always fails with error 450.
	 */
	public void setDeftProp(halctype value)throws halcexcep{
		throw new halcexcep(450,"Runtime error","halc.resource.ObjRuntmErrRes"); 
	}
	/**
	 * n below 1 is ignored, and any n past the end appends one unkeyed entry (n = 10 on 3 entries
	 * appends position 4). Replacing an item drops one reference on an old wrapped object and
	 * destroys it when none remain; the existing key is kept.
	 */
	public void setItem(int n,Object value)throws halcexcep{
		
		int s = collect.size();
	  
		if(n< 1)return;
		if(n > s){
			datapack pack = new datapack(s+1,value);
			collect.addElement(pack);	
			count++;
			return;
		}
		Object ss=getItem(n);
		if((ss instanceof halctype) && (value instanceof halctype)){
			if(pubopt.getTrueType(((halctype)ss).type)==32){
				((halcwrap)((halctype)ss).obj).addRef(-1);
				if(!((halcwrap)((halctype)ss).obj).hasRef())
					((halcwrap)((halctype)ss).obj).destroy();
			}
		}
		String key = (String)getItemkey(n);
	  
		datapack newPack = new datapack(n,key,value);
		collect.setElementAt(newPack,n-1);
	}
	/**
	 * Copies the value, adds a reference on a wrapped object, and clones a type-16 halcarr so the
	 * stored item is not shared. The target is chosen as in getItem(halctype).
	 */
	public void setItem(halctype param,halctype param2)throws halcexcep{
	  
	    halctype _item = copyValue(param2);
	  
	    if(pubopt.getTrueType(_item.type) == 32){
	    	((halcwrap)_item.obj).addRef(1);
	    }
	  	
	    if(pubopt.getTrueType(_item.type) == 16 && _item.obj instanceof halcarr){
	    	halctype temp = new halctype();
	    	temp.type = _item.type;
	    	temp.obj = ((halcarr)_item.obj).clone();
	    	_item = temp;
	    	
	    }
		if(pubopt.getTrueType(param.type) == 32){
		     halctype prop = ((halcwrap)param.obj).getDeftProp();
		     if(prop!=null){
			            
			     if(pubopt.getTrueType(prop.type) != 12) setItem(pubopt.toInt(prop),_item);
			     else setItem(pubopt.toString(prop),_item);
		     }
		}else if(pubopt.getTrueType(param.type) == 12){
		    setItem(pubopt.toString(param),_item);
		}else{
		    	setItem(pubopt.toInt(param),_item);
		  
		}
	}
	
	
	    
	
	/**
	 * hash uses the lowercased key while the entry keeps the original case; an existing key is
	 * replaced in place, and a new one is appended.
	 */
	public void setItem(Object key,Object item)throws halcexcep{
		String originalKey = null; 
		int index = -1;
			originalKey = (String)key;
			key = ((String)key).toLowerCase();
		
		if(collect.isEmpty()){
			datapack pack = new datapack(1,originalKey,item);
			collect.addElement(pack);
			// count is 0 here, so the first entry maps to index 0.
			hash.put(key,new Integer(count));   
			count++;
		}else{
	      int size = collect.size();
	  
		  
	  
	      if(hash.containsKey(key)) index = ((Integer)hash.get(key)).intValue();
	  
	  
	    
	      if(index < size && index >= 0){
		  
				Object ss=getItem(key);
				if((ss instanceof halctype) && (item instanceof halctype)){
					if(pubopt.getTrueType(((halctype)ss).type)==32){
						((halcwrap)((halctype)ss).obj).addRef(-1);
						if(!((halcwrap)((halctype)ss).obj).hasRef())
							((halcwrap)((halctype)ss).obj).destroy();
					}
				}
				datapack newPack = new datapack(index + 1,originalKey,item);
				collect.setElementAt(newPack,index);
	      }else{
		
			datapack pack = new datapack(size+1,originalKey,item);
			collect.addElement(pack);
			// count is the new entry's 0-based index only while count equals collect.size().
			hash.put((String)key,new Integer(count));   
	     	count++;
       
		}
	 }
	}
	
	public void setProp(String name,halctype value)throws halcexcep{
	}
	/**
	 * value[0] is the key or position and value[1] the value; other names are ignored.
	 */
	public void setProp(String name,halctype[] value)throws halcexcep{
		if(name.equalsIgnoreCase("item")) setItem(value[0],value[1]); 
	}
	
}
