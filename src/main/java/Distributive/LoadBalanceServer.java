/*
 * Runs an HTTP load balancer that relays each client connection to one of the backend servers
 * listed in loadbalance.properties. init reads the backends and the database settings, creates the
 * App table when a database driver is set, opens the listening socket and starts ten threads that
 * all accept on it. Each accepted socket gets a subThread, which starts a DataThread. The
 * DataThread reads the request, picks a backend by session cookie or else round robin, rewrites
 * the Host header and forwards the bytes. The subThread waits until the first chunk has gone out,
 * then copies the backend's reply back to the client.
 */
package Distributive;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import hc.util.SysInfo;

public class LoadBalanceServer implements Runnable {
    /**
     * Backend entries as host or host:port. The array is filled once in init, before any thread
     * starts, and is only read afterwards.
     */
    private String urls[] = null;
    /**
     * Round-robin cursor into urls, shared by all connections and advanced only under the lock in
     * getHost.
     */
    private int nextServer  = 0;

    private ServerSocket  serverSocket = null;
    /**
     * Set to this in init and used by every DataThread as the shared lock object.
     */
    private LoadBalanceServer thisBalance = null;

    private void create_Table(Object obj[]) {
        // An empty driver name means no database is configured, so no table is made. Any failure
        // during creation is ignored.
        if(obj[0].equals(""))
            return;

        try {
            // obj has four elements here, so AppTable uses its default table name App.
            AppTable at=new AppTable(obj);
                at.create_App_Table();
                at.close();

        }catch (Exception ex) {}
    }

    private void init() {
        InputStream is = null;
        Properties settings = null;
        try {

            String propertyName = SysInfo.getHomePath()+File.separator+"properties"+File.separator+"loadbalance.properties";

            File path=new File(propertyName);
            is = new FileInputStream(path);
            settings = new Properties();
            settings.load(is);
        }
         catch(Exception e) {
             e.printStackTrace();
        }finally {
            try {
                if(is != null)
                   is.close();
            } catch (IOException ex) {
            }
        }

        Vector urlcollector = new Vector();
        Object obj[] = new Object[]{"","","",""};//driver,url,user,password
        int port = 80;
        // Keys are matched case-insensitively. Every key beginning with iaspserver whose value is
        // not empty adds a backend, in the order the Properties enumeration yields them, which
        // need not follow the file. A missing or non-numeric port key leaves port at 80.
        for (Enumeration e = settings.propertyNames(); e.hasMoreElements(); ) {
            String key = (String) e.nextElement();
            if((key).toLowerCase().startsWith("iaspserver")) {
                if(!settings.getProperty(key).equals(""))
                    urlcollector.addElement(settings.getProperty(key));
            }
            else if(key.equalsIgnoreCase("DatabaseDriver"))
                obj[0] =  settings.getProperty(key);
            else if(key.equalsIgnoreCase("DatabaseURL"))
                obj[1] =  settings.getProperty(key);
            else if(key.equalsIgnoreCase("DatabaseUSER"))
                obj[2] =  settings.getProperty(key);
            else if(key.equalsIgnoreCase("DatabasePASS"))
                obj[3] =  settings.getProperty(key);
            else if(key.equalsIgnoreCase("LoadBalanceServerProxyPort")) {
                try {
                    port = (new Integer(settings.getProperty(key))).intValue();
                }
                catch (Exception e1) {}
            }
        }

        int j = urlcollector.size();
        if(j > 0) {
 		urls = new String[j];
 		urlcollector.copyInto(urls);
            
            create_Table(obj);

            thisBalance = this;
            nextServer  = 0;

            try {
                // The second argument is the accept backlog. A bind failure prints its message and
                // ends init without starting any threads.
                serverSocket = new java.net.ServerSocket(port,100000);
                System.out.println("LoadBalance server started");
            }
            catch (Exception _ex) {
                System.out.println(_ex.getMessage());
                return;
            }

            // All ten threads run the same accept loop on the one server socket.
            for (int z = 0; z < 10; z++)
             new Thread(this).start();
      }
      else {
                System.out.println("Please set iaspServer parameters.");
                return;
      }

    }

