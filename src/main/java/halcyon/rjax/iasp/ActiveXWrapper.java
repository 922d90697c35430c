/*
 * Adapts one ActiveX object to the runtime's wrapper and collection interfaces, turning runtime
 * values into Variants through halctypeHelper and back. Indexed access (getItem, setItem,
 * setDeftProp) works on a copy of the held object and walks its chain of default members. Each
 * pass asks the current object for its default member and picks setProperty, getProperty or
 * invokeMethod from that member's return-type code. It then either stops or moves on to the object
 * the call returned. Named access (getProp, setProp, invokeM) calls the held object directly by
 * name, with no walk, and most failures are printed and rethrown wrapped in RuntimeException.
 */
package halcyon.rjax.iasp;

import halc.com.IASPContext;
import halc.exception.halcexcep;

import halcyon.rjax.ActiveX;
import halcyon.rjax.ActiveXException;
import halcyon.rjax.ActiveXMethodInfo;

import hs.types.Variant;

import runtime.datatype.HalcArray;
import runtime.datatype.HalcType;
import runtime.exception.HalcExcep;
import runtime.halccom.HalcCollection;
import runtime.halccom.HalcWrap;

/**
 * Exposes a wrapped ActiveX object to the runtime as a collection, with default-member lookup,
 * indexed get and set, and named property and method calls. Most failures are printed and
 * passed on to the caller.
 */
public class ActiveXWrapper extends IASPContext implements HalcWrap, HalcCollection {
    /**
     * The wrapped object stays null after the no-argument constructor, and no setter is shown, so
     * any member that calls a method on it needs the one-argument constructor.
     */
    private ActiveX ax = null;
    /**
     * Running total changed only by addRef and read only by hasRef.
     */
    private int refCount = 0;
    
    public ActiveXWrapper() {
    }

    public ActiveXWrapper(ActiveX ax) {
        this.ax = ax;
    }
        

    /**
     * Adds v as given, so a negative v lowers the count that hasRef tests.
     */
    public void addRef(int v) {
        refCount = refCount + v;
    }
    
    public void destroy() {
    }

    public ActiveX getActiveX(){
        return ax;
    }

    /**
     * Reads the default member of a copy of ax with no arguments: code 28 reads it as a property,
     * while code 29 and any unlisted code invoke it. Any exception from the lookup or the call is
     * printed and rethrown inside an unchecked RuntimeException rather than as HalcExcep.
     */
    public HalcType getDeftProp() throws HalcExcep {
        System.out.println("getDeftProp ... ");
        Variant res = null;
        // All calls below go to the object returned by ax.copy(), not to ax.
        ActiveX ax1 = ax.copy();
        try{
                ActiveXMethodInfo minfo = ax1.getDefaultMember(ax1.getDispatch());
                System.out.println("Method Name is ..." + minfo.getMethodName());
                System.out.println("Method invoke kind is ..." + minfo.getMethodType());
                Variant var = minfo.getMethodReturnType();
                System.out.println("Type ... " + var.getType());
                System.out.println("Total Params are .. " + minfo.getNoOfParameters() );
          
                switch( minfo.getMethodReturnType().getType() ) {
                        case 28 :
                                //Property
                                res = ax1.getProperty(  minfo.getMethodName(), null);
                                
                                break;
                                
                        case 29 :
                                //Function
                                res = ax1.invokeMethod( minfo.getMethodName(), null);
                                break;
                                
                        // No call is made for code 27, so res is still null when it is converted
                        // at the end.
                        case 27 :
                                //Property put: nothing to read
                                break;
                        default :
                             res = ax1.invokeMethod(  minfo.getMethodName(), null);
                }
                
        }catch(Exception ex){
                System.out.println("Exception  AXWrapper.getDeftProp ..." + ex.toString() );
                throw new RuntimeException(ex);
        }
        return halctypeHelper.getHalcType(res);
    }

