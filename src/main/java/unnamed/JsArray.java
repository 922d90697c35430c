/*
 * Implements a script array object. Indexed values live in elements, with a separate length
 * counter. Named properties live in the parallel names and values arrays, and further properties
 * live in props, which every constructor seeds with toString and valueOf entries. Constructors
 * build the array from one value, in the style of new Array(n), or from a list of values, and four
 * of them rewrite a caller-supplied holder as type 48 so it points at the new array. Script calls
 * arrive through the two invokeM overloads, which dispatch by method name and, when nothing
 * produced a result, look the name up with getProp and run any type-15 value through caller. Type
 * codes are read through typeOf, and code 16 is the one cast to JsArray.
 */
package unnamed;

import halc.com.halccollection;
import halc.datatype.halctype;
import halc.exception.halcexcep;

import util.enum_.halcenum;
import util.vect.HalcVector;

public class JsArray extends ScriptObject implements halccollection
{
	/**
	 * Count of logical elements; it can be smaller than elements.length after setProp lowers it,
	 * and the constructors leave it 0 whenever they leave elements null.
	 */
	public int length=0;   //ECMA value
	/**
	 * Backing store for indexed values; a null slot is a hole, and the array itself can be null or
	 * longer than length.
	 */
	public halctype elements[];
	public halctype values[];   //named properties
	/**
	 * Kept index-for-index with values by setItem; both stay null until the first named property
	 * is set.
	 */
	public String names[];   //names of the named properties
	/**
	 * Extra properties by name; the constructors seed toString and valueOf here as type-15 values
	 * holding function text.
	 */
	public PropertyMap props;
	/**
	 * Source of inherited properties, property names, the prototype used by enumeration and the
	 * value returned for constructor.
	 */
	public ScriptFunction2 scope;
	/**
	 * Filled and returned by getPropNames.
	 */
	public String propNames[];
	/**
	 * Runs script functions for the invokeM fallback and for sortWith with a function comparator;
	 * set by the caller-taking constructors and copied into arrays built by concat, copy and
	 * slice.
	 */
	public Callable caller;
	/**
	 * The position of each name is the case number used by the single-argument invokeM, e.g. 9 is
	 * shift and 11 is sort; getProp also answers any listed name with a native-code stub.
	 */
	public static String methodNames[]={"concat","getItem","hasOwnProperty","join","pop","propertyIsEnumerable"
								,"push","reverse","setItem","shift","slice","sort","toString"
								 ,"unshift","valueOf"};


	/**
	 * Builds an empty array with a zero-length backing array, no named properties and only the
	 * seeded props; concat, copy and slice start their results from it.
	 */
	public JsArray(ScriptFunction2 scop)
	{
		length=0;
		elements=new halctype[0];
		values=null;
		scope=scop;
		props=new PropertyMap("a s p");

		halctype t=new halctype();
		t.type=15;
		t.obj="function toString() { [native code] } ";
		props.put("toString",t);
		t=new halctype();
		t.type=15;
		t.obj="function valueOf() { [native code] } ";
		props.put("valueOf",t);
	}

	/**
	 * Single-value form: val's type code picks the initial contents, as in new Array(val), then
	 * val itself is overwritten to hold this array as type 48, so the caller's holder now refers
	 * to the result. A null val gives an empty array with null elements.
	 */
	public JsArray(Context conx,halctype val)
	{
		if (val!=null)
		{
		switch(typeOf(val))
		{
			case 1:
			case 13:
				{
				length=1;
				elements=new halctype[1];
				elements[0]=new halctype();
				elements[0].type=12;
				elements[0].s="";
				}
			break;
			// Numeric codes, 2 included: NaN yields one empty-string element, 0 leaves elements
			// null with length 0, and any other value becomes the length truncated toward zero,
			// e.g. 3.7 gives three null slots.
			case 2:
			case 4:
			case 5:
			case 6:
			case 7:
				{
				if (Double.isNaN(val.d)==true)
				{
					length=1;
					elements=new halctype[1];
					elements[0]=new halctype();
					elements[0].type=12;
					elements[0].s="";
				}
				else if (val.d==0)
				{
					elements=null;
				}
				else
				{
					length=(int)val.d;
					elements=new halctype[length];
				}
				}
			break;
			// Object-like codes become one string element made from obj.toString(), or empty text
			// when obj is null.
			case 9:
			case 15:
			case 32:
				{
					length=1;
					elements=new halctype[1];
					elements[0]=new halctype();
					if (val.obj!=null) elements[0].s=val.obj.toString();
					else elements[0].s="";
					elements[0].type=12;
				}
			break;
			case 12:
				{
					length=1;
					elements=new halctype[1];
					elements[0]=(halctype)val.clone();
				}
			break;
			// A value whose s is "Array" is stored as the text of its obj; any other code-16 value
			// is cloned in as the single element.
			case 16:
			{
				if ((val.s!=null)&&(val.s.compareTo("Array") ==0))
				{
					length=1;
					elements=new halctype[1];
					elements[0]=new halctype();
					elements[0].s=val.obj.toString();
					elements[0].type=12;
				}
				else
				{
					length=1;
					elements=new halctype[1];
					elements[0]=(halctype)val.clone();
				}
				break;
			}
			// Other codes leave length 0 and elements null.
			default:
				break;
		} //switch
			val.obj=this; //for Dynamic loading
			val.type=48;
		}
		else
		{
			length=0;
			elements=null;
		} //val != null

		scope=conx.scope;
		props=new PropertyMap("a s p");
		halctype t=new halctype();
		t.type=15;
		t.obj="function toString() { [native code] } ";
		props.put("toString",t);
		t=new halctype();
		t.type=15;
		t.obj="function valueOf() { [native code] } ";
		props.put("valueOf",t);
	}

