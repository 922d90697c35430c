/*
 * Runs a step-by-step configuration window that collects the paths of three server configuration
 * files and an install directory, then rewrites those files. The constructor works out the OS type
 * and, on NETWARE, the server and volume from the working directory, and it builds the fixed
 * screen texts. Each button press reaches actionPerformed, which calls GotoScreen with "next" or
 * "back" to move curScreen and redraw the shared text area, field and buttons. When curScreen is 5
 * and the path is chosen, Finish calls WriteConfig, which reads the paths stored in the fields by
 * earlier screens and writes all three files. GotoScreen then shows the result on screen 6.
 */
package connector;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Properties;

import unnamed.LineReader;
import unnamed.Messages;

/** A GUI wizard that updates java.cfg, urlmap.properties and obj.conf for Instant iASP.
 *  <p>
 */
public class hconfig extends Frame implements ActionListener,TextListener{
	
	/**
	 * The back, next and browse buttons are shown, hidden, enabled and relabelled by GotoScreen on
	 * each screen change; dlgOK is never created here.
	 */
	public Button back, next, cancel, dlgOK, browse;
	public TextField field;
	public TextArea area;
	public Panel text, buttons, bottom;
	/**
	 * msgN, msg4 and intro are built once in the constructor; msg1 to msg3 are rebuilt each time
	 * their screen opens because they embed the current path; msg5 is built at Finish and extended
	 * by WriteConfig.
	 */
	public String intro, msgN, msg1, msg2, msg3, msg4, msg5;
	
	/**
	 * Holds only the last directory returned by a browse dialog, and is printed to standard
	 * output.
	 */
	public String CheckVariable;
	/**
	 * Directory of the last file picked in any browse dialog, so the next dialog opens there.
	 */
	public String lastDir = null;

	/**
	 * Each path pair holds the full file path and the directory part picked in the dialog; a null
	 * full path means the screen must compute a default or ask again.
	 */
	public String javacfg = null, javacfgD = null;
	public String urlmap  = null, urlmapD  = null;
	public String objconf = null, objconfD = null, objconfBak;
	public String iaspDir = null, iaspFile = null;
	public String serverName = null, volName = null;
	public String osName;
	public int osType;
	/**
	 * Index of the screen now shown; screens 0 to 6 are handled in GotoScreen.
	 */
	public int curScreen = 0; 

	public static final int FIRST_SCREEN = 0, LAST_SCREEN = 7;
	public static final int NETWARE=0, OTHER=1;
	public static final char reg = '\u00AE';
  
  	public hconfig(){     
		Properties p = System.getProperties();
		osName = p.getProperty("os.name"); 
		// Compares the first seven characters of os.name with the letters n, e, t, w, a, r, e in
		// either case to pick the NETWARE type.
		if ((  (osName.charAt(0) == 'N') || (osName.charAt(0) == 'n') ) && 
			(  (osName.charAt(1) == 'E') || (osName.charAt(1) == 'e') ) &&
			(  (osName.charAt(2) == 'T') || (osName.charAt(2) == 't') ) &&
			(  (osName.charAt(3) == 'W') || (osName.charAt(3) == 'w') ) &&
			(  (osName.charAt(4) == 'A') || (osName.charAt(4) == 'a') ) &&
			(  (osName.charAt(5) == 'R') || (osName.charAt(5) == 'r') ) &&
			(  (osName.charAt(6) == 'E') || (osName.charAt(6) == 'e') )) { 
				// Splits user.dir at the first backslash and the first colon after it, so
				// "SRV\SYS:\java" gives serverName "SRV" and volName "SYS"; with no backslash both
				// stay null.
				osType = NETWARE;    // NetWare
				String userDir = p.getProperty("user.dir");
				for (int i = 0; i < userDir.length(); i++) { 
              		if (userDir.charAt(i) == '\\') {
						serverName = userDir.substring(0,i);
						for (int j = i+1; j < userDir.length(); j++) { 
							if (userDir.charAt(j) == ':') {
								volName = userDir.substring(i+1,j);
								break; 
							}
						}
						break;
					}
				}
		} 
		else {
			// On OTHER the server and volume stay null until the user types them on screen 1.
			osType = OTHER;   // Other
                }

		setTitle( Messages.get("TITLE") );
		Object[] args = new Object[1];
		args[0] = osName;
		// The OS name is inserted into the first intro paragraph through MessageFormat argument
		// {0}.
		intro =  getParagraph(MessageFormat.format(Messages.get("INTRO_P1"),args));
		intro += getParagraph(Messages.get("INTRO_P2"));
		intro += getParagraph(Messages.get("INTRO_P3"));
		// The extra paragraph appears only for OTHER, the only type that passes through the server
		// and volume screen.
		if (osType == OTHER) {
			intro += getParagraph(Messages.get("INTRO_P4"));
		}

		// Text for screen 1, where the server and volume are typed.
		msgN = getParagraph(Messages.get("MSGN_P1"));
		msgN += getParagraph(Messages.get("MSGN_P2"));

		// Text for screen 5, where the install directory is picked.
		msg4 = getParagraph(Messages.get("MSG4_P1")); 
		msg4 += getParagraph(Messages.get("MSG4_P2"));	
		msg4 += getParagraph(Messages.get("MSG4_P3"));


		/* Create panel for navigation buttons */
		buttons = new Panel( new FlowLayout(FlowLayout.CENTER, 
				     10, 1) );
		// Back stays hidden and disabled on the intro screen, because there is no earlier screen.
		back = new Button( Messages.get("B_BACK") ); 
		back.setEnabled(false); 
		back.setVisible(false);
		back.addActionListener(this);
		next = new Button( Messages.get("B_NEXT") );
		next.setEnabled(true);
		next.addActionListener(this);
		cancel = new Button( Messages.get("B_CANCEL") );
		cancel.addActionListener(this);
		buttons.add(back);
		buttons.add(next);
		buttons.add(cancel);

		/* Create panel for configuration paths */ 
		text = new Panel( new FlowLayout(FlowLayout.CENTER, 
				     5, 1) );
		text.setBackground(Color.lightGray);
		// The path field starts read-only and hidden; screen 1 makes it editable, and the file
		// screens fill it from defaults or the browse dialog.
		field = new TextField(50); 
		field.setEditable(false);
		field.setVisible(false);
		// textValueChanged enables Next only while the field holds text.
		field.addTextListener(this);
		browse = new Button( Messages.get("B_BROWSE") );
		browse.addActionListener(this);
		browse.setVisible(false);
		text.add(browse);
		text.add(field);

		/* Create bottom panel for browsing button and buttons panel */
		bottom = new Panel( new BorderLayout() );
		bottom.setBackground(Color.lightGray);
		bottom.add(text, "North");
		bottom.add(buttons, "South"); 

		/* Setup the introduction screen text area */
		area = new TextArea(intro,20,60);
		area.setBackground(Color.lightGray);
		area.setEditable(false);

		add(bottom,"South");
		add(area, "Center");

    
		// Closing the window ends the whole JVM, while Cancel only disposes the frame.
		addWindowListener(new WindowAdapter(){
		public void windowClosing(WindowEvent e){
			System.exit(0);
		}
		});

		setLocation(100,100);
	} //ctor 

