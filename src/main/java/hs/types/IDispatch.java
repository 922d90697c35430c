package hs.types;

import halcyon.rjax.ActiveX;

/**
 * A remote automation object: Invoke with flags 0x1d (call), 0x1b (put) or 0x1c (get).
 */
public interface IDispatch
{
   public void Invoke(String name, short flags, Variant args[], Variant pvarResult);

   public void Release();

   public ActiveX getActiveX();
}