	/**
	 * Same as the single-value form except that ret, not val, receives this array, caller is kept,
	 * code 2 gives one boolean element normalized to 0 or 1, and a non-"Array" code-16 value is
	 * stored itself rather than cloned.
	 */
	public JsArray(Context conx,halctype val,halctype ret,Callable caller)
	{
	if (val!=null)
	{
		switch(typeOf(val))
		{
			case 1:
			case 13:
			{
				length=1;
				elements=new halctype[1];
				elements[0]=new halctype();
				elements[0].type=12;
				elements[0].s="";
			}
			break;
			case 2:
			{
				length=1;
				elements=new halctype[1];
				elements[0]=new halctype();
				elements[0].type=2;
				if (val.d!=0) elements[0].d=1; else elements[0].d=0;
			}
		    break;
			case 4:
			case 5:
			case 6:
			case 7:
			{
				if (Double.isNaN(val.d)==true)
				{
					length=1;
					elements=new halctype[1];
					elements[0]=new halctype();
					elements[0].type=12;
					elements[0].s="";
				}
				else if (val.d==0)
				{
					elements=null;
				}
				else
				{
					length=(int)val.d;
					elements=new halctype[length];
				}
			}
			break;
			case 9:
			case 15:
			case 32:
			{
				length=1;
				elements=new halctype[1];
				elements[0]=new halctype();
				if (val.obj!=null) elements[0].s=val.obj.toString();
				else elements[0].s="";
				elements[0].type=12;
			}
			break;
			case 12:
			{
				length=1;
				elements=new halctype[1];
				elements[0]=(halctype)val.clone();
			}
			break;
			case 16:
			{
				if ((val.s!=null)&&(val.s.compareTo("Array") ==0))
				{
					length=1;
					elements=new halctype[1];
					elements[0]=new halctype();
					elements[0].s=val.obj.toString();
					elements[0].type=12;
				}
				else
				{
					length=1;
					elements=new halctype[1];
					elements[0]=val;
				}
				break;
			}
			default:
				break;
		} //switch
	}
	else
	{
		length=0;
		elements=null;
	} //val != null
	ret.obj=this; //for Dynamic loading
	ret.type=48;
	scope=conx.scope;
	props=new PropertyMap("a s p");
	this.caller=caller;
	halctype t=new halctype();
	t.type=15;
	t.obj="function toString() { [native code] } ";
	props.put("toString",t);
	t=new halctype();
	t.type=15;
	t.obj="function valueOf() { [native code] } ";
	props.put("valueOf",t);
	}

    /**
     * List form: with one null entry the array is empty, and with one type-4 entry that number
     * becomes the length, as in new Array(4). Otherwise each entry is cloned in order and null
     * entries stay holes. ret receives this array as type 48.
     */
    public JsArray (Context conx, halctype[] vals, halctype ret)
    {
	ret.obj=this; //for Dynamic loading
	ret.type=48;
	scope=conx.scope;
	length=vals.length;
	props=new PropertyMap("a s p");
	halctype t=new halctype();
	t.type=15;
	t.obj="function toString() { [native code] } ";
	props.put("toString",t);
	t=new halctype();
	t.type=15;
	t.obj="function valueOf() { [native code] } ";
	props.put("valueOf",t);
	if ( (length==1)&&(vals[0]==null))  //one element that is null
	{
		length=0;
		elements=null;
	}
	else if ((length==1)&&(vals[0].type==4)) //new Array(4)
	{
  	    // Truncated, so 4.9 gives four empty slots.
  	    length=(int) vals[0].d; //reset length
		elements=new halctype[length];
	}
	else
	{
		elements=new halctype[length];
			for (int i=0;i<length;i++)
			{
				if (vals[i]==null) elements[i]=null;
				else elements[i]=(halctype)vals[i].clone();
			}
		}
    }

    /**
     * List form used with a caller: a null list gives an empty zero-length array, and a single
     * entry of type 4, 5 or 7 sets the length. Otherwise entries are cloned, with null entries
     * replaced by undefined values whose s is "undefined".
     */
    public JsArray (Context conx, halctype[] vals, halctype ret,Callable caller)
     {
    	ret.obj=this; //for Dynamic loading
    	ret.type=48;
	    scope=conx.scope;
	    props=new PropertyMap("a s p");
	    halctype t=new halctype();
	    t.type=15;
	    t.obj="function toString() { [native code] } ";

	    props.put("toString",t);
	    t=new halctype();
	    t.type=15;
	    t.obj="function valueOf() { [native code] } ";
	    props.put("valueOf",t);
	    if (vals==null) //didn't pass it anything
	    {
			elements=new halctype[0];
			length=0;
			this.caller=caller;
			return; //elements 0
    	}
	    else //did pass it something
	    {
		    length=vals.length;
		    if ((length==1)&&((vals[0].type==4)||(vals[0].type==5)||(vals[0].type ==7)) ) //new Array(4)
			{
					length=(int) vals[0].d; //reset length
					elements=new halctype[length];
					this.caller=caller;
					return;
			}
		    else
			{
					elements=new halctype[length];
					for (int i=0;i<length;i++)
					{
							if (vals[i]==null)
							{
								elements[i]=new halctype();
								elements[i].s="undefined";
								elements[i].type=1;
					    }
							else elements[i]=(halctype)vals[i].clone();
					}
			}
			this.caller=caller;
	    }
    }