    /**
     * Walks default members from a copy of ax until it reaches one that takes parameters, calls
     * that one with arg as its first argument, and returns the result. Members without parameters
     * are called with an empty argument array, and the object they return becomes the next one to
     * inspect. Example: if the first default member takes no parameters and returns an object
     * whose default member takes one, the second pass makes the keyed call.
     */
    public HalcType getItem(HalcType arg) throws HalcExcep {
    
        System.out.println("AXWrapper .. getItem called ..");
        Variant res = null;
        ActiveX ax1 = ax.copy();
        try{
           
         // follow default members until one accepts the argument
         while(true){
                // Looked up again on every pass, because ax1 is replaced as the walk descends.
                ActiveXMethodInfo minfo = ax1.getDefaultMember(ax1.getDispatch());
           
                System.out.println("Method Name is ..." + minfo.getMethodName());
                System.out.println("Method invoke kind is ..." + minfo.getMethodType());
                Variant var = minfo.getMethodReturnType();
                System.out.println("Type ... " + var.getType());
                System.out.println("Total Params are .. " + minfo.getNoOfParameters() );
         
               // The key is converted using the current member's return-type code as the hint, on
               // every pass, even when the member takes no parameters and the value is never sent.
               Variant param = halctypeHelper.convertToVariant(arg,false, var.getType() );
               System.out.println("param.type is ..." + param.getType() );
               // Sized from the parameter list, so a parameterless member gets an empty array
               // rather than null.
               Variant[] axArg = new Variant[minfo.getMethodParameters().size()];
               boolean invoked = false;
               if( minfo.getNoOfParameters() > 0 ) {
                    System.out.println("Found paramss... "+ minfo.getMethodParameters().size()  );
                    System.out.println("Found paramss... "+ minfo.getMethodParameters().elementAt(0).getClass().getName()  );
                    int i=0;
                    // Only slot 0 is filled, and it ends up holding the converted key; any further
                    // slots stay null. Setting invoked here is what ends the walk after this pass.
                    axArg[i] = (Variant) minfo.getMethodParameters().elementAt(0);
                    System.out.println("args[0] ... " + axArg[0].getType() );         
                    axArg[i] =  param;    
                    invoked = true;
               }
               
                
                // For code 27 the key is written with setProperty and res is not assigned in this
                // pass.
                switch( minfo.getMethodReturnType().getType() ) {
                        case 27 :
                                //Property put
                                System.out.println("case Constants.PROPERTY_PUT: .."  );
                                ax1.setProperty( minfo.getMethodName(), axArg);
                                break;
                        case 28 :
                                //Property                                
                                System.out.println("case Constants.PROPERTY_GET: .."  );
                                res = ax1.getProperty(  minfo.getMethodName(), axArg);
                                break;
                                
                        case 29 :
                                //Function
                                System.out.println("case Constants.PROPERTY_FUNCTION: .."  );
                                res = ax1.invokeMethod( minfo.getMethodName(), axArg);
                                break;
                                
                        default :
                                System.out.println("case default : .."  );
                                res = ax1.invokeMethod(  minfo.getMethodName(), axArg);
                                break;
                }
                
               System.out.println("value of invoked .." + invoked  );
               if( invoked ) break;
               
                // A result of type VT_VARIANT is unwrapped one level before activeX() is taken, so
                // a nested object is reached either way.
                if( res.getType() == Variant.VT_VARIANT ) {
                    ax1 = ((Variant)res.getData()).activeX();
                } else {
                    ax1 = res.activeX();
                }
                System.out.println("Proceed to next ..."  );
         }//end of while( true)
         
         
        }catch(Exception ex){
                 System.out.println("Exception  AXWrapper.getItem ..." + ex.toString() );
                 throw new RuntimeException(ex);
        }
        // The Variant result itself is converted, whereas getProp and invokeM convert
        // rval.getData().
        return halctypeHelper.getHalcType(res);

    }