	/**
	 * Moves one screen forward or back and redraws it; any other argument does nothing. On NETWARE
	 * screen 1 is skipped both ways, because the server and volume are already known. Moving
	 * forward onto screens 2 to 4 calls itself again when the default or stored file exists, so a
	 * run can pass several screens in one click. Moving back always stops on the screen so the
	 * user can change the path.
	 */
	public void GotoScreen(String arg) {
		int nextScreen = curScreen;
		boolean nextCmd = true;		
		Object[] args = new Object[1];
		
		/* If -next- is selected and an old screen is not accurate
		   display a screen for the current value and let the person
		   change it. */
		if (arg.equals("back")) nextCmd=false;    
		if (arg.equals("back")) {
			nextScreen = curScreen - 1;
			/* Skip directly to screen 0 if it is on NetWare */
			if (osType == NETWARE && curScreen == 2) nextScreen--;
		} 	
		else if (arg.equals("next")) { 
			nextScreen = curScreen + 1;
			/* Skip directly to screen 2 if it is on NetWare */
			if (osType == NETWARE && curScreen == 0) nextScreen++;
			/* Error if currently on screen 1 and an invalid server name
			   or volume name is detected */
			else if (osType == OTHER && curScreen == 1) {
				// Parses the typed path, so "\\SRV\SYS\etc" gives serverName "SRV" and volName
				// "SYS"; both are reset first so stale values from a previous visit cannot pass.
				String path = field.getText();
				serverName = null;
				volName = null;
				int i = 0;
				/* Remove any leading backslashes or slashes */
				while ((i < path.length()) && 
					  ((path.charAt(i) == '\\') || 
					   (path.charAt(i) == '/'))) { 
					i++;
				}
				// beg marks the first character after any leading slashes, where the server name
				// begins.
				int beg = i;
				/* Extract the server name from the path */
				while ( i < path.length()) {
					if (path.charAt(i) == '\\') {
						// Only a backslash separates server and volume; "SRV/SYS" finds no
						// backslash, leaves volName null and gets the error box.
						serverName = path.substring(beg,i);
						volName = path.substring(i+1);
						break;
					}
					i++;
				}	
				// Trims the volume at the first slash, backslash or colon, so "SYS:\etc" or
				// "SYS\etc" both become "SYS".
				if (volName != null) {
					i = 0;
					while (i < volName.length()){
						if( (volName.charAt(i) == '\\') ||
							(volName.charAt(i) == '/')  ||
							(volName.charAt(i) == ':') ){ 
							volName = volName.substring(0,i);
							break;
						}
						i++;
					}
				}	
				else {
					// Stays on screen 1 without changing curScreen, so the user can retype.
					MsgBox.MessageBox(this,
					"Connector Installation", 
					"This server name or volume name is not correct, " + 
					"please try again.",
					MsgBox.OK, 2);
					return; 
				}
			}
		}
		else return; 
		// Out-of-range moves are ignored, such as back from screen 0.
		if (nextScreen > LAST_SCREEN || nextScreen < FIRST_SCREEN) return; 
		curScreen = nextScreen;
		// Each case replaces the whole area text and resets the visibility and state of the
		// controls that the screen uses.
		switch (curScreen) { 
			/* Introduction Screen */
			case 0: area.setForeground(Color.black);
				String tmpStr = area.getText();
				area.replaceRange(intro, 0, tmpStr.length()); 
				field.setVisible(false);	
				back.setVisible(false);
				next.setEnabled(true);
				browse.setVisible(false); 
				break;
			/* If not on NetWare then prompt for the server and volume name */
			case 1: area.setForeground(Color.black);
				tmpStr = area.getText();
				area.replaceRange(msgN, 0, tmpStr.length());
				field.setVisible(true);
				field.setEditable(true);
				back.setVisible(true);
				back.setEnabled(true);
				browse.setVisible(false);
				// Coming back to screen 1 refills the field from the values parsed before, so Next
				// works at once.
				if (volName != null && serverName != null) {
					next.setEnabled(true);
					field.setText(serverName + "\\" + volName);
				}				
				else {  
					next.setEnabled(false);
					field.setText("");  
				}			
				invalidate();
				validate();
				repaint();
				break;
			/* Ask for the path to the java.cfg file */
			case 2: if (javacfg == null) {   
					if (osType == OTHER) 
					   javacfg = "\\\\" + serverName + "\\" + volName + "\\etc\\java.cfg"; 
					else javacfg = volName + ":\\etc\\java.cfg"; 
					}
				args[0] = javacfg; 
				msg1 = getParagraph(MessageFormat.format(Messages.get("MSG1_P1"),args)); 
				area.setForeground(Color.black); 
				// Opening and closing a stream only tests that the file can be opened; a missing
				// file switches to the error text in red, clears the path and blocks skipping
				// ahead.
				try {
					FileInputStream test = new FileInputStream(javacfg);
					test.close();
				}
				catch (FileNotFoundException ex) {
					msg1 = getParagraph(MessageFormat.format(Messages.get("MSG1_PE"),args)); 
					javacfg = null;
					area.setForeground(Color.red);
					nextCmd = false;
				}
				catch (IOException ex) {
				}

				/* If the file was found while moving forward then
				   skip straight to the next screen */
				if (nextCmd) {
					// Recursing moves to screen 3 and its own checks; the break stops this call
					// from redrawing screen 2 over the result.
					GotoScreen("next"); 
					break;
				}
					// Reached when going back or when the file is missing; browse lets the user
					// pick it, and Next is enabled only if a path is held.
					field.setEditable(false);
					field.setVisible(true);
					back.setVisible(true);
					back.setEnabled(true);
					browse.setVisible(true);
					if (javacfg != null) { 
						field.setText(javacfg);
						next.setEnabled(true);
					}				
					else {  
						field.setText("");  
						next.setEnabled(false);
					}

					tmpStr = area.getText();
					area.replaceRange(msg1, 0, tmpStr.length()); 
					invalidate();
					validate();
					repaint();
					break;
			/* Ask for the path to the urlmap file */
			case 3: if (urlmap == null) {   
					if (osType == OTHER) 
					   urlmap = "\\\\" + serverName + "\\" + volName + "\\java\\servlets\\urlmap.properties"; 
					else urlmap = volName + ":\\java\\servlets\\urlmap.properties"; 
					}

				args[0] = urlmap; 
				msg2 = getParagraph(MessageFormat.format(Messages.get("MSG2_P1"),args)); 
				area.setForeground(Color.black); 
				try {
					FileInputStream test = new FileInputStream(urlmap);
					test.close();
				}
				catch (FileNotFoundException ex) {
					msg2 = getParagraph(MessageFormat.format(Messages.get("MSG2_PE"),args)); 
					urlmap = null;
					area.setForeground(Color.red);
					nextCmd = false;
				}
				catch (IOException ex) {
				}

				/* If the file was found while moving forward then
				   skip straight to the next screen */
				if (nextCmd) {
					GotoScreen("next"); 
					break;
				}
					field.setEditable(false);
					field.setVisible(true);
					back.setVisible(true);
					back.setEnabled(true);
					browse.setVisible(true);
					if (urlmap != null) { 
						next.setEnabled(true);
						field.setText(urlmap);
					}				
					else {  
						next.setEnabled(false);
						field.setText("");  
					}
					tmpStr = area.getText();
					area.replaceRange(msg2, 0, tmpStr.length()); 
					invalidate();
					validate();
					break;
			// The default path includes "https-" followed by the server name, under the volume,
			// ending in config\obj.conf.
			case 4: if (objconf == null) {
					if (osType == OTHER) 
					   objconf = "\\\\" + serverName + "\\" + volName + "\\novonyx\\suitespot\\https" +
							    "-" + serverName + "\\config\\obj.conf";
					else objconf = volName + ":\\novonyx\\suitespot\\https" +
							    "-" + serverName + "\\config\\obj.conf";
					}
				args[0] = objconf; 
				msg3 = getParagraph(MessageFormat.format(Messages.get("MSG3_P1"),args)); 
				msg3 += getParagraph(Messages.get("MSG3_P2"));
				area.setForeground(Color.black); 
				try {
					FileInputStream test = new FileInputStream(objconf);
					test.close();
				}
				catch (FileNotFoundException ex) {
					msg3 = getParagraph(MessageFormat.format(Messages.get("MSG3_PE1"),args)); 
					msg3 += getParagraph(Messages.get("MSG3_PE2"));
					objconf = null;
					area.setForeground(Color.red);
					nextCmd = false;
				}
				catch (IOException ex) {
				}
				if (nextCmd) {
					GotoScreen("next"); 
					break;
				}
				field.setEditable(false);
				field.setVisible(true);
				back.setVisible(true);
				back.setEnabled(true);
				browse.setVisible(true);
				// Restores the Next label in case the user came back from screen 5, where it reads
				// Finish; actionPerformed chooses between advancing and writing by this label.
				next.setLabel( Messages.get("B_NEXT") );  
				if (objconf != null) { 
					next.setEnabled(true);
					field.setText(objconf);
				}				
				else {  
					next.setEnabled(false);
					field.setText("");
				}
				tmpStr = area.getText();
				area.replaceRange(msg3, 0, tmpStr.length());
				invalidate(); 
				validate();
				break;	
			// Screen 5 is never skipped; the Finish label tells actionPerformed that the next
			// click writes the files.
			case 5: next.setLabel( Messages.get("B_FINISH") );
				// iaspDir and iaspFile come from the browse dialog on this screen; Finish stays
				// disabled until one is picked.
				if (iaspDir  != null) {
					next.setEnabled(true);
					field.setText(iaspDir + iaspFile);
				}
				else {
					next.setEnabled(false);
					field.setText("");
				}
				browse.setEnabled(true);	
				browse.setVisible(true);
				area.setForeground(Color.black);

				tmpStr = area.getText();
				area.replaceRange(msg4, 0, tmpStr.length());
				field.setEditable(false);
				field.setVisible(true);
				back.setEnabled(true);
				back.setVisible(true);
				invalidate(); 
				validate();
				break;
			// Shows msg5, which actionPerformed built and WriteConfig extended, and leaves only
			// the Cancel button, relabelled Close.
			case 6: tmpStr = area.getText();
				area.replaceRange(msg5, 0, tmpStr.length());
				area.setForeground(Color.red);

				back.setVisible(false);
				next.setVisible(false);
				browse.setVisible(false);
				field.setVisible(false);

				cancel.setLabel( Messages.get("B_CLOSE") );

				invalidate();		
				validate();
		}	
	}

