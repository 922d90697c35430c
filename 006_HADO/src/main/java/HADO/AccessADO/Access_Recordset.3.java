/*
 * Writes the pending change to the current record of an ADO-style recordset through a JDBC
 * connection and keeps the in-memory cursor in step with it. DMSQLSetPos_2 branches on EditMode.
 * For an edit it builds an UPDATE whose SET lists the changed fields and whose WHERE locates the
 * row, then refreshes the current OID node. For an add it builds an INSERT, reads the row back and
 * links a new OIDNODE before the EOF sentinel. For a delete it builds a DELETE that locates the
 * row the same way. Delete checks state, sets EditMode to 4 and calls saveSingle, then adjusts
 * counts and flags the node as deleted; fields, CursorLib and ActiveConnection must already be
 * set.
 */
package HADO.AccessADO;
import ADOInterface.ADOException;
import ADOInterface.ADORecordset;
import HADO.HConnection;

import halc.com.IASPCom;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Cursor state lives in plain fields here, and the row data lives in CursorLib's doubly linked
 * OIDNODE list between its BOF and EOF sentinel nodes.
 */
public class Access_Recordset implements ADORecordset, IASPCom{
  /**
   * Starts at -1. The insert branch sets it to 0 for an empty list and then adds one, so the first
   * row added ends at position 1.
   */
  long AbsolutePosition=-1;
  boolean Eof=false;
  boolean Bof=false;
  long CursorType=0;
  long LockType=1;
  /**
   * 0 means no pending change; DMSQLSetPos_2 treats 1 as edit, 2 as add and 4 as delete.
   */
  long EditMode=0;
  public long State=0;

  String valid_tbname=null;

  HConnection ActiveConnection=null;
  public Access_Fields fields=null;

  /**
   * Delete refuses to run unless this holds -10.
   */
  int numtbsid;
  /**
   * For a dynset cursor (CursorType 2), its fdSet names are the columns used in the UPDATE's WHERE
   * clause.
   */
  Vector dynOidset=null; //dynset cursor 字段set


  /**
   * False means some key index positions lie beyond the field count, so those key values sit only
   * in the OID vector past the field values.
   */
  boolean Infds=true;
  int NUM_Affected=-1;
  /**
   * Counts the records Delete has removed in the non-LockType-4 path.
   */
  int delRecord=0;   //标识游标删除记录
  Vector AllBatchFds=null;
  Vector addin=null;
  public CURSORLIB CursorLib=null;
  public boolean updatable=true;
 
  public long RecordCount=0; //返回的记录条数

