/*
 * Builds the Java source for a translated script page in three places: a service method holding
 * the page body, further methods kept in a growable array, and inner-class text collected in
 * InnerClass, which the Write and append methods then print to a PrintWriter. currentMethod is the
 * target of appendField and appendMethodCode; createMethod and createProperty point it at a new
 * MethodFactory, and exitCurrentMethod points it back to the service method. headSpace is the
 * indentation prefixed to each appended code line. setflowLink should run before code is appended,
 * because each MethodFactory reads its flow link when code is added.
 */
package convert.iasp.vbs;

import convert.pub.Source;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

public class SourceFactory implements Source {

    /**
     * Number of registered methods and the next free slot in methods.
     */
    private int mindex = 0;
    /**
     * Filled from slot 0 without gaps; Empty and WriteMethod stop at the first null slot.
     */
    private MethodFactory[] methods = new MethodFactory[16];
    private MethodFactory currentMethod = null;
    private MethodFactory serviceMethod = null;
    /**
     * When EmptyGlobal clears this, appendMethods prints the fixed Methods text instead of the
     * registered methods.
     */
    private boolean IsAsp = true;
    public String headSpace = "            ";
    StringBuffer Methods;
    public boolean IsErrStmt = false;
    FlowLink flowLink;
    String EmptyVar;
    StringBuffer InnerClass;
    /**
     * Set by setInnerStart; while true, createMethod does not register the new method in methods.
     */
    boolean WriteInnerClass;
    /**
     * Name of the public field holding the class instance, built by appendClassFields and used by
     * the class-variable branch of setProp.
     */
    public String classNameVar;

    public SourceFactory() {
        InnerClass = new StringBuffer();
        WriteInnerClass = false;
        classNameVar = null;
        serviceMethod = new MethodFactory();
        currentMethod = serviceMethod;
    }

    /**
     * After this, methods is null, so WriteMethod or createMethod would throw a
     * NullPointerException; the service method is not in the array and is not emptied here.
     */
    public void Empty() {
        headSpace = null;
        Methods = null;
        flowLink = null;
        for (int i = 0; i < methods.length; i++) {
            if (methods[i] == null) {
                break;
            }
            methods[i].Empty();
        }
        methods = null;
    }

    /**
     * Replaces registered methods with four empty session and application event handlers.
     */
    public void EmptyGlobal() {
        IsAsp = false;
        Methods = new StringBuffer();
        Methods.append("    public void Session_OnStart(){;}\n");
        Methods.append("    public void Session_OnEnd(){;}\n");
        Methods.append("    public void Application_OnStart(){;}\n");
        Methods.append("    public void Application_OnEnd(){;}\n\n");
    }

    /**
     * Service body order: temporary _Dim variables at 12-space indent, then the loop text, then
     * the body code.
     */
    public void WriteBody(PrintWriter pw) {
        pw.print(declareVar(serviceMethod.getVarIndex(), false));
        pw.print(serviceMethod.getLoop());
        pw.print(serviceMethod.getMethodCodes());
    }

    public void WriteInnerClass(PrintWriter pw) {
        pw.print(InnerClass);
    }

    /**
     * Each slot is nulled after printing, so a second call finds a null at slot 0 and prints
     * nothing; printing order matches appendClassMethodCode.
     */
    public void WriteMethod(PrintWriter pw) {
        for (int i = 0; i < methods.length; i++) {
            if (methods[i] == null) {
                break;
            }
            pw.print(methods[i].getMethodHead());
            pw.print(methods[i].getMethodFields(true));
            pw.print(declareVar(methods[i].getVarIndex(), true));
            pw.print(methods[i].getMethodCodes());
            methods[i] = null;
        }
    }

    public void appendBody(PrintWriter pw) {
        WriteBody(pw);
    }

    public void appendClassFields(Vb5ClassType argSomeClass) {
        // The instance field name starts as "_" plus the class name; underscores are added while
        // the member list contains that string.
        classNameVar = "_" + argSomeClass.className;
        Vector arglist = argSomeClass.varNames.getVarList();
        while (arglist.contains(classNameVar)) {
            classNameVar = "_" + classNameVar;
        }
        // One public field for the instance, then one per member variable, each initialised with
        // DataOpt.newHalcType().
        InnerClass.append("    public HalcType " + classNameVar + " = DataOpt.newHalcType();\n");
        Enumeration ms = arglist.elements();
        while (ms.hasMoreElements()) {
            VarConst some = (VarConst) ms.nextElement();
            String name = some.varName;
            InnerClass.append("    public HalcType " + name + "  = DataOpt.newHalcType();\n");
        }
        InnerClass.append("\n");
    }