	/**
	 * Rewrites java.cfg with a fresh marked block of CLASSPATH lines, appends the .asp mapping to
	 * urlmap.properties if absent, and rewrites obj.conf with name-assignment lines in the default
	 * object. It also writes a copy of obj.conf to a Conf_bk folder. It uses javacfg, urlmap,
	 * objconf and iaspDir set by the screens, and any missing file ends it with an IOException. On
	 * NETWARE it also runs envset commands and adds a paragraph to msg5 only if running them
	 * fails; otherwise a fixed paragraph is added.
	 */
	public void WriteConfig() throws IOException {
		String tmpLine = null;
		// Sized to the number of lines in java.cfg, which bounds the kept lines.
		String[] buffer = new String[countLines(javacfg)];
		BufferedReader javacfgReader = null; 
		BufferedReader objconfReader = null;
		PrintWriter printer = null;
		int count = 0;

		// Pass 1 drops the old marked block, including both marker lines, so running again does
		// not duplicate it; if "#Finished" never follows the start marker, every later line is
		// dropped.
		javacfgReader = new BufferedReader( new FileReader(javacfg));
		boolean printLine = true; 

		/* Copy the java.cfg file info to a buffer. Exclude anything
		   previously written by this app (i.e. those lines after 
		   #Setting Environment Variables For Instant iASP and before 
		   #Finished). */
		count = -1;
		// count starts at -1 so it always holds the index of the last stored line; zero kept lines
		// leaves it at -1 and the copy loop writes nothing.
		while ( (tmpLine = javacfgReader.readLine()) != null) {
			if (tmpLine.trim().equals("#Setting Environment Variables For Instant iASP")) {
				printLine = false;
				continue;
			}
			else if (printLine == false && tmpLine.trim().equals("#Finished")) {
				printLine = true; 
				continue;
			}

			if (printLine == true) { 
				count++;
				buffer[count] = tmpLine;
			}
		}
	
		javacfgReader.close();	
		// The reader is closed before this stream opens because FileOutputStream truncates the
		// file, which the buffer now replaces.
		printer = new PrintWriter( new FileOutputStream(javacfg) ); 
		for (int n = 0; n <= count; n++) 
			printer.println(buffer[n]);

		/* Write all of the setenv statements to the java.cfg file */
		printer.println("#Setting Environment Variables For Instant iASP");  
		// Each jar is added to CLASSPATH under iaspDir, which ends with a separator as returned by
		// the dialog, so "SYS:\iasp\" gives "SYS:\iasp\lib\iasplib.jar".
		printer.println("CLASSPATH=$CLASSPATH;"+iaspDir+"lib\\iasplib.jar");
		printer.println("CLASSPATH=$CLASSPATH;"+iaspDir+"lib\\samples.jar");
		printer.println("CLASSPATH=$CLASSPATH;"+iaspDir+"lib\\asp2j.jar");
		printer.println("CLASSPATH=$CLASSPATH;"+iaspDir+"servlets"); 
		printer.println("CLASSPATH=$CLASSPATH;"+iaspDir+"lib\\pop3.jar");
		printer.println("CLASSPATH=$CLASSPATH;"+iaspDir+"lib\\mail.jar");
		printer.println("CLASSPATH=$CLASSPATH;"+iaspDir+"lib\\rjax.jar");
		printer.println("CLASSPATH=$CLASSPATH;"+iaspDir+"lib\\hado.jar");
		printer.println("CLASSPATH=$CLASSPATH;"+iaspDir+"lib\\iasp_image.jar");
		printer.println("CLASSPATH=$CLASSPATH;"+iaspDir+"lib\\iasp_sock.jar");
		printer.println("CLASSPATH=$CLASSPATH;"+iaspDir+"lib\\iasp_mail.jar");
		printer.println("CLASSPATH=$CLASSPATH;"+iaspDir+"lib\\ejbcorba.jar");
		printer.println("CLASSPATH=$CLASSPATH;"+iaspDir+"lib\\iasp_chart.jar"); 
		printer.println("CLASSPATH=$CLASSPATH;"+iaspDir+"lib\\activation.jar"); 
		printer.println("CLASSPATH=$CLASSPATH;"+iaspDir+"lib\\iasp_pop3.jar"); 
		printer.println("CLASSPATH=$CLASSPATH;"+iaspDir+"lib\\iasp_exec.jar"); 
		printer.println("CLASSPATH=$CLASSPATH;"+iaspDir+"lib\\iasp_fileup.jar"); 
		printer.println("CLASSPATH=$CLASSPATH;"+iaspDir+"lib\\iasp_grid.jar"); 
		printer.println("CLASSPATH=$CLASSPATH;"+iaspDir+"lib\\iasp_http.jar"); 
		printer.println("CLASSPATH=$CLASSPATH;"+iaspDir+"lib\\iasp_inet.jar"); 
		printer.println("CLASSPATH=$CLASSPATH;"+iaspDir+"lib\\iasp_nntp.jar"); 
		printer.println("CLASSPATH=$CLASSPATH;"+iaspDir+"lib\\iasp_upload.jar"); 
		printer.println("SERVLETCLASSPATH=$SERVLETCLASSPATH;$CLASSPATH");
		printer.println("#Finished");

		// On NETWARE the same settings are also applied through envset processes.
		if (osType == NETWARE) {
			try {
				Runtime run = Runtime.getRuntime();
				Process proc = run.exec("envset CLASSPATH=$CLASSPATH;"+iaspDir+"lib\\iasplib.jar");
				proc = run.exec("envset CLASSPATH=$CLASSPATH;"+iaspDir+"lib\\samples.jar");
				proc = run.exec("envset CLASSPATH=$CLASSPATH;"+iaspDir+"servlets");
				proc = run.exec("envset CLASSPATH=$CLASSPATH;"+iaspDir+"lib\\rjax.jar");
				proc = run.exec("envset CLASSPATH=$CLASSPATH;"+iaspDir+"lib\\iasp_image.jar");
				proc = run.exec("envset CLASSPATH=$CLASSPATH;"+iaspDir+"lib\\iasp_sock.jar");
				proc = run.exec("envset CLASSPATH=$CLASSPATH;"+iaspDir+"lib\\iasp_mail.jar");
				proc = run.exec("envset CLASSPATH=$CLASSPATH;"+iaspDir+"lib\\ejbcorba.jar");
				proc = run.exec("envset CLASSPATH=$CLASSPATH;"+iaspDir+"lib\\iasp_chart.jar"); 
				proc = run.exec("envset CLASSPATH=$CLASSPATH;"+iaspDir+"lib\\activation.jar"); 
				proc = run.exec("envset CLASSPATH=$CLASSPATH;"+iaspDir+"lib\\iasp_pop3.jar"); 
				proc = run.exec("envset CLASSPATH=$CLASSPATH;"+iaspDir+"lib\\iasp_exec.jar"); 
				proc = run.exec("envset CLASSPATH=$CLASSPATH;"+iaspDir+"lib\\iasp_fileup.jar"); 
				proc = run.exec("envset CLASSPATH=$CLASSPATH;"+iaspDir+"lib\\iasp_grid.jar"); 
				proc = run.exec("envset CLASSPATH=$CLASSPATH;"+iaspDir+"lib\\iasp_http.jar"); 
				proc = run.exec("envset CLASSPATH=$CLASSPATH;"+iaspDir+"lib\\iasp_inet.jar"); 
				proc = run.exec("envset CLASSPATH=$CLASSPATH;"+iaspDir+"lib\\iasp_nntp.jar"); 
				proc = run.exec("envset CLASSPATH=$CLASSPATH;"+iaspDir+"lib\\iasp_upload.jar"); 
				proc = run.exec("envset SERVLETCLASSPATH=$SERVLETCLASSPATH;$CLASSPATH");
				}
			catch (IOException ex) {
				// msg5 already holds the Finish paragraphs set in actionPerformed, so this only
				// appends to it.
				msg5 += getParagraph(Messages.get("MSG5_PE2"));
			}
		}
		else msg5 += getParagraph(Messages.get("MSG5_P3"));

		printer.flush();
		printer.close();

		/* Check whether the urlmap.properties file already maps
		   *.asp to the dispatcher servlet */
		javacfgReader = new BufferedReader(new FileReader(urlmap));
		// validUrl stays true only when neither the upper-case nor the lower-case mapping is
		// present; then the mapping is appended.
		boolean validUrl = true;
		while ((tmpLine = javacfgReader.readLine()) != null) {
			if(tmpLine.trim().equals("*.ASP=Dispatcher.DispatcherServlet") || 
			   tmpLine.trim().equals("*.asp=Dispatcher.DispatcherServlet")) {
				validUrl = false;	
				break; 
			}
		}

		javacfgReader.close();	

		// Append mode keeps every existing line and adds a comment plus both case variants.
		if (validUrl) {
			/* Open file in append mode and write the new URL info */
			printer = new PrintWriter(new FileOutputStream(urlmap,true));
			printer.println("# Instant ASP");
			printer.println("*.ASP=Dispatcher.DispatcherServlet");
			printer.println("*.asp=Dispatcher.DispatcherServlet");
			printer.flush();
			printer.close();
		}

		// Pass 2 copies obj.conf into info, stores lines outside the default object trimmed, and
		// edits only what lies inside it.
		objconfReader = new BufferedReader(new FileReader(objconf));
        // Each line read yields at most three entries, so three times the line count suffices.
        String[] info = new String[3 * countLines(objconf)];

		/* Copy the OBJ.CONF file information to a buffer and exclude
		   anything previously written by this app */
		count = -1;  
		while ((tmpLine = objconfReader.readLine()) != null) {
			String checkLine = tmpLine.trim();
			// Comment and blank lines are kept as they are, even if they look like an object tag.
			if (checkLine.startsWith("#")) {
	        	        count++;
			        info[count] = checkLine;
			}
			else if (checkLine.length() == 0) {
				count++;
				info[count] = checkLine;
			}
		    	else if ( checkLine.toLowerCase().startsWith("<object") &&
	            		(checkLine.toLowerCase().indexOf("name=\"default\"") != -1 ||
                  	 	 checkLine.toLowerCase().indexOf("name=default") != -1) ) {  	 
				/* We found the start of the object set called 
				   "default" so lets add our info */
	 			count++;
                		// The opening tag of the default object is followed at once by the two new
                		// name-assignment lines for upper-case and lower-case .asp.
                		info[count] = checkLine;
                		count++;
				info[count] = "NameTrans fn=\"assign-name\" name=\"Novell Servlet Gateway\" from=\"/*.asp\"";
                		count++;
				info[count] = "NameTrans fn=\"assign-name\" name=\"Novell Servlet Gateway\" from=\"/*.ASP\"";

				/* Loop while correcting out any lines from the 
				   object conf file that were written by this app */
                		while((tmpLine = objconfReader.readLine()) != null){
	               			String checkLine2 = tmpLine.toLowerCase().trim();
		       	    		// The closing tag is kept untrimmed and ends the inner loop; the outer
		       	    		// loop then resumes on the lines after it.
		       	    		if(checkLine2.startsWith("</object")){ 
					    /* We found the end of the default object 
					       set so lets add the old line */
					    count++;
	                	    	    info[count] = tmpLine; 
                          	    	    break;
	                		}
                      	    		else if(checkLine2.startsWith("nametrans") &&
                                		        checkLine2.indexOf("fn=\"assign-name\"") != -1 &&
	                                        	checkLine2.indexOf("name=\"novell servlet gateway\"") != -1 &&
                                        		checkLine2.indexOf("from=\"/*.asp\"") != -1) {
                	      	  		// Old gateway lines are skipped because fresh ones were just
                	      	  		// inserted after the opening tag.
                	      	  		continue;
                   	 		}
	        		  	else if(checkLine2.startsWith("nametrans") &&
                                        		checkLine2.indexOf("fn=\"assign-name\"") != -1 &&
                                        		checkLine2.indexOf("name=\"asp2lcgi\"") != -1) {
			       	                // asp2lcgi name-assignment lines are kept but commented out;
			       	                // on a later run they start with "#nametrans", match no rule
			       	                // and are copied unchanged.
			       	                count++;
	      	                        	info[count] =  "#"+tmpLine;
        	      	            		continue;
              	      	    		}
             	              		else{ 
					/* We didn't find anything of great interest
					   so lets add the old line */
                                              	count++;
                                              	// Inside the default object, other lines keep their
                                              	// original indentation.
                                              	info[count] = tmpLine; 
		       	       		}
	 		       	}
                	}
			else{ 
		    		/* We didn't find anything of great interest
					   so lets add the old line */
	              		count++;
		          	info[count] = checkLine; 
			}
	    	}

    		objconfReader.close();

    		/* Print all the info from the buffer to the OBJ.CONF file */
    		printer = new PrintWriter(new FileOutputStream(objconf));
    		for(int i=0; i<=count; i++)
        		printer.println(info[i]);

    		printer.flush();
    		printer.close();

    		// Builds the backup path by cutting just after the separator before "config", so
    		// "...\https-SRV\config\obj.conf" becomes "...\https-SRV\Conf_bk\OBJ.CONF".
    		objconfBak = new String(objconf);

    		/* Shorten the path name */
    		int path = objconfBak.toLowerCase().indexOf("\\config");
    		if(path != -1) {
	  			objconfBak = objconfBak.substring(0,path+1);
          		objconfBak += "Conf_bk\\OBJ.CONF";
	  				
         		/* Write the backup object conf file */
         		FileOutputStream backup = new FileOutputStream(objconfBak,false);
         		printer = new PrintWriter(backup);
         		for(int i=0; i<=count; i++)
             		printer.println(info[i]);
         			printer.flush();
         			printer.close();
    		}
	}

