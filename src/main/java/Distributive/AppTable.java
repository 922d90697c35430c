/*
 * Creates a table over a JDBC driver connection, replacing any existing table of the same name.
 * The table has name, name1, a binary val and valIndex columns, with a unique key on name. The
 * constructor opens the connection from a settings array. create_App_Table then probes for the
 * table, drops it if present, builds DDL for the database's dialect from the connection metadata
 * and runs it. close releases the connection. The dialect is picked by matching the product name
 * that the metadata reports.
 */
package Distributive;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Properties;

public class AppTable {
    Connection conn = null;
    Object[] obj = null;
    String tableName = "";

    /**
     * obj holds the driver class name, the JDBC URL, an optional user and password, and, only when
     * it has exactly five elements, a table name in obj[4]; any other length uses the table App. A
     * failed connection is only printed and leaves conn null.
     */
    public AppTable(Object obj[]) {
        this.obj = obj;
        //tablename
        if (obj.length == 5)
            tableName = (String)obj[4];
        else
            tableName = "App";
        try {
            conn=con_database();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Existence is inferred from whether a select on the table succeeds. Any failure, even one
     * unrelated to the table, counts as absent, and a null connection also gives false.
     */
    private boolean TableExist() throws Exception {
        if (conn != null) {
            PreparedStatement ps = null;
            try {
                String query_tableName = "select * from "+tableName;
                ps = conn.prepareStatement(query_tableName);
                ps.execute();
                ps.close();
                return true;
            }
            catch (Exception e) {
                if (ps != null)
                    try {
                        ps.close();ps = null;
                    } catch (Exception ex) {}
                return false;
            }
        }
        else
            return false;
    }

    public void close() {
        if (conn != null) {
            try {

                conn.close();
                conn = null;
            } catch (Exception ex) {

            } //关闭连接
        }
    }

    private Connection con_database() throws Exception {
        try {
            // The driver is instantiated and called directly rather than through DriverManager, so
            // it needs no registration. The array length picks the credentials: two elements send
            // an empty user and password, three send only the user, and four or more send both.
            Class cls = Class.forName((String)obj[0]);
            Driver drv = (Driver)cls.newInstance();  //装入驱动程序
            String url = (String)obj[1];
            Properties props = new Properties();
            if (obj.length == 2) {
                props.put("user", "");  //大多数情况下不需要用户名和密码
                props.put("password", "");
            }
            else if (obj.length == 3) {
                props.put("user", (String)obj[2]);
            }
            else if (obj.length > 3) {
                props.put("user", (String)obj[2]);
                props.put("password", (String)obj[3]);
            }
            return drv.connect(url,props);
        }
        catch (Exception ex) {
            throw ex;
        }
    }

    public void create_App_Table() throws Exception{
        try {
            //先删除,再创建
            if (TableExist()) {
                // Dropping first means any rows already in the table are lost every time this
                // runs.
                dropTable();
            }
            String sqls[] = makeSql(conn.getMetaData());

            Statement st = conn.createStatement();
            try {
                st.execute(sqls[0]);
                long i=st.getUpdateCount();

                // sqls[1] is null only for MySQL, whose unique key is declared inside the create
                // statement itself.
                if (sqls[1] != null)
                    st.execute(sqls[1]);
            }
            finally {
                try {
                    st.close();
                } catch (Exception ex) {}
            }
        }
        catch (Exception ex) {
            throw ex;
        }
    }


    private void dropTable() throws Exception{
        PreparedStatement ps = null;

        try {
            ps = conn.prepareStatement("drop table "+tableName);
            ps.execute();

            ps.close();
        }
        catch (Exception e) {
            if (ps != null)
                try {
                    ps.close();
                    ps = null;
                }
                catch (Exception ex) {}
            throw e;
        }
    }

    private String[] makeSql(DatabaseMetaData dbmd) throws Exception{
        String dbmdPname = dbmd.getDatabaseProductName().toUpperCase();
        String driver_name=dbmd.getDriverName();
        String sql1 = "create table "+tableName;
        String sql2 = null;

        int code = 0;
        /*
        if we need BLOB(Binary Large Object) or other data type besides BASIC type,we need get the right value following
        */
        //oracle
        if (dbmdPname.indexOf("ORACLE") !=-1) {
            sql1 = sql1 +"(name varchar2(255),name1 varchar2(255),val  LONG RAW,valIndex number(10)) " ;
            sql2 = "create unique index ";
            code =1;
        }
        //informix
        else if (dbmdPname.indexOf("INFORMIX") != -1) {
            code =2;
            sql1 = sql1 +"(name varchar(255),name1 varchar(255),val byte,valIndex int) ";
            sql2 = "create unique index ";
        }
        //access
        else if (dbmdPname.indexOf("ACCESS") != -1) {
            code =3;
            sql1 = sql1 +"(name text(255),name1 text(255),val longbinary,valIndex integer) ";
            sql2 = "create unique index ";
        }
        //microsoft sqlserver
        else if (dbmdPname.indexOf("MICROSOFT SQL SERVER") != -1) {
            // This branch must come before the Sybase one below, because that branch's test for
            // SQL SERVER would also match MICROSOFT SQL SERVER.
            code=4;
            sql1 = sql1 +"(name varchar(255),name1 varchar(255),val image,valIndex int) ";
            sql2 = "create unique index ";
        }
        //MYSQL
        else if (dbmdPname.indexOf("MYSQL") != -1) {
            code =5;
            // The unique key app_id is declared inline here, so sql2 stays null and no separate
            // index statement is run.
            sql1 = sql1 +"(name varchar(255) not null,name1 varchar(255) not null,val longblob ,valIndex int, unique app_id(name) ) ";
        }
        //sybase
        else if (dbmdPname.indexOf("SYBASE SQL SERVER") != -1 || dbmdPname.indexOf("ADAPTIVE SERVER ANYWHERE") != -1 || dbmdPname.indexOf("SQL SERVER") != -1 || dbmdPname.indexOf("SYBASE SQL ANYWHERE") != -1 ) {
            code =6;
            sql1 = sql1 +"(name varchar(255),name1 varchar(255),val image ,valIndex int)";
            sql2 = "create unique index ";
        }
        else {

            /*
            Get the identifier quote string in the database

            */
            String temp1=dbmd.getIdentifierQuoteString();//" "=space means this database doesn't support quote

            // A null or empty quote string selects the generic DDL. Otherwise only the listed
            // Cloudscape driver names, compared exactly as the metadata returns them, get the
            // BTREE index form, and every other driver falls to the same generic DDL.
            if (temp1  == null || temp1.equals("")){
                code=8;
                sql1=sql1 +"(name varchar(255),name1 varchar(255),val byte,valIndex integer)";
                sql2 = "create unique index ";
            }
            else if (driver_name.equals("CLOUDSCAPE JBMS LOCAL JDBC DRIVER")
                    || driver_name.equals("CLOUDSCAPE JBMS EMBEDDED JDBC DRIVER")
                    || driver_name.equals("CLOUDSCAPE EMBEDDED JDBC DRIVER")){
                code=7;
                sql1=sql1 +"(name varchar(255),name1 varchar(255),val LONG BIT VARYING,valIndex int)";
                sql2 ="CREATE UNIQUE  BTREE INDEX ";

            }
            else {
                code=8;
                sql1=sql1 +"(name varchar(255),name1 varchar(255),val byte,valIndex integer)";
                sql2 = "create unique index ";
            }
        }

        if (sql2 != null)
            sql2 = sql2 +" "+tableName+"_id on "+tableName+"(name)";

        return new String[]{sql1,sql2};

    }

}
