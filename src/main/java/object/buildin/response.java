/*
 * Implements a script-visible response object that gathers page output and sends it through a
 * servlet response. Script calls arrive through getProp, setProp and invokeM, which look names up
 * in propertyNames or invokeNames and switch on the index found. Those calls end in Write,
 * BinaryWrite, Flush, End, the cookies lookups, Redirect and the header setters. In buffered mode
 * output is kept as String and byte[] entries in outputBuffer until Flush writes them in order;
 * unbuffered writes go straight to outputStream. The committed flag, set once output or a redirect
 * has gone out, makes header, cookie, status and redirect calls throw 65529, and reinit resets
 * per-request state so one instance can serve another request.
 */
package object.buildin;

import admin.LogContent;

import halc.com.ResponseInterface;
import halc.com.halcwrap;
import halc.datatype.halcarr;
import halc.datatype.halctype;
import halc.datatype.pubopt;
import halc.exception.halcexcep;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;

import javax.servlet.ServletOutputStream;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import script.dT.basicData;

import servlet.http.AspServletResponse;
import hc.util.SysInfo;

import util.cookie.CookieShare;
import util.hcstr.hcstring;
import util.vect.HalcVector;

public class response implements halcwrap, basicData, ResponseInterface {
    /**
     * buffered starts true; committed becomes true after output or a redirect reaches the client;
     * isEnd is set by End, Redirect and whenever writing output fails.
     */
    public boolean buffered = true, isEnd, committed, cacheControl;
    /**
     * status holds the whole status line, code and reason together, as setStatus splits it at the
     * first space.
     */
    public String charset, contentType = "text/html", pics, status = "200 OK";
    public int expires;
    public double expiresAbsolute;
    /**
     * In_Dos is set true only by the file constructor and false by reinit.
     */
    public boolean In_Dos, isClientConnected;
    /**
     * Cookies handed to the script, kept by name; each one this class creates is also added to
     * servletResponse, so later changes to it go out with the headers.
     */
    public collection cookieStore;
    public HttpServletResponse servletResponse;
    /**
     * Text blocks that WriteBlock picks by a numeric index given as a string.
     */
    public String[] Htmls;
    public ServletOutputStream outputStream;
    /**
     * Null means nothing is buffered; entries are Strings from Write or byte arrays from
     * BinaryWrite, and Flush writes them in the order added.
     */
    public HalcVector outputBuffer = null;
    public FileOutputStream HtmlFile;
    public int writeCount = 0;
    public LogContent logContent;
    public session session = null;
    public HttpServletRequest request = null;

    /**
     * getProp and setProp switch on the position findstring returns in this array, so inserting or
     * reordering a name shifts every case below it.
     */
    public String[] propertyNames =
            {
                    "Buffer",
                    "CacheControl",
                    "Charset",
                    "Clear",
                    "ContentType",
                    "Cookies",
                    "End",
                    "Expires",
                    "ExpiresAbsolute",
                    "Flush",
                    "IsClientConnected",
                    "Pics",
                    "Status"
            };

    /**
     * invokeM switches on the position in this array, so the order here must match its case
     * numbers.
     */
    public String[] invokeNames = {"AddHeader",
            "AppendToLog",
            "BinaryWrite",
            "Clear",
            "cookies",
            "End",
            "Expires",
            "Flush",
            "Pics",
            "Redirect",
            "Write",
            "WriteBlock"};

    public void addRef(int i)

    {
    }

    /**
     * setHeader replaces any header already set under the same name.
     */
    public void AddHeader(String key, String value)
            throws halcexcep {
        if (this.committed)
            throw new halcexcep(65529, "Response Object", "halc.resource.ObjRuntmErrRes");
        this.servletResponse.setHeader(key, value);
    }

    /**
     * Appends s and a line feed to a daily file named "ex" plus two-digit year, month and day plus
     * ".log" in the logs folder under the home path. Every failure, including a missing logs
     * folder, is swallowed and nothing is written.
     */
    public void AppendToLog(String s)

            throws halcexcep

