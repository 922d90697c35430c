package object.installable;

import halc.exception.halcexcep;

/**
 * The part of the FileSystemObject that the mail component uses: the server's special folders.
 */
public class JFileSystemObject
{
    public static final int TemporaryFolder = 2;

    /**
     * 2 gives the temporary folder of this server (java.io.tmpdir); the Windows and system
     * folders have no counterpart here and raise error 5.
     */
    public JFolder GetSpecialFolder(int folder) throws halcexcep
    {
        if(folder == TemporaryFolder)
            return new JFolder(System.getProperty("java.io.tmpdir"));
        throw new halcexcep(5, "FileSystemObject", "halc.resource.ObjRuntmErrRes");
    }
}
