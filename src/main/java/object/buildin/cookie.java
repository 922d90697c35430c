/*
 * Wraps a servlet Cookie as a script object whose value is either a plain string or a set of
 * key=value pairs joined by '&'. Most operations branch on jaspServlet.ourServletIF. When it is
 * set, pairs live in servletCollection. Otherwise the constructors parse the value into
 * otherCollection, and the setters rebuild rawValue from that collection. Keys and values are
 * stored through encode and read back through urlDecode, so script callers see decoded text.
 * Scripts reach the data through getProp/setProp, invokeM, getItem/setItem and newEnum, which take
 * an integer index or a string key and first unwrap object arguments by their default property.
 */
package object.buildin;

import halc.com.halccollection;
import halc.com.halcwrap;
import halc.datatype.halctype;
import halc.datatype.pubopt;
import halc.exception.halcexcep;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.servlet.http.Cookie;

import jhost.jaspservlet.jaspServlet;

import script.dT.basicData;

import unnamed.ValueConverter;

import util.cookie.CookieShare;
import util.enum_.halcenum;
import util.hcstr.hcstring;

/**
* <p>标题: 内置对象Cookie的实现类</p>
* <p>描述: 实现了对Cookie的访问，Cookie为复合固有对象，
* ＃如果Cookie值中是 KEY1=value1&KEY2=value2&key3=valude3...KEYn=valuen类似的结构，
* ＃Cookiei是复合结构，带有集合的特征，而如果不是这样的结构。
* ＃则是简单的字符串，此className同时适合HTTP请求中的Cookie及HTTP 响应中的Cookie。
* ＃如果用来处理请求中的集合，原则上应该只是用get的操做，HasKeys()必须为true
* ＃set操作为无效操作。
* ＃</p>
*/
public class cookie extends Cookie implements halcwrap, basicData,halccollection
,CookieShare
{
  //ｓｅｒｖｌｅｔｃｏｌｌｅｃｔｉｏｎ为用于支持集合的原始对象
  public collection servletCollection = new collection();

  //非servlet环境下自己解析出的cookie集合
  public OtherServletCollection otherCollection = new OtherServletCollection( 5 );
  /*RawValue是原始字符串值*/
  public String rawValue;

  /**
   * Positions in this array are the case numbers in getProp and setProp, so reordering it changes
   * which property each case handles. Count and HasKeys have no case in setProp, so setting them
   * does nothing.
   */
  public String[] propertyNames =
  {
    "Count", "Domain","Expires","HasKeys","Path","Secure","Value"
  };

  /**
   * The servlet Cookie gets the encoded name and value, while rawValue keeps the value as given.
   * Outside servlet mode, a value is split on '&' and each token at its first '='; the key is
   * encoded and the value is kept unchanged. For example, 'a=1&b.c=2' stores keys 'a' and 'b%2Ec'
   * with values '1' and '2'.
   */
  public cookie( String cookieName,String cookieValue)
  {
    super( encode( cookieName ), encode( cookieValue));
    rawValue = cookieValue;
    //不是servlet要自己解析cookie集合
    if(jaspServlet.ourServletIF)
      return;
    // A value with no '=' is a simple string and adds no entries, so HasKeys stays false.
    if ( rawValue.indexOf( "=" ) == -1 )
      return;
    StringTokenizer st = new StringTokenizer( rawValue, "&" );
    String s;
    while ( st.hasMoreTokens() )
    {
      try
      {
        s = st.nextToken();
        int p = s.indexOf( "=" );
        // A token without '=' or starting with '=' would give an empty or missing key, so it is
        // skipped.
        if ( p > 0 )
        {
          String key = s.substring( 0, p );
          String value = s.substring( p + 1 );

          otherCollection.setItem( encode( key ), value );
        }
      }
      catch ( Exception _e )
      {}
    }
  }

  /**用于构建cookie　传入cookie的名字　值，及值是否通过ＵＲＬ编码
  * desc:用于构建cookie具内部调用使用
  *
  * @param cookieName、cookieValue、pValUrlEncoded
  * @return none
  */
  public cookie( String cookieName, String cookieValue, boolean pValUrlEncoded)
  {
    // The name and value are passed to the Cookie unchanged because this constructor treats them
    // as already URL-encoded. rawValue holds the decoded text instead.
    super( cookieName, cookieValue);
    rawValue = urlDecode(cookieValue);
    //不是servlet要自己解析cookie集合
    if(jaspServlet.ourServletIF)
      return;
    if ( rawValue.indexOf( "=" ) == -1 )
      return;
    // The pairs are split before decoding, so an encoded '&' or '=' stays inside its key or value.
    StringTokenizer st = new StringTokenizer( cookieValue, "&" );
    String s;
    while ( st.hasMoreTokens() )
    {
      try
      {
        s = st.nextToken();
        int p = s.indexOf( "=" );
        if ( p > 0 )
        {
          String key = s.substring( 0, p );
          String value = s.substring( p + 1 );

          // The key is decoded and then re-encoded with encode, so it matches getItem(String),
          // which encodes its argument before lookup. The value stays encoded and is decoded on
          // read.
          otherCollection.setItem( encode( urlDecode( key ) ), value );
        }
      }
      catch ( Exception _e )
      {}
    }
  }

  public boolean HasKeys()
  {
    // True only when the collection of the current mode holds at least one entry; a null
    // collection counts as empty.
    if(jaspServlet.ourServletIF)
    {
      if ( servletCollection == null )
      {
        return false;
      }
      if(servletCollection.getCount0() == 0)
        return false;
      else
        return true;
    }
    else
    {
      if(otherCollection == null ||
         otherCollection.getCount0() == 0)
        return false;
      else
        return true;
    }
  }

  public String KeyAndValueGroup()
  {
    // Outside servlet mode, the setters keep rawValue in step with otherCollection, so it is
    // returned as is.
    if(!jaspServlet.ourServletIF)
      return rawValue;
    String item = "";
    String rtval = "";
    if ( servletCollection != null )
    {
      String key = null;
      // Indexes run from 1 through getCount0. The separator is empty before the first pair, so
      // keys a and b holding 1 and 2 give 'a=1&b=2', and no entries give an empty string.
      for ( int i = 1; i <= servletCollection.getCount0(); i++ )
      {
        key = (String)servletCollection.getItemkey( i );
        // The value comes back decoded from encodeGetItem and is encoded again before it is
        // joined.
        rtval += item + key + "=" + cookie.encode( encodeGetItem(key) );
        item = "&";
      }
      return rtval;
    }
    else
      return rtval;
  }


  /**当引用计数器加一时调用，不带有引用计数功能
  * 传入引用计数器要加一的数目
  * @param lNum
  * @return none
  */
  public void addRef( int lNum )
  {}

  /**
   * Turns '+' into a space and decodes %XX escapes. 'a+b%41' traces to 'a', ' ', 'b', then the
   * byte 0x41 is buffered and flushed at the end, giving 'a bA'.
   */
  private String urlDecode( String k )
  {
    int numChars = k.length();
    StringBuffer sb = new StringBuffer();
    int i = 0;
    int value;
    char c;
    ByteArrayOutputStream b = new ByteArrayOutputStream();

    while ( i < numChars )
    {
      c = k.charAt( i );
      // An escape needs two characters after '%', so a trailing '%' or '%4' is copied as plain
      // text. A non-hex pair makes parseInt throw NumberFormatException, which the getItem methods
      // turn into null.
      if ( ( c == '%') && ( i + 2 < numChars ) )
      {
        value = Integer.parseInt( k.substring( i + 1, i + 3 ), 16 );

        // 连续的转义字节收集后一起按平台字符集解码
        b.write( value );
        // This skips the two hex digits; together with the i++ below, the index moves past the
        // whole three-character escape.
        i += 2;
      }
      else
      {
        // Pending escaped bytes are flushed before the plain character so the output keeps the
        // input order.
        if ( b.size() > 0 )
        {
          sb.append( new String( b.toByteArray() ) );
          b.reset();
        }
        sb.append( c == '+' ? ' ' : c );
      }
      i++;
    }
    // Bytes from escapes at the very end of the input are flushed here.
    if ( b.size() > 0 )
      sb.append( new String( b.toByteArray() ) );

    return ( sb.toString() );
  }

  /**当引用计数器减一时调用，不带有引用计数功能
  * @return none
  */
  public void destroy()
  {}


  public static String encode( String k )
  {
    // Null becomes an empty string. URLEncoder.encode uses the platform default charset and leaves
    // '.' as it is, so dots are replaced afterwards; 'a b.c' becomes 'a+b%2Ec'.
    if ( k == null )
      return "";
    return replace( URLEncoder.encode( k ), ".", "%2E" );
  }


  /**当此对象是一个MAP时，根据KEY得到KEY对应的MAP值　参数为　string 类型的KEY
  * 例如　ret = map.getItem( "k" ) 相当于VB中的 ret = map.item( "Name" )
  * @param key　string类型的key
  * @return string
  */
  public String encodeGetItem( String key )
  {
    try
    {
      // Unlike getItem(String), the key is used exactly as given, without encoding. Any exception,
      // such as urlDecode receiving null, yields null.
      if ( jaspServlet.ourServletIF )
        return urlDecode( (String)servletCollection.getItem( key ) );
      else
        return urlDecode( (String)otherCollection.getItem( key ) );
    }
    catch ( Exception e )
    {
      return null;
    }
  }


  /**设置 MAP的Item值为MAPValue参数为KEY及MAPValue
  * 例如　map.setItem( "Name","值" ) 相当于VB中的map.item( "Name" ) = "值"
  * @param key　string类型的key mapValue　map中的　item对应的值。
  * @return none
  */
  public void encodeSetItem( String key, String mapValue )
  {
    try
    {
      String strvalue = "";
      //not in servlet
      if(!jaspServlet.ourServletIF)
      {
        // Outside servlet mode, the key and value are stored unencoded. rawValue is then rebuilt
        // from every pair in the order AllKeys returns them.
        otherCollection.setItem(key,mapValue);
        strvalue = "";
        Enumeration iter = otherCollection.AllKeys();
        while(iter.hasMoreElements())
        {
          key  = (String)iter.nextElement();
          strvalue += key + "=" + otherCollection.getItem( key ) + "&";
        }
        // Drops the separator left after the last pair; with no keys, strvalue stays empty.
        if(strvalue.endsWith("&"))
          strvalue = strvalue.substring(0,strvalue.length()-1);
        rawValue = strvalue;
        return;
      }
      else //in servlet
      {
        // Clearing rawValue tells getDeftProp to rebuild the string from servletCollection.
        servletCollection.setItem( key, mapValue );
        rawValue = "";
      }
    }
    catch ( Exception _e )
    {}
  }


  /**取得缺省的MAP的Item,返回的是MAP或是stirng
  * @param none
  * @return OBJECT
  */
  public Object getDefault()
  {
    // Returns the collection of the current mode when it has entries; otherwise it returns the
    // string from getValue.
    if ( HasKeys() == true )
    {
      if(jaspServlet.ourServletIF)
        return servletCollection;
      else
        return otherCollection;
    }
    else
      return getValue();
  }


  //--------------------------------------------------------

  public halctype getDeftProp() throws halcexcep
  {
    halctype obj = new halctype();
    obj.type = 12;
    //在servlet引擎下 如果　cookie带有集合和要求返回集合的整体值。
    //首先拼凑出字符串( KEY＝VALUE＆Key1=Value1＆．．．.．．＝)返回
    if(jaspServlet.ourServletIF && rawValue.equals("") && HasKeys() )
    {
      StringBuffer sbuf = new StringBuffer();
      halcenum em = servletCollection.newEnum();
      halctype item;
      for(;em.hasMoreElement();)
      {
        item = em.getItem();
        String k = item.s;
        sbuf.append(k);
        sbuf.append("=");
        sbuf.append(servletCollection.getItem(k));
        sbuf.append("&");
        em.moveNext();
      }
      obj.s = sbuf.toString();
      // Drops the separator left after the last pair.
      if(obj.s.endsWith("&"))
        obj.s = obj.s.substring(0,obj.s.length() - 1);
    }
    else
      obj.s = getValue();
    return obj;
  }

  public int getExpires()
  {
    // Returns the max age in seconds computed by setExpires, not the date value the script passed
    // in; it is -1 if never set.
    return super.getMaxAge();
  }


  /**获得Map中指定INDEX的ITEM
  * 例如　ret = map.item( 2 )
  * @param i　String数组的索引
  * @return String
  */
  public String getItem( int i )
  {
    try
    {
      // Looks the entry up by index in the active collection and decodes the stored value; any
      // failure becomes null.
      if(jaspServlet.ourServletIF)
        return urlDecode( (String)servletCollection.getItem( i ) );
      else
        return urlDecode( (String)otherCollection.getItem( i ) );
    }
    catch ( Exception e )
    {
      return null;
    }
  }

  /**获得Map中指定INDEX的ITEM　halctype参数
  * 例如　ret = map.item( 2 )
  * @param i<New lang type>　String数组的索引
  * @return String
  */
  public halctype getItem( halctype i ) throws halcexcep
  {
    halctype ht;
    byte t;
    ht = new halctype();
    ht.type = 12;
    t = pubopt.getTrueType( i.type );
    // An argument of true type 32 is unwrapped through its halcwrap default property and looked up
    // again, so nested wrappers resolve recursively. Other types except 12 become an int index,
    // and type 12 becomes a string key.
    if ( t == 32 )
    {
      halcwrap wrap = (halcwrap) i.obj;
      halctype ret;
      ret = wrap.getDeftProp();
      if ( ret == null )
      {
        throw new halcexcep( 438, null, null );
      }
      ht = getItem( ret );
    }
    else if ( t != 12 )
      ht.s = getItem( pubopt.toInt( i ) );
    else
      ht.s = getItem( pubopt.toString( i ) );

    // A missing or failed lookup changes the result type from 12 to 1.
    if ( ht.s == null )
      ht.type = 1;
    return ht;
  }

  /**获得Map中指定KEY的ITEM
  * 成员,此方法在VB中为Default方法
  * 例如　ret = map.item( "name" ) 返回　值 //为要查找的　name　对应的值
  * ret = map.item( "moc" ) 返回　值　//为要查找的moc对应的值
  * @param str　key
  * @return String
  */
  public String getItem( String str )
  {
    try
    {
      // The key is encoded before lookup to match the keys stored by the constructors and
      // setItem(String,String); getItem("b.c") looks up 'b%2Ec'.
      if(jaspServlet.ourServletIF)
        return urlDecode( (String)servletCollection.getItem(encode( str ) ));
      else
        return urlDecode( (String)otherCollection.getItem(encode( str ) ));
    }
    catch ( Exception e )
    {
      return null;
    }
  }

  /**取得总ITEM的个数
  * 例如　ret = map.ItemCount 相当于VB中的 ret = map.Count
  * @param none
  * @return int
  */
  public int getItemCount()
  {
    // Counts only the entries of the active collection.
    if(jaspServlet.ourServletIF)
      return servletCollection.getCount0();
    else
      return otherCollection.getCount0();
  }

  /**获得Map中指定INDEX的key
  * 例如　key = map.GetItemkey( 1 ) //key为map的第一个Item的key值
  * @param index　item的索引
  * @return String
  */
  public String getItemKey( int index )
  {
    String key = null;
    // Keys are stored encoded and returned decoded. An exception from urlDecode, such as for a
    // null key, is not caught here, unlike in the getItem methods.
    if(jaspServlet.ourServletIF)
      key = (String)servletCollection.getItemkey( index );
    else
      key = (String)otherCollection.getItemkey( index );
    return urlDecode( key );
  }

  /**取得对象支持的方法名
  * @return String[]
  */
  public String[] getMethodNames()
  {
    //cookie.HasKeys
    return new String[]
    {
      "HasKeys"
    };
  }

  public String getName()
  {
    // Decodes the name, which the first constructor stored encoded.
    return urlDecode(super.getName());
  }

  public Object getObject()
  {
    return this;
  }


  /**取得属性(property)这对象１．
  *  Item，　default属性　
  *  ２.　Item(i) Map对象特有的　可以通过Index得到其中的Item　
  *  3.Count此属性为整数相当于VB中的count,一般用得少了	
  * 此函数在VB中相当于property get 方法。
  * 例如　ret = map.Item        //属性中的get方法
  * 此方法不带参数，只是一个标识
  * @param propName 此名字为需存取的属性名字
  * @return Object ,在C＋＋库中为固有对象是Object　在其它库为IHJVarient在ｊａｖａ库中
  *　	  halctype,固有类型如string＿Array之类为ｈａｌｃＴｙｐｅ类型
  */
  public halctype getProp( String propName ) throws halcexcep
  {
    // The position found in propertyNames selects the case. HasKeys and Secure come back as -1 for
    // true and 0 for false, and Expires as the max age in seconds. An unknown name raises
    // halcexcep 438.
    int index = hcstring.findstring( propertyNames, propName );
    halctype tp = new halctype();
    if ( index != -1 )
    {
      switch ( index )
      {
        case 0: //count
          tp.type = 4;
          if(jaspServlet.ourServletIF)
            tp.d = servletCollection.getCount0();
          else
            tp.d = otherCollection.getCount0();
          break;

        case 1: //Domain
          tp.type = 12;
          tp.s = getDomain();
          break;

        case 2: //Expires
          tp.type = 9;
          tp.d = getExpires();
          break;
        case 3: //Has keys
          tp.type = 2;
          tp.d = HasKeys()?-1:0;
          break;

        case 4: //Path
          tp.type = 12;
          tp.s = getPath();
          break;
        case 5: //Secure
          tp.type = 2;
          tp.d = getSecure()?-1:0;
          break;
        case 6: //Value
          tp.type = 12;
          tp.s = getValue();
          break;
      }
      return tp;
    }
    else
      throw new halcexcep( 438, "Cookie Object",
                          "halc.resource.ObjRuntmErrRes" );
  }


  public String[] getPropNames()
  {
    // Lists only the settable properties; Count and HasKeys can be read through getProp but do not
    // appear here.
    return new String[]
    {
      "Domain", "Expires",
      "Path", "Secure",
      "Value"
    };
  }

  public String getTypeName()
  {
    return "Cookie";
  }

  public String getValue()
  {
    // Returns rawValue, not the Cookie's own value, which setValue and the first constructor hold
    // in encoded form.
    return rawValue;
  }

  /**判断此库是否有缺省属性，若有返回true否则返回　fasle
  * 能支待缺省属性获不支待由库的设计者决定
  * 此函数由脚本引擎调用
  * 此函数允许无固有对象实现
  * @param none
  * @return boolean
  */
  public boolean hasDefProp()
  {
    //所有因COOKIE来具有缺省的属性不管那个平台
    return true;
  }


  /**判断此库是否带有引用计数功能，如果有的话返回true 否则返回假
  * @param none
  * @return boolean
  */
  public boolean hasRef()
  {
    return false;
  }

  private int hexValue(char c)
  {
    // Maps one hex digit in either case to 0 through 15; any other character gives 0.
    if('0' <= c && c <= '9')
      return c - '0';
    if('a' <= c && c <= 'f')
      return (c - 'a') + 10;
    if('A' <= c && c <= 'F')
      return (c - 'A') + 10;
    return 0;
  }


  /**当库中所含有的对象要调用方法如obj.fun(a)时将调用此函数。一般用于接口有托管code接口的实现，
  * ＃如，Internet Explorer的组件控件对象实现接口，则调用其属性和方法使用ＣａｌｌＭｅｔｈｏｄｃａｌｌ
  * ＃来实现此控件上对象的属性及方法 但参数只有一个。此方法不带参数，只是一个标识
  * @param Name 要调用方法的名字　args只有一个参数要调用方法的参数。
  * @return halctype ,在C＋＋库中为固有对象是IHJVarient在ｊａｖａ库中
  *　	  halctype型
  */
  public halctype invokeM( String Name, halctype args ) throws halcexcep
  {
    halctype as = new halctype();
    // Only getItem is accepted. A wrapped argument is unwrapped through getDeftProp and the call
    // is repeated; type 12 selects a key lookup and other types an index lookup. Any other name
    // raises 438.
    if ( Name.equalsIgnoreCase( "getItem" ) )
    {
      byte t;
      as.type = 12;
      t = pubopt.getTrueType( args.type );
      if ( t == 32 )
      {
        halcwrap wrap = (halcwrap) args.obj;
        halctype ret;
        ret = wrap.getDeftProp();
        if ( ret == null )
        {
          throw new halcexcep( 438, null, null );
        }
        as = invokeM( Name, ret );
      }
      else if ( t != 12 )
        as.s = getItem( pubopt.toInt( args ) );
      else
        as.s = getItem( pubopt.toString( args ) );
      return as;
    }
    else
    {
      throw new halcexcep( 438, "Cookie Object",
                          "halc.resource.ObjRuntmErrRes" );
    }
  }


  /**当库中所含有的对象要调用方法如fun(a b c)时将调用此函数。一般用于接口没有托管code接口的实现
  * ＃如，Internet Explorer的组建控件对象没有实现接口，则调用其属性和方法使用invokeM
  * ＃来实现此控件上对象的属性及方法。
  * ＃参数可以为halcwrap或基本值。
  * @param Name 要调用方法的名字　args只要调用方法的参数（如果只有一个参数则转化为invokeM(string name halctype)形式
  * @return halctype ,在C＋＋库中为固有对象是IHJVarient在ｊａｖａ库中
  *　	  halctype,其它如ｓｔｒｉｎｇ＿ｉｎｔ等基本类型为ｂａｓｉｃϽata
  */
  public halctype invokeM( String Name, halctype[] args ) throws halcexcep
  {
    halctype as = new halctype();
    // args[0] is read before the name is checked, so an empty array throws
    // ArrayIndexOutOfBoundsException even for unknown names.
    halctype argv = args[ 0 ];
    byte t = pubopt.getTrueType( argv.type );
    if ( Name.equalsIgnoreCase( "setItem" ) )
    {
      if ( t == 32 )
      {
        halcwrap wrap = (halcwrap) args[ 0 ].obj;
        halctype ret = wrap.getDeftProp();
        // The wrapped key is replaced in the caller's array by its default property, and the
        // recursive call then sees a plain value.
        args[ 0 ] = ret;
        if ( ret == null )
        {
          throw new halcexcep( 438, null, null );
        }
        as = invokeM( Name, args );
      }
      else if ( t != 12 )
        setItem( pubopt.toInt( args[ 0 ] ),
                pubopt.toString( args[ 1 ] ) );
      else
        setItem( pubopt.toString( args[ 0 ] ),
                pubopt.toString( args[ 1 ] ) );
      return as;
    }

    else
    {
      throw new halcexcep( 438, "Cookie Object",
                          "halc.resource.ObjRuntmErrRes" );
    }
  }


  /**当库中所含有的对象要遍历其子成员时将调用此函数
  * @param none
  * @return halcEnum 若为枚举对象，返回枚举对象
  */
  public halcenum newEnum() throws halcexcep
  {
    int count = 0;
    halcenum em = new halcenum();
    halctype item;
    int i = 0;
    // Builds an enumeration of decoded keys, not values, by walking indexes 1 through the count of
    // the active collection; each key is wrapped as a halctype of type 12.
    if(jaspServlet.ourServletIF)
    {
      count = servletCollection.getCount0();
      for ( i = 1; i <= count; i++ )
      {
        item = new halctype();
        item.type = 12;
        item.s = urlDecode( (String)servletCollection.getItemkey( i ) );
        em.add(item);
      }
    }
    else
    {
      count = otherCollection.getCount0();
      for ( i = 1; i <= count; i++ )
      {
        item = new halctype();
        item.type = 12;
        item.s = urlDecode( (String)otherCollection.getItemkey( i ) );
         em.add(item);
      }
    }
    return em;
  }


  /**用newstring 取代src中的原字符串oldstring.
  * @param str ,oldstirng,newstring
  * @return String
  */

  public static String replace( String str, String oldString,
                               String newString )
  {
    // Replaces non-overlapping matches from left to right, searching again just past each match.
    // replace("a.b.", ".", "%2E") appends "a%2E", then "b%2E", and stops at the end, giving
    // 'a%2Eb%2E'.
    StringBuffer returnValue = new StringBuffer();
    int compareIndex = -1;
    int startIndex = 0;
    compareIndex = str.indexOf( oldString );
    int totallen = oldString.length();
    int totalstrlen = str.length();
    while ( compareIndex != -1 )
    {
      returnValue.append( str.substring( startIndex, compareIndex ) );
      returnValue.append( newString );
      startIndex = compareIndex + totallen;

      // When a match ends the string, there is no tail left to copy.
      if ( startIndex >= totalstrlen )
        break;
      compareIndex = str.indexOf( oldString, compareIndex + totallen );
    }
    if ( startIndex < totalstrlen )
      returnValue.append( str.substring( startIndex ) );
    return returnValue.toString();
  }


  /**设置此Map的　default属性
  *      < Map.GetDefault> = ...
  * @param obj 属性默认值
  * @return none
  */
  public void setDefault( Object k )
  {
    // A collection of the current mode's type replaces the active collection and leaves rawValue
    // alone. Any other argument must be a String; it becomes rawValue and the collection is
    // emptied, so HasKeys turns false.
    if(jaspServlet.ourServletIF)
    {
      if ( k instanceof collection )
        servletCollection = (collection)k;
      else
      {
        servletCollection = new collection();
        rawValue = (String)k;
      }
    }
    else
    {
      if ( k instanceof OtherServletCollection )
        otherCollection = (OtherServletCollection)k;
      else
      {
        otherCollection = new OtherServletCollection( 5 );
        rawValue = (String)k;
      }
    }
  }


  /**
  * 设置缺省属性和设置　属性default不一样，单它与setProp方法很想。
  *　　　　此属性即 地位　属性或函数名
  *          　属性的default属性　和此属性表面一样，但有如下例子可看出区别
  *          用来对象的default属性读函数赋值　在cookie中为
  *        ａｓｐｓｅｒｖｌｅｔｃｏｏｋｉｅｓ（1）＃＝　／ａ／＝　ｐａｔｈ
  *        ａｓｐｐｓｅｒｖｌｅｔｃｏｏｋｉｅ“ｃｏｏｋｉｅｓ＃名＝值”在Ϲookie中为
  * @param值 参数为属性　的default属性值
  * @return none
  */
  public void setDeftProp( halctype args ) throws halcexcep
  {}


  public void setExpires( int pValue )
  {
    {
      //pValue为日期序号，换算为距当前时间的秒数
      long ms = ( pValue - 25569 ) * 86400000L - System.currentTimeMillis();

      // Integer division drops the sub-second part before the negative check.
      long seconds = ms / 1000L;
      // A date at or before the current time clamps to max age 0, which the servlet Cookie API
      // treats as deleting the cookie.
      if ( seconds < 0L )
        seconds = 0L;


      // Each unit of pValue adds 86400 seconds. The cast to int truncates a difference that
      // exceeds the int range.
      super.setMaxAge( (int) seconds );
    }

  }

  /**根据map的index设置map里该index对应的mapValue
  * 例子　map.setItem( 4 "我们" ) 相当于VB中的 map.item( "Name" ) = "我们"
  * 此时此map.item[ 4 ] = "我们"
  * @param index mapvalue
  * @return none
  */
  public void setItem( int index, String mapValue ) throws halcexcep
  {
    // The value is encoded but the index is used as given. Outside servlet mode, rawValue is
    // rebuilt from every key in AllKeys order; in servlet mode, it is cleared so getDeftProp
    // rebuilds it later.
    if ( jaspServlet.ourServletIF == false )
    {
      otherCollection.setItem( index, encode(mapValue) );
      String strvalue = "";
      String key = null;
      Enumeration iter = otherCollection.AllKeys();
      while(iter.hasMoreElements())
      {
        key  = (String)iter.nextElement();

        strvalue += key + "=" + otherCollection.getItem( key ) + "&";
      }
      if(strvalue.endsWith("&"))
        strvalue = strvalue.substring(0,strvalue.length()-1);
      rawValue = strvalue;
    }
    else
    {
      servletCollection.setItem( index, encode(mapValue) );
      rawValue = "";
    }
  }


  /**设置MAP中的Item值为MAPValue参数为KEY及MAPValue
  * 例如　map.setItem( key , mapvalue) 相当于VB中的map.item( key ) = mapvalue
  *      Obj()
  * @param key　obj (string or halcwrap)
  * @param mapvalue　string 类型的值。
  * @return none
  */
  public void setItem( halctype key, halctype value ) throws halcexcep
  {
    byte t;
    t = pubopt.getTrueType( key.type );
    // Dispatches like getItem(halctype): a wrapped key is unwrapped and retried, type 12 becomes a
    // string key, and other types an int index. The value is converted to a string in every
    // branch.
    if ( t == 32 )
    {
      halcwrap wrap = (halcwrap) key.obj;
      halctype ret = wrap.getDeftProp();
      if ( ret == null )
      {
        throw new halcexcep( 438, null, null );
      }
      setItem( ret, value );
    }
    else if ( t != 12 )
      setItem( pubopt.toInt( key ),
              pubopt.toString( value ) );
    else
      setItem( pubopt.toString( key ),
              pubopt.toString( value ) );
  }


  /**设置此MAP的item值为mapvalue 参数为key及mapvalue
  *        例如　map.setItem( "name","值" ) 相当于VB中的map.item( "name" ) = "值"
  *               此时此map.item[ "name" ] = "值"
  * @param key　string类型的ｋｅｙ　mapvalue　map中的　item对应的值。
  * @return none
  */
  public void setItem( String key, String mapValue )
  {
    try
    {
      String strvalue = "";
      //not in servlet

      if(jaspServlet.ourServletIF == false)
      {
        // Both the key and the value are encoded, matching getItem(String), which encodes the key
        // and decodes the value. setItem("a b","x") therefore leaves 'a+b=x' in rawValue.
        otherCollection.setItem(encode(key),encode(mapValue));
        strvalue = "";
        Enumeration iter = otherCollection.AllKeys();
        while(iter.hasMoreElements())
        {
          key  = (String)iter.nextElement();
          strvalue += key + "=" + otherCollection.getItem( key ) + "&";
        }
        if(strvalue.endsWith("&"))
          strvalue = strvalue.substring(0,strvalue.length()-1);
        rawValue = strvalue;
      }
      else //in servlet
      {
        // Clearing rawValue makes getDeftProp rebuild the pairs from servletCollection.
        servletCollection.setItem(encode(key),encode(mapValue));
        rawValue = "";
      }
    }
    catch ( Exception e )
    {}
  }


  public void setProp( String propName, halctype value ) throws halcexcep
  {
    int index = hcstring.findstring( propertyNames, propName );
    if ( index != -1 )
    {
      switch ( index )
      {
        case 1: //Domain
          setDomain( pubopt.toString( value ) );
          break;
        case 2: //Expires
          // The value is first converted to a date value and then to an int; a negative result
          // raises 0x10001 before setExpires is called.
          int expires = pubopt.toInt( ValueConverter.toDateValue(value) );
          if(expires < 0)
            throw new halcexcep( 0x10001  , "Cookie Object",
                                "halc.resource.ObjRuntmErrRes" );
          setExpires( expires );
          break;
        case 4: //Path
          setPath( pubopt.toString( value ) );
          break;
        case 5: //Secure
          // Any nonzero number turns Secure on.
          setSecure( pubopt.toDouble( value ) != 0 );
          break;
        case 6: //Value
          setValue( pubopt.toString( value ) );
          break;
      }
      return;
    }
    throw new halcexcep( 438, "Cookie Object",
                        "halc.resource.ObjRuntmErrRes" );
  }


  /**带参数组的属性设置，Cookie不支持，调用被忽略
  * @param Name 要设置的属性名字
  * @param value 属性或函数形参变元，
  * @return none
  */
  public void setProp( String Name, halctype[] value ) throws halcexcep
  {
  }


  public void setValue( String k )
  {
    // rawValue keeps the plain text while the Cookie stores the encoded form, the same as in the
    // first constructor.
    rawValue = k;
    super.setValue( encode( k ) );

    // The collection is replaced by an empty one, so HasKeys() becomes false.
    // otherCollection is not reparsed from k.
    if ( jaspServlet.ourServletIF )
    {
      servletCollection = new collection();
    }
    else
    {
      otherCollection = new OtherServletCollection( 5 );
    }

  }
}
