/*
 * Keeps an ordered key/value map in two parallel Vectors: the value at a position belongs to the
 * key at the same position. Every accessor is synchronized on the instance. Position-based calls
 * are 1-based, and key lookups use equals.
 */
package object.buildin;

import halc.exception.halcexcep;

import java.util.Enumeration;
import java.util.Vector;

public class OtherServletCollection {
	public Vector values;
	public Vector keys;
	    
    public OtherServletCollection(){
        values = new Vector();
        keys = new Vector();
    }
    
	public OtherServletCollection(int size){
        values = new Vector(size);
        keys = new Vector(size);
    }
    

	 public synchronized Enumeration AllKeys(){
	 	  return this.keys.elements();
	 }
	 
	 public synchronized int getCount0(){
	 	return (this.keys.size());  
	 }  
	  	
	 /**
	  * Position 0 or past the count throws the runtime error; e.g. with 3 keys, getItem(3) returns
	  * values element 2.
	  */
	 public synchronized Object getItem(int i)throws halcexcep{
	 	 if ((i<1)||(i>keys.size())) throw new halcexcep(65534,"Runtime error","halc.resource.ObjRuntmErrRes");
	 	 return values.elementAt(i-1);
	 }
			
  	 public synchronized Object getItem(Object key){
  	 	 if (this.keys.contains(key)){
  	 	   int i = this.keys.indexOf(key);
           // A stored value that is not a String makes this cast throw ClassCastException; a
           // missing key yields an empty string.
           return (String)this.values.elementAt(i);
         }else{
           return "";	
         }	
     }
     
     public synchronized Object getItemkey(int i){
  	 	 if ((i<1)||(i>this.keys.size())){
  	 	 	return "";
         }else{
           return this.keys.elementAt(i-1);
         }	
     }
     
     public synchronized void setItem(int i,Object val){
     	 // An out-of-range position is ignored, and nothing is added.
     	 if ((i<1)||(i>this.keys.size())){
  
         }else{
           this.values.setElementAt(val,i-1);
           return;
         }	
     }
          
  	 public synchronized void setItem(Object key,Object val){
  	 	 if (this.keys.contains(key)){
  	 	   int i = this.keys.indexOf(key);
           this.values.setElementAt(val,i);	
         }else{
           // A new key is appended to both vectors together so their positions stay aligned.
           this.keys.addElement(key);   
           this.values.addElement(val);
         }	
     }

}
