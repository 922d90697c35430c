package jhost.jaspservlet;

import Dispatcher.DispatcherServlet;

import admin.ApplicationContent;
import admin.ApplicationInterface;
import admin.LogContent;

import halc.datatype.halctype;
import halc.exception.halcexcep;

import hs.com.license.Checker;
import hs.com.license.CountManager;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import object.buildin.Listener;
import object.buildin.appEventListener;
import object.buildin.application;
import object.buildin.request;
import object.buildin.response;
import object.buildin.server;
import object.buildin.session;

import servlet.http.HttpServer;

import unnamed.ScriptContext;
import unnamed.ScriptPage;

import util.Misc;

/**
 * The default servlet of *.asp pages. For each request it checks the licence, takes the client's
 * session, builds the built-in objects and runs the page with them, as parseAsp does. Each
 * application (admin.ApplicationInterface) has one Application object; the global.asa in its
 * folder is read when the application first runs, Application_OnStart then runs once, and
 * Session_OnStart once for each new session; Session_OnEnd runs when a session ends or is
 * abandoned, Application_OnEnd when the servlet is destroyed.
 *
 * ourServletIF is true where the container hands the page its own servlet.http.Session (compiled
 * pages under HttpServletConfig), and false for the interpreter, whose cookies parse their keys
 * themselves.
 */
public class jaspServlet extends HttpServlet {
    public static boolean ourServletIF = false;

    /** Application name → its Application object. */
    public Hashtable applications = new Hashtable();
    /** Application name → the Listener of its global.asa events (absent without global.asa). */
    public Hashtable listeners = new Hashtable();
    /** Application name → the context global.asa's procedures run in. */
    public Hashtable globalContexts = new Hashtable();

    public void init(ServletConfig config) throws ServletException {
        super.init(config);
        DispatcherServlet.storeconfig = config;
    }

    public void service(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
        CountManager licence = new Checker().check();
        if (!licence.checkin(res)) {
            StringBuffer notice = new StringBuffer();
            Checker.filter(notice);
            res.getOutputStream().print(notice.toString());
            return;
        }
        String script = Misc.getRealScriptName(req);
        if (script == null || !new File(script).isFile()) {
            res.sendError(404);
            return;
        }
        res.setContentType("text/html");

        HttpSession httpSession = req.getSession(true);
        session Session;
        if (httpSession instanceof session)
            Session = (session) httpSession;
        else synchronized (httpSession) {
            Session = (session) httpSession.getAttribute(session.class.getName());
            if (Session == null) {
                Session = new session();
                httpSession.setAttribute(session.class.getName(), Session);
            }
        }
        ApplicationContent apc = ApplicationInterface.getApplicationContent(script, false);
        server Server = new server(req);
        request Request = new request(req, res);
        response Response = new response(req, res);
        Response.setSession(Session);
        Response.setLogContent(new LogContent());
        Server.setBuiltInObj(Request, Response);

        application Application;
        Listener listener;
        synchronized (applications) {
            Application = (application) applications.get(apc.ApplicationName);
            if (Application == null) {
                Application = new application();
                applications.put(apc.ApplicationName, Application);
                listener = global(req, apc.ApplicationName, Application, Session, Server, Request, Response);
                if (listener != null)
                    listener.Application_OnStart();
            }
            listener = (Listener) listeners.get(apc.ApplicationName);
        }
        Application.setServer(Server);
        if (listener != null && httpSession.isNew()) {
            synchronized (listener) {
                Session.addEventListener(listener);
                setObjects((ScriptContext) globalContexts.get(apc.ApplicationName), Application, Session, Server, Request, Response);
                listener.Session_OnStart();
            }
        }

        ScriptContext sc = new ScriptContext();
        ScriptContext global = (ScriptContext) globalContexts.get(apc.ApplicationName);
        // the objects global.asa declares (<object runat=server scope=...>) are seen by every page
        if (global != null)
            sc.objects.putAll(global.objects);
        setObjects(sc, Application, Session, Server, Request, Response);
        ScriptPage sp = new ScriptPage(script, sc, HttpServer.getScriptLanguage());
        sc.setPage(sp);
        try {
            sp.parse();
            sc.finish();
            sp.cleanup();
            sp.finishRequest();
        } finally {
            Application.Unlock();
        }
        if (Session.abandoned) {
            httpSession.invalidate();
            Session.timeOut();
        }
    }

    private static void setObjects(ScriptContext sc, application a, session s, server sv, request rq, response rs) {
        sc.addObject("Application", a);
        sc.addObject("Session", s);
        sc.addObject("Server", sv);
        sc.addObject("Request", rq);
        sc.addObject("Response", rs);
    }

    /**
     * Reads the global.asa of the application's folder, if there is one, and keeps the Listener of
     * its events.
     */
    private Listener global(HttpServletRequest req, String name, application a, session s, server sv, request rq, response rs) {
        String root = Misc.getVirtualRoot(req);
        File file = new File(root == null ? "." : root, "global.asa");
        if (!file.isFile())
            return null;
        ScriptContext sc = new ScriptContext();
        setObjects(sc, a, s, sv, rq, rs);
        ScriptPage sp = new ScriptPage(file.getPath(), sc, HttpServer.getScriptLanguage());
        sc.setPage(sp);
        sp.parse();
        Object engine = sc.getBuilder(HttpServer.getScriptLanguage());
        if (sc.failed || !(engine instanceof appEventListener))
            return null;
        for (Enumeration e = sc.objects.keys(); e.hasMoreElements(); ) {
            String id = (String) e.nextElement();
            Object o = sc.objects.get(id);
            if (o != a && o != s && o != sv && o != rq && o != rs) {
                halctype h = new halctype();
                h.type = 32;
                h.obj = o;
                try {
                    a.staticObjects.setItem(id, h);
                } catch (halcexcep ex) {
                }
            }
        }
        Listener listener = new Listener();
        listener.addInterp((appEventListener) engine);
        listeners.put(name, listener);
        globalContexts.put(name, sc);
        return listener;
    }

    public void destroy() {
        for (Enumeration e = listeners.elements(); e.hasMoreElements(); )
            ((Listener) e.nextElement()).Application_OnEnd();
    }
}
