/*
 * Loads and caches servlet classes from a repository folder and from jar or zip archives, and
 * creates, initializes and destroys servlet instances. loadClass tries its own cache, then the
 * system loader, then classes already defined here, then a repository .class file, then archives.
 * File modification times go into the static timestamps table so isModified can detect a changed
 * file. getServlet and initServlet share the servlets cache, and destroyServlet empties a slot.
 * The timestamps and archives tables are static, so every instance shares them.
 */
package unnamed;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;

public class ServletClassLoader extends ClassLoader {

    /**
     * 記類別檔的時間, 若檔案的timestamp有所更動即重新載入
     */
    public static Hashtable timestamps = new Hashtable();

    /** 已經loading過的類別 */
    public Hashtable classes = new Hashtable();

    /** 儲存放servlet已經初始化過的物件 */
    public Hashtable servlets = new Hashtable();

    /** 儲存已載入的 archive */
    public static Vector archives = new Vector();

    /**
     * Base folder for class files and for archives named after a class's simple name.
     */
    public String repository;
    /**
     * Filled lazily with String's Class by applyInitParams through class$.
     */
    public static Class stringClass;

    /**
     * 建構子 (Constructor)
     *
     * @param repository String 類別repository
     */
    public ServletClassLoader(String repository) {
        this.repository = repository;
    }