    public void appendClassHead(String line) {
        InnerClass.append(line);
    }

    /**
     * Same order as WriteMethod (head, local fields, _Dim temporaries, body), but written into
     * InnerClass for methods built while an inner class is being written.
     */
    public void appendClassMethodCode() {
        InnerClass.append(currentMethod.getMethodHead());
        InnerClass.append(currentMethod.getMethodFields(true));
        InnerClass.append(declareVar(currentMethod.getVarIndex(), true));
        InnerClass.append(currentMethod.getMethodCodes());
    }

    /**
     * Emits getTypeName, two setProp overloads, getProp and two invokeM overloads. The class
     * variable branch uses classNameVar, so appendClassFields must run first.
     */
    public void appendClassWrap(Vb5ClassType argSomeClass) {
        String className = argSomeClass.className;
        Vector parms = null;
        Vector arglist = argSomeClass.varNames.getVarList();
        FuncContain func = argSomeClass.subContainer;
        Vector plist = argSomeClass.propertyList;

        int i = 0;
        // firstBranch stays true until the first branch is written, so the first test opens with
        // "if" and later ones with "else if". It is reset before each generated method.
        boolean firstBranch = true;

        InnerClass.append("\n");

        //getTypeName
        InnerClass.append("\t public String  getTypeName(){\n");
        InnerClass.append("\t      return \"" + className + "\";\n");
        InnerClass.append("     }\n\n");
        //SetProp
        InnerClass.append("\t public void  setProp(String propName,HalcType arg) throws HalcExcep{\n");
        //SetProp define var
        Enumeration ms = arglist.elements();
        while (ms.hasMoreElements()) {
            VarConst some = (VarConst) ms.nextElement();
            String name = some.varName;
            if (firstBranch) {
                InnerClass.append("       if(propName.equalsIgnoreCase(\"" + name + "\")){\n");
                firstBranch = false;
            } else {
                InnerClass.append("else if(propName.equalsIgnoreCase(\"" + name + "\")){\n");
            }
            InnerClass.append("          " + name + " = arg;\n");
            InnerClass.append("       }");
        }

        // The class-variable branch is always written, so setProp(String, HalcType) holds at least
        // one test; a name matching no branch leaves the call with no effect.
        if (firstBranch) {
            InnerClass.append("       if(propName.equalsIgnoreCase(\"" + classNameVar + "\")){\n");
            firstBranch = false;
        } else {
            InnerClass.append("else if(propName.equalsIgnoreCase(\"" + classNameVar + "\")){\n");
        }
        InnerClass.append("          " + classNameVar + " = arg;\n");
        InnerClass.append("       }");

        for (i = 0; plist.size() > i; i++) {
            PropertyNode pnode = (PropertyNode) plist.elementAt(i);
            int type = pnode.type;
            parms = pnode.parmsIsByval;
            // Here only properties with exactly one parameter qualify: type 1 is routed to _let,
            // type 2 to _set; setProp(String, HalcType[]) below takes those with more.
            if ((type == 1 || type == 2) && (parms.size() == 1)) {
                if (firstBranch) {
                    InnerClass.append("       if(propName.equalsIgnoreCase(\"" + pnode.Name + "\")){\n");
                    firstBranch = false;
                } else {
                    InnerClass.append("else if(propName.equalsIgnoreCase(\"" + pnode.Name + "\")){\n");
                }
                if (type == 1) {
                    InnerClass.append("          _let" + pnode.Name + "(arg);\n");
                } else {
                    InnerClass.append("          _set" + pnode.Name + "(arg);\n");
                }
                InnerClass.append("       }");
            }
        }
        InnerClass.append("\n");
        InnerClass.append("     }\n\n");
        // Array setProp: Let and Set properties whose parameter count equals arg.length; each
        // generated branch returns after its call, so only unmatched names reach super.setProp.
        InnerClass.append("\t public void  setProp(String propName,HalcType arg[]) throws HalcExcep{\n");
        appendPropertyCalls(plist, false, null);
        InnerClass.append("         super.setProp(propName, arg);\n");
        InnerClass.append("     }\n\n");
        //GetProp
        InnerClass.append("\t public HalcType getProp(String propName) throws HalcExcep{\n");
        InnerClass.append("        try{\n");
        //getProp vardef
        firstBranch = true;
        ms = arglist.elements();
        while (ms.hasMoreElements()) {
            VarConst some = (VarConst) ms.nextElement();
            String name = some.varName;
            if (firstBranch) {
                InnerClass.append("           if(propName.equalsIgnoreCase(\"" + name + "\")){\n");
                firstBranch = false;
            } else {
                InnerClass.append("else if(propName.equalsIgnoreCase(\"" + name + "\")){\n");
            }
            InnerClass.append("               return " + name + ";\n");
            InnerClass.append("           }");
        }

        //get的方法
        for (ms = func.getNames(); ms.hasMoreElements();) {
            String name = (String) ms.nextElement();
            if (func.getFuncVar(name).getParmSize() == 0) {
                if (firstBranch) {
                    InnerClass.append("           if(propName.equalsIgnoreCase(\"" + name + "\")){\n");
                    firstBranch = false;
                } else InnerClass.append("else if(propName.equalsIgnoreCase(\"" + name + "\")){\n");
                if (func.getFuncVar(name).IsFunc) {
                    InnerClass.append("                 return  " + name + "();\n");
                } else {
                    InnerClass.append("                 " + name + "();\n");
                    InnerClass.append("                  return null;\n");
                }
                InnerClass.append("            }");
            }
        }

        // Only Property Get (type 0) with no parameters is reachable through getProp; those with
        // parameters are served by invokeM.
        for (int p = 0; plist.size() > p; p++) {
            PropertyNode pnode = (PropertyNode) plist.elementAt(p); //getProperty
            if (pnode.type == 0 && pnode.parmsIsByval.size() == 0) {
                if (firstBranch) {
                    InnerClass.append("           if(propName.equalsIgnoreCase(\"" + pnode.Name + "\")){\n");
                    firstBranch = false;
                } else InnerClass.append("else if(propName.equalsIgnoreCase(\"" + pnode.Name + "\")){\n");
                InnerClass.append("               return _get" + pnode.Name + "();\n");
                InnerClass.append("           }");
            }
        }
        InnerClass.append("\n");

        // Any exception in the generated getProp is swallowed and null is returned, the same as
        // for an unknown name.
        InnerClass.append("        }catch(Exception exp){;}\n");
        InnerClass.append("        return null;\n");
        InnerClass.append("     }\n\n");


        //call
        InnerClass.append("\t public HalcType invokeM(String methName,HalcType arg) throws HalcExcep{\n");
        // Single-argument invokeM tests member indexing first, then one-parameter subs and
        // functions, then properties of one parameter called with arg.
        appendMemberIndex(arglist, "", "new HalcType[]{arg}");
        InnerClass.append("         try{\n");
        firstBranch = true;
        for (ms = func.getNames(); ms.hasMoreElements();) {
            String name = (String) ms.nextElement();
            int pcount = func.getFuncVar(name).getParmSize();
            if (pcount == 1) {
                if (firstBranch) {
                    InnerClass.append("      if(methName.equalsIgnoreCase(\"" + name + "\")){\n");
                    firstBranch = false;
                } else InnerClass.append("else if(methName.equalsIgnoreCase(\"" + name + "\")){\n");
                if (func.getFuncVar(name).IsFunc) {
                    InnerClass.append("            return  " + name + "(arg);\n");
                } else {
                    InnerClass.append("            " + name + "(arg);\n");
                    InnerClass.append("            return null;\n");
                }
                InnerClass.append("             }");
            }
        }
        InnerClass.append("\n");
        appendPropertyCalls(plist, true, "arg");

        InnerClass.append("        }catch(Exception exp){;}\n");
        InnerClass.append("        return null;\n");
        InnerClass.append("     }\n\n");

        //call
        InnerClass.append("\t public HalcType invokeM(String methName,HalcType arg[]) throws HalcExcep{\n");
        // The length test keeps a call with an empty array from being treated as indexing a
        // member.
        appendMemberIndex(arglist, " && arg.length > 0", "arg");
        InnerClass.append("            try{\n");
        firstBranch = true;
        // Every sub and function gets a branch here whatever its parameter count; a matched name
        // with the wrong arg.length leaves the chain and falls through to the property tests. For
        // a two-parameter function f: "if(arg.length==2){ return f(arg[0],arg[1]); }".
        for (ms = func.getNames(); ms.hasMoreElements();) {
            String name = (String) ms.nextElement();
            int pcount = func.getFuncVar(name).getParmSize();

            if (firstBranch) {
                InnerClass.append("            if(methName.equalsIgnoreCase(\"" + name + "\")){\n");
                firstBranch = false;
            } else
            {
            InnerClass.append("            else if(methName.equalsIgnoreCase(\"" + name + "\")){\n");
            }
            InnerClass.append("             if(arg.length==" + pcount + "){\n");
            String args = argItems(pcount);
            if (func.getFuncVar(name).IsFunc) {
                InnerClass.append("                  return  " + name + "(" + args + ");\n");
            } else {
                InnerClass.append("                  " + name + "(" + args + ");\n");
                InnerClass.append("                  return null;\n");
            }
            InnerClass.append("             }\n");
            InnerClass.append("            }\n");
        }
        appendPropertyCalls(plist, true, null);
        InnerClass.append("        }catch(Exception exp){;}\n");
        InnerClass.append("        return null;\n");
        InnerClass.append("     }\n");
        // This extra brace closes the inner class itself, so appendClassWrap is the last text
        // appended for a class.
        InnerClass.append("    }\n");
    }