    {
        Date now = new Date();
        String logfilename = "ex", date, month, day;
        // Date.getYear counts years from 1900, so subtracting 100 once leaves a two-digit value
        // for years from 2000 up to 2099.
        int year = now.getYear();
        if (year >= 100)
            year -= 100;
        date = String.valueOf(year);
        if (date.length() == 1)
            date = '0' + date;
        // getMonth is zero-based, hence the +1; a month index of 2 becomes "3" and then is padded
        // to "03".
        month = String.valueOf(now.getMonth() + 1);
        if (month.length() == 1)
            month = '0' + month;
        day = String.valueOf(now.getDate());
        if (day.length() == 1)
            day = '0' + day;
        logfilename = logfilename + date + month + day + ".log";
        String homepath = SysInfo.getHomePath();
        logfilename = (new StringBuffer()).append(homepath).append(File.separator).append("logs").append(File.separator).append(logfilename).toString();
        int len = s.length();
        int i = s.indexOf(",");
        RandomAccessFile raf = null;
        try {
            File logfile = new File(logfilename);
            // Mode "rw" creates the file when it does not exist.
            raf = new RandomAccessFile(logfile, "rw");
            if (logfile.exists()) {
                // Seeking to the current length makes the write append instead of overwriting the
                // start of the file.
                raf.seek(logfile.length());
            }
            // getBytes uses the platform default charset.
            raf.write(s.getBytes());
            raf.write(10);
            // Closing again in finally is harmless, as a second close of a Closeable has no
            // effect.
            raf.close();
        } catch (Exception ex) {
        } finally {
            if (raf != null)
                try {
                    raf.close();
                } catch (IOException ex) {
                }
        }
    }

    /**
     * The string is turned into bytes with the platform default charset before taking the byte
     * path.
     */
    public void BinaryWrite(String s)
            throws halcexcep {
        BinaryWrite(s.getBytes());
    }

    /**
     * Buffered: the array is queued in outputBuffer until Flush. Unbuffered: it is written and
     * flushed at once and committed is set; a failure sets isEnd instead of throwing.
     */
    public void BinaryWrite(byte bytes[])
            throws halcexcep {
        if (this.buffered) {
            if (this.outputBuffer == null)
                this.outputBuffer = new HalcVector(5);
            this.outputBuffer.addElement(bytes);
        } else
            try {
                this.outputStream.write(bytes);
                this.outputStream.flush();
                this.committed = true;
            } catch (Exception ex) {
                isEnd = true;
            }
    }

    /**
     * Only drops output not yet flushed; committed is left as it was, so anything already sent
     * stays sent.
     */
    public void Clear() throws halcexcep {
        if (this.buffered)
            this.outputBuffer = null;
        else
            throw new halcexcep(65530, "Response Object", "halc.resource.ObjRuntmErrRes");
    }

    /**
     * HtmlFile is only opened by the file constructor; otherwise the null dereference is caught
     * and nothing happens.
     */
    public void close() {
        try {
            this.HtmlFile.close();
        } catch (Exception ex) {
        }
    }

    /**
     * End never throws: any exception, including the 65530 that Flush throws in unbuffered mode,
     * is caught, and isEnd is set in every case.
     */
    public void End() throws halcexcep {
        try {
            this.outputStream.flush();
            Flush();
            this.committed = true;
        } catch (Exception ex) {
        }
        isEnd = true;
    }

    /**
     * Writes each buffered entry in order, flushes the stream, marks the response committed and
     * empties the buffer. An empty buffer still flushes and commits. On an I/O failure isEnd is
     * set and the buffer is kept; in unbuffered mode the call throws 65530.
     */
    public void Flush() throws halcexcep {
        if (this.buffered) {
            try {
                if (this.outputBuffer != null) {
                    int k = this.outputBuffer.size();
                    for (int i = 0; i < k; i++) {
                        Object o = this.outputBuffer.elementAt(i);
                        // The inner if and else both belong to this String test; the outer else
                        // handles byte arrays, which are written without conversion.
                        if (o instanceof String)
                            if (SysInfo.getSysType() == 7)
                                this.outputStream.print(o.toString());
                            else
                                this.outputStream.write(o.toString().getBytes());
                        else
                            this.outputStream.write((byte[]) o);
                    }
                }
                this.outputStream.flush();
                this.committed = true;
                this.outputBuffer = null;
            } catch (Exception ex) {
                isEnd = true;
            }
        } else
            throw new halcexcep(65530, "Response Object", "halc.resource.ObjRuntmErrRes");
    }

    /**
     * Looks up by position in cookieStore only; request cookies are not consulted here.
     */
    public Object cookies(int i)
            throws halcexcep {
        if (this.committed)
            throw new halcexcep(65529, "Response Object", "halc.resource.ObjRuntmErrRes");
        return this.cookieStore.getItem(i);
    }

