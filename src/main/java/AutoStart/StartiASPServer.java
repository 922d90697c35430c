/*
 * Runs the iASP server start script, then watches the server from a separate thread and reruns the
 * script whenever its proxy port stops accepting connections. main must call loadProp before
 * starting the thread, because run reads the port from the loaded properties and builds the script
 * path from the home path that loadProp sets.
 */
package AutoStart;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.util.Properties;

import hc.util.SysInfo;

public class StartiASPServer implements Runnable {

    int ProxyPort = 9098;
    Properties props = null;
    String homePath = "";

    //取得iasp路径和加载属性文件
    private void loadProp() {

        // homePath keeps a trailing separator, so run can append the script names directly. A
        // missing or unreadable file only prints a stack trace and leaves props null.
        homePath = SysInfo.getHomePath()+File.separator;

        String propfile = homePath+"properties"+File.separator+"server.properties";
        File pf;
        InputStream in = null;
        try {
            pf = new File(propfile);
            in = new FileInputStream(pf);
            props = new Properties();
            props.load(in);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (in != null)  in.close();
            } catch (IOException ex) {}
        }

    }

    public static void main(String[] args) {
        StartiASPServer srv = new StartiASPServer();
        srv.loadProp();
        new Thread(srv).start();

    }

    public void run() {
        try {
            // The port stays at 9098 when the key is absent, is not a number, or props is null,
            // since each of these throws and the catch swallows it.
            ProxyPort = (new Integer(props.getProperty("ProxyPort")).intValue()); //代理侦听端口
        }
        catch (Exception iasp) {

        }

        String os = System.getProperty("os.name").toUpperCase();
        boolean windows = false;
        if (os.indexOf("WINDOWS") != -1)
            windows = true;

        String content = "";
        //启动iasp服务器启动文件
        String filename = "";
        // Windows runs the .bat directly; elsewhere the .sh is handed to sh, which works because
        // Runtime.exec splits the command string on whitespace.
        if (windows)
            filename = homePath+"start-server.bat";
        else
            filename = "sh "+homePath+"start-server.sh";

        Runtime r = Runtime.getRuntime();

        try {
                r.exec(filename);
                System.out.println("iASP server started");
        }
        catch(Exception e) {
            e.printStackTrace();
        }
      
        Socket s = null;
        while (true) {
            try {
                Thread.sleep(30 * 1000);
                // Opening and closing the connection at once is only a liveness probe. A
                // ConnectException means nothing listens on the port, so the script runs again;
                // other I/O errors and interrupts are ignored, and the check repeats after the
                // next 30-second pause.
                s = new Socket("localhost", ProxyPort);
                if (s != null)
                    s.close();
            }
            catch (ConnectException ce) {
                //重新启动服务器
                try {
                    r.exec(filename);
                }
                catch(Exception ec) {
                }
            }
            catch (IOException ie) {}
            catch (InterruptedException ix) {}

        }
    }

}