    /** pcount 3 gives "arg[0],arg[1],arg[2]"; pcount 0 an empty argument list */
    static String argItems(int pcount) {
        StringBuffer args = new StringBuffer();
        for (int i = 0; i < pcount; i++)
            args.append(i > 0 ? "," : "").append("arg[" + i + "]");
        return args.toString();
    }

    /**
     * A call per Property Get (get: by invokeM) or Let and Set (by setProp) of the class, given
     * the arguments of arg[] when there are as many as its parameters, or the one argument one to
     * a property of one parameter.
     */
    void appendPropertyCalls(Vector plist, boolean get, String one) {
        for (int i = 0; i < plist.size(); i++) {
            PropertyNode p = (PropertyNode) plist.elementAt(i);
            int n = p.parmsIsByval.size();
            // get selects Property Get (type 0), otherwise Let and Set (types 1 and 2); with one
            // given, only properties of exactly one parameter qualify. Example, Let Val with two
            // parameters and get false: "if(propName.equalsIgnoreCase("Val") && arg.length==2) {
            // _letVal(arg[0],arg[1]); return; }".
            if ((p.type == 0) != get || one != null && n != 1)
                continue;
            String call = (p.type == 0 ? "_get" : p.type == 1 ? "_let" : "_set") + p.Name + "(" + (one != null ? one : argItems(n)) + ")";
            InnerClass.append("         if(" + (get ? "methName" : "propName") + ".equalsIgnoreCase(\"" + p.Name + "\")" + (one != null ? "" : " && arg.length==" + n) + ") "
                    + (get ? "return " + call + ";\n" : "{ " + call + "; return; }\n"));
        }
    }