    /**
     * Multi-key form of getItem: keys are converted with hint 0 and handed to the member by
     * position. arg must hold at least as many entries as the member has parameters; a shorter
     * array raises an index exception, which is wrapped like any other. Keys beyond the parameter
     * count are not sent.
     */
    public HalcType getItem(HalcType[] arg) throws HalcExcep {
        System.out.println("ActiveXWrapper getItem()[] called ");
        Variant res = null;
        ActiveX ax1 = ax.copy();
        try{
                while(true) {
                        ActiveXMethodInfo minfo = ax1.getDefaultMember(ax1.getDispatch());
                        Variant[] var = halctypeHelper.convertToVariantArray(arg, false, (short)0);
                        
                        Variant[] axArg = new Variant[minfo.getMethodParameters().size()];
                        boolean invoked = false;
                        // Any member with at least one parameter sets invoked, so the walk stops
                        // at the first default member that takes arguments.
                        for( int i=0; i< minfo.getNoOfParameters(); i++){
                                axArg[i] = (Variant) minfo.getMethodParameters().elementAt(i);
                                axArg[i] =  var[i];    
                                invoked = true;
                        }
                        
                        
                        switch( minfo.getMethodReturnType().getType() ) {
                                case 27 :
                                        //Property put
                                        ax1.setProperty( minfo.getMethodName(), axArg);
                                        break;
                                case 28 :
                                        //Property
                                        res = ax1.getProperty(  minfo.getMethodName(), axArg);
                                        break;
                                        
                                case 29 :
                                        //Function
                                        res = ax1.invokeMethod( minfo.getMethodName(), axArg);
                                        break;
                                        
                                default :
                                        res = ax1.invokeMethod(  minfo.getMethodName(), axArg);
                                        break;
                        }
                        
                        if( invoked ) break;
                        
                        // Same one-level VT_VARIANT unwrapping as the single-key getItem before
                        // moving to the next object.
                        if( res.getType() == Variant.VT_VARIANT ) {
                            ax1 = ((Variant)res.getData()).activeX();
                        } else {
                            ax1 = res.activeX();
                        }
                }
                
        }catch(Exception ex){
                 System.out.println("Exception  AXWrapper.getItem[] ..." + ex.toString() );
                 throw new RuntimeException(ex);
        }
        return halctypeHelper.getHalcType(res);
    }

    public String[] getMethodNames() {
        return null;
    }

    public Object getObject() {
        // Returns this wrapper, not the inner object; getActiveX returns that.
        return this;
    }