    /**
     * Returns a fresh empty cookie that is neither stored nor added to the response.
     */
    public cookie getCookies(Object key) {
        return new cookie(key.toString(), "");
    }

    /**
     * Sets the value only when a cookie exists at that position; a missing one is ignored
     * silently.
     */
    public void cookies(int i, String s)
            throws halcexcep {
        if (this.committed)
            throw new halcexcep(65529, "Response Object", "halc.resource.ObjRuntmErrRes");
        Object obj = this.cookieStore.getItem(i);
        if (obj != null)
            ((cookie) obj).setValue(s);
    }

    /**
     * Lookup order: cookieStore, then the cookies the request carried, then a new empty cookie.
     * Each cookie built here is stored under s and added to the servlet response, so a second call
     * returns the same object from the store.
     */
    public Object cookies(String s)
            throws halcexcep {
        if (this.committed)
            throw new halcexcep(65529, "Response Object", "halc.resource.ObjRuntmErrRes");
        Object obj = this.cookieStore.getItem(s);
        if (obj != null) return obj;
        // if the cookie store does not have the cookie, search the cookies sent with the request.
        String base = this.request.getRequestURI();
        int idx = -1;
        if (base != null && base.startsWith("/"))
            idx = base.indexOf("/", 1);
        if (idx != -1) {
            base = base.substring(0, idx);
        } else
            base = "/";

        Cookie[] cs = request.getCookies();
        if (cs != null) {
            for (int i = 0; i < cs.length; i++) {
                // The requested name is encoded before comparing, and the comparison ignores case.
                if (cs[i].getName().equalsIgnoreCase(cookie.encode(s))) {
                    // A CookieShare gives its value and items decoded: they go in encoded again, so an
                    // '&' or '=' in an item stays in it.
                    cookie _cookie = new cookie(cs[i].getName(), cs[i] instanceof CookieShare ? cookie.encode(cs[i].getValue()) : cs[i].getValue(), true);
                    if (cs[i] instanceof CookieShare) {
                        // CookieShare items are numbered from 1 up to and including getItemCount.
                        for (int idx2 = 1; idx2 <= ((CookieShare) cs[i]).getItemCount(); idx2++) {
                            _cookie.encodeSetItem(cookie.encode(((CookieShare) cs[i]).getItemKey(idx2)), cookie.encode(((CookieShare) cs[i]).getItem(idx2)));
                        }
                        // The expiry of the request cookie is carried over as max age.
                        _cookie.setMaxAge(((CookieShare) cs[i]).getExpires());
                    }
                    _cookie.setPath(base);
                    this.cookieStore.setItem(s, _cookie);
                    this.servletResponse.addCookie(_cookie);
                    return _cookie;
                }
            }
        }
        // No stored or request cookie matched, so an empty cookie with the computed path is
        // created.
        obj = new cookie(s, "");
        ((cookie) obj).setPath(base);
        this.cookieStore.setItem(s, obj);
        this.servletResponse.addCookie((Cookie) obj);
        return obj;
    }

    /**
     * Sets the value of a named cookie, creating it when needed. The committed check is outside
     * the try and still throws, but every later failure is swallowed.
     */
    public void cookies(String s, String value)
            throws halcexcep {
        if (this.committed)
            throw new halcexcep(65529, "Response Object", "halc.resource.ObjRuntmErrRes");
        try {
            Object obj = this.cookieStore.getItem(s);
            if (obj != null) {
                ((cookie) obj).setValue(value);
            } else {
                String base = this.request.getRequestURI();
                int idx = -1;
                if (base != null && base.startsWith("/")) {
                    idx = base.indexOf("/", 1);
                }
                if (idx != -1) {
                    base = base.substring(0, idx);
                } else
                    base = "/";

                Cookie[] cs = request.getCookies();
                if (cs != null) {
                    for (int i = 0; i < cs.length; i++) {
                        if (cs[i].getName().equalsIgnoreCase(cookie.encode(s))) {
                            // Only the request cookie's expiry is carried over; its value and
                            // items are replaced by the new value.
                            cookie _cookie = new cookie(s, value);
                            if (cs[i] instanceof CookieShare) {
                                _cookie.setMaxAge(((CookieShare) cs[i]).getExpires());
                            }
                            _cookie.setPath(base);
                            this.cookieStore.setItem(s, _cookie);
                            this.servletResponse.addCookie(_cookie);
                            return;
                        }
                    }
                }
                obj = new cookie(s, value);
                ((cookie) obj).setPath(base);
                this.cookieStore.setItem(s, obj);
                this.servletResponse.addCookie((Cookie) obj);
            }

        } catch (Exception ex) {
        }
    }