    /** obj.member(i) read: the element of an array member, or the item of an object member */
    void appendMemberIndex(Vector arglist, String test, String args) {
        for (Enumeration ms = arglist.elements(); ms.hasMoreElements();) {
            String name = ((VarConst) ms.nextElement()).varName;
            // For member arr with test " && arg.length > 0" and args "arg":
            // "if(methName.equalsIgnoreCase("arr") && arg.length > 0) return VbsOpt.index(arr,
            // arg);".
            InnerClass.append("         if(methName.equalsIgnoreCase(\"" + name + "\")" + test + ") return VbsOpt.index(" + name + ", " + args + ");\n");
        }
    }

    public void appendEmptyVar(PrintWriter pw) {
        if (EmptyVar != null) {
            pw.print(EmptyVar);
        }
    }

    public void appendFields(PrintWriter pw) {
        // Service-method fields are declared public (false), and __Randomize and Err are added
        // after them on every call.
        StringBuffer fieldcode = serviceMethod.getMethodFields(false);
        fieldcode.append("    HalcType __Randomize = DataOpt.newHalcType();\n");
        fieldcode.append("    HalcType Err = DataOpt.newHalcType(new VBErr());\n");
        pw.print(fieldcode.toString());
    }

    public void appendField(String argField) {
        currentMethod.appendField(argField);
    }

    public void appendImports(PrintWriter pw) {
        pw.print("import runtime.vbs.func.*;\nimport runtime.vbs.dataopt.*;\n");
        // The reflection import is added only when some inner-class text has been collected.
        if (InnerClass.length() != 0) {
            pw.print("import java.lang.reflect.*;\n");
        }
    }

