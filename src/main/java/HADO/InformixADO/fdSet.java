/*
 * Plain holder for one column's value, name, type codes, stream length, long blob object and
 * index. It contains no logic.
 */
package HADO.InformixADO;

public class fdSet
{
    public Object Val=null;
    public int Type;
    public String Name=null;
    public int SQLType;
    boolean isChanged=false;/////标记blob/////
    public int StreamLen=-1;
    public Object LongBlob=null;
    public int index=0;/////////////从0开始用///////////
    public fdSet()
    {

    }
}
