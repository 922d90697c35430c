package servlet.http;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Test servlet, loaded from the test home's servlets/ folder: prints its parameters and cookies,
 * sets a cookie, counts the visits of its session (?session=1) and waits ?wait= milliseconds.
 * Its init stores its config as a compiled page's does, so getSession finds the servlet context.
 */
public class EchoServlet extends HttpServlet {
    public void init(ServletConfig config) throws ServletException {
        super.init(config);
        Dispatcher.DispatcherServlet.storeconfig = config;
    }

    public void service(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
        if (req.getParameter("wait") != null) {
            try {
                Thread.sleep(Long.parseLong(req.getParameter("wait")));
            } catch (InterruptedException e) {
            }
        }
        res.setContentType("text/plain");
        res.addCookie(new Cookie("out", "baked"));
        PrintWriter out = res.getWriter();
        for (Enumeration e = req.getParameterNames(); e.hasMoreElements(); ) {
            String name = (String) e.nextElement();
            out.println("param " + name + "=" + req.getParameter(name));
        }
        Cookie[] cookies = req.getCookies();
        for (int i = 0; cookies != null && i < cookies.length; i++) {
            out.println("cookie " + cookies[i].getName() + "=" + cookies[i].getValue());
        }
        if (req.getParameter("session") != null) {
            HttpSession s = req.getSession(true);
            Integer n = (Integer) s.getValue("visits");
            n = n == null ? 1 : n + 1;
            s.putValue("visits", n);
            out.println("visits " + n);
        }
    }
}