    public void destroy() {
    }

    /**
     * Drops references to per-request objects and puts status back to "200 OK"; servletResponse
     * and outputStream are null afterwards, so reinit must run before the object is used again.
     */
    public void freeUnused() {
        this.charset = null;
        this.contentType = null;
        this.pics = null;
        this.status = "200 OK";
        this.outputBuffer = null;
        this.HtmlFile = null;
        this.servletResponse = null;
        this.cookieStore = null;
        this.outputStream = null;
    }

    /**
     * Returns "TRUE" or "FALSE" as text; setBuffer accepts "true" in any case.
     */
    public String getBuffer() {
        return buffered ? "TRUE" : "FALSE";
    }

    public boolean getCacheControl() {
        return this.cacheControl;
    }

    public String getCharset() {
        return this.charset;
    }

    public String getContentType() {
        return this.contentType;
    }

    public collection getCookies() {
        return this.cookieStore;
    }

    /**
     * hasDefProp returns false, so callers that unwrap default properties stop at this object.
     */
    public halctype getDeftProp()
            throws halcexcep {
        throw new halcexcep(65535, "Response object", "halc.resource.ObjRuntmErrRes");
    }

    public int getExpires() {
        return this.expires;
    }

    public double getExpiresAbsolute() {
        return this.expiresAbsolute;
    }

    public String[] getHtmls() {
        return this.Htmls;
    }

    /**
     * Refreshes the flag from the keep-alive state when the servlet response is an
     * AspServletResponse; for any other class the cast fails and the last stored value is
     * returned.
     */
    public boolean getIsClientConnected() {
        try {
            this.isClientConnected = ((AspServletResponse) this.servletResponse).getKeepAlive();
        } catch (Exception ex) {
        }
        return this.isClientConnected;
    }

    /**
     * invokeM also accepts cookies, Expires and Pics, which this list leaves out.
     */
    public String[] getMethodNames() {
        return (new String[]
                {
                        "AddHeader",
                        "AppendToLog",
                        "BinaryWrite",
                        "Clear",
                        "End",
                        "Flush",
                        "Redirect",
                        "Write",
                        "WriteBlock"
                });
    }

    public Object getObject() {
        return this;
    }

    public String getPics() {
        return this.pics;
    }

    /**
     * Text values return type 12 with s set, flags type 2 with -1 for true and 0 for false in d.
     * Reading Clear, End or Flush runs that action and returns type 1. An unknown name throws 438.
     */
    public halctype getProp(String propname)
            throws halcexcep {
        int i = hcstring.findstring(this.propertyNames, propname);
        halctype prop = new halctype();
        if (i != -1)
            switch (i) {
                case 0: // 'Buffer'
                    prop.type = 12;
                    prop.s = this.getBuffer();
                    break;

                case 1: // 'CacheControl'
                    prop.type = 2;
                    prop.d = this.getCacheControl() ? -1 : 0;
                    break;

                case 2: // 'Charset'
                    prop.type = 12;
                    prop.s = this.getCharset();
                    break;

                case 3: // 'Clear'
                    prop.type = 1;
                    this.Clear();
                    break;

                case 4: // 'ContentType'
                    prop.type = 12;
                    prop.s = this.getContentType();
                    break;

                case 5: // 'Cookies'
                    prop.type = 32;
                    prop.obj = this.getCookies();
                    break;

                case 6: // 'End'
                    prop.type = 1;
                    this.End();
                    break;

                case 7: // 'Expires'
                    prop.type = 4;
                    prop.d = this.getExpires();
                    break;

                case 8: // 'ExpiresAbsolute'
                    prop.type = 9;
                    prop.d = this.getExpiresAbsolute();
                    break;

                case 9: // 'Flush'
                    prop.type = 1;
                    this.Flush();
                    break;

                case 10: // 'IsClientConnected'
                    prop.type = 2;
                    prop.d = this.getIsClientConnected() ? -1 : 0;
                    break;

                case 11: // 'Pics'
                    prop.type = 12;
                    prop.s = this.getPics();
                    break;

                case 12: // 'Status'
                    prop.type = 12;
                    prop.s = this.getStatus();
                    break;
            }
        else
            throw new halcexcep(438, "Response Object", "halc.resource.ObjRuntmErrRes");
        return prop;
    }

