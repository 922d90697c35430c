package object.installable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import hc.util.SysInfo;

/**
 * The CDO settings that Message reads to send mail: smtp (host), username and password, from
 * properties/cdo.properties under the home folder.
 */
public class CDOInterface
{
    public static String filePath = SysInfo.getHomePath()
            + File.separator + "properties" + File.separator + "cdo.properties";
    public static Properties props = null;

    public static synchronized void loadProps() throws IOException
    {
        Properties p = new Properties();
        File f = new File(filePath);
        if(f.isFile())
        {
            FileInputStream in = new FileInputStream(f);
            try
            {
                p.load(in);
            }
            finally
            {
                in.close();
            }
        }
        props = p;
    }
}
