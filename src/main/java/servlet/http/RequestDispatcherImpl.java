package servlet.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.PrintStream;

/**
 * Dispatches to the ASP servlet, a servlet named after "/servlet/", or else copies the file.
 */
public class RequestDispatcherImpl implements javax.servlet.RequestDispatcher {

    public javax.servlet.ServletContext context;
    public String urlPath;
    public String queryString;

    /**
     * Splits off the query: "/a.asp?x=1" gives urlPath "/a.asp" and queryString "x=1". A trailing
     * "?" gives an empty query. A null path throws.
     */
    public RequestDispatcherImpl(javax.servlet.ServletContext context, String path) {
        this.context = context;
        int i = path.indexOf("?");
        if (i > -1) {
            try {
                queryString = path.substring(i+1, path.length());
            } catch (Exception ex) {}
            path = path.substring(0, i);
        }
        this.urlPath = path;
    }

    /**
     * Both real paths must resolve, and the canonical file must lie under the canonical root, or
     * FileNotFoundException is thrown. out is flushed but not closed, so the response stream stays open.
     */
    private void doGet(javax.servlet.ServletRequest request, javax.servlet.ServletResponse response) throws java.io.IOException {
        String realPath = request.getRealPath(urlPath);
        String basePath = context.getRealPath("/");
        if (realPath == null || basePath == null) {
            throw new FileNotFoundException(urlPath);
        }
        File file = new File(realPath).getCanonicalFile();
        File base = new File(basePath).getCanonicalFile();
        if (!isWithin(base, file)) {
            throw new FileNotFoundException(urlPath);
        }
        PrintStream out = new PrintStream(response.getOutputStream());
        InputStream in = new FileInputStream(file.getAbsolutePath());
        try {
            byte[] buffer = new byte[2048];
            for (int i=0; i<2048; i++) buffer[i] = 0x00;
            int read;
            while ( (read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
        finally {
            in.close();
            out.flush();
        }
    }

    /**
     * Same containment rule as HttpServer.isWithin.
     */
    private static boolean isWithin(File base, File target) {
        String basePath = base.getPath();
        String targetPath = target.getPath();
        if (targetPath.equals(basePath)) return true;
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.startsWith(prefix);
    }

    /**
     * Forwards a request from a servlet to another resource (servlet, ASP page,
     * or HTML file) on the server. This method allows one servlet to do
     * preliminary processing of a request and another resource to generate the
     * response.
     */
    public void forward(javax.servlet.ServletRequest request, javax.servlet.ServletResponse response) 
            throws javax.servlet.ServletException, java.io.IOException {
        // check if the response is gotten
        AspServletResponse r = (AspServletResponse)response;
        // The response must be an AspServletResponse, otherwise a ClassCastException is thrown.
        // Forwarding is refused once output has been obtained.
        if (r.isStarted()) throw new IllegalStateException("Can't forward! OutputStream or Writer has already been obtained.");

        javax.servlet.Servlet servlet = getServlet();
        if (servlet != null) {
            servlet.service(request, response);
        } else {
            doGet(request, response);
        }
    }

    /**
     * Any-case ".asp" uses the ASP servlet and requires context to be an HttpServer. Otherwise the
     * text after the last "/servlet/" (9 characters) is the name: "/app/servlet/Foo" gives "Foo".
     * The match is found on the lower-cased path, but the name keeps its case. A null result means
     * plain file.
     */
    private javax.servlet.Servlet getServlet() throws javax.servlet.ServletException,
            java.io.IOException {
        javax.servlet.Servlet servlet = null;
        int i = -1;
        String lowerCaseUrlPath = urlPath.toLowerCase();

        // Check if it's an ASP page
        if (urlPath.toLowerCase().endsWith(".asp")) {
            servlet = ((HttpServer)context).getAspServlet();
        } else {
            // Check if it's a servlet request
            if ((i = lowerCaseUrlPath.lastIndexOf("/servlet/")) != -1) {
                String servletName = urlPath.substring(i + 9);
                servlet = context.getServlet(servletName);
            }
        }
        return servlet;
    }

    /**
     * Includes the content of a resource (servlet, ASP page, or HTML file)
     * in the response. 
     */
    public void include(javax.servlet.ServletRequest request, javax.servlet.ServletResponse response) 
            throws javax.servlet.ServletException, java.io.IOException {
        // Unlike forward, there is no check for output already started.
        javax.servlet.Servlet servlet = getServlet();
        if (servlet != null) servlet.service(request, response);
        else doGet(request, response);
    }
}