    /**
     * Clear, Cookies, End and Flush are accepted by getProp but not listed here.
     */
    public String[] getPropNames() {
        return (new String[]
                {
                        "Buffer",
                        "CacheControl",
                        "Charset",
                        "ContentType",
                        "Expires",
                        "ExpiresAbsolute",
                        "IsClientConnected",
                        "Pics",
                        "Status"
                });
    }

    public String getStatus() {
        return status;
    }

    public String getTypeName() {
        return "IResponse";
    }

    public boolean hasDefProp() {
        return false;
    }

    public boolean hasRef() {
        return false;
    }

    /**
     * Single-argument method calls, dispatched by position in invokeNames; an unknown name throws
     * 438.
     */
    public halctype invokeM(String name, halctype arg)
            throws halcexcep {
        int i = hcstring.findstring(this.invokeNames, name);
        halctype ret = new halctype();
        byte arg_type = arg == null ? 0 : pubopt.getTrueType(arg.type);
        if (i != -1)
            switch (i) {
                case 0: // 'AddHeader'
                    // Does nothing with one argument; the two-argument invokeM performs AddHeader.
                    break;

                case 1: // 'AppendToLog'
                    ret.type = 1;
                    this.AppendToLog(pubopt.toString(arg));
                    break;

                case 2: // 'BinaryWrite'
                    // Unwraps objects through their default properties until a plain value or an
                    // object without one is reached.
                    while (pubopt.getTrueType(arg.type) == 32 && ((halcwrap) arg.obj).hasDefProp())
                        arg = ((halcwrap) arg.obj).getDeftProp();
                    halctype darg = arg;
                    byte darg_type = pubopt.getTrueType(arg.type);
                    ret.type = 1;
                    // Type 18 is passed on as a byte array. For type 16 each element is converted
                    // with toInt and cast to byte, keeping the low 8 bits, so 300 becomes 44.
                    // Anything else is converted to text.
                    if (darg_type == 18)
                        this.BinaryWrite((byte[]) darg.obj);
                    else if (darg_type == 16) {
                        halctype darg_obj[] = ((halcarr) darg.obj).array;
                        int echo_len = darg_obj.length;
                        byte echo_byte[] = new byte[echo_len];
                        for (int j = 0; j < echo_len; j++)
                            echo_byte[j] = (byte) pubopt.toInt(darg_obj[j]);

                        this.BinaryWrite(echo_byte);

                    } else {
                        this.BinaryWrite(pubopt.toString(darg));
                    }
                    break;

                case 3: // 'Clear'
                    ret.type = 1;
                    this.Clear();
                    break;

                case 4: // 'cookies'
                    ret.type = 32;
                    // For an object argument the resolved value only decides whether to look up by
                    // position or by name; the original argument is what gets converted.
                    if (arg_type == 32) {
                        // resolve default properties only to decide between index and name lookup
                        halctype key = arg;
                        while (pubopt.getTrueType(key.type) == 32 && ((halcwrap) key.obj).hasDefProp())
                            key = ((halcwrap) key.obj).getDeftProp();
                        // A default property that resolved to null gives error 438.
                        if (key == null) throw new halcexcep(438, null, null);
                        if (pubopt.getTrueType(key.type) != 12)
                            ret.obj = this.cookies(pubopt.toInt(arg));
                        else
                            ret.obj = this.cookies(pubopt.toString(arg));
                    } else if (arg_type != 12) {
                        ret.obj = this.cookies(pubopt.toInt(arg));
                    } else {
                        ret.obj = this.cookies(pubopt.toString(arg));
                    }
                    break;

                case 5: // 'End'
                    ret.type = 1;
                    this.End();
                    break;

                case 6: // 'Expires'
                    // Returns the current Expires value; the argument is ignored.
                    ret.type = 4;
                    ret.d = this.getExpires();
                    break;

                case 7: // 'Flush'
                    ret.type = 1;
                    this.Flush();
                    break;

                case 8: // 'Pics'
                    // ret keeps the type a new halctype starts with.
                    this.setPics(pubopt.toString(arg));
                    break;

                case 9: // 'Redirect'
                    ret.type = 1;
                    this.Redirect(pubopt.toString(arg));
                    break;

                case 10: // 'Write'
                    ret.type = 1;
                    String argStr = "";
                    // Byte arrays are decoded with the default charset; other values are converted
                    // to text.
                    if (arg_type == 18)
                        argStr = new String((byte[]) arg.obj);
                    else
                        argStr = pubopt.toString(arg);
                    if (argStr != null) {
                        // Text is cut at the first NUL character, so "ab\0cd" writes "ab".
                        int idx = argStr.indexOf("\0");
                        if (idx != -1)
                            argStr = argStr.substring(0, idx);
                    }
                    this.Write(argStr);
                    break;

                case 11: // 'WriteBlock'
                    ret.type = 1;
                    this.WriteBlock(pubopt.toString(arg));
                    break;
            }
        else
            throw new halcexcep(438, "Response Object", "halc.resource.ObjRuntmErrRes");
        return ret;
    }

