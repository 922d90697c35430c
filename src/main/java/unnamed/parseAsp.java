/*
 * Command-line runner that parses one script file into an output file. It registers Application,
 * Session, Server and Response objects, the last built on the output path, in a ScriptContext. It
 * then parses the page as vbscript and calls finish, cleanup and finishRequest in that order.
 */
package unnamed;

import object.buildin.application;
import object.buildin.response;
import object.buildin.server;
import object.buildin.session;

public class parseAsp
{

	public static void printUsage()
	{
		System.out.println( "Command Format Help :" );
		System.out.println( "              java  parseAsp   [AspFile]  [HtmlFile]" );
		return;
	}
	/**
	 *  The main program for the parseAsp class
	 *
	 *@param  argv        The command line arguments
	 */
	public static void main( String[] argv )
		throws Exception
	{
		int size = argv.length;
		// Any count other than two prints usage and exits with status 0.
		if( size != 2 )
		{
			printUsage();
			System.exit( 0 );
		}
		ScriptContext sc = new ScriptContext();
		String AspFile     = argv[0];
		String HtmlFile     = argv[1];

		response response = new response( HtmlFile );
		sc.addObject( "Application" , new application() );
		sc.addObject( "Session" , new session () );
		sc.addObject( "Server" , new server() );
		sc.addObject( "Response" , response );

		ScriptPage sp = new ScriptPage( AspFile, sc, "vbscript" );
		sc.setPage( sp );

		sp.parse();

		sc.finish();
		sp.cleanup();
		sp.finishRequest();
	}
}