	/**
	 * Folds a raw type code to the base code the switches test. Codes above 32 keep their low five
	 * bits, so 48 becomes 16 and 44 becomes 12; codes 18 to 31 become 15; all others, 16 included,
	 * pass through.
	 */
	public static byte typeOf(halctype x)
	{
		byte b=x.type;
		if (b>32) return (byte)(b&0x1f);
		else if (b==16) return b;
		else if ((b>17)&&(b<32)) return 15;
		return b;
	}

	/**
	 * One-argument concat: the result holds this array's elements followed by x's backing array,
	 * or by x itself when it is not code 16. Element objects are shared, not cloned, since
	 * System.arraycopy copies references. A null x, or an array argument with null elements,
	 * returns a holder of this array itself rather than a new one.
	 */
	public halctype concatValue(halctype x)
	{
		halctype ret=new halctype();
		ret.type=48;
		JsArray result=new JsArray(scope);  //create empty array object and fill it in
		result.scope=scope;
		result.caller=caller;
		result.props=new PropertyMap("a s p");
		if (x==null)  //not passed the right values
		{
			ret.obj=this;
			return ret;
		}
		else if ((typeOf(x)==16)&&(((JsArray)x.obj).elements==null))
		{
			ret.obj=this;
			return ret;
		}
		halctype newhalctype2[]=elementsOf(x);
		int l2=newhalctype2.length;
		// For [1,2] and 3, l2 is 1 and the result has length 3.
		result.length=length+l2;
		halctype newhalctype[]=new halctype[result.length];
		if (length!=0) System.arraycopy(elements,0,newhalctype,0,length); //copy elements in
		System.arraycopy(newhalctype2,0,newhalctype,length,l2);
		result.elements=newhalctype;
		ret.obj=result;
		return ret;
	}

	/**
	 * Many-argument concat, returned as type 16. The first loop sizes the result from this length,
	 * each array argument's length and one slot per other non-null argument. The second loop
	 * copies, again sharing element objects.
	 */
	public halctype concat(halctype x[])
	{
		halctype ret=new halctype();
		ret.type=16;
		JsArray result=new JsArray(scope);  //create empty array object and fill it in
		result.scope=scope;
		result.caller=caller;
		result.props=new PropertyMap("a s p");

		int l=x.length;   //number of arguments
		result.length=length;
		// For [a] with arguments b and [c,d] the size is 1+1+2=4.
		for (int i=0;i<l;i++)    //count the length
		{
			if (x[i]==null) continue;
			if (typeOf(x[i]) == 16)  result.length+=((JsArray)x[i].obj).length;
			else result.length++;
		}
		halctype newhalctype[]=new halctype[result.length];

		if (length!=0) System.arraycopy(elements,0,newhalctype,0,length); //copy elements in
		int z=length;
		halctype y[]=null;
		int y2;
		for (int i=0;i<l;i++)
		{
			if (x[i]==null) continue;
			int cii=typeOf(x[i]);
			if ((cii==16) && (((JsArray)x[i].obj).elements==null))
				continue;
			y=elementsOf(x[i]);
			y2=y.length;
			System.arraycopy(y,0,newhalctype,z,y2);
			z+=y2;
		}
		result.elements=newhalctype;
		ret.obj=result;
		return ret;
	}

	/**
	 * Turns the slot at the index into an undefined value instead of removing it, so length is
	 * unchanged. The result is 1 when props held a key spelled from y.d as a double, e.g. "2.0"
	 * for 2, else 0. An index at or past the backing array's size returns 1 without change.
	 */
	public halctype deleteItem(halctype y)
	{
		String hs=new Double(y.d).toString();
		halctype empty=new halctype();
		empty.type=1;
		halctype ret=new halctype();
		ret.type=2;
		int index=(int)TypeConverter.toNumber(y).d;
		if (index<elements.length)
		{
			elements[index]=empty;
			ret.d=(props.remove(hs))?1:0;
			return ret;
		}
		ret.d=1;

		return ret;
	}

	/**
	 * Returns the live backing array, not a copy; it may be null or longer than length.
	 */
	public halctype[] getItems()
	{
		return elements;
	}

	public halctype getDeftProp() throws halcexcep
	{
		halctype r=new halctype();
		r.type=12;
		r.s="undefined";
		return r;
	}

	/**
	 * String or undefined keys search the named properties and return the stored value object, or
	 * a fresh undefined. Other keys are converted to a number and truncated, e.g. 1.9 reads index
	 * 1, and NaN throws error 9. An in-range hole is filled with a stored undefined, so the caller
	 * gets an object that lives in the array; an out-of-range index gives a detached undefined.
	 */
	public halctype getItem(halctype y)
			throws halcexcep
	{
		halctype cid=null;
		int cii=typeOf(y);
		if ( (cii==12) || (cii==1) )
		{   //named (non-index) properties
			if (names!=null)
			{
				for (int i=0;i<names.length;i++)
					if (y.s.compareTo(names[i])==0) return values[i];
			}

			halctype r=new halctype();
			r.type=1;

			return r;

		}
		double _di=TypeConverter.toNumber(y).d;
		if (Double.isNaN(_di)) throw new halcexcep(9,"ijscript.object.JArr","halc.resource.ijsRunErrRes");
		int _i=(int)_di;
		if ( (_i<length) && (_i>=0) )
		{
			cid=elements[_i];
			if (cid==null)
			{
				cid=new halctype();
	            cid.type=1;
				elements[_i]=cid;
			}
			return cid;
		}
		halctype ret2=new halctype();
		ret2.type=1;
		ret2.s="undefined";
		return ret2;
	} //must let a variable be looked up and set by setItem so no returning a constant

