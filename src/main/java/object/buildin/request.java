/*
 * Wraps a servlet request so scripts can read it through named properties and methods. Each
 * collection is built from the servlet request on its first access and then cached in a field, so
 * all later reads see that snapshot. getProp and invokeM look up the name's position in
 * propertyNames or invokeNames, and named() turns that position into one of the collection
 * accessors. Item searches the collections in a fixed order, and unknown names or bad argument
 * counts raise halcexcep codes.
 */
package object.buildin;

import halc.com.RequestInterface;
import halc.com.halcwrap;
import halc.datatype.halctype;
import halc.datatype.pubopt;
import halc.exception.halcexcep;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import script.dT.basicData;

import servlet.http.util.HttpUtils;

import unnamed.OrderedHashtable;

import util.hcstr.hcstring;

/**
 * The ASP Request object: the collections QueryString, Form, Cookies, ServerVariables and
 * ClientCertificate, TotalBytes and BinaryRead. Request("name") looks in QueryString, Form,
 * Cookies and ServerVariables, in that order. A QueryString or Form field is a multivalues: its
 * Count and Items, and as a value them all joined by ", ".
 */
public class request implements halcwrap, basicData, RequestInterface {
    public HttpServletRequest servletRequest;
    public HttpServletResponse servletResponse;
    /**
     * Each collection stays null until its accessor first runs, so none of them is filled for a
     * page that never touches it.
     */
    public collection queryString, form, cookies, serverVariables, clientCertificate;

    /**
     * getProp relies on this order: position 5 is TotalBytes, and positions 0 to 4 go straight to
     * named(), whose switch uses the same order.
     */
    public String[] propertyNames = {"ClientCertificate", "Cookies", "Form", "QueryString", "ServerVariables", "TotalBytes"};
    /**
     * invokeM relies on this order: 0 is BinaryRead and 4 is Item. Positions 1 to 3 map to named(i
     * - 1) and 5 to 6 map to named(i - 2).
     */
    public String[] invokeNames = {"BinaryRead", "ClientCertificate", "Cookies", "Form", "Item", "QueryString", "ServerVariables"};

    public request(HttpServletRequest req, HttpServletResponse res) {
        servletRequest = req;
        servletResponse = res;
    }

    public HttpServletRequest getRequest() {
        return servletRequest;
    }

    /**
     * Header values go through this helper as type-12 values.
     */
    static halctype string(String s) {
        halctype h = new halctype();
        h.type = 12;
        h.s = s;
        return h;
    }

    public collection QueryString() throws halcexcep {
        if (queryString == null) {
            queryString = new collection();
            String q = servletRequest.getQueryString();
            if (q != null && q.length() > 0) {
                // The raw text is kept even when parsing fails below. In that case the collection
                // has the text but no items, because the exception is thrown before fill adds
                // anything.
                queryString.queryString = q;
                try {
                    fill(queryString, HttpUtils.parseQueryString(q));
                } catch (IllegalArgumentException e) {
                }
            }
        }
        return queryString;
    }

    /**
     * Each key's String[] becomes a multivalues in key order. One field sent twice, a=1&a=2, gives
     * one item with two values, as long as the parser groups repeated keys.
     */
    private static void fill(collection c, OrderedHashtable values) throws halcexcep {
        for (Enumeration e = values.keys(); e.hasMoreElements(); ) {
            String key = (String) e.nextElement();
            c.setItem(key, object(new multivalues((String[]) values.get(key))));
        }
    }

    /**
     * The fields of a POSTed form (application/x-www-form-urlencoded).
     */
    public collection Form() throws halcexcep {
        if (form == null) {
            form = new collection();
            // For a non-POST request Form stays empty. For POST, the servlet parameter names can
            // also include query-string fields.
            if ("POST".equalsIgnoreCase(servletRequest.getMethod())) {
                for (Enumeration e = servletRequest.getParameterNames(); e.hasMoreElements(); ) {
                    String key = (String) e.nextElement();
                    form.setItem(key, object(new multivalues(servletRequest.getParameterValues(key))));
                }
            }
        }
        return form;
    }

    public collection Cookies() throws halcexcep {
        if (cookies == null) {
            cookies = new collection();
            Cookie[] cs = servletRequest.getCookies();
            // getCookies gives null when the client sent none, and the null check then skips the
            // loop. Servlet cookies that are not cookie instances are copied by name and value.
            for (int i = 0; cs != null && i < cs.length; i++) {
                cookie c = cs[i] instanceof cookie ? (cookie) cs[i] : new cookie(cs[i].getName(), cs[i].getValue(), true);
                cookies.setItem(c.getName(), object(c));
            }
        }
        return cookies;
    }

    public collection ServerVariables() throws halcexcep {
        if (serverVariables == null) {
            serverVariables = new collection();
            // Only request headers are collected. For a repeated header, getHeader gives just its
            // first value.
            for (Enumeration e = servletRequest.getHeaderNames(); e.hasMoreElements(); ) {
                String key = (String) e.nextElement();
                serverVariables.setItem(key, string(servletRequest.getHeader(key)));
            }
        }
        return serverVariables;
    }