    /**
     * Turns a checked ClassNotFoundException into NoClassDefFoundError, so callers need no try
     * block.
     */
    public static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }


    /**
     * 取得servlets name
     *
     * @return Enumeration
     */
    public Enumeration getServletNames() {
        return servlets.keys();
    }


    /**
     * 取得servlets object
     *
     * @return Enumeration
     */
    public Enumeration getServlets() {
        return servlets.elements();
    }


    /**
     * 取servlet init parament
     *
     * @param servlet servlet
     * @param config  servlet的設定
     * @exception UnavailableException
     */
    public static void applyInitParams(Servlet servlet, ServletConfig config)
            throws UnavailableException {
        BeanInfo           bi;
        PropertyDescriptor pds[];

        String             initParam;
        Method             method;
        Class              type;
        Object             args[];

        // For each bean property, the init parameter named by the decapitalized property name is
        // converted and passed to the public setter. Properties with no parameter, no public
        // setter, or a type other than String or a primitive are skipped. For example, init
        // parameter port="8080" and setPort(int) lead to setPort(8080).
        try {
            bi  = Introspector.getBeanInfo(servlet.getClass());
            pds = bi.getPropertyDescriptors();
            for (int i = 0; i < pds.length; i++) {
                initParam = config.getInitParameter(Introspector.decapitalize(pds[i].getName()));
                if (initParam == null) {
                    continue;
                }
                method = pds[i].getWriteMethod();
                if ((method == null) || !(Modifier.isPublic(method.getModifiers()))) {
                    continue;
                }
                type = pds[i].getPropertyType();
                args = new Object[1];
                if (type.equals((stringClass != null)
                                ? stringClass
                                : (stringClass =
                                   class$("java.lang.String")))) {
                    args[0] = initParam;
                } else if (type.equals(Boolean.TYPE)) {
                    // Boolean accepts any text and is true only for "true" in any case. The number
                    // constructors throw on malformed text, and the catch below turns that into
                    // UnavailableException.
                    args[0] = new Boolean(initParam);
                } else if (type.equals(Byte.TYPE)) {
                    args[0] = new Byte(initParam);
                } else if (type.equals(Short.TYPE)) {
                    args[0] = new Short(initParam);
                } else if (type.equals(Integer.TYPE)) {
                    args[0] = new Integer(initParam);
                } else if (type.equals(Long.TYPE)) {
                    args[0] = new Long(initParam);
                } else if (type.equals(Float.TYPE)) {
                    args[0] = new Float(initParam);
                } else if (type.equals(Double.TYPE)) {
                    args[0] = new Double(initParam);
                } else {
                    continue;
                }
                method.invoke(servlet, args);
            }
        } catch (Exception e) {
            throw new UnavailableException(servlet, e.getMessage());
        }
    }


    /**
     * 檢查servlet有否被修改
     *
     * @param className
     * @return
     */
    public synchronized boolean isModified(String className) {
        // For com.x.Foo the method looks for com/x/Foo.class under the repository, then Foo.jar,
        // then Foo.zip.
        File  file = null;
        long  lastModified;
        Long  tmp;

        String fileName = className.replace('.', File.separatorChar)
                .concat(".class");
        file = new File(repository, fileName);

        if (!file.exists()) {
            fileName = className.substring(className.lastIndexOf(".") + 1).concat(".jar");
		    file = new File(repository, fileName);
            if (!file.exists()) {
                fileName = className.substring(className.lastIndexOf(".") + 1).concat(".zip");
		        file = new File(repository, fileName);
            }
        }


        if ((file == null) || (!file.exists())) {
            return false;
        }
        lastModified = file.lastModified();

        // A class never loaded through a loader of this type has no recorded time and counts as
        // unmodified. Otherwise the class is modified whenever the current file time differs from
        // the recorded one.
        tmp = (Long) timestamps.get(className);
        if (tmp == null) {
            return false;
        } else {
            return lastModified != tmp.longValue();
        }
    }


    /**
     * 從檔案讀取類別
     *
     * @param className  類別名稱
     * @param repository String
     * @return Class
     */
    public Class loadClassFile(String className, String repository) {
        File file = null;

        // 將套件名稱轉為路徑
        String classFileName = className.replace('.', File.separatorChar)
                .concat(".class");
        file = new File(repository, classFileName);

        FileInputStream fs;
        try {
            fs = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            return null;
        }

        // The buffer is sized from the file length. A read that ends early or throws returns null,
        // so loadClass moves on to the archives.
        int size = (int) file.length();
        int left = size;
        int offset = 0;
        byte buffer[] = new byte[size];
        try {
            while (left > 0) {
                int number = fs.read(buffer, offset, left);
                if (number == -1) {
                    return null;
                }
                left -= number;
                offset += number;
            }
        } catch (IOException e) {
            return null;
        } finally {
            try {
                fs.close();
            } catch (IOException ie) {}
        }

        // The time is recorded before defineClass, so isModified compares against this load. A
        // defineClass error is not caught here and reaches the caller.
        timestamps.put(className, new Long(file.lastModified()));
        return defineClass(className, buffer, 0, buffer.length);
    }


    /**
     * loadClass
     *
     * @param className String
     * @param resolveIt boolean
     * @return Class
     * @exception ClassNotFoundException
     */
    public synchronized Class loadClass(String className, boolean resolveIt)
            throws ClassNotFoundException {
        // Lookup order is this loader's cache, then the system class loader, then the classes this
        // loader has defined (such as by loadArchive), then a repository .class file, then archives.
        // A repository class that shares a name with a system class is therefore never used.
        Class result = (Class) classes.get(className);
        if (result != null) {
            if (resolveIt) {
                resolveClass(result);
            }
            return result;
        }

        // 先由 system class loader 來尋找
        try {
            return findSystemClass(className);
        } catch (ClassNotFoundException e) {}

        // 從 repository 所設定的路徑尋找 class file 來 load
        result = findLoadedClass(className);
        if (result == null) {
            result = loadClassFile(className, repository);
        }

        // 若找不到則從 archive 尋找
        if (result == null) {
            result = loadClassFromArchive(className, repository);
        }

        if (result == null) {
            throw new ClassNotFoundException();
        } else if (className.equals(result.getName()) != true) {
            throw new ClassFormatError();
        } else {
            // Only successfully matched classes are cached.
            classes.put(className, result);
        }


        if (resolveIt) {
            resolveClass(result);
        }

        // 若正常 loading 則都會到這邊
        return result;
    }


    /**
     * loadArchive
     *
     * @param path String
     * @return boolean
     */
    public boolean loadArchive(String path) {
        // Defines every non-directory entry of the archive as a class, whatever the entry's name.
        // It records the path in archives and the archive's time in timestamps under that path.
        ZipFile     zipfile    = null;
        ZipEntry    entry      = null;
        InputStream in         = null;
        byte        tmpBuf[]   = null;

        File jarFile = new File(path);
        if (!jarFile.exists()) {
            return false;
        }
        archives.addElement(path);

        try {
            zipfile = new ZipFile(jarFile);
        } catch (Exception e) {}

        try {
            for (Enumeration enu = zipfile.entries();
                         enu.hasMoreElements(); ) {
                entry = (ZipEntry) enu.nextElement();
                if (!entry.isDirectory()) {

                    boolean buffer_filled = true;
                    int     tmp_ret = 0;
                    int     cur_pos = 0;

                    // Each buffer is sized from the entry's declared size, and an entry whose read
                    // ends early is skipped. Non-class entries and duplicates throw LinkageError,
                    // which is swallowed so the remaining entries still load.
                    tmpBuf = new byte[(int) entry.getSize()];
                    try {
                        in      = zipfile.getInputStream(entry);

                        while (cur_pos < tmpBuf.length) {
                            tmp_ret = in.read(tmpBuf,
                                              cur_pos,
                                              tmpBuf.length - cur_pos);
                            if (tmp_ret > 0) {
                                cur_pos += tmp_ret;
                            } else {
                                buffer_filled = false;
                                break;
                            }
                        }

                        if (buffer_filled) {
                            defineClass(tmpBuf, 0, tmpBuf.length);
                        }
                    } catch (IOException ex) {} catch (LinkageError ex) {}
                }

            }
        } catch (Exception e) {} finally {
            try {
                zipfile.close();
            } catch (Exception ee) {}
        }
        timestamps.put(path, new Long(jarFile.lastModified()));
        return true;
    }


    /**
     * 試著從 jar file 取出 class
     *
     * @param className
     * @param repository
     * @return
     */
    private Class loadClassFromArchive(String className, String repository) {
        // For com.x.Foo the method searches for entry com/x/Foo.class. It first registers Foo.jar,
        // or failing that Foo.zip, if either exists in the repository, then searches the archives.
        ZipEntry              zipEntry   = null;

        String                zipEntryName;
        String                zipName;
        byte                  classBuffer[];
        InputStream           in;
        File                  file       = null;
        ZipFile               zf         = null;

        zipEntryName = className.replace('.', '/') + ".class";
        if (className.indexOf(".") != -1) {
            zipName = className.substring(className.lastIndexOf(".") + 1).concat(".jar");
        } else {
            zipName = className.concat(".jar");
        }
        file = new File(repository, zipName);
        if (file.exists()) {
            // The name is added on each lookup that finds it, so it can appear more than once.
            archives.addElement(zipName);
        } else {
            if (className.indexOf(".") != -1) {
                zipName = className.substring(className.lastIndexOf(".") + 1).concat(".zip");
            } else {
                zipName = className.concat(".zip");
            }
            file = new File(repository, zipName);
            if (file.exists()) {
                archives.addElement(zipName);
            }
        }

        // 先由新的開始找
        for (int i = archives.size() - 1; i >= 0; i--) {
            zipName = (String) archives.elementAt(i);
            try {
                file = new File(repository, zipName);
                zf = new ZipFile(file);
                zipEntry = zf.getEntry(zipEntryName);
                if (zipEntry != null) {
                    break;
                }
                zf.close();
            } catch (Exception e) {
                // An archive that cannot be opened is skipped.
                zipEntry = null;
            }
        }

        if (zipEntry == null) {
            return null;
        }
        classBuffer = new byte[(int) zipEntry.getSize()];

        boolean buffer_filled = true;
        int     tmp_ret = 0;
        int     cur_pos = 0;

        try {
            in = zf.getInputStream(zipEntry);

            while (cur_pos < classBuffer.length) {
                tmp_ret = in.read(classBuffer,
                                  cur_pos,
                                  classBuffer.length - cur_pos);
                if (tmp_ret > 0) {
                    cur_pos += tmp_ret;
                } else {
                    buffer_filled = false;
                    break;
                }
            }
        } catch (IOException exception) {
            return null;
        } finally {
            try {
                zf.close();
            } catch (Exception ex) {}
        }

        // 未讀滿則視為找不到
        if (!buffer_filled) {
            return null;
        }

        // file still refers to the archive where the entry was found, so that archive's time is
        // recorded under the class name.
        timestamps.put(className, new Long(file.lastModified()));
        return defineClass(classBuffer, 0, classBuffer.length);
    }


    /**
     * 取servlet物件
     *
     * @param className String
     * @return Servlet
     * @exception ServletException
     */
    public synchronized Servlet getServlet(String className)
            throws ServletException {

        // A cached instance is returned as it is. Otherwise the class is loaded and created
        // through its no-argument constructor, then cached without applying parameters or calling
        // init.
        Servlet servlet = null;
        servlet = (Servlet) servlets.get(className);
        if (servlet != null) {
            return servlet;
        }

        try {
            Class objclass = loadClass(className, true);
            servlet = (Servlet) objclass.newInstance();
        } catch (InstantiationException e) {
            // Each failure, including a class that is not a Servlet, yields null instead of an
            // exception.
            return null;
        } catch (IllegalAccessException e) {
            return null;
        } catch (ClassNotFoundException e1) {
            return null;
        } catch (ClassCastException e1) {
            return null;
        }

        servlets.put(className, servlet);

        return servlet;
    }


    /**
     * 初始化servlet
     *
     * @param className String
     * @param config    ServletConfig
     * @return Servlet
     * @exception ServletException
     */
    public synchronized Servlet initServlet(String className, ServletConfig config)
            throws ServletException {

        Servlet servlet;

        // A name already cached is returned without init, including one cached earlier by
        // getServlet.
        servlet = (Servlet) servlets.get(className);
        if (servlet != null) {
            return servlet;
        }

        try {
            Class objclass = loadClass(className, true);
            servlet = (Servlet) objclass.newInstance();
        } catch (InstantiationException e) {
            return null;
        } catch (IllegalAccessException e) {
            return null;
        } catch (ClassNotFoundException e1) {
            return null;
        } catch (ClassCastException e1) {
            return null;
        }

        // Setters run before init, so init sees the applied parameters. An UnavailableException
        // from here, or a failing init, leaves nothing cached, so a later call tries again.
        applyInitParams(servlet, config);
        try {
            servlet.init(config);
        } catch (ServletException ex) {
            throw ex;
        }

        servlets.put(className, servlet);

        return servlet;
    }


    /**
     * 銷毀servlet
     *
     * @param context   ServletContext
     * @param className String
     * @exception ServletException
     */
    public void destroyServlet(ServletContext context, String className)
            throws ServletException {
        // After destroy, both the instance and its timestamp are removed, so the next request
        // creates a fresh instance. The Class itself stays in the classes cache and is reused.
        Servlet servlet = (Servlet) servlets.get(className);
        if (servlet == null) {
            throw new ServletException("Servlet not loaded.");
        }
        servlet.destroy();

        String key;
        for (Enumeration enu = servlets.keys(); enu.hasMoreElements(); ) {
            key = (String) enu.nextElement();
            if (key.equals(className)) {
                servlets.remove(key);
                break;
            }
        }

        timestamps.remove(className);
    }
}