	public halctype getLength()
			throws halcexcep
	{
		halctype t = new halctype();
		t.type = 4;
		t.d = (double) length;
		return t;
	}

	/**
	 * Size of the backing array, which can exceed length.
	 */
	public int getCapacity()
	{
		return elements.length;
	}

	public String[] getMethodNames()
	{
		return this.methodNames;
	}

	/**
	 * Lookup order is props, then the synthesized length, then scope.lookupProp, then a
	 * constructor value pointing at scope for any casing of constructor, then a native-code stub
	 * for names in methodNames, else undefined. length is tested after props is read, so a props
	 * entry named length is never returned.
	 */
	public halctype getProp(String s)
			throws halcexcep
	{
		halctype o=null;
		if (props!=null)  o=props.getValue(s);

		if (s.equals("length"))
		{
			halctype G5=new halctype();
			G5.type=4;
			G5.d=length;
			return G5;
		}
		else if (o==null) 
		{
			o=scope.lookupProp(s);
		}
		if ((o==null)&&(s.equalsIgnoreCase("constructor"))) //constructor
		{
			o=new halctype();
			o.type=32;
			o.obj=scope;
		}
		if ((o==null)&&(indexOf(methodNames,s)!=-1)) 
		{
			o=new halctype();
			o.type=15;
			o.obj="function "+s+"(){ [native code] } ";
		}
		if (o==null)
		{
			o=new halctype();
			o.s="undefined";
			o.type=1;
		}
		return o;
	}

    /**
     * Scope's names come first, followed by the keys of props; entries in names are not included.
     */
    public String[] getPropNames()
    {
    	HalcVector v=props.getKeys();
    	String names[]=scope.getPropNames();
    	int l2=names.length;
    	int l3=v.size();
    	propNames=new String[l2+l3];
    	System.arraycopy(names,0,propNames,0,l2);
    	for (int i=0;i<l3;i++)
    	{
    		propNames[i+l2]=v.elementAt(i).toString();
    	}
    	return propNames;
    }

	public int size()
	{
		return length;
	}

	/**
	 * Returns an array argument's live backing array, or wraps any other value, unchanged, in a
	 * one-slot array.
	 */
	private halctype[] elementsOf(halctype x)
	{
		halctype x2[]=null;
		if (typeOf(x)==16) x2=((JsArray)x.obj).elements;
		else
		{
			x2=new halctype[1];
			x2[0]=x;
		}
		return x2;
	}
	
    public boolean hasDefProp()
    {
    	return false;
    }

	/**
	 * Answers 1 only when a1.s is a key of props; indices and the names array are not consulted.
	 */
	public halctype hasOwn(halctype a1)
			throws halcexcep
	{
		halcenum en=new halcenum();
		HalcVector v=props.getKeys();
		halctype ret=new halctype();
		ret.type=2;

		if (v.contains(a1.s)==true)  ret.d=1;
		else ret.d = 0;

		return ret;
	}

	/**
	 * Single-argument dispatch; delete is intercepted before the name table.
	 */
	public halctype invokeM(String s,halctype x1)
			throws halcexcep
	{
		halctype ret1 = null;

		if (s.equals("delete")) return deleteItem(x1);

		// Case numbers are positions in methodNames; setItem, position 8, has no case and so
		// reaches the fallback below.
		switch (indexOf(methodNames,s))
		{
			case 0:  //concat
			{
				ret1=concatValue(x1);
			}
		    break;
			case 1:  //getItem
				ret1= getItem(x1);
				break;
			case 2: //hasOwnProperty
				if (x1 != null) return hasOwn(x1);
				else
				{
					ret1=new halctype();
					ret1.type=2;
					ret1.d=0;
					return ret1;
				}
			case 3:  //join
			{
				// Without a separator the comma form from toString is used.
				if (x1==null) //no separator
				{
					ret1=new halctype();
					ret1.type=12;
					ret1.s=toString();
				}
				else ret1=join(x1);
			}
			break;
			case 4:  //pop
				ret1=pop();
		    break;
		    case 5: //propertyIsEnumerable
				if (x1 != null) return isEnumerable(x1);
				else
				{
					ret1=new halctype();
					ret1.type=2;
					ret1.d=0;
					return ret1;
				}
		    case 6: //push
		    {
				// A null argument pushes nothing and reports the current length.
				if (x1!=null)
			    {
					ret1=new halctype();
					ret1.type=4;
					ret1.d=pushValues(x1);
			    }
			    else
				{
					ret1=new halctype();
					ret1.type=4;
					ret1.d=length;
				}
			}
		    break;
	    	case 7: //reverse
				ret1=reverse();
	    	break;
			case 9: //shift
				ret1=shift();
			break;
		case 10: //slice
		{
			// No start gives a copy sharing the same element objects.
			if (x1==null)
			{
				ret1=copy();   //copy
			}
			else ret1=sliceFrom(x1);
		}
		break;
	case 11: //sort
		if (x1==null)
			ret1=sort();
		else ret1=sortWith(x1);
			break;
		case 12: //toString
			ret1=new halctype();
			ret1.type=12;
			ret1.s=toString();
			break;
	case 13: //unshift
		// A null argument leaves the array unchanged and returns undefined.
		if (x1==null)
		{
			ret1=new halctype();
			ret1.type=1;
		}
		else
		{
			ret1=unshiftValue(x1);
		}
			break;
		case 14: //valueOf
			ret1=new halctype();
			// Code 44 is read by typeOf as 12, a string.
			ret1.type=44;
			ret1.s=toString();
			break;
		default:
			break;
		}

		// Any path that left ret1 null, including a method that itself returned null, falls back
		// to the property of that name. Only a type-15 value is run, through caller, with the
		// argument in a one-slot array and a type-16 holder of this array as the third argument;
		// otherwise null is returned.
		if (ret1==null)
		{
			halctype prop=getProp(s);
			if ((prop.type==15)&&(ret1==null))
			{
						halctype x[]=null;
						if (x1!=null)
						{
							x=new halctype[1];
							x[0]=x1;
						}
	  					halctype r2=new halctype();
	  					r2.obj=this;
	  					r2.type=16;
	  					ret1=caller.call(prop,x,r2);

			}
		}
		return ret1;
	}

