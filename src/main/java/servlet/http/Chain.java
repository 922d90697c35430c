package servlet.http;

import java.util.Vector;

/**
  * a chain of servlets for the ASP portion of this servlet engine is really just a list
  */
public class Chain{
  /**
   * Names in FIFO order. nextServlet removes and returns the head, or null when the list is empty.
   */
  public Vector v;
  
  public Chain(){
    v = new Vector();
  }
  
  public void addServlet(String name){
    v.addElement(name);
  }
  
  public void clearAll(){
    v.setSize(0);
  }
  
  public String nextServlet(){
    if(v.size() == 0) return null;
    String nextServletName = (String)v.elementAt(0);
    v.removeElementAt(0);
    return nextServletName;
  }
  
  public int size(){
    return v.size();
  }
}