    public collection ClientCertificate() {
        if (clientCertificate == null)
            clientCertificate = new collection();
        return clientCertificate;
    }

    public int TotalBytes() {
        // getContentLength is -1 when the length is unknown, and max turns that into 0.
        return Math.max(servletRequest.getContentLength(), 0);
    }

    /**
     * The next count bytes of the body (fewer at its end), as a byte array value (type 17).
     */
    public byte[] BinaryRead(int count) throws halcexcep {
        try {
            InputStream in = servletRequest.getInputStream();
            // A negative count reads nothing. Bytes are read one at a time from the shared stream,
            // so a second call continues where the first stopped. Asking for 10 with 4 left gives
            // a 4-byte array.
            byte[] b = new byte[Math.max(count, 0)];
            int n = 0, r;
            while (n < b.length && (r = in.read()) != -1)
                b[n++] = (byte) r;
            byte[] result = new byte[n];
            System.arraycopy(b, 0, result, 0, n);
            return result;
        } catch (IOException e) {
            throw new halcexcep(62, "Request object", "halc.resource.ObjRuntmErrRes");
        }
    }

    /**
     * The first of QueryString, Form, Cookies and ServerVariables that has the name; else empty.
     */
    public halctype Item(halctype key) throws halcexcep {
        // Building this array calls all four accessors, so every collection is filled even when
        // QueryString already has the name. ClientCertificate is never searched.
        collection[] all = {QueryString(), Form(), Cookies(), ServerVariables()};
        for (int i = 0; i < all.length; i++) {
            halctype h = all[i].getItem(key);
            // A null entry, or one whose true type is 1, counts as a miss, and the search moves on
            // to the next collection.
            if (h != null && pubopt.getTrueType(h.type) != 1)
                return h;
        }
        return new halctype();
    }

    /**
     * i follows propertyNames positions 0 to 3. Any other value, including 4, gives
     * ServerVariables.
     */
    private collection named(int i) throws halcexcep {
        switch (i) {
            case 0: return ClientCertificate();
            case 1: return Cookies();
            case 2: return Form();
            case 3: return QueryString();
            default: return ServerVariables();
        }
    }

    static halctype object(Object o) {
        halctype h = new halctype();
        h.type = 32;
        h.obj = o;
        return h;
    }

    public halctype getProp(String name) throws halcexcep {
        // An unknown name gets error 438 before any collection is built.
        int i = hcstring.findstring(propertyNames, name);
        if (i == -1)
            throw new halcexcep(438, "Request object", "halc.resource.ObjRuntmErrRes");
        if (i == 5) {
            halctype h = new halctype();
            h.type = 5;
            h.d = TotalBytes();
            return h;
        }
        return object(named(i));
    }

    public halctype invokeM(String name, halctype arg) throws halcexcep {
        int i = hcstring.findstring(invokeNames, name);
        if (i == -1)
            throw new halcexcep(438, "Request object", "halc.resource.ObjRuntmErrRes");
        if (i == 0) {
            halctype h = new halctype();
            h.type = 17;
            // With no argument, count is 0 and an empty array comes back.
            h.obj = BinaryRead(arg == null ? 0 : pubopt.toInt(arg));
            return h;
        }
        if (i == 4)
            return arg == null ? new halctype() : Item(arg);
        // Example: "Cookies" is at position 2 and maps to named(1), which is Cookies().
        // "ServerVariables" is at 6 and maps to named(4), which falls to the default.
        collection c = named(i < 4 ? i - 1 : i - 2);
        // With no key, the whole collection is returned wrapped as an object.
        if (arg == null)
            return object(c);
        halctype h = c.getItem(arg);
        // a cookie the client did not send reads as an empty one: Request.Cookies("a")("k") is ""
        if (i == 2 && pubopt.getTrueType(h.type) == 1 && pubopt.getTrueType(arg.type) == 12)
            return object(new cookie(pubopt.toString(arg), "", true));
        return h;
    }

    public halctype invokeM(String name, halctype[] args) throws halcexcep {
        // No arguments and a single argument reuse the one-argument overload. Two or more
        // arguments give error 450.
        if (args == null || args.length == 0)
            return invokeM(name, (halctype) null);
        if (args.length == 1)
            return invokeM(name, args[0]);
        throw new halcexcep(450, "Request object", "halc.resource.ObjRuntmErrRes");
    }

    public void setProp(String name, halctype value) throws halcexcep {
        // Request is read-only, so every property write gives 438.
        throw new halcexcep(438, "Request object", "halc.resource.ObjRuntmErrRes");
    }

    public void setProp(String name, halctype[] values) throws halcexcep {
        throw new halcexcep(438, "Request object", "halc.resource.ObjRuntmErrRes");
    }

    public halctype getDeftProp() throws halcexcep {
        // There is no default property, so reading one gives 450. This matches hasDefProp
        // returning false.
        throw new halcexcep(450, "Request object", "halc.resource.ObjRuntmErrRes");
    }

    public void setDeftProp(halctype value) throws halcexcep {
        throw new halcexcep(438, "Request object", "halc.resource.ObjRuntmErrRes");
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
        return "Request";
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
