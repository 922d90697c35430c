/*
 * Accumulates the generated Java text of one method: a header, field names declared as HalcType
 * variables, a body that appendCode grows line by line, a count of temporary variables and an
 * optional loop prefix. appendCode reads flowLink.stmtList, so a flow link must be set before the
 * first appendCode. Empty nulls the field list, flow link, body and header, so the getters and
 * appendCode are not used after it.
 */
package convert.iasp.vbs;

import java.util.Vector;

public class MethodFactory
{
    FlowLink    flowLink;
    Vector      fields    = new Vector();
    /**
     * Start offset in codes of the text added by the last appendCode made while the flow link had
     * no statements and codes held fewer than 196608 characters.
     */
    int         pointer;
    StringBuffer codes     = new StringBuffer("");
    String      methodHead = null;
    int         tempVarIndex;
    StringBuffer loopbuffer = null;

    public MethodFactory()
    {
    }

    public MethodFactory(String argHead)
    {
        methodHead = argHead;
    }

    public void appendField(String argField)
    {
        fields.addElement(argField);
    }

    public StringBuffer getMethodCodes()
    {
        return codes;
    }

    /**
     * bl true gives 8-space locals with no modifier, false gives 4-space public fields; for field
     * x and false: "    public HalcType x = DataOpt.newHalcType();".
     */
    public StringBuffer getMethodFields(boolean bl)
    {
        StringBuffer fieldcode = new StringBuffer();
        String head = "";
        if(bl)
        {
          head = head.concat("    ");
        }

        if(bl)
        {
          for(int i=0;fields.size()>i;i++)
          {
             fieldcode.append(head+"    HalcType "+(String)fields.elementAt(i));
             fieldcode.append(" = DataOpt.newHalcType();\n");
          }
        }
        else
        {
          for(int i=0;fields.size()>i;i++)
          {
                          fieldcode.append(head+"    public HalcType "+(String)fields.elementAt(i));
            fieldcode.append(" = DataOpt.newHalcType();\n");
          }
        }
        return fieldcode;
    }

    public String getMethodHead()
    {
        return methodHead;
    }

    public int getVarIndex()
    {
        return tempVarIndex;
    }

    public void setFlowLink(FlowLink flow)
    {
        flowLink = flow;
    }

    public void setLoop(String str)
    {
        // Created on first use, so getLoop returns an empty string until setLoop is called.
        if(loopbuffer==null)
        {
         loopbuffer = new StringBuffer();
        }
        loopbuffer.append(str);
    }

    public void setMethodHead(String str)
    {
        methodHead = str;
    }

    public void setVarIndex(int argIndex)
    {
        tempVarIndex = argIndex;
    }

    public void setflowLink(FlowLink flink)
    {
        flowLink = flink;
    }

    public void appendCode(String argCode)
    {
             if((flowLink.stmtList.size()==0)&&(codes.length()<196608))
             {
               pointer=codes.length();
             }
             // A newline is added only when the piece lacks one, so a piece ending in "\n" or
             // "\r\n" is kept as is.
             if((argCode.endsWith("\r\n")) || (argCode.endsWith("\n")))
             {
               codes.append(argCode);
             }
             else
             {
               codes.append(argCode).append("\n");
             }
    }

    public void Empty()
    {
           fields = null;
           flowLink = null;
           codes = null;
           methodHead = null;
    }

    public String getLoop()
    {
       if(loopbuffer==null) return "";
       return loopbuffer.toString();
    }

}