    /**
     * List-argument dispatch. With a null list only toString, valueOf, sort and reverse are
     * handled here; setItem yields no result and pop is not listed, so those names reach the
     * fallback below. slice reads two entries of the list.
     */
    public halctype invokeM(String s, halctype xx[])
                    throws halcexcep
	{
		halctype ret1=null;

		if (xx==null) //nulls
		{
			if (s.equals("toString"))
			{
				ret1=new halctype();
				ret1.type=12;
				ret1.s=toString();
			}
			else if (s.equals("valueOf"))
			{
				ret1=new halctype();
				ret1.type=44;
				ret1.s=toString();
			}
		    else if (s.equals("sort"))
		    {
				ret1=sort();
		    }
			else if (s.equals("reverse"))
			{
				ret1=reverse();
			}
		}
		else if (s.equals("slice"))
		{
			ret1 = slice(xx[0], xx[1]);
		}
		else if (s.equals("setItem"))
		{
			setItem(xx[0], xx[1]);
		}
		else if (s.compareTo("concat")==0) ret1=concat(xx);
		else if (s.equals("push"))
		{
			ret1=new halctype();
			ret1.type=4;
			ret1.d=push(xx);
		}
		else if (s.equals("shift"))
		{
			ret1=shift();
		}
		else if (s.equals("unshift"))
		{
			ret1 = unshift(xx);
		}
		else if (s.compareTo("hasOwnProperty")==0)
		{
			ret1=hasOwn(xx[0]);
		}
		else if (s.compareTo("propertyIsEnumerable")==0)
		{
			ret1=isEnumerable(xx[0]);
		}
	    if (ret1==null)  //go to scope
		{
       		// The fallback passes the whole list through to caller.call, again with a type-16
       		// holder of this array.
       		halctype prop = getProp(s); //get properties of Array function
       		if ((prop.type==15)&&(ret1==null))
       		{
				  halctype x[] = null;
				  if (xx != null)
				  {
					  halctype _x[] = new halctype[1];
					  x = xx;
				  }
	  				halctype r2=new halctype();
	  				r2.obj=this;
	  				r2.type=16;
	  				ret1=caller.call(prop,x,r2);
			}
		}
    	return ret1;
    }

	/**
	 * Joins with the separator converted by TypeConverter.toStringValue. Arrays of length 0 or 1
	 * go through toString, so the separator does not matter there. Holes, undefined and null add
	 * empty text, so [1, hole, "a"] joined with - gives 1--a.
	 */
	public halctype join(halctype sep)
	{
		halctype a1;
		String k=null;
		a1=TypeConverter.toStringValue(sep);
		k=a1.s;

		halctype ret1=new halctype();
		if ((length==0)||(length==1))
		{
			ret1.type=12;
			ret1.s=toString();
		}
		else
		{
			StringBuffer ret=new StringBuffer();
			for (int i=0;i<length;i++)
			{
				if (elements[i] != null)
				{
						switch(typeOf(elements[i]))
						{
							case 1: //undefined
							case 13: //null
							ret.append("");
						break;
							case 2: //boolean
							{
						if (elements[i].d==0) ret.append("false");
						else ret.append("true");
							}
						break;
							// Codes 4 to 6 print truncated to a whole number, e.g. 2.9 prints 2.
							case 4:
							case 5:
							case 6:
						ret.append((long)elements[i].d);
						break;
							// Code 7 prints whole values without a decimal part, 3.0 as 3, and
							// other values as a double, 2.5 as 2.5.
							case 7:
								long _l=(long)elements[i].d;
								if (_l==elements[i].d) ret.append(_l);
								else ret.append(elements[i].d);
						break;
							case 9:
							case 15:
							case 16:
							case 32:
								if (elements[i].obj!=null)
									ret.append(elements[i].obj.toString());
								else
									ret.append("");
							break;
							case 12: //string
						ret.append(elements[i].s);
							break;
							default:
							break;
						}
					if (i!=length-1) ret.append(k);
				}
				else
				{
					ret.append("");
					if (i!=length-1) ret.append(k);
				}
			}
			ret1.type=12;
			ret1.s=ret.toString();
		}
		return ret1;
	}

