package unnamed;

import halc.com.halcwrap;
import halc.datatype.halcarr;
import halc.datatype.halctype;
import halc.datatype.pubopt;
import halc.exception.halcexcep;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

/**
 * The VBScript built-in functions (the names of convert.iasp.vbs.VBFunc, Abs … Year) and
 * constants. Dates are milliseconds of local time counted as if it were GMT, as pubopt shows
 * them.
 */
public class VbsFunctions {
    static final double DAY = 86400000.0;
    /** 30 December 1899, the date of a time without a day. */
    static final double ZERO_DATE = -2209161600000.0;
    static final String[] MONTHS = {"January", "February", "March", "April", "May", "June", "July", "August",
            "September", "October", "November", "December"};
    static final String[] DAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
    static final String[] DATE_FORMATS = {"M/d/y H:mm:ss", "M/d/y h:mm:ss a", "M/d/y H:mm", "M/d/y h:mm a",
            "M/d/y", "yyyy-M-d H:mm:ss", "yyyy-M-d", "yyyy/M/d", "MMMM d, y", "MMM d, y", "d MMMM y",
            "d MMM y", "H:mm:ss", "h:mm:ss a", "H:mm", "h:mm a", "M/d/yy"};

    static Calendar calendar(double d) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        c.setTimeInMillis((long) Math.floor(d));
        return c;
    }

    static halctype date(double d) {
        halctype h = VbsInterp.number(d);
        h.type = 9;
        return h;
    }

    static double now() {
        long t = System.currentTimeMillis();
        return t + TimeZone.getDefault().getOffset(t);
    }

    /** A date or time in one of the usual forms; a time alone falls on the zero date. */
    public static double parseDate(String s) throws halcexcep {
        s = s.trim();
        for (int i = 0; i < DATE_FORMATS.length; i++) {
            SimpleDateFormat f = new SimpleDateFormat(DATE_FORMATS[i], java.util.Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("GMT"));
            f.setLenient(false);
            java.text.ParsePosition p = new java.text.ParsePosition(0);
            Date d = f.parse(s, p);
            if (d != null && p.getIndex() == s.length()) {
                double r = d.getTime();
                if (i >= 12 && i <= 15) r += ZERO_DATE;
                return r;
            }
        }
        throw new halcexcep(13, null, null);
    }

    static double toDate(halctype h) throws halcexcep {
        h = VbsInterp.deflt(h);
        if (VbsInterp.tt(h) == 13) throw new halcexcep(94, null, null);
        if (VbsInterp.tt(h) == 12) return parseDate(h.s);
        if (VbsInterp.tt(h) == 9) return h.d;
        // a number of days since the zero date
        return ZERO_DATE + pubopt.toDouble(h) * DAY;
    }

    static int field(halctype h, int f) throws halcexcep {
        Calendar c = calendar(toDate(h));
        return c.get(f) + (f == Calendar.MONTH ? 1 : 0);
    }

    static halctype array(Vector v) {
        halcarr a = new halcarr();
        a.dim = 1;
        a.sub = new int[]{v.size() - 1};
        a.array = new halctype[v.size()];
        v.copyInto(a.array);
        halctype h = new halctype();
        h.type = 16;
        h.obj = a;
        return h;
    }

    static halcarr arr(halctype h) throws halcexcep {
        if (VbsInterp.tt(h) != 16) throw new halcexcep(13, null, null);
        return (halcarr) h.obj;
    }

    static String str(halctype h) throws halcexcep {
        h = VbsInterp.deflt(h);
        if (VbsInterp.tt(h) == 13) throw new halcexcep(94, null, null);
        return pubopt.toString(h);
    }

    static int integer(halctype h) throws halcexcep {
        return (int) Math.rint(VbsInterp.num(h));
    }

    static halctype num(double d, int type) {
        halctype h = VbsInterp.number(d);
        h.type = (byte) type;
        return h;
    }

    static halctype checked(double d, double min, double max, int type) throws halcexcep {
        d = Math.rint(d);
        if (d < min || d > max) throw new halcexcep(6, null, null);
        return num(d, type);
    }

    static boolean opt(halctype[] a, int i) {
        return a.length > i && VbsInterp.tt(a[i]) != 1;
    }

    static int compare(halctype[] a, int i) throws halcexcep {
        return opt(a, i) ? integer(a[i]) : 0;
    }

    static int instr(String s, String find, int start, boolean text) {
        if (text) {
            s = s.toLowerCase();
            find = find.toLowerCase();
        }
        return s.indexOf(find, start) + 1;
    }

    static String format(double d, halctype[] a, int digitsArg) throws halcexcep {
        int digits = opt(a, digitsArg) ? integer(a[digitsArg]) : 2;
        if (digits < 0) digits = 2;
        boolean lead = !opt(a, digitsArg + 1) || integer(a[digitsArg + 1]) != 0;
        boolean parens = opt(a, digitsArg + 2) && integer(a[digitsArg + 2]) == -1;
        boolean group = !opt(a, digitsArg + 3) || integer(a[digitsArg + 3]) != 0;
        StringBuffer p = new StringBuffer(group ? "#,##" : "#");
        p.append(lead ? "0" : "#");
        if (digits > 0) p.append('.');
        for (int i = 0; i < digits; i++) p.append('0');
        String s = new DecimalFormat(p.toString()).format(Math.abs(d));
        if (d < 0 && Math.abs(d) >= Math.pow(10, -digits) / 2) s = parens ? "(" + s + ")" : "-" + s;
        return s;
    }

    static double add(String interval, double n, double d) throws halcexcep {
        Calendar c = calendar(d);
        int k = (int) n;
        switch (interval.toLowerCase()) {
            case "yyyy":
                c.add(Calendar.YEAR, k);
                break;
            case "q":
                c.add(Calendar.MONTH, 3 * k);
                break;
            case "m":
                c.add(Calendar.MONTH, k);
                break;
            case "y":
            case "d":
            case "w":
                return d + k * DAY;
            case "ww":
                return d + 7 * k * DAY;
            case "h":
                return d + k * 3600000.0;
            case "n":
                return d + k * 60000.0;
            case "s":
                return d + k * 1000.0;
            default:
                throw new halcexcep(5, null, null);
        }
        return c.getTimeInMillis() + (d - Math.floor(d));
    }

    static long diff(String interval, double d1, double d2) throws halcexcep {
        Calendar a = calendar(d1), b = calendar(d2);
        long days = (long) (Math.floor(d2 / DAY) - Math.floor(d1 / DAY));
        switch (interval.toLowerCase()) {
            case "yyyy":
                return b.get(Calendar.YEAR) - a.get(Calendar.YEAR);
            case "q":
                return (b.get(Calendar.YEAR) * 4 + b.get(Calendar.MONTH) / 3) - (a.get(Calendar.YEAR) * 4 + a.get(Calendar.MONTH) / 3);
            case "m":
                return (b.get(Calendar.YEAR) * 12 + b.get(Calendar.MONTH)) - (a.get(Calendar.YEAR) * 12 + a.get(Calendar.MONTH));
            case "y":
            case "d":
                return days;
            case "w":
                return days / 7;
            case "ww":
                return (long) (Math.floor((d2 / DAY + 4) / 7) - Math.floor((d1 / DAY + 4) / 7));
            case "h":
                return (long) (Math.floor(d2 / 3600000.0) - Math.floor(d1 / 3600000.0));
            case "n":
                return (long) (Math.floor(d2 / 60000.0) - Math.floor(d1 / 60000.0));
            case "s":
                return (long) (Math.floor(d2 / 1000.0) - Math.floor(d1 / 1000.0));
            default:
                throw new halcexcep(5, null, null);
        }
    }

    static int part(String interval, double d, int firstDay) throws halcexcep {
        Calendar c = calendar(d);
        if (firstDay == 0) firstDay = Calendar.getInstance().getFirstDayOfWeek();
        switch (interval.toLowerCase()) {
            case "yyyy":
                return c.get(Calendar.YEAR);
            case "q":
                return c.get(Calendar.MONTH) / 3 + 1;
            case "m":
                return c.get(Calendar.MONTH) + 1;
            case "y":
                return c.get(Calendar.DAY_OF_YEAR);
            case "d":
                return c.get(Calendar.DAY_OF_MONTH);
            case "w":
                return (c.get(Calendar.DAY_OF_WEEK) - firstDay + 7) % 7 + 1;
            case "ww":
                c.setFirstDayOfWeek(firstDay);
                c.setMinimalDaysInFirstWeek(1);
                return c.get(Calendar.WEEK_OF_YEAR);
            case "h":
                return c.get(Calendar.HOUR_OF_DAY);
            case "n":
                return c.get(Calendar.MINUTE);
            case "s":
                return c.get(Calendar.SECOND);
            default:
                throw new halcexcep(5, null, null);
        }
    }

    static String escape(String s, boolean back) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (back) {
                if (c == '%' && i + 5 < s.length() && s.charAt(i + 1) == 'u') {
                    try {
                        b.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
                        i += 5;
                        continue;
                    } catch (NumberFormatException e) {
                    }
                } else if (c == '%' && i + 2 < s.length()) {
                    try {
                        b.append((char) Integer.parseInt(s.substring(i + 1, i + 3), 16));
                        i += 2;
                        continue;
                    } catch (NumberFormatException e) {
                    }
                }
                b.append(c);
            } else if (c < 128 && (Character.isLetterOrDigit(c) || "@*_+-./".indexOf(c) >= 0)) b.append(c);
            else if (c < 256) b.append('%').append(Integer.toHexString(c | 0x100).substring(1).toUpperCase());
            else b.append("%u").append(Integer.toHexString(c | 0x10000).substring(1).toUpperCase());
        }
        return b.toString();
    }

    /** VarType of a value: 0 Empty, 1 Null, 2 Integer … 8 String, 9 Object, 11 Boolean, 8204 array. */
    static int varType(halctype h) {
        switch (VbsInterp.tt(h)) {
            case 1:
                return 0;
            case 13:
                return 1;
            case 2:
                return 11;
            case 3:
                return 17;
            case 4:
                return 2;
            case 5:
                return 3;
            case 6:
                return 4;
            case 8:
                return 6;
            case 9:
                return 7;
            case 12:
                return 8;
            case 16:
                return 8204;
            case 32:
                return 9;
            default:
                return 5;
        }
    }

    static final String[] TYPE_NAMES = {"Empty", "Null", "Integer", "Long", "Single", "Double", "Currency", "Date",
            "String", "Object", "Error", "Boolean", "Variant", "Unknown", "Decimal", "", "", "Byte"};

    /** new X for a class the language has: RegExp. */
    public static Object newBuiltin(String key) {
        if (key.equals("regexp")) return new brisavik.rinterp.regexp();
        return null;
    }

    /**
     * Runs the built-in function (or gives the constant) named key, or returns null when there
     * is none of that name.
     */
    static halctype call(VbsInterp in, String key, halctype[] a, VbsInterp.Frame f) throws halcexcep {
        halctype c = constant(key);
        if (c != null) {
            if (a.length > 0) throw new halcexcep(13, null, null);
            return c;
        }
        int n = a.length;
        boolean whole = key.equals("isobject") || key.equals("typename") || key.equals("vartype") || key.equals("array");
        halctype x = n > 0 && !whole ? VbsInterp.deflt(a[0]) : null;
        switch (key) {
            case "abs":
                return VbsInterp.tt(x) == 13 ? x : num(Math.abs(VbsInterp.num(x)), VbsInterp.tt(x) <= 5 ? 5 : 7);
            case "array": {
                Vector v = new Vector();
                for (int i = 0; i < n; i++) v.addElement(VbsInterp.copy(new halctype(), a[i]));
                return array(v);
            }
            case "asc":
            case "ascw":
            case "ascb": {
                String s = str(x);
                if (s.length() == 0) throw new halcexcep(5, null, null);
                return num(key.equals("ascb") ? s.charAt(0) & 255 : s.charAt(0), 4);
            }
            case "atn":
                return VbsInterp.number(Math.atan(VbsInterp.num(x)));
            case "cbool":
                return VbsInterp.bool(VbsInterp.truth(x));
            case "cbyte":
                return checked(VbsInterp.num(x), 0, 255, 3);
            case "ccur":
                return num(Math.rint(VbsInterp.num(x) * 10000) / 10000, 8);
            case "cdate":
            case "datevalue":
            case "timevalue": {
                double d = toDate(x);
                if (key.equals("datevalue")) d = Math.floor(d / DAY) * DAY;
                if (key.equals("timevalue")) d = ZERO_DATE + (d - Math.floor(d / DAY) * DAY);
                return date(d);
            }
            case "cdbl":
                return VbsInterp.number(VbsInterp.num(x));
            case "chr":
            case "chrb":
            case "chrw": {
                int k = integer(x);
                if (k < (key.equals("chrw") ? -32768 : 0) || k > (key.equals("chrw") ? 65535 : 255))
                    throw new halcexcep(5, null, null);
                return VbsInterp.string(String.valueOf((char) (k & 0xffff)));
            }
            case "cint":
                return checked(VbsInterp.num(x), -32768, 32767, 4);
            case "clng":
                return checked(VbsInterp.num(x), -2147483648.0, 2147483647.0, 5);
            case "cos":
                return VbsInterp.number(Math.cos(VbsInterp.num(x)));
            case "createobject": {
                Object server = in.context.getObject("Server");
                if (!(server instanceof halcwrap)) throw new halcexcep(429, null, null);
                return ((halcwrap) server).invokeM("CreateObject", x);
            }
            case "csng":
                return num((float) VbsInterp.num(x), 6);
            case "cstr":
                return VbsInterp.string(str(x));
            case "date":
                return date(Math.floor(now() / DAY) * DAY);
            case "dateadd":
                return date(add(str(a[0]), VbsInterp.num(a[1]), toDate(a[2])));
            case "datediff":
                return num(diff(str(a[0]), toDate(a[1]), toDate(a[2])), 5);
            case "datepart":
                return num(part(str(a[0]), toDate(a[1]), opt(a, 2) ? integer(a[2]) : 1), 4);
            case "dateserial": {
                Calendar k = calendar(0);
                k.set(integer(a[0]), 0, 1);
                k.add(Calendar.MONTH, integer(a[1]) - 1);
                k.add(Calendar.DAY_OF_MONTH, integer(a[2]) - 1);
                return date(k.getTimeInMillis());
            }
            case "day":
                return num(field(x, Calendar.DAY_OF_MONTH), 4);
            case "escape":
            case "unescape":
                return VbsInterp.string(escape(str(x), key.equals("unescape")));
            case "exp":
                return VbsInterp.number(Math.exp(VbsInterp.num(x)));
            case "filter": {
                halcarr src = arr(x);
                String find = str(a[1]);
                boolean include = !opt(a, 2) || VbsInterp.truth(a[2]);
                Vector v = new Vector();
                for (int i = 0; i < src.array.length; i++) {
                    String s = str(src.array[i]);
                    if ((instr(s, find, 0, compare(a, 3) == 1) > 0) == include) v.addElement(VbsInterp.string(s));
                }
                return array(v);
            }
            case "fix":
            case "int": {
                if (VbsInterp.tt(x) == 13) return x;
                double d = VbsInterp.num(x);
                d = key.equals("int") || d >= 0 ? Math.floor(d) : Math.ceil(d);
                return num(d, VbsInterp.tt(x) <= 5 && VbsInterp.tt(x) != 2 ? VbsInterp.tt(x) : 7);
            }
            case "formatcurrency":
                return VbsInterp.string(format(VbsInterp.num(x), a, 1).replaceFirst("^(\\(?-?)", "$1\\$"));
            case "formatnumber":
                return VbsInterp.string(format(VbsInterp.num(x), a, 1));
            case "formatpercent":
                return VbsInterp.string(format(VbsInterp.num(x) * 100, a, 1).replaceFirst("\\)?$", "%$0"));
            case "formatdatetime":
                return VbsInterp.string(VbDateTimeFormat.formatDateTime(in.context.page == null ? 1033 : in.context.page.lcid, toDate(x), opt(a, 1) ? integer(a[1]) : 0));
            case "getlocale":
                return num(in.context.page == null ? 1033 : in.context.page.lcid, 5);
            case "getobject":
            case "loadpicture":
                throw new halcexcep(429, null, null);
            case "getref": {
                VbsNode p = (VbsNode) in.procs.get(str(x).toLowerCase());
                if (p == null) throw new halcexcep(5, null, null);
                return VbsInterp.object(new HalcObjectWrapper(in, p));
            }
            case "hex":
            case "oct": {
                if (VbsInterp.tt(x) == 13) return x;
                long k = Math.round(Math.rint(VbsInterp.num(x)));
                if (k < 0) k &= k >= -32768 && VbsInterp.tt(x) <= 4 ? 0xffffL : 0xffffffffL;
                return VbsInterp.string((key.equals("hex") ? Long.toHexString(k) : Long.toOctalString(k)).toUpperCase());
            }
            case "hour":
                return num(field(x, Calendar.HOUR_OF_DAY), 4);
            case "instr":
            case "instrb": {
                int start = 1, i = 0;
                if (n > 2) start = integer(a[i++]);
                if (start < 1) throw new halcexcep(5, null, null);
                if (VbsInterp.tt(a[i]) == 13 || VbsInterp.tt(a[i + 1]) == 13) return new halctype();
                int r = instr(str(a[i]), str(a[i + 1]), start - 1, compare(a, i + 2) == 1);
                return num(key.equals("instrb") && r > 0 ? r * 2 - 1 : r, 5);
            }
            case "instrrev": {
                String s = str(x), find = str(a[1]);
                int start = opt(a, 2) ? integer(a[2]) : -1;
                if (start == -1) start = s.length();
                if (compare(a, 3) == 1) {
                    s = s.toLowerCase();
                    find = find.toLowerCase();
                }
                return num(start < find.length() ? 0 : s.lastIndexOf(find, start - find.length()) + (find.length() == 0 ? 0 : 1), 5);
            }
            case "isarray":
                return VbsInterp.bool(VbsInterp.tt(x) == 16);
            case "isdate":
                try {
                    if (VbsInterp.tt(x) == 12) parseDate(x.s);
                    return VbsInterp.bool(VbsInterp.tt(x) == 9 || VbsInterp.tt(x) == 12);
                } catch (halcexcep e) {
                    return VbsInterp.bool(false);
                }
            case "isempty":
                return VbsInterp.bool(VbsInterp.tt(x) == 1);
            case "isnull":
                return VbsInterp.bool(VbsInterp.tt(x) == 13);
            case "isnumeric": {
                int t = VbsInterp.tt(x);
                if (t == 13 || t == 9 || t == 16 || t == 32) return VbsInterp.bool(false);
                try {
                    pubopt.toDouble(x);
                    return VbsInterp.bool(true);
                } catch (halcexcep e) {
                    return VbsInterp.bool(false);
                }
            }
            case "isobject":
                return VbsInterp.bool(VbsInterp.tt(a[0]) == 32);
            case "join": {
                halcarr src = arr(x);
                StringBuffer b = new StringBuffer();
                for (int i = 0; i < src.array.length; i++) {
                    if (i > 0) b.append(opt(a, 1) ? str(a[1]) : " ");
                    b.append(str(src.array[i] == null ? new halctype() : src.array[i]));
                }
                return VbsInterp.string(b.toString());
            }
            case "lbound":
            case "ubound": {
                halcarr r = arr(x);
                int d = opt(a, 1) ? integer(a[1]) : 1;
                if (d < 1 || d > r.dim) throw new halcexcep(9, null, null);
                return num(key.equals("lbound") ? 0 : r.sub[d - 1], 5);
            }
            case "lcase":
            case "ucase":
            case "trim":
            case "ltrim":
            case "rtrim":
            case "strreverse": {
                if (VbsInterp.tt(x) == 13) return x;
                String s = str(x);
                switch (key) {
                    case "lcase":
                        return VbsInterp.string(s.toLowerCase());
                    case "ucase":
                        return VbsInterp.string(s.toUpperCase());
                    case "trim":
                        return VbsInterp.string(s.replaceAll("^ +| +$", ""));
                    case "ltrim":
                        return VbsInterp.string(s.replaceAll("^ +", ""));
                    case "rtrim":
                        return VbsInterp.string(s.replaceAll(" +$", ""));
                    default:
                        return VbsInterp.string(new StringBuffer(s).reverse().toString());
                }
            }
            case "left":
            case "leftb":
            case "right":
            case "rightb": {
                if (VbsInterp.tt(x) == 13) return x;
                String s = str(x);
                int k = integer(a[1]);
                if (k < 0) throw new halcexcep(5, null, null);
                if (key.endsWith("b")) k = (k + 1) / 2;
                k = Math.min(k, s.length());
                return VbsInterp.string(key.startsWith("left") ? s.substring(0, k) : s.substring(s.length() - k));
            }
            case "len":
            case "lenb":
                if (VbsInterp.tt(x) == 13) return x;
                return num(str(x).length() * (key.equals("lenb") ? 2 : 1), 5);
            case "log": {
                double d = VbsInterp.num(x);
                if (d <= 0) throw new halcexcep(5, null, null);
                return VbsInterp.number(Math.log(d));
            }
            case "mid":
            case "midb": {
                if (VbsInterp.tt(x) == 13) return x;
                String s = str(x);
                int start = integer(a[1]), len = opt(a, 2) ? integer(a[2]) : s.length();
                if (start < 1 || len < 0) throw new halcexcep(5, null, null);
                if (key.equals("midb")) {
                    start = (start + 1) / 2;
                    len = (len + 1) / 2;
                }
                start = Math.min(start - 1, s.length());
                return VbsInterp.string(s.substring(start, Math.min(s.length(), start + len)));
            }
            case "minute":
                return num(field(x, Calendar.MINUTE), 4);
            case "month":
                return num(field(x, Calendar.MONTH), 4);
            case "monthname": {
                int k = integer(x);
                if (k < 1 || k > 12) throw new halcexcep(5, null, null);
                String s = MONTHS[k - 1];
                return VbsInterp.string(opt(a, 1) && VbsInterp.truth(a[1]) ? s.substring(0, 3) : s);
            }
            case "now":
                return date(Math.floor(now() / 1000) * 1000);
            case "randomize":
                RandomizeCommand.execute("randomize", n == 0 ? null : a);
                return new halctype();
            case "replace": {
                String s = str(x), find = str(a[1]), with = str(a[2]);
                int start = opt(a, 3) ? integer(a[3]) : 1, count = opt(a, 4) ? integer(a[4]) : -1;
                if (start < 1) throw new halcexcep(5, null, null);
                s = s.substring(Math.min(start - 1, s.length()));
                if (find.length() == 0) return VbsInterp.string(s);
                boolean text = compare(a, 5) == 1;
                StringBuffer b = new StringBuffer();
                int from = 0, at;
                while (count != 0 && (at = instr(s, find, from, text) - 1) >= 0) {
                    b.append(s, from, at).append(with);
                    from = at + find.length();
                    count--;
                }
                return VbsInterp.string(b.append(s.substring(from)).toString());
            }
            case "rgb":
                return num((integer(a[0]) & 255) + (integer(a[1]) & 255) * 256 + (integer(a[2]) & 255) * 65536, 5);
            case "rnd":
                return num(Randomizer.next(n == 0 ? 1 : VbsInterp.num(x)), 6);
            case "round": {
                int k = opt(a, 1) ? integer(a[1]) : 0;
                double m = Math.pow(10, k), r = Math.rint(VbsInterp.num(x) * m) / m;
                return k == 0 && VbsInterp.tt(x) <= 5 ? num(r, Math.abs(r) < 32768 ? 4 : 5) : VbsInterp.number(r);
            }
            case "scriptengine":
                return VbsInterp.string("VBScript");
            case "scriptenginebuildversion":
            case "scriptenginemajorversion":
            case "scriptengineminorversion":
                return num(key.indexOf("major") > 0 ? 5 : 0, 5);
            case "second":
                return num(field(x, Calendar.SECOND), 4);
            case "sgn":
                return num(Math.signum(VbsInterp.num(x)), 4);
            case "sin":
                return VbsInterp.number(Math.sin(VbsInterp.num(x)));
            case "space":
            case "string": {
                int k = integer(x);
                if (k < 0) throw new halcexcep(5, null, null);
                char ch = ' ';
                if (key.equals("string"))
                    ch = VbsInterp.tt(a[1]) == 12 ? str(a[1]).charAt(0) : (char) (integer(a[1]) & 255);
                char[] s = new char[k];
                java.util.Arrays.fill(s, ch);
                return VbsInterp.string(new String(s));
            }
            case "split": {
                String s = str(x), delim = opt(a, 1) ? str(a[1]) : " ";
                int count = opt(a, 2) ? integer(a[2]) : -1;
                Vector v = new Vector();
                if (s.length() > 0) {
                    int from = 0, at;
                    while (count != 1 && delim.length() > 0 && (at = instr(s, delim, from, compare(a, 3) == 1) - 1) >= 0) {
                        v.addElement(VbsInterp.string(s.substring(from, at)));
                        from = at + delim.length();
                        count--;
                    }
                    v.addElement(VbsInterp.string(s.substring(from)));
                }
                return array(v);
            }
            case "sqr": {
                double d = VbsInterp.num(x);
                if (d < 0) throw new halcexcep(5, null, null);
                return VbsInterp.number(Math.sqrt(d));
            }
            case "strcomp": {
                if (VbsInterp.tt(x) == 13 || VbsInterp.tt(a[1]) == 13) return new halctype();
                String s = str(x), t = str(a[1]);
                int r = compare(a, 2) == 1 ? s.compareToIgnoreCase(t) : s.compareTo(t);
                return num(Integer.signum(r), 4);
            }
            case "tan":
                return VbsInterp.number(Math.tan(VbsInterp.num(x)));
            case "time":
                return date(ZERO_DATE + (Math.floor(now() / 1000) * 1000 - Math.floor(now() / DAY) * DAY));
            case "timer":
                return num((float) ((now() - Math.floor(now() / DAY) * DAY) / 1000.0), 6);
            case "timeserial":
                return date(ZERO_DATE + integer(a[0]) * 3600000.0 + integer(a[1]) * 60000.0 + integer(a[2]) * 1000.0);
            case "typename": {
                x = a[0];
                int t = varType(x);
                if (t == 9) {
                    if (x.obj == null) return VbsInterp.string("Nothing");
                    String s = x.obj instanceof halcwrap ? ((halcwrap) x.obj).getTypeName() : null;
                    return VbsInterp.string(s == null ? "Object" : s);
                }
                return VbsInterp.string(t == 8204 ? "Variant()" : TYPE_NAMES[t]);
            }
            case "vartype":
                return num(varType(a[0]), 4);
            case "weekday":
                return num(part("w", toDate(x), opt(a, 1) ? integer(a[1]) : 1), 4);
            case "weekdayname": {
                int k = integer(x), first = opt(a, 2) ? integer(a[2]) : 1;
                if (first == 0) first = Calendar.getInstance().getFirstDayOfWeek();
                if (k < 1 || k > 7) throw new halcexcep(5, null, null);
                String s = DAYS[(k - 1 + first - 1) % 7];
                return VbsInterp.string(opt(a, 1) && VbsInterp.truth(a[1]) ? s.substring(0, 3) : s);
            }
            case "year":
                return num(field(x, Calendar.YEAR), 4);
        }
        return null;
    }

    static final String[] CONSTANTS = {"vbcr", "\r", "vblf", "\n", "vbcrlf", "\r\n", "vbnewline", "\r\n", "vbtab", "\t",
            "vbnullstring", "", "vbnullchar", "\0", "vbformfeed", "\f", "vbverticaltab", "\u000b"};
    static final String[] NUMBERS = {"vbtrue", "-1", "vbfalse", "0", "vbusedefault", "-2", "vbbinarycompare", "0",
            "vbtextcompare", "1", "vbusesystemdayofweek", "0", "vbsunday", "1", "vbmonday", "2", "vbtuesday", "3",
            "vbwednesday", "4", "vbthursday", "5", "vbfriday", "6", "vbsaturday", "7", "vbgeneraldate", "0",
            "vblongdate", "1", "vbshortdate", "2", "vblongtime", "3", "vbshorttime", "4", "vbobjecterror", "-2147221504",
            "vbempty", "0", "vbnull", "1", "vbinteger", "2", "vblong", "3", "vbsingle", "4", "vbdouble", "5",
            "vbcurrency", "6", "vbdate", "7", "vbstring", "8", "vbobject", "9", "vberror", "10", "vbboolean", "11",
            "vbvariant", "12", "vbdataobject", "13", "vbbyte", "17", "vbarray", "8192", "vbblack", "0", "vbred", "255",
            "vbgreen", "65280", "vbyellow", "65535", "vbblue", "16711680", "vbmagenta", "16711935", "vbcyan",
            "16776960", "vbwhite", "16777215"};

    static halctype constant(String key) {
        if (!key.startsWith("vb")) return null;
        for (int i = 0; i < CONSTANTS.length; i += 2) if (CONSTANTS[i].equals(key)) return VbsInterp.string(CONSTANTS[i + 1]);
        for (int i = 0; i < NUMBERS.length; i += 2)
            if (NUMBERS[i].equals(key)) return num(Double.parseDouble(NUMBERS[i + 1]), NUMBERS[i + 1].length() > 6 ? 5 : 4);
        return null;
    }
}