    /**
     * Reads the property with a no-argument invokeMethod on ax itself, with no copy and no
     * default-member walk. Any exception is printed and passed on.
     */
    public HalcType getProp(String propName) throws HalcExcep {
        System.out.println("In getProp()............." +  propName);
        try {
            Variant rval = ax.invokeMethod(propName, null);            
               // Converts the raw data of the result rather than the Variant, unlike the indexed
               // methods.
               return  halctypeHelper.getHalcType( rval.getData() );
        }catch(Exception ex) {
            System.out.println( "Exception in getProp : " + ex.getMessage() );
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }

    public String[] getPropNames() {
        return null;
    }

    public String getTypeName() {
        return "ActiveXWrapper";
    }

    /**
     * Always true; getDeftProp and setDeftProp serve the default member.
     */
    public boolean hasDefProp() {
        return true;
    }

    public boolean hasRef() {
        // True only while the total from addRef is above zero; zero or a negative total reads as
        // no references.
        return refCount>0;
    }

    /**
     * Calls ax directly with a single argument converted using type hint 9. Any exception is
     * printed and passed on.
     */
    public HalcType invokeM(String methodName, HalcType obj) throws HalcExcep {
        System.out.println("in invokeM(1)........." +  methodName);
        try {
            Variant[] args = new Variant[1];
            args[0] = halctypeHelper.convertToVariant( obj, false, (short)9);            
            Variant rval = ax.invokeMethod(methodName, args);            
               return  halctypeHelper.getHalcType( rval.getData() );
        }catch(Exception ex) {
            System.out.println( "Exception in invokeM : " + ex.toString() );
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }

    }

    /**
     * Array form of invokeM: every argument is converted with type hint 9, and the call goes
     * straight to ax with no copy and no default-member walk. The raw data of the result is
     * converted back.
     */
    public HalcType invokeM(String methodName, HalcType[] objs) throws HalcExcep {
        System.out.println("in invokeM(2)........." +  methodName);
        try {
            Variant[] args = halctypeHelper.convertToVariantArray(objs, false, (short)9);            
            Variant rval = ax.invokeMethod(methodName, args);            
               return  halctypeHelper.getHalcType( rval.getData() );
        }catch(Exception ex) {
            System.out.println( "Exception in invokeM2: " + ex.getMessage() );
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }

    }

    public HalcType invokeMeth(String method, HalcType arg) throws HalcExcep {
        return null;
    }

    public HalcType invokeMeth(String method, HalcType[] arg) throws HalcExcep {
        return null;
    }

    public HalcArray newEnum() throws HalcExcep {
        return null;
    }

    /**
     * Passes val to the first default member along the chain that takes parameters, with val
     * converted using that member's return-type code and placed in slot 0. The call still follows
     * the member's code, so only code 27 uses setProperty; a code 28 or 29 member is read or
     * invoked with val as its argument. Parameterless members are called with no arguments, and
     * the activeX() of their result becomes the next object; unlike getItem, a VT_VARIANT result
     * is not unwrapped first.
     */
    public void setDeftProp(HalcType val) throws HalcExcep {
        System.out.println("setDeftProp() ... called ");
        Variant res = null;
        ActiveX ax1 = ax.copy();
        try{
               while( true) {
                ActiveXMethodInfo minfo = ax1.getDefaultMember(ax1.getDispatch());
           
               Variant var = minfo.getMethodReturnType();
               Variant param = halctypeHelper.convertToVariant(val,false, var.getType() );
               Variant[] axArg = new Variant[minfo.getMethodParameters().size()];
               boolean invoked = false;
               if( minfo.getNoOfParameters() > 0 ) {
                    int i=0;
                    axArg[i] = (Variant) minfo.getMethodParameters().elementAt(0);
                    axArg[i] =  param;    
                    invoked = true;
               }
               
                
                switch( minfo.getMethodReturnType().getType() ) {
                        case 27 :
                                //Property put
                                   ax1.setProperty( minfo.getMethodName(), axArg);
                                break;
                        case 28 :
                                //Property                                                                
                                   res = ax1.getProperty(  minfo.getMethodName(), axArg);
                                break;
                                
                        case 29 :
                                //Function
                                   res = ax1.invokeMethod( minfo.getMethodName(), axArg);
                                break;
                                
                        default :                                
                                    res = ax1.invokeMethod(  minfo.getMethodName(), axArg);
                                break;
                }
               if( invoked ) break;
               
         
                    ax1 = res.activeX();                    
         }//end of while( true)
         
         
        }catch(Exception ex){
                 System.out.println("Exception  AXWrapper.setDeftProp ..." + ex.toString() );
                 throw new RuntimeException(ex);
        }

    }

    /**
     * Follows default members while each one returns type 9, then writes val through setProperty
     * using the name of the last default member visited. When that member takes parameters, the
     * final write passes the key ahead of the converted value.
     */
    public void setItem(HalcType arg, HalcType val) throws HalcExcep {
        Variant res = null;
        ActiveXMethodInfo minfo = null;
        ActiveX ax1 = ax.copy();
        try{
           
         // follow default members while they return a dispatch object
         while(true){
                minfo = ax1.getDefaultMember(ax1.getDispatch());
    
               Variant var = minfo.getMethodReturnType();
               // Every pass converts the key with the current member's return-type code and sends
               // it in slot 0 when the member takes parameters, so intermediate members are called
               // with the key too.
               Variant param = halctypeHelper.convertToVariant(arg,false, var.getType() );
               Variant[] axArg = new Variant[minfo.getMethodParameters().size()];
               if( minfo.getNoOfParameters() > 0 ) {
                    int i=0;
                    axArg[i] = (Variant) minfo.getMethodParameters().elementAt(0);
                    axArg[i] =  param;    
               }
               
                
                switch( minfo.getMethodReturnType().getType() ) {
                        case 27 :
                                //Property put
                                ax1.setProperty( minfo.getMethodName(), axArg);
                                break;
                        case 28 :
                                //Property                                
                                   res = ax1.getProperty(  minfo.getMethodName(), axArg);
                                break;
                                
                        case 29 :
                                //Function
                                   res = ax1.invokeMethod( minfo.getMethodName(), axArg);
                                break;
                                
                        default :
                                    res = ax1.invokeMethod(  minfo.getMethodName(), axArg);
                                break;
                }
               
                // The walk continues only while the call returned type 9; the member whose result
                // is anything else is the one written below. Example: with key "A" and a
                // one-parameter default member Item, Item("A") is read first; if that yields a
                // string, the loop stops and Item is written with ("A", val).
                if( res.getType() != 9 ) break;
                ax1 = res.activeX();
         }//end of while( true)
         
         
        }catch(Exception ex){
                 System.out.println("Exception  AXWrapper.setItem ..." + ex.toString() );
                 throw new RuntimeException(ex);
        }
        // Two slots when the member takes parameters (key, then value), one otherwise. The key is
        // converted again with the member's return-type code, and val with hint 0.
        Variant[] axArg = new Variant[minfo.getNoOfParameters() > 0 ? 2 : 1];
        if( axArg.length == 2 ) {
            axArg[0] =  halctypeHelper.convertToVariant(arg,false, minfo.getMethodReturnType().getType() );
        }
        axArg[axArg.length - 1] =  halctypeHelper.convertToVariant(val,false, (short)0 );
        // This write sits outside the try, so a failure here is neither printed nor wrapped by
        // this method.
        ax1.setProperty( minfo.getMethodName(), axArg);
    }

    /**
     * Same descent as the single-key setItem, but every key is matched to a parameter by position.
     * The final write passes the keys the member takes, followed by val.
     */
    public void setItem(HalcType[] keys, HalcType val) throws HalcExcep {
        Variant res = null;
        ActiveXMethodInfo minfo = null;
        ActiveX ax1 = ax.copy();
        try{
           
         // follow default members while they return a dispatch object
         while(true){
                minfo = ax1.getDefaultMember(ax1.getDispatch());
               Variant[] var = halctypeHelper.convertToVariantArray(keys, false, (short)0);
               Variant[] axArg = new Variant[minfo.getMethodParameters().size()];
              // Keys map to parameters by position, as in the multi-key getItem, so keys must
              // cover every parameter.
              for( int i=0; i< minfo.getNoOfParameters(); i++){
                   axArg[i] = (Variant) minfo.getMethodParameters().elementAt(i);
                     axArg[i] =  var[i];    
              }
               
                
                switch( minfo.getMethodReturnType().getType() ) {
                        case 27 :
                                //Property put
                                ax1.setProperty( minfo.getMethodName(), axArg);
                                break;
                        case 28 :
                                //Property                                
                                   res = ax1.getProperty(  minfo.getMethodName(), axArg);
                                break;
                                
                        case 29 :
                                //Function
                                   res = ax1.invokeMethod( minfo.getMethodName(), axArg);
                                break;
                                
                        default :
                                    res = ax1.invokeMethod(  minfo.getMethodName(), axArg);
                                break;
                }
               
                // As in the single-key form, only a type 9 result moves the walk to the next
                // object.
                if( res.getType() != 9 ) break;
                ax1 = res.activeX();
         }//end of while( true)
         
         
        }catch(Exception ex){
                 System.out.println("Exception  AXWrapper.setItem ..." + ex.toString() );
                 throw new RuntimeException(ex);
        }
        // The keys are converted again for the write; the first n keys, where n is the member's
        // parameter count, are copied, and val goes last. Example: keys {k1, k2} with a
        // two-parameter member give {k1, k2, val}; with a one-parameter member, k2 is dropped.
        // Fewer keys than n makes arraycopy throw outside the try.
        Variant[] keyArg = halctypeHelper.convertToVariantArray(keys, false, (short)0);
        int n = minfo.getMethodParameters().size();
        Variant[] axArg = new Variant[n + 1];
        System.arraycopy(keyArg, 0, axArg, 0, n);
        axArg[n] =  halctypeHelper.convertToVariant(val,false, (short)0 );
        ax1.setProperty( minfo.getMethodName(), axArg);
    }

    /**
     * Sets the property on ax directly, with one argument converted using type hint 9. An
     * ActiveXException is reported through showError with its error code and message, and any
     * other exception is only printed, so neither reaches the caller.
     */
    public void setProp(String propName, HalcType arg) throws HalcExcep {
        try {
            Variant[] args = new Variant[1];
            args[0] = halctypeHelper.convertToVariant( arg, false, (short)9);            
            ax.setProperty(propName, args);
        } catch( ActiveXException ex ) {
            System.out.println("Exception in setProp: " + ex.getMessage() );
            showError( "ActiveXException : [" + ex.getError() + "]" + ex.getMessage());
        } catch(Exception ex ) {
            System.out.println("Exception in setProp: " + ex.getMessage() );
            ex.printStackTrace();
        }
    }

    /**
     * Unlike the single-argument form, every failure here is printed and passed on; nothing is
     * written to the response.
     */
    public void setProp(String propName, HalcType[] arg) throws HalcExcep {
        try {
            Variant[] args = halctypeHelper.convertToVariantArray(arg, false, (short)9 );
            ax.setProperty(propName, args);
        } catch(Exception ex ) {
            System.out.println("Exception in setProp2: " + ex.getMessage() );
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
        
    }

    public void setProp(HalcType[] arg) throws halcexcep {
    }

    /**
     * Writes msg followed by an HTML line break to the response inherited from IASPContext, then
     * ends that response. Any Throwable from either call is printed and dropped, so the caller
     * cannot tell whether the message was sent.
     */
    public void showError(String msg) {
        try{
            super.getResponse().Write( msg + "<BR>");
            super.getResponse().End();
        }catch(Throwable e) {
            System.out.println("Exception occurred: " + e.toString());
        }
    }
}