	/**
	 * Counts lines by reading the whole file once, to size the buffers in WriteConfig; it throws
	 * if the file cannot be opened.
	 */
	private static int countLines(String name) throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader(name));
		int n = 0;
		while (reader.readLine() != null) n++;
		reader.close();
		return n;
	}

	/** Processes actionEvents. */
	public void actionPerformed( ActionEvent evnt ){
		/* Handle navigation button actions */
		if( evnt.getSource() == cancel){
			// Cancel only closes this frame, unlike the window close box, which exits the JVM.
			dispose();
			return;
		}
	
		/* If the back button was selected then goto the previous screen */
		if (evnt.getSource() == back) {
			GotoScreen("back"); 	
			return;
		}	

		/* if next was selected then goto the next screen */
		if (evnt.getSource() == next) {
			// A wait cursor is shown while screens are checked or files are written, and restored
			// on every path out.
			this.setCursor(new Cursor(Frame.WAIT_CURSOR));
			area.setCursor(new Cursor(Frame.WAIT_CURSOR));
			field.setCursor(new Cursor(Frame.WAIT_CURSOR));
			// The button label tells screens 0 to 4 from screen 5, where Finish writes the files
			// instead of just advancing.
			if (next.getLabel().equals( Messages.get("B_NEXT") ))
				 GotoScreen("next"); 
			else  if (next.isEnabled()) { 
				// msg5 is reset before writing so WriteConfig can append its outcome paragraphs to
				// a fresh text.
				msg5 = getParagraph(Messages.get("MSG5_P1"));
				msg5 += getParagraph(Messages.get("MSG5_P2"));
				try { 
					WriteConfig(); 
				} 
				catch (IOException ex) {
					// On a write error the wizard stays on screen 5 and shows the error in red, so
					// the user can pick paths again or cancel.
					msg5 = getParagraph(Messages.get("MSG5_PE")); 
					area.replaceRange(msg5, 0, area.getText().length());
					area.setForeground(Color.red);
					area.setCursor(new Cursor(Frame.DEFAULT_CURSOR));
					this.setCursor(new Cursor(Frame.DEFAULT_CURSOR));
					field.setCursor(new Cursor(Frame.DEFAULT_CURSOR));
					return;
				} 
				// Moves from screen 5 to screen 6 to show the result.
				GotoScreen("next"); 
			}
			area.setCursor(new Cursor(Frame.DEFAULT_CURSOR));
			this.setCursor(new Cursor(Frame.DEFAULT_CURSOR));
			field.setCursor(new Cursor(Frame.DEFAULT_CURSOR));
			return;
		}

		/* Next we see if we want to display a directory */
		if (evnt.getSource() == browse) {
			// Each browse case opens a file dialog for the file that the current screen needs and
			// stores the picked path in the matching field.
			FileDialog d = null; 
			switch(curScreen) {  
				case 2: d = new FileDialog(this, Messages.get("GET_CFG") ); 
					if (lastDir != null) d.setDirectory(lastDir); 
					d.show();
					String testNull = d.getDirectory(); 
					// A null directory means the dialog was cancelled, so the stored path is left
					// as it was.
					CheckVariable = testNull;
					System.out.println("case 2 - testNull = "+CheckVariable);
					if (testNull == null) return; 
					javacfgD = d.getDirectory();
					javacfg = javacfgD+d.getFile();	
					// Joining two nulls gives "nullnull", so this test catches a dialog that
					// returned neither part.
					if (!javacfg.equals("nullnull")) {
						field.setText(javacfg);
						lastDir = javacfgD;
					}
					else return;
					next.setEnabled(true);
					break;
				case 3: d = new FileDialog(this, Messages.get("GET_PROP") ); 
					if (lastDir != null) d.setDirectory(lastDir); 
					d.show();
					testNull = d.getDirectory(); 
					CheckVariable = testNull;
					System.out.println(" case 3 - testNull = "+CheckVariable);
					if (testNull == null) return; 
					urlmapD = d.getDirectory();
					urlmap = urlmapD+d.getFile();
					// Unlike screen 2, Next is enabled only inside this test.
					if (!urlmap.equals("nullnull")) {
						field.setText(urlmap); 
						next.setEnabled(true);
						lastDir = urlmapD;
					}

					break;
				case 4: d = new FileDialog(this, Messages.get("GET_CONF") );		
					if (lastDir != null) d.setDirectory(lastDir); 
					d.show();
					testNull = d.getDirectory();
					CheckVariable = testNull;
					System.out.println("case 4 - testNull = "+CheckVariable); 
					if (testNull == null) return; 
					objconfD = d.getDirectory();
					objconf = objconfD+d.getFile();
					System.out.println("case 4 - objconf = "+objconf); 
					if (!objconf.equals("nullnull")) { 
						field.setText(objconf);
						next.setEnabled(true);
						lastDir = objconfD;
					}
					break;	
				// On screen 5 the directory and file name are kept apart, because WriteConfig
				// builds every jar path from the directory alone.
				case 5: d = new FileDialog(this, Messages.get("GET_INDEX") );
					if (lastDir != null) d.setDirectory(lastDir);
					d.show(); 
					testNull = d.getDirectory();
					CheckVariable = testNull;
					System.out.println("case 5 - testNull = "+CheckVariable);
					if (testNull == null) return; 	
					iaspDir = d.getDirectory();
					iaspFile = d.getFile(); 	
					// On OTHER the drive part up to the colon is swapped for the volume name, so
					// "X:\iasp\" becomes "SYS:\iasp\"; with no colon the directory is kept as it
					// is.
					if (!iaspFile.equals("null")) {
						if (osType != NETWARE) {
							int i = 0;
							while (i < iaspDir.length()) { 
								if (iaspDir.charAt(i) == ':') {
									iaspDir = iaspDir.substring(i); 
									iaspDir = volName + iaspDir; 
									break;
								}	
								i++; 
							}
						}
						if (iaspDir != null)
                                        	field.setText(iaspDir+iaspFile);
                    				else field.setText("");
						next.setEnabled(true);
						lastDir = iaspDir;
					}	
					break;
			}
		}
		else if (evnt.getSource() == field) {
			next.setEnabled(true);
		}
	}

	/**
	 * Rebuilds text from the lines LineReader returns, ending each with a newline and adding one
	 * more newline so paragraphs are separated by a blank line.
	 */
	public String getParagraph(String text) {
		LineReader reader = new LineReader(text);
		String para = null, tmpStr = null;
		para = reader.nextLine() + '\n';
		tmpStr = reader.nextLine();
        	while(tmpStr != null){
			para += tmpStr + '\n';
			tmpStr = reader.nextLine();
		}
		para += '\n';
		return(para);
	}

	/**
	 * pack sizes the frame to the 20 by 60 text area and the button panels before it is shown.
	 */
	public static void main(String[] args) {
		Frame app = new hconfig();
		app.pack();
		app.show(); 
	}

	/**
	 * Keeps Next in step with the field: any text enables it and an empty field disables it, which
	 * is what lets screen 1 go forward once something is typed.
	 */
	public void textValueChanged(TextEvent evnt) {
		if (evnt.getSource() == field) {
			if (field.getText().length() > 0)
				next.setEnabled(true);
			else next.setEnabled(false); 	
		}
	}
}