    /**
     * Only AddHeader is accepted, with exactly two arguments; a different count throws 450 and any
     * other name 438.
     */
    public halctype invokeM(String name, halctype args[])
            throws halcexcep {
        halctype ret = new halctype();
        ret.type = 1;
        if (name.equalsIgnoreCase("AddHeader")) {
            if (args.length != 2)
                throw new halcexcep(450, "Response Object", "halc.resource.ObjRuntmErrRes");
            this.AddHeader(pubopt.toString(args[0]), pubopt.toString(args[1]));
        } else
            throw new halcexcep(438, "Response Object", "halc.resource.ObjRuntmErrRes");
        return ret;
    }

    /**
     * Opens, and truncates, the given file for output; a failure is swallowed and leaves HtmlFile
     * null. servletResponse and outputStream are not set here.
     */
    public response(String file) {
        try {
            this.HtmlFile = new FileOutputStream(file);
        } catch (Exception ex) {
        }
        In_Dos = true;
    }

    /**
     * Resets per-request flags and binds the new request and response; fields not assigned here
     * keep their previous values.
     */
    public void reinit(HttpServletRequest req, HttpServletResponse res) {
        this.buffered = true;
        this.cacheControl = false;
        this.contentType = "text/html";
        this.expires = 0;
        this.expiresAbsolute = 0D;
        this.isClientConnected = false;
        this.writeCount = 0;
        In_Dos = false;
        isEnd = false;
        committed = false;
        this.servletResponse = res;
        this.request = req;
        try {
            // Reuses the existing store; when freeUnused has set it to null, the
            // NullPointerException is caught and a new store is made.
            this.cookieStore.clearAll();
        } catch (NullPointerException ex) {
            this.cookieStore = new collection();
        }
        try {
            // If the output stream cannot be obtained it stays null and only a message is printed.
            this.outputStream = ((ServletResponse) this.servletResponse).getOutputStream();
        } catch (IOException ex) {
            this.outputStream = null;
            System.out.println("Can't open output stream");
        }
    }

    /**
     * Buffered mode and the default content type come from the field initializers; isEnd is set if
     * the output stream cannot be obtained.
     */
    public response(HttpServletRequest req, HttpServletResponse res) {
        this.servletResponse = res;
        this.request = req;
        this.cookieStore = new collection();
        try {
            this.outputStream = ((ServletResponse) this.servletResponse).getOutputStream();
        } catch (IOException ex) {
            isEnd = true;
        }
    }

    /**
     * Sends a redirect and marks the session's end page. Buffered output is dropped so Flush or
     * End will not write it afterwards, and committed and isEnd are set. Any exception is
     * swallowed; if sendRedirect fails, the flags stay unchanged.
     */
    public void Redirect(String s)
            throws halcexcep {
        if (this.committed)
            throw new halcexcep(65529, "Response Object", "halc.resource.ObjRuntmErrRes");
        try {
            if (this.session != null)
                this.session.setEndPage(true);
            this.servletResponse.sendRedirect(s);
            this.outputStream.flush();
            this.committed = true;
            this.outputBuffer = null;
            isEnd = true;
        } catch (Exception ex) {
        }
    }

    public void Write(double d)
            throws Exception {
        Write(String.valueOf(d));
    }

    public void Write(long l)
            throws Exception {
        Write(String.valueOf(l));
    }

    /**
     * multivalues and cookie objects write their value; other objects write toString, so a null
     * argument throws NullPointerException.
     */
    public void Write(Object object)
            throws Exception {
        if (object instanceof multivalues)
            Write(((multivalues) object).getValue());
        else if (object instanceof cookie)
            Write(((cookie) object).getValue());
        else
            Write(object.toString());
    }

