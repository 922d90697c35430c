/*
 * Server socket whose accept passes a FilterSocketImpl to implAccept, so each accepted connection
 * arrives as that Socket subclass; constructors only forward port, backlog and an optional bind
 * address.
 */
package servlet.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import unnamed.FilterSocketImpl;

/**
  * this is sort of like the FilterSocket class, but filters connections
  */

public class FilterServerSocket extends ServerSocket{

  public FilterServerSocket(int port, int backlog) throws IOException{
    super(port,backlog);
  }
  
  public FilterServerSocket(int port, int backlog, InetAddress iAddress)
    throws IOException
  {
    super(port, backlog, iAddress);
  }
  
  public Socket accept() throws IOException{
    Socket s=new FilterSocketImpl();
    super.implAccept(s);
    return s;
  }
}
