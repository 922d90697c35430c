/*
 * Adapts an ActiveX object held in activeX to the IDispatch interface. Invoke picks a method call,
 * a property set or a property get from the flags value and copies any returned Variant's type and
 * data into the caller's pvarResult. The no-argument constructor leaves activeX null, so one must
 * be set before Invoke or Release.
 */
package hs.types;

import halcyon.rjax.ActiveX;
import halcyon.rjax.RJAX;

public class IDispatchImpl implements IDispatch
{
   public ActiveX activeX = null;

   public IDispatchImpl()
   {}
   
   public IDispatchImpl(RJAX  rjax, String name, boolean b)
   {
      activeX = rjax.getObject(name, b);
   }

   public IDispatchImpl(ActiveX ax) 
   {
      this.activeX = ax; 
   }
    
   public void  Invoke(String name, short flags, Variant args[], Variant pvarResult)
   {
      Variant result = null;
      
      // Any other flags value does nothing, and a set never fills pvarResult because result stays
      // null.
      if (flags == 0x1d)
      {
         //call method
         result = activeX.invokeMethod(name, args);
      }
      else if (flags == 0x1b)
      {
         //set property
         activeX.setProperty(name, args);
      }
      else if (flags == 0x1c)
      {
         //get property
         if (args == null)
         {
            result = activeX.getProperty(name);
         }
         else
         {
            result = activeX.getProperty(name, args);
         }
      }

      //copy result
      if (result != null && pvarResult != null)
      {
         // Type and data are copied into the caller's Variant rather than replacing the reference,
         // so the caller sees the result.
         pvarResult.setType(result.getType());
         pvarResult.setData(result.getData());
      }
   }
   
   public void Release() { activeX.destroyObject(); }
   
   public ActiveX  getActiveX() { return activeX; }

}