    public void appendInitFunc(PrintWriter pw) {
    }

    public void appendInnerClass(PrintWriter pw) {
        pw.print(InnerClass.toString());
    }

    public void appendMethodCode(String argCode) {
        currentMethod.appendCode(headSpace + argCode);
    }

    public void appendMethodCode(String argCode, boolean argBool) {
        // With error trapping on, the statement is wrapped in try/catch that stores the exception
        // in Err; the code is indented one level deeper than the try and catch, and headSpace is
        // back to its old value afterwards.
        if (argBool && IsErrStmt) {
            currentMethod.appendCode(headSpace + "try{\n");
            incHeadSpace();
            String Str = headSpace + argCode;
            subHeadSpace();
            currentMethod.appendCode(Str + headSpace + "}catch(Exception X){((VBErr)Err.obj).setErr(X);}\n");
        } else {
            currentMethod.appendCode(headSpace + argCode);
        }
    }

    public void appendMethods(PrintWriter pw) {
        if (IsAsp) {
            WriteMethod(pw);
        } else {
            pw.print(Methods.toString());
        }
    }

    public void createMethod(String argHead) {
        // Method bodies restart at 4-space indent, and a newline is put before the header so
        // consecutive methods are separated.
        headSpace = "    ";
        currentMethod = new MethodFactory("\n" + argHead);
        currentMethod.setflowLink(flowLink);
        // Methods created while writing an inner class are not registered; their text reaches
        // InnerClass through appendClassMethodCode.
        if(!WriteInnerClass)
        {
        try {
            // mindex is incremented before the store throws, which is why the recovery uses mindex
            // - 1. Example: 16 slots full, mindex becomes 17, a 33-slot array receives the 16 old
            // entries and the new method goes in slot 16.
            methods[mindex++] = currentMethod;
        } catch (IndexOutOfBoundsException exp) {
            MethodFactory aMethod[] = new MethodFactory[mindex + 16];
            System.arraycopy(methods, 0, aMethod, 0, mindex - 1);
            methods = aMethod;
            methods[mindex - 1] = currentMethod;
        }
        }
    }

    /**
     * Property bodies use a 6-space indent and are not added to methods, so WriteMethod never
     * prints them.
     */
    public void createProperty() {
        headSpace = "      ";
        currentMethod = new MethodFactory("\n");
        currentMethod.setflowLink(flowLink);
    }

    /**
     * argBl true gives an 8-space indent for methods, false 12 spaces for the service body.
     * varCount 2 gives _Dim0 and _Dim1 lines plus a blank line; 0 gives only the blank line.
     */
    String declareVar(int varCount, boolean argBl) {
        int i = 0;
        StringBuffer str = new StringBuffer();
        String head = "        ";
        if (!argBl) {
            head = head.concat("    ");
        }
        while (varCount > i) {
            str.append(head + "HalcType _Dim" + i + " = DataOpt.newHalcType();\n");
            i++;
        }
        str.append("\n");
        return str.toString();
    }

    public void exitCurrentMethod() {
        // headSpace is not reset here; the next createMethod or setInnerStart sets it again.
        currentMethod = serviceMethod;
    }

    public void incHeadSpace() {
        headSpace = headSpace.concat("    ");
    }

    public void setEmptyVar(String str) {
        EmptyVar = str;
    }

    public void setInnerStart()
    {
      headSpace = "    ";
      WriteInnerClass = true;
    }

    public void setIsErrStmt(boolean b) {
        IsErrStmt = b;
    }

    public void setLoop(String str) {
        serviceMethod.setLoop(str);
    }

    public void setMethodHead(String argHead) {
        currentMethod.setMethodHead(headSpace + argHead);
    }

    public void setVarIndex(int argIndex) {
        currentMethod.setVarIndex(argIndex);
    }

    /**
     * Kept so later createMethod and createProperty calls pass it on; methods already created keep
     * the link they were given.
     */
    public void setflowLink(FlowLink flowlink) {
        serviceMethod.setflowLink(flowlink);
        this.flowLink = flowlink;
    }

    public void subHeadSpace() {
        // Removes one 4-space level; with fewer than four characters left it throws
        // StringIndexOutOfBoundsException, so each call pairs with an earlier incHeadSpace.
        headSpace = headSpace.substring(0, headSpace.length() - 4);
    }
}