	/**
	 * Yields keys in this order: the scope prototype's property names, last first; each index of
	 * the backing array as a number, holes included; the keys of props from the third onward; then
	 * the named property names. props keys are added only when elements is not null.
	 */
	public halcenum newEnum()
			throws halcexcep
	{
		halcenum en1 = new halcenum();
		HalcVector hh2 = scope.getPrototype().getProperties().getKeys();
		halctype x;
		for (int i = hh2.size() - 1; i >= 0; i--)
                    {
                        x = new halctype();
	                x.type = 12;
	                x.s = (String)hh2.elementAt(i);
                        en1.add(x);
                    }
		if (elements != null)
		{
			int l2 = elements.length;
			for (int i = 0; i < l2; i++)
			{
				x = new halctype();
				x.type = 4;
				x.d = i;
				en1.add(x);
			}

			HalcVector hh = props.getKeys();
			int ls = hh.size();
			for (int i = 2; i < ls; i++)
			{
				x = new halctype();
				x.type = 12;
				x.s = (String) hh.elementAt(i);
				en1.add(x);
			}
		}
		if (values != null)
		{
			int l2 = values.length;
			for (int i = 0; i < l2; i++)
			{
				x = new halctype();
				x.type = 12;
				x.s = names[i];
				en1.add(x);
			}
		}

		return en1;

	}

	/**
	 * Values counterpart of newEnum: prototype values last first, then clones of the backing
	 * array's entries with holes given by Operators.undef(), then props values from the third
	 * onward. Named property values are not added.
	 */
	public halcenum enumValues()
			throws halcexcep
	{
		halcenum en2 = new halcenum();
		HalcVector hh2 = scope.getPrototype().getProperties().getValues();

		for (int i = hh2.size() - 1; i >= 0; i--) en2.add((halctype) hh2.elementAt(i));
		if (elements != null)
		{
			int k = elements.length;
			for (int i = 0; i < k; i++) en2.add(elements[i] == null ? Operators.undef() : (halctype) elements[i].clone());

			HalcVector hh = props.getValues();
			int ls = hh.size();
			for (int i = 2; i < ls; i++) en2.add((halctype) hh.elementAt(i));
		}
		return en2;
	}

	/**
	 * Removes the last slot of the backing array, not of length, rebuilding the first lg entries
	 * as clones, and returns the removed object itself. With an empty backing array the negative
	 * size throws and is caught, giving undefined; a hole in the last slot returns null.
	 */
	public halctype pop()
	{
		int lg = elements.length-1;
		try
		{
			halctype data[] = new halctype[lg];
			halctype le = null;
			halctype oldCopy[] = elements;
			for (int i = 0; i < lg; i++) if (elements[i] == null) data[i] = null;
			else data[i] = (halctype) elements[i].clone();
			elements = new halctype[lg];
			System.arraycopy(data, 0, elements, 0, lg);
			length = lg;
			return oldCopy[lg];
		}
		catch (Exception e)
		{
			halctype ret = new halctype();
			ret.type = 1;
			return ret;
		}
	}

	/**
	 * Numeric keys of types 4 to 7 are enumerable when below length; any other key is checked by
	 * its s against the props keys.
	 */
	public halctype isEnumerable(halctype y)
		throws halcexcep {
	  halctype ret=new halctype();
	  ret.type=2;
	  if ((y.type>=4)&&(y.type<=7))
	  {
		  if (y.d<length) ret.d=1;
		  else ret.d=0;
		  return ret;
	  }
	  halcenum en=new halcenum();
	  if (props.getKeys().contains(y.s)==true) ret.d=1;
	  else ret.d=0;
	  return ret;
	}

	public int pushValues(halctype x)
	{
		return push(new halctype[] {x});
	}

	/**
	 * Appends x's objects without cloning. The new backing array is the old capacity plus
	 * x.length; the first length old entries are copied, x goes at index length, and length
	 * becomes the new capacity, so two elements plus three pushed gives 5. A null backing array is
	 * treated as empty.
	 */
	public int push(halctype x[])
	{
		if (elements == null) elements = new halctype[0];
		int l = x.length;
		halctype newhalctype[] = new halctype[elements.length + l];
		System.arraycopy(elements, 0, newhalctype, 0, length);
		System.arraycopy(x, 0, newhalctype, length, l);
		elements = newhalctype;
		length = elements.length;
		return length;
	}

	/**
	 * Reverses in place by swapping i with length-1-i across the first half; limit is length/2
	 * rounded down, so for 5 the middle slot 2 stays put. Returns a type-48 holder of this array.
	 */
	public halctype reverse()
	{
		halctype t = new halctype();
		int t1 = -1;
		int limit = (length - (length % 2)) / 2;
		halctype t2;
		for (int i = 0; i < limit; i++)
		{
			t2 = elements[i];
			elements[i] = elements[length - 1 - i];
			elements[length - 1 - i] = t2;
		}
		t.type = 48;
		t.obj = this;
		return t;
	}

	/**
	 * Accepts and ignores the value.
	 */
	public void setDeftProp(halctype x)
			throws halcexcep
	{
	}

