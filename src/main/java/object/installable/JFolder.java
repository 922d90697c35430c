package object.installable;

import java.io.File;

/**
 * A folder on the server, as JFileSystemObject hands it out.
 */
public class JFolder
{
    private String path;

    public JFolder(String path)
    {
        this.path = new File(path).getAbsolutePath();
    }

    public String getPath()
    {
        return this.path;
    }
}