    /**
     * Buffered: appends to outputBuffer. Unbuffered: writes and flushes at once and sets
     * committed; only IOException is caught, which sets isEnd.
     */
    public void Write(String s)
            throws halcexcep {
        if (this.buffered) {
            if (this.outputBuffer == null)
                this.outputBuffer = new HalcVector(5);
            this.outputBuffer.addElement(s);
        } else
            try {
                if (SysInfo.getSysType() == 7)
                    this.outputStream.print(s);
                else
                    this.outputStream.write(s.getBytes());
                this.outputStream.flush();
                this.committed = true;
            } catch (IOException ex) {
                isEnd = true;
            }
    }

    public void Write(boolean flag)
            throws Exception {
        Write(String.valueOf(flag));
    }

    /**
     * s is parsed as a decimal index, so "2" writes Htmls[2]; a bad number, an index out of range
     * or a null Htmls sets isEnd instead of throwing.
     */
    public void WriteBlock(String s) {
        try {
            Write(this.Htmls[(new Integer(s)).intValue()]);
        } catch (Exception ex) {
            isEnd = true;
        }
    }

    /**
     * With logging disabled the text goes to the page through Write. Otherwise it is appended to a
     * log file without a line feed; any failure, including a null logContent, sets isEnd.
     */
    public void WriteLog(String s) {
        int i = 0;
        RandomAccessFile raf = null;
        try {
            if (!logContent.EnableLog) {
                Write(s);
                return;
            }
            File logfile = null;
            logfile = new File(logContent.LogFileName);
            // The single file is deleted once its length reaches FileSize, so the next entry
            // starts it afresh.
            if (logContent.LogTo == 1L) /* single log file, restarted when full */ {
                if (logfile.length() >= logContent.FileSize) {
                    logfile.delete();
                }
                raf = new RandomAccessFile(logfile, "rw");
                raf.seek(logfile.length());
            } else /* numbered log files, first one not yet full */ {
                // Picks the first numbered file that is missing or below FileSize: with FileSize
                // 1000, name.0 at 1200 bytes and name.1 at 300, the entry goes to name.1.
                do {
                    logfile = new File(logContent.LogFileName.concat(".") + (new Integer(i)).toString());
                    if (logfile.exists() && (logfile.length() >= logContent.FileSize))
                        ++i;
                    else
                        break;
                }
                while (true);

                raf = new RandomAccessFile(logfile, "rw");
                raf.seek(logfile.length());
            }
            raf.write(s.getBytes());
            raf.close();
        } catch (Exception e) {
            isEnd = true;
        } finally {
            if (raf != null)
                try {
                    raf.close();
                } catch (IOException e) {
                }
        }
    }

    /**
     * Only "true", in any case, turns buffering on; any other text turns it off. After commit the
     * call throws 65529.
     */
    public void setBuffer(String s)
            throws halcexcep {
        this.buffered = s.equalsIgnoreCase("true");
        if (this.committed)
            throw new halcexcep(65529, "Response Object", "halc.resource.ObjRuntmErrRes");
        else if (buffered)
            this.committed = false;
    }

    public void setCacheControl(boolean flag) {
        this.cacheControl = flag;
    }

    public void setCharset(String s) {
        this.charset = s;
    }

    /**
     * The content type is passed to the servlet response at once, not when output is flushed.
     */
    public void setContentType(String s) {
        this.contentType = s;
        ((ServletResponse) servletResponse).setContentType(s);
    }

    public void setCookies(collection collection) {
        this.cookieStore = collection;
    }

    public void setDeftProp(halctype value)
            throws halcexcep {
        throw new halcexcep(65535, "Response object", "halc.resource.ObjRuntmErrRes");
    }

    public void setExpires(int i) {
        this.expires = i;
    }

    public void setExpiresAbsolute(double d) {
        this.expiresAbsolute = d;
    }

    public void setHtmls(String htmls[]) {
        this.Htmls = htmls;
    }

    public void setIsClientConnected(boolean flag) {
        this.isClientConnected = flag;
    }

    public void setLogContent(LogContent logcontent) {
        this.logContent = logcontent;
    }

    public void setPics(String s)
            throws halcexcep {
        if (this.committed) {
            throw new halcexcep(65529, "Response Object", "halc.resource.ObjRuntmErrRes");
        } else {
            servletResponse.setHeader("PICS-label", s);
            this.pics = s;
            return;
        }
    }