    public static void main(String args[])
    {
        LoadBalanceServer lb = new LoadBalanceServer();
        lb.init();
    }


    public void run() {
        java.net.Socket socket = null;
        subThread st = null;
        while (true) {
            try {

                // Each accepted connection is served on its own subThread, so this loop returns to
                // accept at once. Errors are printed and the loop continues.
                socket = serverSocket.accept();
                st     = new subThread(thisBalance,socket);
                st.start();


            }
            catch (Exception e) { e.printStackTrace();}
        }
    }

    static class subThread extends Thread {
        private final LoadBalanceServer balancer;
        java.net.Socket socket  = null;
        DataThread      dt      = null;

        public subThread(LoadBalanceServer balancer,java.net.Socket socket){
            this.balancer = balancer;
            this.socket = socket;
        }

        public void run() {
            try {
                DataInputStream  in  = new DataInputStream(socket.getInputStream());
                DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                dt = new DataThread(balancer,in);
                dt.start();
                // ready turns true once DataThread has forwarded its first chunk or has ended for
                // any reason.
                while (!dt.Ready())
                     Thread.sleep(100);
                // The reply is relayed while DataThread may still be forwarding later request
                // chunks. If no backend was reached, dataIn is null, the read below throws, and
                // control goes straight to cleanup.
                DataInputStream resultStream = dt.getInputStream();
                byte[] bbuf = new byte[1024];
                int num = 0;
                while((num = resultStream.read(bbuf)) > 0) {
                    out.write(bbuf, 0, num);
                    out.flush();
                }
                in.close();
                out.close();
            }
            catch (Exception e) {}
            finally {
                // Closes the backend socket; the client socket is closed after it.
                dt.close();
                try {
                    if (socket != null)
                        socket.close();
                }
                catch (Exception exx) {}
            }

        }
    }

    static class DataThread extends Thread {
        private final LoadBalanceServer balancer;
        private DataInputStream  in      = null;
        /**
         * Written by DataThread in POSTtoServer and read by subThread, hence volatile, like ready.
         */
        private volatile DataInputStream  dataIn  = null;
        private Socket           socket  = null;
        private String           host    = null;
        private volatile boolean ready   = false;

        public DataThread(LoadBalanceServer balancer,DataInputStream in) {
            this.balancer = balancer;
            this.in       = in;
        }

        private void POSTtoServer(String posts) {
            try {
                    // Each call wraps the backend socket's streams afresh. If getSocket found no
                    // backend, socket is null, the exception is swallowed and dataIn stays null.
                    dataIn  = new DataInputStream(socket.getInputStream());
                    DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                    out.writeBytes(posts);
                    out.flush();
            }
            catch (Exception e) {}
        }

        public boolean Ready() {
            return ready;
        }

        public void close() {
            try {
                 if (socket != null)
                      socket.close();
            }
            catch (Exception exx) {}
        }

        private String getHost() {
            // The lock on the shared instance makes each caller advance nextServer exactly once.
            // With three backends, successive calls get indexes 0, 1, 2, 0.
            synchronized (balancer.thisBalance) {
                String url = balancer.urls[balancer.nextServer];
                balancer.nextServer++;
                balancer.nextServer = balancer.nextServer % balancer.urls.length;
                return url;
            }
        }

        public DataInputStream getInputStream() {
            return dataIn;
        }