	/**
	 * String or undefined keys set named properties, and type code 0 throws error 5009. Other keys
	 * are converted to a number, with NaN throwing error 9, and truncated to a slot index. Every
	 * path stores a clone of o.
	 */
	public void setItem(halctype i,halctype o)
			throws halcexcep
	{
		double d=0;

		int x;
		byte type2=typeOf(i);

		if (type2==0) throw new halcexcep(5009,null,"halc.resource.ijsRunErrRes");

		if  ( (type2==12) || (type2 ==1) )  //if we're passing an identifier in . . .
		{
			// The first named property creates both parallel arrays and is also written into
			// props; later named properties go only into names and values.
			if (values == null)
			{
				names = new String[1];
				values = new halctype[1];
				names[0] = i.s;
				values[0] = (halctype) o.clone();
				if (props==null)
				{
					props=new PropertyMap(i.s);  //very first property
					props.value=(halctype)o.clone();
				}
				else props.put(i.s,(halctype)o.clone());
				return;
			}
			else
			{
				boolean found = false;
				x = names.length;
				// The loop does not stop at a match, so every entry with this name is updated.
				for (int ii = 0; ii < x; ii++)
				{
					if (names[ii].compareTo(i.s) == 0)
					{
						values[ii] = (halctype) o.clone();
						found=true;
					}
				}
				if (found==false)
				{
					halctype oldHalctype[] = values;
					String oldNames[] = names;
					values = new halctype[x + 1];
					names = new String[x + 1];
					System.arraycopy(oldHalctype,0,values,0,x);
					System.arraycopy(oldNames,0,names,0,x);
					values[x] = (halctype) o.clone();
					names[x] = i.s;
				}
				return;
			}
		}
		d=TypeConverter.toNumber(i).d;
		if (Double.isNaN(d)) throw new halcexcep(9,"ijscript.object.JArr","halc.resource.ijsRunErrRes");
		x=(int)d;

		try
		{
			// Writing past the end grows the backing array to x+1 and moves length there; skipped
			// slots stay null holes, e.g. length 2 and index 5 gives length 6 with holes at 2 to
			// 4.
			if (x>=length) //grow the array to hold the new index
			{
				if (this.elements!=null)
				{
					halctype oldHalctype[]=this.elements;
					this.elements = new halctype[x + 1];
					System.arraycopy(oldHalctype,0,elements,0,length);
					this.elements[x] = (halctype)o.clone();
					length=x+1;
				}
				else
				{
					this.elements = new halctype[x + 1];
					this.elements[x] = (halctype)o.clone();
					length=x+1;
				}
			}
			else
			{
				this.elements[x] = (halctype)o.clone();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}

	/**
	 * For length, x.d is truncated into the length field, and the backing array is grown, keeping
	 * old entries, when it is null or too small; lowering length keeps the backing array as is.
	 * Other names go to props, which is created with this name if missing.
	 */
	public void setProp(String s,halctype x)
			throws halcexcep
	{
		 if (s.compareTo("length")==0)
		 {
			 this.length=(int)x.d;
			 if ((length>0)&&((elements==null)||(elements.length<length)))
			 {
				 halctype grown[]=new halctype[length];
				 if (elements!=null) System.arraycopy(elements,0,grown,0,elements.length);
				 elements=grown;
			 }
		 }
		 else if (props==null)
		 {
			 props=new PropertyMap(s);
			 props.value=(halctype)x.clone();
		 }
		 else props.put(s,x);
	}

	/**
	 * Accepts and ignores the list.
	 */
	public void setProp(String s, halctype x[])
			throws halcexcep
	{
	}

	/**
	 * Drops the first element by copying the rest into a new array of length-1 and returns the
	 * removed object. With length 0 the negative size throws and is caught, returning undefined.
	 */
	public halctype shift()
	{
		try
		{
			halctype ltyp[] = new halctype[length - 1];
			System.arraycopy(elements, 1, ltyp, 0, length - 1);
			length--;
			halctype temp = new halctype();
			temp = elements[0];
			elements = ltyp;
			return temp;
		}
		catch (Exception e)
		{
			halctype lm1 = new halctype();
			lm1.type = 1;    //can't shift if length 0
			return lm1;
		}
	}

    /**
     * Shallow copy: a new array over a fresh backing array of length slots that refers to the same
     * element objects; named properties and extra props are not carried over.
     */
    public halctype copy()
    {
		//create a new array object, and fill it with the pointers to the old array
		halctype ret=new halctype();
		JsArray copy=new JsArray(scope);
    	ret.type=48;
    	ret.obj=copy;
		copy.scope=this.scope;
		copy.caller=caller;
		copy.elements=new halctype[length];
		System.arraycopy(elements,0,copy.elements,0,length);
		copy.length=length;
		return ret;
    }

	/**
	 * Slices from x1 to the current length.
	 */
	public halctype sliceFrom(halctype x1)
	{
		halctype x2=new halctype();
		x2.type=4;
		x2.d=length;
		return slice(x1,x2);
	}

	/**
	 * Start and end are truncated numbers. A negative start counts from the end and is clamped at
	 * 0. A negative end counts from the end, or becomes 0 when its size reaches length, and end is
	 * capped at length. End 0, a start past length or a start not below end leaves the result
	 * empty. With length 5, slice(-2,5) gives start 3 and end 5, copying indices 3 and 4.
	 */
	public halctype slice(halctype st1,halctype st2)
	{
	    halctype r;
	    r=new halctype();
		JsArray sliced=new JsArray(scope);
    	r.type=48;
    	r.obj=sliced;
		sliced.scope=this.scope;
		sliced.caller=caller;

		int s1=(int)TypeConverter.toNumber(st1).d;
		int s2=(int)TypeConverter.toNumber(st2).d;

		if (s1<0) {
			s1+=length;
			if (s1<0)
				s1=0;
		}
		if (s2<0)
		{
			if (Math.abs(s2)>=length)
				s2= 0;
			else s2= length + s2;
		}
		if (s2>length) s2=length;
		if ((s2==0)||(s1>length)) return r;

		if (s2> s1)
		{
		     sliced.elements=new halctype[s2- s1];
	    	 System.arraycopy(elements,s1,sliced.elements,0,s2- s1);
			 sliced.length= s2- s1;
    	     return r;
		}
	    return r;
	}

	/**
	 * Default sort. It first writes a text key into each element's s field: holes become
	 * Operators.undef(), booleans become true or false, arrays and code-32 objects their text,
	 * null the text null, and other non-string values 0 or String.valueOf(d). A selection sort
	 * then orders by String.compareTo, so 10 as "10.0" comes before 9 as "9.0". The s fields stay
	 * changed afterwards.
	 */
	public halctype sort()
	{
		for (int i=0;i<length;i++)
		{
			if (elements[i]==null) elements[i]=Operators.undef();
			if (elements[i].type==2)
			{
				if ((int)elements[i].d==0) elements[i].s="false";
				else elements[i].s="true";
			}
			else if (typeOf(elements[i])==16)
				elements[i].s=((JsArray)elements[i].obj).toString();
			else if (typeOf(elements[i])==32)
				elements[i].s=(elements[i].obj!=null)?elements[i].obj.toString():"";
			else if (typeOf(elements[i])==13)
				elements[i].s="null";
			else if (typeOf(elements[i])!=12)
			{
			  if (elements[i].d==0) elements[i].s="0";
			  else elements[i].s=String.valueOf(elements[i].d);
			}
		}
		int smallest=-1;
		for (int i=0;i<length-1;i++)
		{
			smallest=i;
			for (int x=i;x<length;x++)
			{
				if (elements[smallest].s.compareTo(elements[x].s)>0) smallest=x;
			}
			halctype v=elements[i];
			elements[i]=elements[smallest];
			elements[smallest]=v;
		}
		halctype ret1=new halctype();
		ret1.type=16;
		ret1.obj=this;
		return ret1;
	}

	/**
	 * A string comparator must contain ( or error 1396 is thrown, and it is not run: the default
	 * sort is used, as for null. A code-15 comparator is called through caller for each pair i<j,
	 * and the pair is swapped when Operators.toNum of the result is above 0. Other codes throw
	 * error 1396.
	 */
	public halctype sortWith(halctype x)
			throws halcexcep
	{
		byte bb=typeOf(x);

			halctype ret1=new halctype();

		switch(bb)
		{
			case 12:
			{
				int c=x.s.indexOf('(');
				if (c==-1) throw new halcexcep(1396,"ijscript.object.JArr","halc.resource.ijsRunErrRes");
				ret1=sort();
	                        ret1.type=16;

				ret1.obj=this;
			}
			    break;
			case 13:
				ret1=sort();
			break;
			case 15:
				for (int i=0;i<length-1;i++)
					for (int j=i+1;j<length;j++)
						if (Operators.toNum(caller.call(x,new halctype[] {elements[i],elements[j]},null))>0)
						{
							halctype v=elements[i];
							elements[i]=elements[j];
							elements[j]=v;
						}
				ret1.type=16;
				ret1.obj=this;
			break;
			default:
                            throw new halcexcep(1396,"ijscript.object.JArr","halc.resource.ijsRunErrRes");
		} //switch
		return ret1;
	}

	/**
	 * Comma-joined text, using the same per-code formatting as join; an empty array gives an empty
	 * string.
	 */
	public String toString()
	{
		String s=new String();
		if (length==0)
		{
			return s;
		}
		StringBuffer ret=new StringBuffer();

		for (int i=0;i<length;i++)
		{
			if (elements[i] != null)
			{
			switch(typeOf(elements[i]))
			{
				case 1: //undefined
				case 13: //null, written as empty
				ret.append("");
				break;
				case 2: //boolean
				{
				 if (elements[i].d==0) ret.append("false");
				         else ret.append("true");
				}
				break;
				case 4:
				case 5:
				case 6:
				    ret.append((long)elements[i].d);
					break;
				case 7:
					long _l=(long)elements[i].d;
					if (_l==elements[i].d) ret.append(_l);
					else ret.append(elements[i].d);
				break;
				case 9:
				case 15:
				case 16:
				case 32:
					if (elements[i].obj!=null)
						ret.append(elements[i].obj.toString());
					else
						ret.append("");
				break;
				case 12: //string
					ret.append(elements[i].s);
				break;
				default:
				break;
			}
				if (i!=length-1) ret.append(',');
			}
			else
			{
				ret.append("");
				if (i!=length-1) ret.append(',');
			}
		}
		return ret.toString();
	}

    public halctype unshiftValue(halctype z)
    {
		return unshift(new halctype[] {z});
    }

	/**
	 * Puts x's objects, not clones, before the existing elements and adds x.length to length; the
	 * result is undefined rather than the new length.
	 */
	public halctype unshift(halctype x[])
	{
		halctype lx[] = new halctype[length + x.length];
		System.arraycopy(x, 0, lx, 0, x.length);
		if (elements != null) System.arraycopy(elements, 0, lx, x.length, length);
		length += x.length;
		elements = lx;
		halctype lm1 = new halctype();
		lm1.type = 1;
		return lm1;
	}

	/**
	 * Returns the comma-joined text from toString.
	 */
	public Object asObject()
	{
		return toString();
	}
}