	 /**
   * Writes the pending edit, insert or delete of the current record
   * to its base table.
   */
  public int DMSQLSetPos_2() throws ADOException  {
    // Returns 0 for edit, add and no-op paths; the delete branch returns NUM_Affected instead.
    int i;
    int NumAffected=0;
    String Rsql = null;
    PreparedStatement ustmt =null;
   
    switch ((int)EditMode ) {
      case 1://修改记录
        StringBuffer sql = new StringBuffer("");
        sql.append("UPDATE ");
        sql.append( valid_tbname );
        sql.append(" SET ");
        Vector fdset = new Vector();
        int nParams=0;
        // The comma rule below is index-based. A changed field that is not the last field always
        // gets a trailing comma, so if the last changed field is not the final field the SQL ends
        // in a comma. Example: fields a, b, c with only b changed gives "UPDATE t SET "b"=?,",
        // which the check below turns into a space.
        int count=this.fields.Count;
        for (i=0; i<count; i++)	{//循环所有的字段
          if(this.fields.Field[i].isChanged){  //根据isChanged判断字段是否改变了值
            nParams++;  //要改变值得字段计数
            String key = this.fields.Field[i].Name;//获取此字段名称
            sql.append( "\""+key+"\"");			//SET 前面的字段名
            sql.append( "="  );
            sql.append( "?" );
            if(i!=count-1){
              sql.append( "," );
            }
          }
        }
      
        // Nothing changed means no statement is sent, and the per-field reset at the end is
        // skipped too.
        if( nParams==0 )
          return 0;
        //处理最后多了一个逗号        
        int lstlen=sql.length();
        if (sql.charAt(lstlen-1)==','){
          sql.setCharAt(lstlen-1,' ');
        }
        sql.append(" WHERE  ");
        // In dynset mode no parameters are bound here beyond Tools.BindParam, so that call must
        // cover the placeholders added for dynOidset.
        if (this.CursorType==2  ){//更新dynset游标的记录集
          int wc = this.dynOidset.size();
          for(i=0;i<wc;i++){	
            fdSet fdset_v = (fdSet)dynOidset.elementAt(i);
            String strkey = fdset_v.Name;
            if (i!=0) sql.append(" And ");
            sql.append("\"" + strkey + "\"");
            sql.append( " =? " );
          }

        }// dynset cursor

        else{//静态游标
          int j, osize;
          int sonkey=0, bound=0;
          // Without key columns the row is located by every non-blob field's OriginalValue. Null
          // originals become "is null" and take no placeholder.
          if (!this.CursorLib.Is_Key_cursorlib){
            for(j=0;j<this.fields.Count;j++){
              fdSet fdset_v = new fdSet();
              Access_Field  rsf= this.fields.Field[j];       //获取参数ado接口中的Field
              int tp = rsf.Type;
              // These type codes are stored as blob chunks elsewhere in this file, so they are
              // never used to locate the row. They still add an fdset entry, with a null value, to
              // keep the list aligned with the field positions.
              if( tp ==128 ||tp ==204 || tp ==205||tp ==201  ){
                fdset_v.Val=null;
                fdset_v.StreamLen=0;;
                fdset_v.LongBlob=null;	
              }else{
                fdset_v.Name=rsf.Name;
                fdset_v.Type=tp;
                fdset_v.Val=rsf.OriginalValue;
                fdset_v.StreamLen= 0;
                fdset_v.LongBlob = null;
                bound=1; 
                if (sonkey!=0) sql.append(" And ");
                sql.append("\"" + rsf.Name + "\"");
                if (rsf.OriginalValue!=null)
                {	sql.append( "= ? ");}
                else sql.append( " is null ");
                sonkey+=1;
              }
              fdset.addElement(fdset_v);//当前记录集状态存在fdset中
            }//static cursor开始的for 

            // If every field is a blob type there is nothing to match on, so the update is refused
            // before any SQL runs.
            if(bound==0){
              String msginfo = "The query is not updateable because it contains no searchable columns to use as a hopeful key.";
              throw new ADOException(-2147467260 ,msginfo );
            }
          }
          else{//按索引列定位
            // Key mode reads each key value from the current OID vector at keyIndex[j], with its
            // type from keyType[j]. A null key becomes "is null" and takes no placeholder.
            osize=this.CursorLib.vColname.size();
            for(j=0;j<osize;j++){
              fdSet fdset_v = new fdSet();
              fdset_v.Name=(String)this.CursorLib.vColname.elementAt(j);
              fdset_v.Type=this.CursorLib.keyType[j];
              fdset_v.Val=((Vector)this.CursorLib.CurrentOidNode.Oid).elementAt(this.CursorLib.keyIndex[j]);
              if (sonkey!=0) sql.append(" And ");
              sql.append("\"" + fdset_v.Name + "\"");
              if (fdset_v.Val!=null)
              {	sql.append( "= ? ");}
              else sql.append( " is null ");
              sonkey+=1;
              fdset.addElement(fdset_v);
            }
          }
        }//static cursor结束的else

        try{
          Rsql = sql.toString();                       //Update语句
          ustmt = this.ActiveConnection.connection.prepareStatement(Rsql); 
          // The SET values are bound first. nParams is the number of SET placeholders that come
          // before the WHERE placeholders bound next.
          Tools.BindParam(this.fields,this.EditMode , ustmt, this.ActiveConnection );
          
          if( this.CursorType!=2  ) {//静态游标
						if(this.CursorLib.Is_Key_cursorlib ){
              Tools.bindParams_indexCols(this.CursorLib.keyType, ustmt, nParams,  fdset, this.ActiveConnection );		
            }else{
              Tools.bindParams_NoKey(ustmt, fdset, nParams,  this.ActiveConnection);
            }
          }

          NumAffected=ustmt.executeUpdate();
          ustmt.close();
          ustmt=null;

          // No row matched, for example because another user changed it. The edited values are
          // rolled back to OriginalValue, and the break still reaches the field reset below the
          // switch.
          if ( NumAffected==0){
            int m=this.fields.Count;
            for (i=0;i<m;i++) {
              Access_Field field=this.fields.Field[i];
              field.Value=field.OriginalValue;
            }
            break;
          }
          else{// 更新库中记录, 更新OidNode中的记录          
            // After a successful update, a replacement OID vector is built in field order. Blob
            // types are wrapped in StoreForstatic with their chunk list and byte size. Other types
            // commit Value into OriginalValue and UnderlyingValue, so later edits locate the row
            // by its new values.
            if (this.CursorType!=2){  //静态游标
              int r; 
              Vector OLDOid = new Vector();
              Object obj_tmp = null;
              int tp;
              int c=this.fields.Count;
              for (r=0; r<c;r++){
                Access_Field   Fld = this.fields.Field[r];
                tp = Fld.Type;
                if  (tp==201 || tp==205 || tp==128) {
                  StoreForstatic tmpstatic=new StoreForstatic();
                  obj_tmp=tmpstatic;
                  tmpstatic.v=Fld.blob;
                  tmpstatic.Blobsize=Fld.cbblob;
                }else {
                  obj_tmp=Fld.Value;
                  Fld.OriginalValue=Fld.Value;// 更新原值
                  Fld.UnderlyingValue=Fld.Value;//更新表值  
                }
                OLDOid.addElement(obj_tmp);
              }
              if (this.CursorLib.Is_Key_cursorlib){
                // Key values held only past the field columns were not edited, so they are copied
                // unchanged from the old OID vector to keep keyIndex positions valid.
                if(this.Infds !=true/*这种情况表示有index列不在fds中*/){           
                  int m= this.CursorLib.keyIndex.length;
                  for(r=0;r<m;r++){
                    int k= this.CursorLib.keyIndex[r];
                    if (k>=c)
                      OLDOid.addElement(((Vector)this.CursorLib.CurrentOidNode.Oid).elementAt(k));
                  }
                }
              }//if (this.CursorLib.Is_Key_cursorlib)
              this.CursorLib.CurrentOidNode.Oid = OLDOid;//原记录集设为新的
            }//static cursor
          }//NumAffected!=0
        }
        catch(SQLException SQLe) {
          // On failure the change flags are cleared before the error is passed to
          // Tools.throwADOException. The statement is closed first, ignoring close errors.
          int m =this.fields.Count;
          for(i=0;i<m;i++) {
            Access_Field field=this.fields.Field[i];
            field.isChanged=false;
          }
          try{
            if(ustmt!=null)  {
              ustmt.close();
              ustmt=null;
            }
          }
          catch(SQLException e){}
          Tools.throwADOException(SQLe,this.ActiveConnection);
        }
        // The buffers addin and AllBatchFds are emptied and released only after a successful
        // update.
        if(this.addin !=null){
          this.addin.removeAllElements();
          this.addin =null;
        }
        if(this.AllBatchFds!=null){
          this.AllBatchFds.removeAllElements();
          this.AllBatchFds =null;
        }
        break;
      case 2://添加新的记录
        int numflds=0;
        NumAffected=0;
        ustmt=null;
        Vector tempstr=new Vector() ;
        Vector tempParams = new Vector();
        Vector tempTp= new Vector();
        // Only fields that are changed and non-null go into the column list. Blob types get a
        // column and a placeholder, but are left out of tempstr, tempTp and tempParams, which
        // later drive the read-back query.
        StringBuffer strFlds = new StringBuffer("Insert Into ");
        int nNum=fields.Count;

          strFlds.append(valid_tbname+"(");          
        for(i=0; i<nNum;i++) {
          Access_Field adofl = fields.Field[i];	//获取Fields中的第i个Field
          if( adofl.isChanged &&(!adofl.isNull) ){
            if(numflds!=0)
              strFlds.append(",");

             strFlds.append("\""+ adofl.Name);
            int tp = adofl.Type;
            if( tp ==128 ||tp ==204 || tp ==205||tp ==201  ){
            }else{
              tempstr.addElement(adofl.Name);
              tempTp.addElement(new Integer(adofl.Type));
              tempParams.addElement(new Integer (i));
            }
           strFlds.append("\"" );
            numflds++;
          }	
        }

        if ( numflds!=0 ){
          strFlds.append(") Values(");
          // Emits one "?" per listed column, counting down so the last one closes the list. With
          // numflds 3 this gives "?,?,?)".
          for(i=numflds; i>0;i--)
          {if( i!=1) strFlds.append("?,");
          else strFlds.append("?)"); 
          }
           try{
             Rsql = strFlds.toString();                       //insert语句
             ustmt = this.ActiveConnection.connection.prepareStatement( Rsql ); 
             Tools.BindParam(this.fields,this.EditMode, ustmt,this.ActiveConnection);
          
            NumAffected=ustmt.executeUpdate();

             ustmt.close();
             ustmt=null;
            }
            catch(SQLException e){
              int m =fields.Count;
              for(i=0;i<m;i++) {
                Access_Field field=fields.Field[i];
                field.isChanged=false;
              }
              if(ustmt !=null)  {
                try{
                  ustmt.close();
                  ustmt=null;
                }catch(SQLException e2){}
              }
              Tools.throwADOException(e,ActiveConnection);
            }
        }else {// no value to set (insert into table() values())begin
          // With nothing to insert, every column that is not auto-increment is given an explicit
          // null. Example: columns id (auto), a, b give "insert into t("a","b") values(null,null
          // )".
          StringBuffer strEmpty = new StringBuffer("insert into "+ valid_tbname);
          strEmpty.append("(");
          numflds=0;
          for(i=0; i<nNum;i++) {
            Access_Field adofl = fields.Field[i];	//获取Fields中的第i个Field
            if ( !adofl.isAutoInc ){
              if(numflds!=0)
                strEmpty.append(",\""+ adofl.Name+"\"");
              else {
                strEmpty.append("\""+ adofl.Name+"\"");
              }
              numflds++;
            }	
          }
          strEmpty.append(")");        

          strEmpty.append(" values" );
          for(i=0; i<numflds;i++)
          {
            if ( i!=0 )
              strEmpty.append(",null " );
            else
              strEmpty.append("(null");   
          }
          strEmpty.append(")");
          //do the insert 
          try{
            Rsql=strEmpty.toString();
            ustmt = this.ActiveConnection.connection.prepareStatement(Rsql);

            NumAffected=ustmt.executeUpdate();

            ustmt.close();
            ustmt=null;
          }catch(SQLException e){
            int m =fields.Count;
            for(i=0;i<m;i++) {
              Access_Field field=fields.Field[i];
              field.isChanged=false;
            }
            if(ustmt !=null)  {
              try{
                ustmt.close();
                ustmt=null;
              }catch(SQLException e2){}
            }
						Tools.throwADOException(e,ActiveConnection);
          }
       
        }

        //更新当前游标的记录集
        if (NumAffected!=0){
          // The new row is read back only for non-dynset cursors, so the OID node holds the values
          // the database actually stored.
          if ( this.CursorType != 2) //Note:static & keyset in the same block
          {
            boolean maxflag=false;
            String max_strFld=null;
            int keyFlds_insert=-1;
            Vector selParams = new Vector();
            //select all the cols from table where  insertCols= values   
            StringBuffer stmt =new StringBuffer();
            stmt.append("select ");
            // If several fields are auto-increment, the last one wins, and the read-back uses only
            // that column.
            for(i=0; i<nNum; i++) {            //judge the  autoIncrement column
              if ( this.fields.Field[i].isAutoInc){                
                maxflag=true;
                max_strFld=this.fields.Field[i].Name;
                keyFlds_insert=i;
              }
            }
            if (!maxflag ){
              stmt.append("* from ");
              stmt.append(this.valid_tbname);
              stmt.append(" where ");
              for(int b=0; b<tempstr.size(); b++) {
                if(b!=0)   stmt.append(" and ");
                int fldtp=((Integer)tempTp.elementAt(b)).intValue();
                Access_Field adoflds=this.fields.Field[((Integer)tempParams.elementAt(b)).intValue()]; 
                Object selVal=adoflds.Value;
                stmt.append(tempstr.elementAt(b));
                boolean isNullVal;
                // For types 129, 8 and 200 only a Java null counts as null. For any other type an
                // empty string is matched with "is null" too. Example: "" of type 200 binds "=?"
                // with ""; "" of type 3 emits "is null".
                if ( fldtp == 129 || fldtp ==8 || fldtp ==200 )
                  isNullVal = (selVal==null);
                else
                  isNullVal = (selVal==null || String.valueOf(selVal).equals(""));
                if (isNullVal) {
                  stmt.append(" is null ");
                } else {
                  stmt.append("=? ");
                  fdSet fdset_v = new fdSet();
                  fdset_v.Name=adoflds.Name;
                  fdset_v.Type=fldtp;
                  fdset_v.Val=selVal;
                  fdset_v.StreamLen=0;
                  fdset_v.LongBlob=null;
                  selParams.addElement(fdset_v);
                }
              }
            }
            else {
              stmt.append("\"");
              stmt.append( max_strFld );
              stmt.append("\" from ");
              stmt.append(this.valid_tbname);
            }         
            if ( maxflag ){ // 设置登录主键自动生成的新值
              try{
                Rsql=stmt.toString();
                ustmt = this.ActiveConnection.connection.prepareStatement(Rsql);
                // This selects the column from every row of the table and overwrites the field on
                // each row, so the field ends with the value of the last row returned.
                ResultSet rst=ustmt.executeQuery();
                while(rst.next() ){
                  fields.Field[keyFlds_insert].Value=rst.getString(1);
                }
                ustmt.close();
                ustmt=null;
                rst.close();
                rst=null;
              }catch(Exception e){}
            }else {//查询数据库行，来设置新记录集当前值
              try{
                // Field b is set from result column b+1 of "select *", so the table's column order
                // must match the Fields order. Blob types are not touched. If several rows match,
                // the last one wins.
                PreparedStatement sql_st=this.ActiveConnection.connection.prepareStatement( stmt.toString() );
                Tools.bindParams_NoKey(sql_st, selParams, 0, this.ActiveConnection );
                ResultSet rst=sql_st.executeQuery();
                while( rst.next() ){
                  for(int b=0; b<this.fields.Count; b++){
                    int tp=this.fields.Field[b].Type;
                    if (tp ==128 ||tp ==204 || tp ==205||tp ==201   )
                    {

                    }
                    else{
                      this.fields.Field[b].Value=rst.getString(b+1);
                    }

                  }
                }
                sql_st.close();
                sql_st=null;
                rst.close();
                rst=null;
              }catch(SQLException e){}
            }
            stmt=null;

            //整理到新的记录获取OidNode保存刚刚插入的数据
            Vector itemin=new Vector();            
            Object obj_tmp=null;
            int tp;
            int nNumflds=this.fields.Count;
            // Builds the OID vector for the inserted row in field order, in the same shape the
            // update branch uses. Blob types take tmpblob, the chunks staged for the insert.
            for(int b=0; b<nNumflds; b++){
              Access_Field  adoflds= this.fields.Field[b];
              tp = adoflds.Type;
              if ( tp ==205 || tp ==204 
              || tp==201 || tp ==128 )
              {
                StoreForstatic tmpstatic=new StoreForstatic();
                obj_tmp=tmpstatic;
                tmpstatic.v=adoflds.tmpblob;
                tmpstatic.Blobsize=adoflds.cbblob;
							} 
							else {
                obj_tmp=adoflds.Value;
                adoflds.OriginalValue=adoflds.Value;
                adoflds.UnderlyingValue=adoflds.Value;
              }
              itemin.addElement(obj_tmp); 
            }
            //这种情况表示有index列不在fds中
            if (this.CursorLib.Is_Key_cursorlib  ){
              if ( this.Infds==false){           
                int m= this.CursorLib.keyIndex.length;
                int k=-1;
                for(int a=0;a<m;a++){
                  k= this.CursorLib.keyIndex[a];
                  if (k>=nNumflds)
                    itemin.addElement(null);
                }
              }
            }
            OIDNODE node=new OIDNODE(itemin);
            if(node !=null){
              // If BOF links straight to EOF, the list is empty, so the node becomes the only
              // element. Only here is EditMode reset, and each field's staged blob is committed.
              if( this.CursorLib.BOFOidNode.Next == this.CursorLib.EOFOidNode  ){                
                this.AbsolutePosition=0; 

                node.Prev = this.CursorLib.BOFOidNode;
                this.CursorLib.BOFOidNode.Next = node;
                this.CursorLib.EOFOidNode.Prev=node;
                node.Next = this.CursorLib.EOFOidNode;

                EditMode = 0;
                for(int a=0; a<nNumflds; a++){
                  fields.Field[a].isGotval=true;
                  fields.Field[a].blob=fields.Field[a].tmpblob;
                  if(fields.Field[a].blob!=null){
                    fields.Field[a].cbblob=0;
                    // Blob size is the sum of the blob_item sizes. Example: chunks of 100 and 28
                    // give cbblob 128 and isNull false; no chunks give 0 and isNull true.
                    int b=fields.Field[a].blob.size();
                    for(i=0;i<b;i++){
                      blob_item ptr=(blob_item)fields.Field[a].blob.elementAt(i);
                      fields.Field[a].cbblob+=ptr.size;
                    }
                    if (fields.Field[a].cbblob!=0)
                      fields.Field[a].isNull=false;
                    else fields.Field[a].isNull=true;
                  }
                }
              }else{
                // Otherwise the node is appended just before the EOF sentinel, whatever the
                // current position is.
                node.Prev = this.CursorLib.EOFOidNode.Prev;
                this.CursorLib.EOFOidNode.Prev.Next = node;
                node.Next = this.CursorLib.EOFOidNode;
                this.CursorLib.EOFOidNode.Prev = node;
              }
              // The new row becomes current, RecordCount grows by one, and EOF and BOF are
              // cleared.
              this.CursorLib.CurrentOidNode = node;

              this.RecordCount+=1;
              this.AbsolutePosition+=1;
              this.Eof =false;
              this.Bof =false;

              node=null;
              if(this.addin !=null){
                this.addin.removeAllElements();
                this.addin =null;
              }
              if(this.AllBatchFds!=null){
                this.AllBatchFds.removeAllElements();
                this.AllBatchFds =null;
              }
            }

          }
        }
        break;
      case 4://删除当前记录
        int n=0;
        tempstr=new Vector();
        StringBuffer strsql=new StringBuffer();
        int numindx= this.CursorLib.vColname.size();
        strsql.append("Delete from "+ this.valid_tbname + " Where ");						//组织Delete语句
        // Without key columns the DELETE matches every non-blob field's current Value, using the
        // same null and empty-string rules as the insert read-back.
        if ( this.CursorLib.Is_Key_cursorlib==false ) { //没有索引的
          boolean bValid=false;//可以改动
          int K = 0;
          int m=this.fields.Count;
          for(n=0;n<m;n++){
            Access_Field field=this.fields.Field[n];	         
            Object strVal=field.Value;
            fdSet fdset_v = new fdSet();
            fdset_v.Name=field.Name;
            int tp = field.Type;
            if ( tp !=128 && tp !=204 && tp !=205 && tp !=201  ){
              fdset_v.Val=strVal;
              fdset_v.Type=tp;
              fdset_v.StreamLen=0;;
              fdset_v.LongBlob=null;
              bValid=true;
              if (K!=0) {
                strsql.append(" And ");
              }
              strsql.append("\""+field.Name+"\"");
              //where后字段判断空和值
              if ( tp == 129 || tp ==8 || tp ==200 )
              {
                if ( strVal==null)  strsql.append(" is null ");
                else strsql.append("=? ");
              }else { // 空串也按空值处理
                // The cast assumes that a non-null value of any other non-blob type is a String.
                if ( strVal==null || ((String)strVal).equals(""))
                  strsql.append(" is null ");
                else strsql.append("=? ");
              }
              K++;
              tempstr.addElement(fdset_v);
            }
          }
          // A record made only of blob types has no column to match, so the delete is refused
          // before any SQL runs.
          if (bValid==false) {
            String msginfo = "The query is not updateable because it contains no searchable columns to use as a hopeful key.";
            throw new ADOException(-2147467260 ,msginfo );
          }
        }
        else {
          if( this.CursorType!=2  ) { //Static Cursor
            OIDNODE tmp=this.CursorLib.CurrentOidNode;
            Vector tmpOidPtr=(Vector)tmp.Oid;
            // With key columns the DELETE matches the key values in the current OID node, in
            // vColname order. A null key becomes "is null" and takes no placeholder.
            for (int k=0;k<numindx;) {
              fdSet fdset_v = new fdSet();
              fdset_v.Name=(String)this.CursorLib.vColname.elementAt(k);
              fdset_v.Type=this.CursorLib.keyType[k];
              fdset_v.Val=tmpOidPtr.elementAt( this.CursorLib.keyIndex[k] );
              //where后字段判断空和值
              if ( k!=0)
                strsql.append(" And ");
              if ( fdset_v.Val!=null)  
                strsql.append("\""+fdset_v.Name+"\" = ?");
              else strsql.append("\""+fdset_v.Name+"\" is null");
              k++;
              tempstr.addElement(fdset_v);
            }
          }
        }//has index for delete sql
        try{
          StringBuffer sqlStr=strsql;

          Rsql=sqlStr.toString();
          ustmt = this.ActiveConnection.connection.prepareStatement(Rsql);

          if (this.CursorType != 2 )
          {
            /* bind delete parameters */
            if (  this.CursorLib.Is_Key_cursorlib ) 
              Tools.bindParams_indexCols(this.CursorLib.keyType, ustmt, 0, tempstr, this.ActiveConnection );
            else  Tools.bindParams_NoKey(ustmt, tempstr, 0, this.ActiveConnection );
          }

          NumAffected=ustmt.executeUpdate();
          ustmt.close();
          ustmt=null;

          // If no row was deleted, each field's Value is restored from OriginalValue.
          if ( NumAffected==0){
            for(i=0;i<fields.Count;i++){
              this.fields.Field[i].Value=fields.Field[i].OriginalValue;
            }
          }
        }
        catch( SQLException SQLe){
          // The failed delete leaves no pending edit mode before the error is passed on.
          this.EditMode = 0;
          try{
            if(ustmt!=null) {
              ustmt.close();
              ustmt=null;
            }
          }catch(SQLException e){}
				  Tools.throwADOException(SQLe,this.ActiveConnection);
        }
        
        return NUM_Affected;
    default:break;
		}//end switch

    // Runs after edit, add and unknown modes. It clears the per-field staging state (change flag,
    // staged blob, stream position, append flag) so the next edit starts clean.
    int nNum=this.fields.Count;
    for(i=0;i<nNum;i++) {
      this.fields.Field[i].isChanged = false;
      this.fields.Field[i].tmpblob=null;
      this.fields.Field[i].Cur_pos = 0;
      this.fields.Field[i].isAppend=false;
    }

    return 0;
  }
	/**
   * Deletes the current record in a recordset.
   */
  public void Delete()  throws ADOException {
 
    // This guard order matters. The recordset must be open and updatable and come from a single
    // writable table, and there must be a current record that is not already deleted.
    Tools.valid_state_close(this.State);    

    if(  !this.updatable){
      throw new ADOException( 3251, "The operation requested by the application is not supported by the provider." );  
    }
    if(this.numtbsid!=-10){ //多表或光标只读
      throw new ADOException(3251, "The operation requested by the application is not supported by the provider."); //报：不可更新
    }
    // The list is empty when BOF links straight to EOF. EditMode 4 means the current record is
    // already deleted.
    if (CursorLib.BOFOidNode.Next == this.CursorLib.EOFOidNode || EditMode==4) {
      throw new ADOException(3021,

			             "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");		
    }

    // Deleting a record that is still being added only cancels the add; nothing is sent to the
    // database.
    if ( this.EditMode== 2) {
      this.EditMode = 0;
      return;
    }
    this.EditMode=4;

    try {
      // saveSingle runs with EditMode set to 4. Any ADOException it raises is rethrown before the
      // counts change.
      this.saveSingle();
    } catch (ADOException ADOE) { throw ADOE; }

    // With LockType 4 the count drops, and non-dynset nodes are flagged as deleted, but position
    // and EditMode are kept. Otherwise position also moves back one, delRecord grows, the node is
    // flagged and EditMode returns to 0.
    if(this.LockType ==4 ){
      this.RecordCount-=1;
      if(this.CursorLib.CurrentOidNode !=null )
      if( this.CursorType!=2  ){ // Note: this block include statics and optdefaut and keysets
        this.CursorLib.CurrentOidNode.isDel=true;
      }
    }else
    {      
      this.RecordCount-=1;
      this.AbsolutePosition-=1;
      delRecord+=1;
      this.CursorLib.CurrentOidNode.isDel=true;
      this.EditMode = 0;
    }
  }

  /**
   * Deletes the current record; the option is ignored.
   */
  public void Delete( long Options )   throws ADOException {
    // Options has no effect; this always behaves like the no-argument Delete.
    this.Delete();
  }


}
