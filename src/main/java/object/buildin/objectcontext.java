/*
 * Tracks the outcome of a page's transaction for scripts. setAbort and setComplete only change
 * succFlag; fireEvent later commits or aborts the held TransactionContextEx according to that flag
 * and then destroys it. setTransaction uses a mode number to reuse, create, require or drop a
 * transaction, setting active and isExtend. New transactions share one RJAX connection that
 * getRjax creates on first need. Scripts reach setAbort and setComplete as argument-free method
 * calls or as property reads, and every other property or method access raises halcexcep.
 */
package object.buildin;

import halc.com.halcwrap;
import halc.datatype.halctype;
import halc.exception.halcexcep;

import halcyon.rjax.ActiveXException;
import halcyon.rjax.RJAX;
import halcyon.rjax.RJAXConnection;
import halcyon.rjax.TransactionContextEx;

import java.io.IOException;

import script.dT.basicData;

/**
* <p>标题: ObjectContext内置对象</p>
* <p>描述: 管理页面的事务上下文，提供setAbort/setComplete。</p>
*/
public class objectcontext implements halcwrap, basicData
{
  /**
   * Shared by all instances and created on first use by getRjax.
   */
  public static RJAX rjax;
  public TransactionContextEx transaction = null;
  /**
   * Starts true, so fireEvent completes the transaction unless setAbort was called.
   */
  public boolean succFlag = true;
  /**
   * When false, fireEvent does nothing; setTransaction mode 3 clears it, and mode 2 clears it when
   * no transaction exists.
   */
  public boolean active = true;
  /**
   * True when setTransaction mode 0 or 2 kept an existing transaction instead of creating one.
   */
  public boolean isExtend = false;


  public objectcontext()
  {}

  public objectcontext( objectcontext tran )
  {
    // Copies only the reference, so both contexts share one transaction; succFlag and active start
    // at their defaults.
    if ( tran != null )
      transaction = tran.transaction;
  }

  public void addRef( int lNum )
  {}

  public void destroy()
  {
    // Requires transaction to be non-null.
    transaction.destroy();
  }

  public void fireEvent()
  {
    if ( !active )
      return;
    // When active is true, a transaction must already be set through setTransaction or the copy
    // constructor.
    if ( succFlag )
      transaction.setComplete();
    else
      transaction.setAbort();

    destroy();
  }

  public halctype getDeftProp() throws halcexcep
  {
    throw new halcexcep( 0xFFFF, "ObjectContext object",
                        "halc.resource.ObjRuntmErrRes" );
  }

  public String[] getMethodNames()
  {
    return new String[]
    {
      "setAbort", "setComplete"
    };
  }

  public Object getObject()
  {
    return this;
  }

  public halctype getProp( String Name ) throws halcexcep
  {
    halctype ret = new halctype();
    // Reading the name setAbort or setComplete as a property performs that action and returns a
    // halctype of type 1.
    if ( Name.equalsIgnoreCase( "setAbort" ) )
    {
      ret.type = 1;
      setAbort();
      return ret;
    }
    else if ( Name.equalsIgnoreCase( "setComplete" ) )
    {
      ret.type = 1;
      setComplete();
      return ret;
    }
    else
    {
      throw new halcexcep( 438, "ObjectContext Object",
                          "halc.resource.ObjRuntmErrRes" );
    }
  }

  public String[] getPropNames()
  {
    return new String[]
    {
    };
  }

  static synchronized RJAX getRjax() throws IOException, ActiveXException
  {
    // Because the method is synchronized, concurrent first calls create only one connection; later
    // calls return the cached rjax.
    if ( rjax == null )
    {
      RJAXConnection conn = new RJAXConnection();
      rjax = conn.getRJAX();
    }
    return rjax;
  }

  public boolean getSuccFlag()
  {
    return succFlag;
  }

  public TransactionContextEx getTransaction()
  {
    return transaction;
  }

  public String getTypeName()
  {
    return "IASPObjectContext";
  }

  public boolean hasDefProp()
  {
    return false;
  }

  public boolean hasRef()
  {
    return false;
  }

  public halctype invokeM( String Name, halctype args ) throws halcexcep
  {
    halctype ret = new halctype();
    if ( Name.equalsIgnoreCase( "setAbort" ) )
    {
      // Both methods take no argument, so a non-null args raises 450.
      if ( args != null )
      {
        throw new halcexcep( 450, "ObjectContext Object",
                            "halc.resource.ObjRuntmErrRes" );
      }
      ret.type = 1;
      setAbort();
      return ret;
    }
    else if ( Name.equalsIgnoreCase( "setComplete" ) )
    {
      if ( args != null )
      {
        throw new halcexcep( 450, "ObjectContext Object",
                            "halc.resource.ObjRuntmErrRes" );
      }
      ret.type = 1;
      setComplete();
      return ret;
    }
    else
    {
      throw new halcexcep( 438, "ObjectContext Object",
                          "halc.resource.ObjRuntmErrRes" );
    }
  }

  public halctype invokeM( String Name, halctype[] args ) throws halcexcep
  {
    throw new halcexcep( 438, "ObjectContext Object",
                        "halc.resource.ObjRuntmErrRes" );
  }

  public void setAbort()
  {
    succFlag = false;
  }

  public void setComplete()
  {
    succFlag = true;
  }

  public void setDeftProp( halctype value ) throws halcexcep
  {
    throw new halcexcep( 0xFFFF, "ObjectContext object",
                        "halc.resource.ObjRuntmErrRes" );
  }

  public void setProp( String Name, halctype value ) throws halcexcep
  {
    throw new halcexcep( 438, "ObjectContext Object",
                        "halc.resource.ObjRuntmErrRes" );
  }

  public void setProp( String Name, halctype[] value ) throws halcexcep
  {
    throw new halcexcep( 438, "ObjectContext Object",
                        "halc.resource.ObjRuntmErrRes" );
  }

  public void setTransaction( int ctx ) throws ActiveXException, IOException
  {
    //0: 沿用已有事务，没有则新建；1: 总是新建事务；
    //2: 仅在已有事务时激活；3: 不使用事务
    switch ( ctx )
    {

      case 0:
        // Mode 0 marks the context as extending and clears that flag only when a new transaction
        // has to be created.
        isExtend = true;
        if ( transaction == null )
        {
          transaction = new TransactionContextEx( getRjax() );
          isExtend = false;
        }
        active = true;
        break;
      case 1:
        transaction = new TransactionContextEx( getRjax() );
        isExtend = false;
        active = true;
        break;

      case 2:
        // Mode 2 keeps whatever transaction exists and makes the context inactive when there is
        // none, so fireEvent then does nothing.
        active = transaction != null;
        isExtend = active;
        break;
      case 3:
        // Mode 3 drops the reference without destroying the transaction.
        transaction = null;
        isExtend = false;
        active = false;
        break;
      // Any other value leaves every field unchanged.
      default:
    }
  }
}