        private Socket getSocket(String lines) {
            // Sticky routing: the text after the first colon following Cookie:, up to the end of
            // that line, names a host. For Cookie: s:h1:8080, requested becomes h1, and the
            // backend entry whose host part is h1, say h1:9000, is chosen whatever its port. No
            // match, or a parse error, leaves url empty, which falls back to round robin.
            int cookieIndex = lines.indexOf("Cookie: ");
            String url      = "";
            if (cookieIndex != -1) {
                try {
                    String cookieStr = lines.substring(cookieIndex+8);
                    url = cookieStr.substring(cookieStr.indexOf(":")+1,cookieStr.indexOf("\r\n"));
                    int index  = -1;
                    String backendHost = "";
                    String requested = url;
                    if (requested.indexOf(":") != -1)
                        requested = requested.substring(0,requested.indexOf(":"));
                    url = "";
                    for (int i=0; i<balancer.urls.length; i++) {
                        index = balancer.urls[i].indexOf(":");
                        if (index != -1)
                            backendHost = balancer.urls[i].substring(0,index);
                        else
                            backendHost = balancer.urls[i];
                        if (requested.equals(backendHost)) {
                            url = balancer.urls[i];
                            break;
                        }
                    }
                }
                catch (Exception e) {
                    url = "";
                }
            }
            if (url.equals(""))
                url = getHost();

            Socket conn = null;
            // Unreachable backends are skipped in rotation; once every backend has been tried
            // again without success, conn stays null.
            for (int tries = 0; (conn = whetherConnect(url)) == null && tries < balancer.urls.length; tries++)
                      url = getHost();

            // host is the backend tried last; parse writes it into the Host header even when conn
            // is null.
            host = url;
            return conn;
        }

        /**
         * Applied only to the first chunk, which holds the whole header. The Host line's value becomes the
         * backend's host[:port]; the rest of the header, the session cookie too, is kept.
         */
        String parse(String buffered,String host) {
            String header = buffered.substring(0,buffered.indexOf("\r\n\r\n")+4);
            String body   = buffered.substring(buffered.indexOf("\r\n\r\n")+4);
            String tmp    = header.substring(header.indexOf("Host: ")+6);
            tmp = tmp.substring(0,tmp.indexOf("\r\n"));
            header = replace(header,"Host: "+tmp+"\r\n","Host: "+host+"\r\n");
            return (header+body);
        }

        String replace(String aString, String s,String t) {
            // Replaces every occurrence, and returns at once when s equals t. For example,
            // replacing a with b in xax gives xbx.
            if (s.equals(t))
                return aString;
            int i = aString.indexOf(s);
            int len = s.length();
            String first = "";
            String last  = "";
            while (i != -1) {
                first = aString.substring(0,i);
                last  = aString.substring(i+len);
                aString = first+t+last;
                // continue after the inserted text so a replacement containing s is not rescanned
                i = aString.indexOf(s, i+t.length());
            }
            return aString;
        }

          public void run() {
              byte buf[] = new byte[1024];
              int num = 0;
              boolean first = true;
              String pending = "";
              try {
                  // Bytes are decoded as ISO-8859-1, one char per byte, and sent back with
                  // writeBytes, which keeps the low byte of each char.
                  while ((num = in.read(buf)) > 0) {
                    String lines = pending + new String(buf,0,num,"ISO-8859-1");
                    if(first) {
                        // Chunks pile up in pending until the blank line that ends the header
                        // arrives, so getSocket and parse see the complete header.
                        if (lines.indexOf("\r\n\r\n") == -1) {
                            pending = lines;
                            continue;
                        }
                        pending = "";
                        socket = getSocket(lines);
                        lines = parse(lines,(host));
                        POSTtoServer(lines);
                        first = false;
                    }
                    else {
                        // After the header has gone out, chunks are sent to the backend unchanged.
                        POSTtoServer(lines);
                    }
                    // Setting ready after the first forward lets subThread begin relaying the
                    // reply.
                    ready = true;
                  }
   	      }
            catch (Exception e) {}
            finally {
              // Also set on failure or end of input, so the waiting subThread stops polling.
              ready = true;
            }
          }

        private Socket whetherConnect(String url) {
            int port = 80;
            // The port follows the colon and defaults to 80; a non-numeric port also keeps 80. For
            // h1:8080 this connects to h1 on port 8080. Any connection failure returns null, so
            // getSocket can try the next backend.
            int index = url.indexOf(":");
           if (index != -1) {
               try {
                   port = (new Integer(url.substring(index+1))).intValue();
               }
               catch (NumberFormatException ne) {}
               url = url.substring(0,index);
           }
           Socket socket = null;
           try {
               socket = new Socket(url,port);
           }
           catch(Exception e) { return null; }

           return socket;
        }


    }
}
