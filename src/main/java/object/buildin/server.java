package object.buildin;

import halc.com.IASPContext;
import halc.com.ServerInterface;
import halc.com.halcwrap;
import halc.com.security.PermissionManager;
import halc.com.security.SecureAddon;
import halc.datatype.halctype;
import halc.datatype.pubopt;
import halc.exception.halcexcep;

import halcyon.iasp.ejb.EJBObject;
import halcyon.iasp.ejb.EJBWrapper;
import halcyon.rjax.iasp.ActiveXWrapperInterp;

import java.io.File;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;

import script.dT.basicData;

import servlet.http.HttpServer;

import util.Misc;
import util.hcstr.hcstring;

/**
 * The ASP Server object: CreateObject, MapPath, HTMLEncode, URLEncode and ScriptTimeout.
 * CreateObject makes the class the ProgID names (the component packages are named like ProgIDs:
 * "MelraLio.Execute"), or hands a name "[ejb.]app:Name" to EJBObject; a ProgID that names no Java
 * class here is created on the RJAX server (rjaxconn.properties) as an ActiveXWrapperInterp; a halcwrap object is used
 * as it is, any other Java object through EJBWrapper. An IASPContext gets the page's Request and Response, a SecureAddon the
 * PermissionManager of the server settings.
 */
public class server implements halcwrap, basicData, ServerInterface {
    public HttpServletRequest servletRequest;
    public request Request;
    public response Response;
    /** The transaction context of the page, for the components that take part in it. */
    public Object objectContext;
    /** Seconds a page may run; kept for the page, as ASP's default 90. */
    public int scriptTimeout = 90;

    public String[] propertyNames = {"ScriptTimeout"};
    public String[] invokeNames = {"CreateObject", "HTMLEncode", "MapPath", "URLEncode"};

    public server() {
    }

    public server(HttpServletRequest req) {
        servletRequest = req;
    }

    /**
     * The page's Request and Response, handed on to the components it creates.
     */
    public void setBuiltInObj(request req, response res) {
        Request = req;
        Response = res;
    }

    public Object getObjectContext() {
        return objectContext;
    }

    public Object CreateObject(String progId) throws halcexcep {
        Object o;
        if (progId.indexOf(':') != -1)
            return new EJBObject().CreateCorbaObject(progId.trim());
        try {
            o = Class.forName(progId.trim()).getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            try {   // no Java class here: an object of the RJAX server the pages share with ObjectContext
                o = new ActiveXWrapperInterp(objectcontext.getRjax().getObject(progId.trim()));
            } catch (Throwable t) {
                throw new halcexcep(65531, "Server object", "halc.resource.ObjRuntmErrRes");
            }
        } catch (Throwable e) {
            throw new halcexcep(65531, "Server object", "halc.resource.ObjRuntmErrRes");
        }
        if (o instanceof IASPContext)
            ((IASPContext) o).setBuiltInObj(Request, Response, this);
        if (o instanceof SecureAddon)
            ((SecureAddon) o).setPermissionManager(new PermissionManager(HttpServer.serverProperties));
        return o instanceof halcwrap ? o : new EJBWrapper(o);
    }

    /**
     * "&lt;a href=&quot;x&quot;&gt;" for &lt;a href="x"&gt;.
     */
    public static String HTMLEncode(String s) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String URLEncode(String s) {
        return URLEncoder.encode(s);
    }

    /**
     * A path beginning with / or \ is virtual, from the document root; any other is relative to
     * the folder of the page. Without a request (parseAsp) the path is taken from the working
     * folder.
     */
    public String MapPath(String path) throws halcexcep {
        if (path == null || path.length() == 0)
            throw new halcexcep(65528, "Server object", "halc.resource.ObjRuntmErrRes");
        if (servletRequest == null)
            return new File(path).getAbsolutePath();
        String real;
        if (path.startsWith("/") || path.startsWith("\\")) {
            real = servletRequest.getRealPath(path.replace('\\', '/'));
        } else {
            String script = Misc.getRealScriptName(servletRequest);
            real = new File(new File(script).getParentFile(), path).getPath();
        }
        if (real == null)
            throw new halcexcep(5, "Server object", "halc.resource.ObjRuntmErrRes");
        return real;
    }

    public halctype invokeM(String name, halctype arg) throws halcexcep {
        int i = hcstring.findstring(invokeNames, name);
        if (i == -1 || arg == null)
            throw new halcexcep(i == -1 ? 438 : 450, "Server object", "halc.resource.ObjRuntmErrRes");
        halctype ret = new halctype();
        ret.type = 12;
        switch (i) {
            case 0: // CreateObject
                ret.type = 32;
                ret.obj = CreateObject(pubopt.toString(arg));
                break;
            case 1: // HTMLEncode
                ret.s = HTMLEncode(pubopt.toString(arg));
                break;
            case 2: // MapPath
                ret.s = MapPath(pubopt.toString(arg));
                break;
            case 3: // URLEncode
                ret.s = URLEncode(pubopt.toString(arg));
                break;
        }
        return ret;
    }

    public halctype invokeM(String name, halctype[] args) throws halcexcep {
        if (args != null && args.length == 1)
            return invokeM(name, args[0]);
        throw new halcexcep(hcstring.findstring(invokeNames, name) == -1 ? 438 : 450, "Server object", "halc.resource.ObjRuntmErrRes");
    }

    public halctype getProp(String name) throws halcexcep {
        if (hcstring.findstring(propertyNames, name) == -1)
            throw new halcexcep(438, "Server object", "halc.resource.ObjRuntmErrRes");
        halctype ret = new halctype();
        ret.type = 5;
        ret.d = scriptTimeout;
        return ret;
    }

    public void setProp(String name, halctype value) throws halcexcep {
        if (hcstring.findstring(propertyNames, name) == -1)
            throw new halcexcep(438, "Server object", "halc.resource.ObjRuntmErrRes");
        scriptTimeout = pubopt.toInt(value);
    }

    public void setProp(String name, halctype[] values) throws halcexcep {
        throw new halcexcep(450, "Server object", "halc.resource.ObjRuntmErrRes");
    }

    public halctype getDeftProp() throws halcexcep {
        throw new halcexcep(438, "Server object", "halc.resource.ObjRuntmErrRes");
    }

    public void setDeftProp(halctype value) throws halcexcep {
        throw new halcexcep(438, "Server object", "halc.resource.ObjRuntmErrRes");
    }

    public boolean hasDefProp() {
        return false;
    }

    public String[] getPropNames() {
        return propertyNames;
    }

    public String[] getMethodNames() {
        return invokeNames;
    }

    public String getTypeName() {
        return "Server";
    }

    public Object getObject() {
        return this;
    }

    public void addRef(int count) {
    }

    public boolean hasRef() {
        return true;
    }

    public void destroy() {
    }
}
