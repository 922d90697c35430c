/*
 * Parses one filter condition of the form "A op B" and evaluates it against the current field
 * values. The constructor splits the text at the first operator found and decides, for each side,
 * whether it is a literal or a field to bind. For a bound side, it stores the field's position and
 * takes that field's Type. compare reads the bound values afresh on each call, so one parsed
 * expression can be tested row after row.
 */
package HADO.SybaseADO;

import ADOInterface.ADOException;

import java.sql.Timestamp;

class Sybase_Express1{
  int posA,posB;////localFields中的引用位置

  int op;

  int type;///filter的表达式类型！

  boolean aMustBind=true;
  boolean bMustBind=true;

  final static int LE=0;
  final static int GE=1;
  final static int NE=2;
  final static int LIKE=3;
  final static int LI=4;//less than
  final static int BI=5;//bigger than
  final static int EQ=6;//EQUALS
  Object vA,vB;

  /**
   * The two-character operators come before "<", ">" and "=", so "x<=5" is split at "<=" rather
   * than at "<". The index in this array is also the op code.
   */
  String []ops={"<=",">=","<>","like","<",">","="};

  Sybase_Express1(String fdStr,Sybase_Fields localFields) throws ADOException{
    int index=-1;
      Sybase_SQLUtil sql=localFields.parentdy.sql;
      for (op=0;op<ops.length;op++){index=sql.indexOf(fdStr,ops[op]);if (index!=-1)break;}

      if (index==-1)throw new ADOException(3265,"ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
      String a=fdStr.substring(0,index).trim();
      String b=fdStr.substring(index+ops[op].length()).trim();
      vA=a;
      vB=b;

      aMustBind=false;
      // A side containing any quote loses its first and last characters: "'abc'" becomes abc.
      if(a.indexOf("'")!=-1||a.indexOf("\"")!=-1)
        a=a.substring(1,a.length()-1);
      else {try{Double.valueOf(a);}catch(Exception e){aMustBind=true;}}
      bMustBind=false;
      if(b.indexOf("'")!=-1||b.indexOf("\"")!=-1)
        b=b.substring(1,b.length()-1);
      else {try{Double.valueOf(b);}catch(Exception e){bMustBind=true;}}

      if (aMustBind){
    posA=localFields.getPosition(a);
          // When both sides are bound, B's field type overwrites A's. When neither is bound, type
          // stays 0, and compare uses the numeric path.
          if (posA<0||posA>localFields.Count)throw new ADOException(3265,"ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
          type=localFields.vField[posA].Type;
      }else vA=a;

      if (bMustBind){
    posB=localFields.getPosition(b);
          if (posB<0||posB>localFields.Count)throw new ADOException(3265,"ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
          type=localFields.vField[posB].Type;
      }else vB=b;
    }

    boolean compare(Sybase_Fields localFields)throws ADOException{
      // Bound sides are reloaded from the fields each time; literal sides keep the value parsed in
      // the constructor.
      if (aMustBind)vA=localFields.vField[posA].Value;
      if (bMustBind)vB=localFields.vField[posB].Value;
      switch(type){
        case 11:
          if (vA==null)vA="0";
          if (vB==null)vB="0";
          vA=vA.toString().trim();
          vB=vB.toString().trim();
          // Only the exact text "True" counts as 1; anything else, null included, becomes 0, and
          // the numeric comparison below decides the result.
          if (vA.equals("True"))vA="1";else vA="0";
          if (vB.equals("True"))vB="1";else vB="0";
          break;
        case 128:case 201:case 204:case 205:
          // Bound byte arrays are decoded with the platform charset, then fall through into the
          // string comparison.
          if (aMustBind)vA=new String((byte[])vA);
          if (bMustBind)vB=new String((byte[])vB);

        case 129:case 200:
          String a,b;
          if (vA==null)a="";else a=vA.toString();
          if (vB==null)b="";else b=vB.toString();
          // Strings compare lexicographically, so "10" <= "9" holds because '1' sorts before '9'.
          switch(op){
            case LE:if (a.compareTo(b)>0)return false;else return true;
            case GE:if (a.compareTo(b)<0)return false;else return true;
            case NE:if (a.compareTo(b)==0)return false;else return true;
            case LIKE:
              // LIKE takes B as the pattern. With no % it needs an exact match.
              // Otherwise it only tests that the text before the first %, or after it when %
              // leads, occurs somewhere in A.
              int index=b.indexOf("%");
              if (index==-1)return a.equals(b);
              // Example: pattern "ab%cd" keeps "ab" and matches any A containing "ab"; pattern
              // "%x" keeps "x".
              String lef;
              if (index==0)lef=b.substring(1);
              else lef=b.substring(0,index);
              return (a.indexOf(lef)!=-1);
                case LI: if (a.compareTo(b)>=0)return false;else return true;
                    case BI: if (a.compareTo(b)<=0)return false;else return true;
                case EQ: if (a.compareTo(b)!=0)return false;else return true;
            default:throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
          }
     case 135:
         if (vA==null)a="";else a=vA.toString();
         if (vB==null)b="";else b=vB.toString();

      a=Sybase_Type.getTimeStampString(a);///
          b=Sybase_Type.getTimeStampString(b);///

          // Timestamp.valueOf needs the yyyy-mm-dd hh:mm:ss form and throws
          // IllegalArgumentException otherwise. LIKE is not accepted for dates and ends in 3001.
          Timestamp time_a=Timestamp.valueOf(a),time_b=Timestamp.valueOf(b);

          switch(op){
           case LE:if (time_a.after(time_b))return false;else return true;
           case GE:if (time_a.before(time_b))return false;else return true;
           case NE:if (time_a.equals(time_b))return false;else return true;
       case LI:if (time_a.before(time_b))return true;else return false;
       case BI:if (time_a.after(time_b))return true;else return false;
       case EQ:if (time_a.equals(time_b))return true;else return false;
            default:throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
          }

      }

      double a=0,b=0;
      try{
       // A null side counts as 0; a value that will not parse as a double is reported as a type
       // mismatch.
       if (vA==null)vA="0";if (vB==null)vB="0";
           vA=(new Double(vA.toString()));
           vB=(new Double(vB.toString()));
           a=((Double)vA).doubleValue();
           b=((Double)vB).doubleValue();
         }catch(Exception e){throw new ADOException(-2147352571,"Type mismatch.");}
      switch (op){
        case LE:if (a>b)return false;else return true;
        case GE:if (a<b)return false;else return true;
        case NE:if (a==b)return false;else return true;
        case LI:if (a>=b)return false;else return true;
        case BI:if (a<=b)return false;else return true;
        case EQ:if (a==b)return true;else return false;

      }//switch
      // Reached only for LIKE on numeric or boolean operands, since every other op returns above.
      throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
    }
}
