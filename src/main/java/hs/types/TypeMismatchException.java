package hs.types;

/**
 * Thrown when a Variant or an OleArray element is read or written as a type it does not hold.
 */
public class TypeMismatchException extends Exception
{
   public TypeMismatchException(String msg)
   {
      super(msg);
   }
}