    /**
     * Property assignment by position in propertyNames. Assigning Clear, End or Flush is ignored;
     * an unknown name throws 438.
     */
    public void setProp(String name, halctype arg)
            throws halcexcep {
        int i = hcstring.findstring(this.propertyNames, name);
        if (i != -1)
            switch (i) {
                case 0: // 'Buffer'
                    this.setBuffer(pubopt.toString(arg));
                    break;

                case 1: // 'CacheControl'
                    boolean tempFlag;
                    // Any nonzero number counts as true.
                    if (pubopt.toDouble(arg) == 0)
                        tempFlag = false;
                    else
                        tempFlag = true;
                    this.setCacheControl(tempFlag);
                    break;

                case 2: // 'Charset'
                    this.setCharset(pubopt.toString(arg));
                    break;

                case 4: // 'ContentType'
                    this.setContentType(pubopt.toString(arg));
                    break;

                case 5: // 'Cookies'
                    // The argument's object is cast straight to collection.
                    this.setCookies((collection) arg.obj);
                    break;

                case 7: // 'Expires'
                    this.setExpires((int) pubopt.toDouble(arg));
                    break;

                case 8: // 'ExpiresAbsolute'
                    // The caller's arg.type is changed in place before conversion: below 32
                    // becomes 9, above 64 becomes 73, 33 to 64 becomes 41, and exactly 32 stays.
                    if (arg.type < 32)
                        arg.type = 9;
                    else if (arg.type > 64)
                        arg.type = 73;
                    else if (arg.type > 32)
                        arg.type = 41;
                    this.setExpiresAbsolute(pubopt.toDouble(arg));
                    break;

                case 3: // 'Clear'
                case 6: // 'End'
                case 9: // 'Flush'
                default:
                    break;

                case 10: // 'IsClientConnected'
                    this.setIsClientConnected(pubopt.toDouble(arg) != 0);
                    break;

                case 11: // 'Pics'
                    this.setPics(pubopt.toString(arg));
                    break;

                case 12: // 'Status'
                    this.setStatus(pubopt.toString(arg));
                    break;
            }
        else
            throw new halcexcep(438, "Response Object", "halc.resource.ObjRuntmErrRes");
    }

    /**
     * Handles only indexed assignment to cookies: args[0] is the key and args[1] the value. Here
     * the resolved key itself, not the original argument, is converted.
     */
    public void setProp(String name, halctype args[])
            throws halcexcep {
        byte dtype;
        if (name.equalsIgnoreCase("cookies")) {
            dtype = pubopt.getTrueType(args[0].type);
            if (dtype == 32) {
                halctype key = args[0];
                for (; pubopt.getTrueType(key.type) == 32 && ((halcwrap) key.obj).hasDefProp(); )
                    key = ((halcwrap) key.obj).getDeftProp();

                if (key == null) throw new halcexcep(438, null, null);
                if (pubopt.getTrueType(key.type) != 12)
                    this.cookies(pubopt.toInt(key), pubopt.toString(args[1]));
                else
                    this.cookies(pubopt.toString(key), pubopt.toString(args[1]));
            } else if (dtype != 12)
                this.cookies(pubopt.toInt(args[0]), pubopt.toString(args[1]));
            else
                this.cookies(pubopt.toString(args[0]), pubopt.toString(args[1]));
        } else
            throw new halcexcep(438, "Response Object", "halc.resource.ObjRuntmErrRes");
    }

    public void setSession(session session) {
        this.session = session;
    }

    /**
     * "404 Not Found" splits at index 3 into code 404 and reason "Not Found". Text without a space
     * or a number makes the parse throw, reported as 438, but status has already been changed by
     * then. A 401 also sets WWW-Authenticate to Basic.
     */
    public void setStatus(String s)
            throws halcexcep {
        if (this.committed) {
            throw new halcexcep(65529, "Response Object", "halc.resource.ObjRuntmErrRes");
        } else {
            this.status = s;
            int i = s.indexOf(" ");
            try {
                servletResponse.setStatus((new Integer(s.substring(0, i))).intValue(), s.substring(i).trim());
                if ((new Integer(s.substring(0, i))).intValue() == 401) { // set header
                    servletResponse.setHeader("WWW-Authenticate", "Basic");
                }
            } catch (Exception ex) {
                throw new halcexcep(438, "Response Object", "halc.resource.ObjRuntmErrRes");
            }
            return;
        }
    }
}
