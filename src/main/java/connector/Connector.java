/*
 * Builds a multi-step setup wizard as an AWT panel: a CardLayout holds one card per step, and a
 * shared Back, Next and Cancel bar moves between them. The first card chooses between two routes.
 * One leads to a server-selection card and then to a settings card for that server; the other goes
 * straight to apacheJservPage. On Next from a settings card, the picked version checkbox becomes a
 * numeric code and is handed, with the entered configuration path, to the WebServerConfigurator
 * built in the constructor. Clicks and the Enter key follow the same routes through
 * actionPerformed and keyPressed, and the visible card, tested with isVisible, is the only record
 * of the current step.
 */
package connector;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Hashtable;

import unnamed.WebServerConfigurator;

/**
 * Registers itself as the action, item and key listener on every button, checkbox and field it
 * wires up, so all events funnel into three handlers that branch on the event source and on which
 * card is visible.
 */
public class Connector extends Panel implements ActionListener,ItemListener,KeyListener
{
	/**
	 * Owner window for every MsgBox and FileDialog opened here; main assigns it before building
	 * the Connector, and being static it is shared by all instances.
	 */
	public static Frame frame;
	private Panel cp;
	/**
	 * Assigned in the constructor body, which runs only after every field initializer, so it is
	 * still null while the page fields below are being built.
	 */
	private WebServerConfigurator installer;
	private static final String lineSeparator = System.getProperty("line.separator");

		//WEB SERVER SELECTION
		private CheckboxGroup serverGroup = new CheckboxGroup();
		/**
		 * Radio group for the select card; its selected checkbox decides which route Next takes,
		 * and a null selection shows a prompt and disables Next.
		 */
		private Checkbox iisCheckbox = new Checkbox("Internet Information Server ",serverGroup ,false);
		private Checkbox netscapeCheckbox = new Checkbox("Netscape FastTrack/Enterprise/iPlanet",serverGroup ,false);
		private Checkbox netWareCheckbox = new Checkbox("Novell NetWare 5.x ",serverGroup ,false);
		private Checkbox apacheCheckbox = new Checkbox("Apache webserver (for DSO loading only)",serverGroup ,false);
		private Checkbox xitamiCheckbox = new Checkbox("Xitami webserver",serverGroup ,false);

	//Apache
		//TEXT BOX
		private TextField apacheConfField = new TextField();

		//OPEN FILE DIALOG
		private Button apacheBrowse = new Button("...");
		/**
		 * Each FileDialog is built on the first press of its browse button and reused afterwards;
		 * the matching path string remembers the last directory chosen so the dialog reopens
		 * there.
		 */
		private FileDialog netscapeDialog;
		private FileDialog apacheDialog;
		/**
		 * Set by apacheBrowse to the chosen directory; configureApache overwrites it with the
		 * field text, so a path typed by hand also becomes the starting directory of the next
		 * browse.
		 */
		private String apacheConfDir = "";
		private FileDialog jservApacheDialog;
		private FileDialog jservConfDialog;  
		/**
		 * The two apacheJservPage paths, remembered the same way: browse stores the chosen
		 * directory and configureApacheJserv stores the field text.
		 */
		private String jservConfDir = "";
		private String jservApachePath="";                

		//RADIO BUTTON
		private CheckboxGroup apacheVersionGroup = new CheckboxGroup();
		/**
		 * Version choices for apachePage; configureApache maps them in declaration order to codes
		 * 11 through 24, one higher per entry.
		 */
		private Checkbox apache130 = new Checkbox("1.3.0",apacheVersionGroup,false);
		private Checkbox apache131 = new Checkbox("1.3.1",apacheVersionGroup,false);
		private Checkbox apache132 = new Checkbox("1.3.2",apacheVersionGroup,false);
		private Checkbox apache133 = new Checkbox("1.3.3",apacheVersionGroup,false);
		private Checkbox apache134 = new Checkbox("1.3.4",apacheVersionGroup,false);
		private Checkbox apache136 = new Checkbox("1.3.6",apacheVersionGroup,false);
		private Checkbox apache139 = new Checkbox("1.3.9",apacheVersionGroup,false);
		private Checkbox apache1311 = new Checkbox("1.3.11",apacheVersionGroup,false);
		private Checkbox apache1312 = new Checkbox("1.3.12",apacheVersionGroup,false);
		private Checkbox apache1314 = new Checkbox("1.3.14",apacheVersionGroup,false);
		private Checkbox apache1317 = new Checkbox("1.3.17",apacheVersionGroup,false);
		private Checkbox apache1319 = new Checkbox("1.3.19",apacheVersionGroup,false);
		private Checkbox apache132X = new Checkbox("1.3.2X",apacheVersionGroup,false);
		private Checkbox apache2X = new Checkbox("2.X",apacheVersionGroup,false);
		/**
		 * Placed on apacheJservPage but joined to apacheVersionGroup with the checkboxes above, so
		 * picking one clears any choice made on apachePage and the reverse; configureApacheJserv
		 * maps them to 16 through 19, the same codes as apache136 through apache1312.
		 */
		private Checkbox jservApache136 = new Checkbox("1.3.6",apacheVersionGroup,false);
		private Checkbox jservApache139 = new Checkbox("1.3.9",apacheVersionGroup,false);
		private Checkbox jservApache1311 = new Checkbox("1.3.11",apacheVersionGroup,false);
		private Checkbox jservApache1312 = new Checkbox("1.3.12",apacheVersionGroup,false);

		//PROXY TEXT BOX (Apache)
		private TextField apacheProxyHost = new TextField("127.0.0.1");
		/**
		 * These defaults stay until the select step reads readServerProperties; each of the
		 * proxyhost, proxyport and serverport keys that is present overwrites its field, and a
		 * missing key keeps the default.
		 */
		private TextField apacheProxyPort = new TextField("9098");
		private TextField apacheServerPort = new TextField("9095");

	//Netscape
		//TEXT BOX
		private TextField netscapeConfField = new TextField();

		//OPEN FILE DIALOG
		private Button netscapeBrowse = new Button("...");
		/**
		 * Directory from netscapeBrowse, later replaced by the field text in configureNetscape.
		 */
		private String netscapeConfPath = "";

		//RADIO BUTTON
		private CheckboxGroup netscapeVersionGroup = new CheckboxGroup();
		/**
		 * configureNetscape maps these in declaration order to codes 41 through 45.
		 */
		private Checkbox netscape20 = new Checkbox("2.0",netscapeVersionGroup,false);
		private Checkbox netscape30 = new Checkbox("3.0",netscapeVersionGroup,false);
		private Checkbox netscape35 = new Checkbox("3.5",netscapeVersionGroup,false);
		private Checkbox netscape36 = new Checkbox("3.6",netscapeVersionGroup,false);
		private Checkbox netscape40 = new Checkbox("4.0",netscapeVersionGroup,false);

		//PROXY TEXT BOX (Netscape)
		private TextField netscapeProxyHost = new TextField("127.0.0.1");
		/**
		 * Same defaults and prefill rule as the apachePage fields above.
		 */
		private TextField netscapeProxyPort = new TextField("9098");
		private TextField netscapeServerPort = new TextField("9095");

	//Xitami
		//TEXT BOX
		private TextField xitamiConfField = new TextField();

		//OPEN FILE DIALOG
		private Button xitamiBrowse = new Button("...");
		private FileDialog xitamiDialog;
		/**
		 * Holds the last directory picked with xitamiBrowse or the text read by configureXitami,
		 * so getXitamiConfPath can lag behind later edits to xitamiConfField.
		 */
		private String xitamiConfPath = "";

		//RADIO BUTTON
		private CheckboxGroup xitamiVersionGroup = new CheckboxGroup();
		/**
		 * configureXitami maps these to codes 51 and 52.
		 */
		private Checkbox xitami24 = new Checkbox("2.4 (Xitami v2.4d7 or later)",xitamiVersionGroup,false);
		private Checkbox xitami25 = new Checkbox("2.5",xitamiVersionGroup,false);

		//PROXY TEXT BOX (Xitami)
		private TextField xitamiProxyHost = new TextField("127.0.0.1");
		/**
		 * Same defaults and prefill rule as the apachePage fields above.
		 */
		private TextField xitamiProxyPort = new TextField("9098");
		private TextField xitamiServerPort = new TextField("9095");

	/**
	 * Static copy of WebServerConfigurator.iaspHome taken in the constructor; IISPanel reads it
	 * through getHomeDirectory each time it paints.
	 */
	private static String homeDirectory;

	//NAVIGATION BUTTONS (must exist before the wizard panels are built)
	private Button nextButton = new Button(" Next> ");
	private Button backButton = new Button(" <Back ");
	/**
	 * Cancel asks for confirmation before exiting, both on click and on Enter.
	 */
	private Button cancelButton = new Button("Cancel ");

	//WIZARD PANELS
	private WizardPanel1 wizardPage = new WizardPanel1(this);
	private WizardPanel2 selectPage = new WizardPanel2();
	private IISPanel iisPage = new IISPanel();
	private NetPanel netPage = new NetPanel();
	private ApaPanel apachePage = new ApaPanel();
	private XitPanel xitPage = new XitPanel();
	private Apache_Jserv apacheJservPage = new Apache_Jserv(this);
	private Finish_panel finishPage = new Finish_panel();

	/**
	 * Holds the cards under CardLayout. The add order in the constructor is the order next and
	 * previous follow.
	 */
	Panel panelCards;

	//FRAME SIZE
	private static int frameWidth = 455;
	/**
	 * Window size used by main when centering the frame.
	 */
	private static int frameHeight = 360;

	/**
	 * Version codes are set by the configure methods just before the installer is called; they
	 * stay at -1 until a version has been picked there.
	 */
	private int apacheVersion=-1;
	private int netscapeVersion=-1;
	private static String lastPath="";
	private int xitamiVersion = -1;
	private static String lastHome="";

/////////////////////////////////////////////////////////////////////////////////////////////////
//inner class
/////////////////////////////////////////////////////////////////////////////////////////////////
	class ButtonPanel extends Panel
	{
		/**
		 * Builds the navigation bar shared by every card. Back starts disabled because the first
		 * card shown is the wizard card, and both Back handlers turn it off again whenever that
		 * card returns.
		 */
		ButtonPanel()
		{
			super.setBackground (SystemColor.control);
			super.setForeground(SystemColor.controlText);
			setLayout(new FlowLayout(FlowLayout.CENTER, 10, 6));
			add(getBackButton(Connector.this));
			add (getNextButton(Connector.this));
			add (getCancelButton(Connector.this));
			getBackButton(Connector.this).setEnabled(false);
		}

		/**
		 * The 7-pixel top inset leaves room for the two-pixel etched line that paint draws on rows
		 * 0 and 1.
		 */
		public Insets getInsets()
		{
			return new Insets(7, 0, 0, 0);
		}

		/**
		 * Draws a shadow line over a highlight line along the top edge, giving an etched separator
		 * between the cards and the buttons.
		 */
		public void paint(Graphics g)
		{
			int width = getSize().width;
			g.setColor(SystemColor.controlShadow);
			g.drawLine(0, 0, width-1, 0);
			g.setColor(SystemColor.controlLtHighlight);
			g.drawLine(0, 1, width-1, 1);
		}

		/**
		 * Calls paint directly, skipping the background clear that the default update performs
		 * first.
		 */
		public void update(Graphics g)
		{
			paint(g);
		}
	}


	class WizardPanel1 extends Panel
	{
		/**
		 * Two-way choice for the first card; the Next handler tests its selection to route to the
		 * select card or to apacheJservPage.
		 */
		private CheckboxGroup choiceGroup = new CheckboxGroup();
		private Checkbox nativeCheckbox = new Checkbox("Instant ASP native servlet support ", choiceGroup, false);
		private Checkbox jservCheckbox = new Checkbox("Apache Jserv", choiceGroup, false);

		/**
		 * Registers the Connector for item and key events on both choices, so a click re-enables
		 * Next through itemStateChanged and Enter acts as Next through keyPressed.
		 */
		WizardPanel1(Connector parent)
		{
			super.setBackground(SystemColor.control);
			super.setForeground(SystemColor.controlText);
			nativeCheckbox.addItemListener(parent);
			jservCheckbox.addItemListener(parent);
			nativeCheckbox.addKeyListener(parent);
			jservCheckbox.addKeyListener(parent);

			setLayout(new FlowLayout(FlowLayout.CENTER, 10, 6));

			ProxyGroup choiceArea= new ProxyGroup(Connector.this, "Please select a proxy server.");
			// Next stays disabled on the first card until one of the two choices fires
			// itemStateChanged.
			getNextButton(Connector.this).setEnabled(false);

			choiceArea.setLayout(new GridLayout(2,2,10,9));
			add(choiceArea);
			choiceArea.add(nativeCheckbox);
			choiceArea.add(jservCheckbox);

			// Group reports this as both its minimum and preferred size, so FlowLayout gives the
			// choice box 300 by 100 pixels.
			choiceArea.setMinimumDimensions(300,100);
			// The bold font set here is read back in paint for the wrapped text; the two
			// checkboxes inherit it too, having no font of their own.
			super.setFont(new Font("Serif", Font.BOLD, 15));
		}

		/**
		 * The 100-pixel top inset pushes the choice box below the text that paint wraps starting
		 * 20 pixels down.
		 */
		public Insets getInsets()
		{
			return new Insets(100, 0, 0, 0);
		}

		/**
		 * The text is drawn on every paint rather than held in labels, so it rewraps to the
		 * current width whenever the panel is resized.
		 */
		public void paint(Graphics g)
		{
			String text= "The following steps will configure your web server to work with "+
					"Instant ASP. These steps are NOT needed for Zeus and Sun Web Server. Please select a proxy server.";

			// Passes x 30, and paintWrappedText subtracts x from both ends of the width, so the
			// text keeps a 30-pixel margin on each side.
			drawWrappedText(Connector.this,g, text, super.getFont(), 30, 20, getSize().width);
		}

		public void update(Graphics g)
		{
			paint(g);
		}
	}

	class WizardPanel2 extends Panel
	{
		private Label line1Label = new Label("(If your Apache web server does not support Dynamic");
		private Label line2Label = new Label(" Shared Objects, please see the following configuration");
		/**
		 * Built during field initialization while installer is still null; iaspHome is static, so
		 * reading it through the null reference does not dereference it.
		 */
		private Label linkLabel = new Label(new StringBuffer(" information: at \"").append(Connector.getInstaller(Connector.this).iaspHome).append("/docs/iasp/config/apache.htm").append("\"").append(")").toString());

			WizardPanel2()
			{
				super.setBackground (SystemColor.control);
				super.setForeground(SystemColor.controlText);
				setLayout(new FlowLayout(FlowLayout.CENTER));

				// ServerGroup's 70-pixel left inset indents the whole column of choices inside the
				// titled box.
				ServerGroup serverGroup= new ServerGroup(Connector.this, "Please select a web server you wish to configure for Instant ASP");
				GridBagLayout gblayout = new GridBagLayout();
				GridBagConstraints gbcons = new GridBagConstraints();

				serverGroup.setLayout(gblayout);
				add(serverGroup);

				gbcons.weightx = 1.0;
				gbcons.weighty = 0.0;
				// REMAINDER ends the row after each added component, so every checkbox and label
				// gets a row of its own in a single column.
				gbcons.gridwidth = GridBagConstraints.REMAINDER;
				gbcons.anchor = GridBagConstraints.CENTER;
				gbcons.fill = GridBagConstraints.HORIZONTAL;
				gbcons.insets= new Insets(10, 0, 0, 0);

				serverGroup.add(getApacheCheckbox(Connector.this), gbcons);

				// The three note labels sit 18 pixels right of the checkboxes with no top gap, so
				// they read as one paragraph under the first choice; the 10-pixel gap is then
				// restored for the remaining checkboxes.
				gbcons.insets = new Insets(0,18,0,0);
				serverGroup.add(line1Label, gbcons);
				serverGroup.add(line2Label, gbcons);
				serverGroup.add(linkLabel, gbcons);
				gbcons.insets= new Insets(10, 0, 0, 0);

				serverGroup.add(getIisCheckbox(Connector.this), gbcons);
				serverGroup.add(getNetscapeCheckbox(Connector.this), gbcons);
				serverGroup.add(getNetWareCheckbox(Connector.this), gbcons);
				serverGroup.add(getXitamiCheckbox(Connector.this), gbcons);


				serverGroup.setMinimumDimensions(400,250);
			}

			public Insets getInsets()
			{
				return new Insets(30, 0, 0, 0);
			}
	}

	class IISPanel extends Panel
	{
		IISPanel()
		{
			super.setBackground(SystemColor.control);
			super.setForeground(SystemColor.controlText);
			super.setFont(new Font("Serif", Font.BOLD, 15));
		}

		/**
		 * Builds the text on every paint from getHomeDirectory, turning each '/' into the platform
		 * separator; where that separator is a backslash, a home of /opt/x becomes \opt\x followed
		 * by \docs\iasp\config\. homeDirectory must be non-null by the time this card paints.
		 */
		public void paint(Graphics g)
		{
			String str = new StringBuffer("Please refer to the file, iis4.htm, under ")
					.append(getHomeDirectory().replace('/',File.separatorChar)).
							append(File.separator).append("docs").append(File.separator).
							append("iasp").append(File.separator).append("config").append(File.separator).
							append("  for IIS installation and configuration instructions.").toString();
			drawWrappedText(Connector.this, g, str, super.getFont(), 30, 30, getSize().width);
		}

		/**
		 * Calls paint without clearing first, as in ButtonPanel.
		 */
		public void update(Graphics g)
		{
			paint(g);
		}
	}

	class NetPanel extends Panel
	{
		NetPanel()
		{
			super.setBackground (SystemColor.control);
			super.setForeground(SystemColor.controlText);

			GridBagLayout gblayout = new GridBagLayout();
			GridBagConstraints gbcons = new GridBagConstraints();

			setLayout(gblayout);

			Group obj_confGroup = new Group("Netscape obj.conf");
			obj_confGroup.setLayout(new BorderLayout(5,0));

			// Row 0 holds the configuration path box across both columns; rows 1 to 3 hold the
			// version box in column 0 and the host and port boxes stacked in column 1.
			gbcons.gridx = 0;
			gbcons.gridy = 0;
			gbcons.gridwidth = 2;
			gbcons.gridheight = 1;
			gbcons.weightx = 1.0;
			gbcons.weighty = 0.0;
			gbcons.fill = GridBagConstraints.HORIZONTAL;
			gbcons.insets = new Insets(0,0,10,0);
			gblayout.setConstraints(obj_confGroup , gbcons);

			add(obj_confGroup);
			obj_confGroup.add(getNetscapeConfField(Connector.this), "Center");
			obj_confGroup.add(getNetscapeBrowse(Connector.this), "East");
			obj_confGroup.setMinimumDimensions(400,52);

			getNetscapeBrowse(Connector.this).setFont(new Font("Dialog", Font.BOLD, 15));

			Group othersGroup = new Group("Netscape web server version");
			// GridLayout fills row by row, so adding 2.0, 3.6, 3.0, 4.0, 3.5 in that order places
			// 2.0, 3.0, 3.5 down the left column and 3.6, 4.0 down the right.
			othersGroup.setLayout(new GridLayout(3, 2));
			gbcons.gridx = 0;
			gbcons.gridy = 1;
			gbcons.gridwidth = 1;
			gbcons.gridheight = 3;
			gbcons.weightx = 1.0;
			gbcons.weighty = 1.0;
			gbcons.fill = GridBagConstraints.BOTH;
			gbcons.insets = new Insets(0,0,6,0); //middle gap
			gblayout.setConstraints(othersGroup , gbcons);

			add(othersGroup);
			othersGroup.add(getNetscape20(Connector.this));
			othersGroup.add(getNetscape36(Connector.this));
			othersGroup.add(getNetscape30(Connector.this));
			othersGroup.add(getNetscape40(Connector.this));
			othersGroup.add(getNetscape35(Connector.this));

			Group proxyHost = new Group ("Proxy Host IP Address");
			proxyHost.setLayout (new BorderLayout());
			Group proxyPort = new Group ("Proxy Port");
			proxyPort.setLayout (new BorderLayout());
			Group serverPort = new Group ("Server Manager Port");
			serverPort.setLayout (new BorderLayout());

			gbcons.gridx = 1;
			gbcons.gridy = 1;
			gbcons.gridwidth = 1;
			gbcons.gridheight = 1;
			// The constraint object is reused, so ipadx, anchor and insets set here also apply to
			// proxyPort and serverPort below; only gridy changes between them.
			gbcons.ipadx = -50;	//compressing textField width
			gbcons.weightx = 1.0;
			gbcons.weighty = 0.0;
			gbcons.fill = GridBagConstraints.HORIZONTAL;
			gbcons.anchor = GridBagConstraints.NORTH;
			gbcons.insets = new Insets(0,15,10,0); //left gap
			gblayout.setConstraints(proxyHost, gbcons);

			add(proxyHost);

			gbcons.gridy = 2;
			gblayout.setConstraints(proxyPort, gbcons);

			add (proxyPort);

			gbcons.gridy = 3;
			gblayout.setConstraints(serverPort, gbcons);
			add (serverPort);

			proxyHost.add(getNetscapeProxyHostField(Connector.this), "Center");
			proxyPort.add(getNetscapeProxyPortField(Connector.this), "Center");
			serverPort.add(getNetscapeServerPortField(Connector.this), "Center");

			// Each host or port box asks for 170 by 52, which with ipadx -50 keeps the right
			// column narrower than the version box.
			proxyHost.setMinimumDimensions (170,52);
			proxyPort.setMinimumDimensions (170,52);
			serverPort.setMinimumDimensions (170,52);
		}

		/**
		 * Leaves a 20-pixel margin on top and sides and 4 at the bottom above the button bar.
		 */
		public Insets getInsets()
		{
			return new Insets(20, 20, 4, 20);
		}
	}

	class ApaPanel extends Panel
	{
		ApaPanel()
		{
			super.setBackground (SystemColor.control);
			super.setForeground(SystemColor.controlText);

			GridBagLayout gblayout = new GridBagLayout();
			GridBagConstraints gbcons = new GridBagConstraints();

			setLayout(gblayout);

			Group httpd_confGroup = new Group("Apache httpd.conf");
			httpd_confGroup.setLayout(new BorderLayout(5,0));

			// Same grid plan as NetPanel: path box across row 0, versions in column 0 of rows 1 to
			// 3, host and ports stacked in column 1.
			gbcons.gridx = 0;
			gbcons.gridy = 0;
			gbcons.gridwidth = 2;
			gbcons.gridheight = 1;
			gbcons.weightx = 1.0;
			gbcons.weighty = 0.0;
			gbcons.fill = GridBagConstraints.HORIZONTAL;
			gbcons.insets = new Insets(0,0,10,0);
			gblayout.setConstraints(httpd_confGroup , gbcons);

			add(httpd_confGroup);
			httpd_confGroup.add(getApacheConfField(Connector.this), "Center");
			httpd_confGroup.add(getApacheBrowse(Connector.this), "East");
			httpd_confGroup.setMinimumDimensions(400,52);

			getApacheBrowse(Connector.this).setFont(new Font("Dialog", Font.BOLD, 15));

			Group othersGroup = new Group("Apache server version");
			// Five rows by three columns gives 15 cells for the 14 checkboxes, filled row by row
			// in ascending order, so the last cell stays empty.
			othersGroup.setLayout(new GridLayout(5, 3));
			gbcons.gridx = 0;
			gbcons.gridy = 1;
			gbcons.gridwidth = 1;
			gbcons.gridheight = 3;
			gbcons.weightx = 1.0;
			gbcons.weighty = 1.0;
			gbcons.fill = GridBagConstraints.BOTH;
			gbcons.insets = new Insets(0,0,6,0); //middle gap
			gblayout.setConstraints(othersGroup , gbcons);

			add(othersGroup);
			othersGroup.add(getApache130(Connector.this));
			othersGroup.add(getApache131(Connector.this));
			othersGroup.add(getApache132(Connector.this));
			othersGroup.add(getApache133(Connector.this));
			othersGroup.add(getApache134(Connector.this));
			othersGroup.add(getApache136(Connector.this));
			othersGroup.add(getApache139(Connector.this));
			othersGroup.add(getApache1311(Connector.this));
			othersGroup.add(getApache1312(Connector.this));
			othersGroup.add(getApache1314(Connector.this));
			othersGroup.add(getApache1317(Connector.this));
			othersGroup.add(getApache1319(Connector.this));
			othersGroup.add(getApache132X(Connector.this));
			othersGroup.add(getApache2X(Connector.this));

			Group proxyHost = new Group ("Proxy host IP address");
			proxyHost.setLayout (new BorderLayout());
			Group proxyPort = new Group ("Proxy port");
			proxyPort.setLayout (new BorderLayout());
			Group serverPort = new Group ("Server manager port");
			serverPort.setLayout (new BorderLayout());

			gbcons.gridx = 1;
			gbcons.gridy = 1;
			gbcons.gridwidth = 1;
			gbcons.gridheight = 1;
			// Reused constraints again: these settings carry over to the two port boxes, which
			// change only gridy.
			gbcons.ipadx = -50;	//compressing textField width
			gbcons.weightx = 1.0;
			gbcons.weighty = 0.0;
			gbcons.fill = GridBagConstraints.HORIZONTAL;
			gbcons.anchor = GridBagConstraints.NORTH;
			gbcons.insets = new Insets(0,15,10,0); //left gap
			gblayout.setConstraints(proxyHost, gbcons);

			add(proxyHost);

			gbcons.gridy = 2;
			gblayout.setConstraints(proxyPort, gbcons);

			add (proxyPort);

			gbcons.gridy = 3;
			gblayout.setConstraints(serverPort, gbcons);
			add (serverPort);

			proxyHost.add(getApacheProxyHostField(Connector.this), "Center");
			proxyPort.add(getApacheProxyPortField(Connector.this), "Center");
			serverPort.add(getApacheServerPortField(Connector.this), "Center");

			proxyHost.setMinimumDimensions (170,52);
			proxyPort.setMinimumDimensions (170,52);
			serverPort.setMinimumDimensions (170,52);
		}

		/**
		 * Same margins as NetPanel so both settings cards line up.
		 */
		public Insets getInsets()
		{
			return new Insets(20, 20, 4, 20);
		}
	}

	class XitPanel extends Panel
	{
		XitPanel()
		{
			super.setBackground (SystemColor.control);
			super.setForeground(SystemColor.controlText);

			GridBagLayout gblayout = new GridBagLayout();
			GridBagConstraints gbcons = new GridBagConstraints();

			setLayout(gblayout);

			Group xitami_confGroup = new Group("Xitami xitami.cfg");
			xitami_confGroup.setLayout(new BorderLayout(5,0));

			gbcons.gridx = 0;
			gbcons.gridy = 0;
			gbcons.gridwidth = 2;
			gbcons.gridheight = 1;
			gbcons.weightx = 1.0;
			gbcons.weighty = 0.0;
			gbcons.fill = GridBagConstraints.HORIZONTAL;
			gbcons.insets = new Insets(0,0,10,0);
			gblayout.setConstraints(xitami_confGroup , gbcons);

			add(xitami_confGroup);
			// Places the same xitamiConfField that the select step prefills from the xitamihome
			// property.
			xitami_confGroup.add(getXitamiConfFieldAlt(Connector.this), "Center");
			xitami_confGroup.add(getXitamiBrowse(Connector.this), "East");
			xitami_confGroup.setMinimumDimensions(400,52);

			getXitamiBrowse(Connector.this).setFont(new Font("Dialog", Font.BOLD, 15));

			Group othersGroup = new Group("Xitami web server version");
			// Two rows by one column stacks the two version choices.
			othersGroup.setLayout(new GridLayout(2, 1));
			gbcons.gridx = 0;
			gbcons.gridy = 1;
			gbcons.gridwidth = 1;
			gbcons.gridheight = 3;
			gbcons.weightx = 1.0;
			gbcons.weighty = 1.0;
			gbcons.fill = GridBagConstraints.BOTH;
			gbcons.insets = new Insets(0,0,6,0); //middle gap
			gblayout.setConstraints(othersGroup , gbcons);

			add(othersGroup);
			othersGroup.add(getXitami24(Connector.this));
			othersGroup.add(getXitami25(Connector.this));
			getXitami24(Connector.this).setEnabled(true);

			Group proxyHost = new Group ("Proxy host IP address");
			proxyHost.setLayout (new BorderLayout());
			Group proxyPort = new Group ("Proxy port");
			proxyPort.setLayout (new BorderLayout());
			Group serverPort = new Group ("Server manager port");
			serverPort.setLayout (new BorderLayout());

			// Same host and port column as the other settings cards, with identical reused
			// constraints.
			gbcons.gridx = 1;
			gbcons.gridy = 1;
			gbcons.gridwidth = 1;
			gbcons.gridheight = 1;
			gbcons.ipadx = -50;	//compressing textField width
			gbcons.weightx = 1.0;
			gbcons.weighty = 0.0;
			gbcons.fill = GridBagConstraints.HORIZONTAL;
			gbcons.anchor = GridBagConstraints.NORTH;
			gbcons.insets = new Insets(0,15,10,0); //left gap
			gblayout.setConstraints(proxyHost, gbcons);

			add(proxyHost);

			gbcons.gridy = 2;
			gblayout.setConstraints(proxyPort, gbcons);

			add (proxyPort);

			gbcons.gridy = 3;
			gblayout.setConstraints(serverPort, gbcons);
			add (serverPort);

			proxyHost.add(getXitamiProxyHostField(Connector.this), "Center");
			proxyPort.add(getXitamiProxyPortField(Connector.this), "Center");
			serverPort.add(getXitamiServerPortField(Connector.this), "Center");

			proxyHost.setMinimumDimensions (170,52);
			proxyPort.setMinimumDimensions (170,52);
			serverPort.setMinimumDimensions (170,52);
		}

		/**
		 * Same margins as the other settings cards.
		 */
		public Insets getInsets()
		{
			return new Insets(20, 20, 4, 20);
		}
	}

	class Group extends Panel
	{
		/**
		 * Title metrics are recomputed on every paint, so these starting values only hold until
		 * the first paint.
		 */
		private int textHeight = 20;
		private int textWidth = 20;
		private int textOffset = 10;

		/**
		 * Reported by both getMinimumSize and getPreferredSize; callers change it through
		 * setMinimumDimensions.
		 */
		private int minWidth = 100;
		private int minHeight = 100;

		private String title = null;
		private Font titleFont = new Font("Dialog", Font.PLAIN, 12);
		private FontMetrics titleMetrics;



		/**
		 * Starts with no layout manager; each Group built in Connector gets a layout set before
		 * children are added. Metrics start from the 12-point Dialog font until paint finds a font
		 * in effect.
		 */
		Group(String text)
		{
			title = text;
			setLayout (null);
			titleMetrics = getFontMetrics (titleFont);
		}

		/**
		 * A 20-pixel top leaves room for the title drawn across the top border; 10 elsewhere keeps
		 * children off the etched frame.
		 */
		public Insets getInsets()
		{
			return new Insets(20, 10, 10, 10);
		}

		public Dimension getMinimumSize()
		{
			return new Dimension(minWidth, minHeight);
		}

		/**
		 * Preferred equals minimum, so layouts that use preferred sizes give a Group exactly the
		 * dimensions passed to setMinimumDimensions.
		 */
		public Dimension getPreferredSize()
		{
			return getMinimumSize();
		}

		/**
		 * Draws an etched frame whose top edge runs through the middle of the title, then blanks
		 * that edge behind the title. With a title 60 pixels wide in a font 15 pixels tall, the
		 * frame starts at y 7, the blanked stretch runs from x 10 to 82, and the title is drawn
		 * from x 16 with its baseline at y 12.
		 */
		public void paint(Graphics g)
		{
			Dimension size = getSize();

			// getFont falls back to the parent's font, so the title follows the container font and
			// titleFont is used only when getFont returns null.
			Font font = getFont();
			if (font != null)
				titleMetrics = getFontMetrics(font);
			textWidth = titleMetrics.stringWidth(title);
			textHeight = titleMetrics.getHeight();

			g.setColor(SystemColor.controlShadow);
			// A shadow rectangle and a highlight rectangle offset one pixel right and down overlap
			// into the etched look; both are 3 pixels short of the size so the offset copy still
			// fits.
			g.drawRect(0, textHeight/2, size.width-3, size.height-textHeight/2-3);

			g.setColor(SystemColor.controlLtHighlight);
			g.drawRect(1, textHeight/2+1, size.width-3, size.height-textHeight/2-3);

			g.setColor (getBackground());
			g.drawLine (textOffset, textHeight/2, textOffset+textWidth+12, textHeight/2);
			g.drawLine (textOffset, textHeight/2+1, textOffset+textWidth+12, textHeight/2+1);

			g.setColor(getForeground());
			g.drawString(title, textOffset + 6, textHeight-3);
		}

		/**
		 * Sets the size Group reports as both minimum and preferred; call it before layout runs
		 * for the size to take effect.
		 */
		public void setMinimumDimensions(int width, int height)
		{
			minWidth = width;
			minHeight = height;
		}
	}

	class Apache_Jserv extends Panel
	{
		/**
		 * Private to this class, yet the outer class reaches them directly: its constructor
		 * registers on both browse buttons and both fields, and configureApacheJserv reads the
		 * fields.
		 */
		private TextField jservApacheField = new TextField();
		private Button jservApacheBrowse = new Button("...");
		private TextField jservConfField = new TextField();
		private Button jservConfBrowse = new Button("...");

		/**
		 * The parent argument is not used; the outer Connector is reached through the enclosing
		 * instance.
		 */
		Apache_Jserv(Connector parent)
		{
			super.setBackground (SystemColor.control);
			super.setForeground(SystemColor.controlText);

			GridBagLayout gblayout = new GridBagLayout();
			GridBagConstraints gbcons = new GridBagConstraints();

			setLayout(gblayout);

			Group httpd_confGroup = new Group("Apache httpd.conf");
			httpd_confGroup.setLayout(new BorderLayout(1,0));

			gbcons.gridx = 0;
			// Rows start at 1; GridBagLayout gives the empty row 0 no height, so the 20-pixel top
			// inset is the only space above the first box.
			gbcons.gridy = 1;
			gbcons.gridwidth = 2;
			gbcons.gridheight = 1;
			gbcons.weightx = 1.0;
			gbcons.weighty = 0.0;
			gbcons.fill = GridBagConstraints.HORIZONTAL;
			gbcons.insets = new Insets(20,0,5,0);
			gblayout.setConstraints(httpd_confGroup , gbcons);

			add(httpd_confGroup);
			httpd_confGroup.add(jservApacheField, "Center");
			httpd_confGroup.add(jservApacheBrowse, "East");
			httpd_confGroup.setMinimumDimensions(200,52);

			jservApacheBrowse.setFont(new Font("Dialog", Font.BOLD, 15));

			Group jserv_confGroup = new Group("Jserv jserv.conf in conf directory");
			jserv_confGroup.setLayout(new BorderLayout(1,0));

			gbcons.gridx = 0;
			gbcons.gridy = 2;
			gbcons.gridwidth = 2;
			gbcons.gridheight = 1;
			gbcons.weightx = 1.0;
			gbcons.weighty = 0.0;
			gbcons.fill = GridBagConstraints.HORIZONTAL;
			gbcons.insets = new Insets(10,0,0,0);
			gblayout.setConstraints(jserv_confGroup , gbcons);

			add(jserv_confGroup);
			jserv_confGroup.add(jservConfField, "Center");
			jserv_confGroup.add(jservConfBrowse, "East");
			jserv_confGroup.setMinimumDimensions(200,52);

			jservConfBrowse.setFont(new Font("Dialog", Font.BOLD, 15));

			Group othersGroup = new Group("Apache web server version");
			// FlowLayout ignores the "Center" constraint passed with each add below, so the four
			// choices run left to right in add order.
			othersGroup.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 2));
			gbcons.gridx = 0;
			gbcons.gridy = 3;
			gbcons.gridwidth = 100;
			gbcons.gridheight = 1;
			gbcons.weightx = 10.0;
			gbcons.weighty = 100;
			gbcons.insets = new Insets(30,0,30,0); //middle gap
			gblayout.setConstraints(othersGroup , gbcons);

			add(othersGroup);
			othersGroup.add(jservApache136, "Center");
			othersGroup.add(jservApache139, "Center");
			othersGroup.add(jservApache1311, "Center");
			othersGroup.add(jservApache1312, "Center");
		}
	}

	class Finish_panel extends Panel
	{
		private Button okButton = new Button("ok");

		/**
		 * The last card in panelCards; reaching it and pressing Next wraps CardLayout back to the
		 * wizard card.
		 */
		Finish_panel()
		{
			super.setBackground (SystemColor.control);
			super.setForeground(SystemColor.controlText);

			setLayout(new FlowLayout(FlowLayout.CENTER, 10, 6));
			add(okButton);
		}

		/**
		 * Draws the same etched top line as ButtonPanel, and update calls paint directly for the
		 * same reason.
		 */
		public void paint(Graphics g)
		{
				int width = getSize().width;
			g.setColor(SystemColor.controlShadow);
			g.drawLine(0, 0, width-1, 0);
			g.setColor(SystemColor.controlLtHighlight);
			g.drawLine(0, 1, width-1, 1);
		}

		public void update(Graphics g)
		{
			paint(g);
		}
	}

/////////////////////////////////////////////////////////////////////////////////////////////////
//METHODS
/////////////////////////////////////////////////////////////////////////////////////////////////
	//CONSTRUCTOR
		public Connector()
		{
			super.setBackground (SystemColor.control);
			super.setForeground(SystemColor.controlText);//to unify font color

			setLayout(new BorderLayout());

			//default card layout panel
			panelCards = new Panel();
			// Card names added below are the keys show() uses; the add order fixes next and
			// previous, with wizard first and finish_panel_ok last.
			panelCards.setLayout(new CardLayout());
			add (panelCards, "Center");

			//create panels
			panelCards.add("wizard", wizardPage);//proxy server selection
			panelCards.add("select", selectPage);//connectors' selection
			panelCards.add("iispanel", iisPage);
			panelCards.add("netpanel", netPage);
			panelCards.add("apapanel", apachePage);
			panelCards.add("xitpanel", xitPage);
			panelCards.add("apache_jserv", apacheJservPage);
			panelCards.add("finish_panel_ok", finishPage);

			// Created only after every card exists, so anything the page initializers fetch
			// through getInstaller sees null; the second argument passes this Connector to the
			// configurator.
			installer = new WebServerConfigurator(true, this);
			
			// Read after the configurator is constructed, so it takes iaspHome as it stands at
			// that point.
			homeDirectory = WebServerConfigurator.iaspHome;

			//OPEN FILE
				netscapeBrowse.addActionListener(this);
				apacheBrowse.addActionListener(this);
				xitamiBrowse.addActionListener(this);
				// The two browse buttons for apacheJservPage live inside that page, which the
				// field initializers have already built.
				apacheJservPage.jservConfBrowse.addActionListener(this);
				apacheJservPage.jservApacheBrowse.addActionListener(this);

			//NAVIGATION BUTTONS
				add (new ButtonPanel(), "South");

			//BUTTONS AND CHECKBOXES
				backButton.addActionListener(this);
				nextButton.addActionListener(this);
				cancelButton.addActionListener(this);

				iisCheckbox.addItemListener(this);
				netscapeCheckbox.addItemListener(this);
				netWareCheckbox.addItemListener(this);
				apacheCheckbox.addItemListener(this);
				xitamiCheckbox.addItemListener(this);

			//KEY LISTENER
				backButton.addKeyListener(this);
				nextButton.addKeyListener(this);
				cancelButton.addKeyListener(this);

				iisCheckbox.addKeyListener(this);
				netscapeCheckbox.addKeyListener(this);
				netWareCheckbox.addKeyListener(this);
				apacheCheckbox.addKeyListener(this);
				xitamiCheckbox.addKeyListener(this);

				apacheConfField.addKeyListener(this);
				apacheJservPage.jservApacheField.addKeyListener(this);
				apacheJservPage.jservConfField.addKeyListener(this);

				apache130.addKeyListener(this);
				apache131.addKeyListener(this);
				apache132.addKeyListener(this);
				apache133.addKeyListener(this);
				apache134.addKeyListener(this);
				apache136.addKeyListener(this);
				apache139.addKeyListener(this);
				apache1311.addKeyListener(this);
				apache1312.addKeyListener(this);
				apache1314.addKeyListener(this);
				apache1317.addKeyListener(this);
				apache1319.addKeyListener(this);
				apache132X.addKeyListener(this);
				apache2X.addKeyListener(this);

				apacheProxyHost.addKeyListener(this);
				apacheProxyPort.addKeyListener(this);
				apacheServerPort.addKeyListener(this);

				netscapeConfField.addKeyListener(this);

				netscape20.addKeyListener(this);
				netscape30.addKeyListener(this);
				netscape35.addKeyListener(this);
				netscape36.addKeyListener(this);
				netscape40.addKeyListener(this);

				netscapeProxyHost.addKeyListener(this);
				netscapeProxyPort.addKeyListener(this);
				netscapeServerPort.addKeyListener(this);

				xitamiConfField.addKeyListener(this);

				xitami24.addKeyListener(this);
				xitami25.addKeyListener(this);

				xitamiProxyHost.addKeyListener(this);
				xitamiProxyPort.addKeyListener(this);
				xitamiServerPort.addKeyListener(this);

			//display selection
			((CardLayout)panelCards.getLayout()).show(panelCards, "wizard");
		}//constructor

        /**
         * Static accessors take the owning Connector and return its private components, giving the
         * inner page classes a way to reach them with Connector.this; each returns the live
         * component.
         */
        public static Button getBackButton(Connector connector) {
            return connector.backButton;
        }

        public static Button getNextButton(Connector connector) {
            return connector.nextButton;
        }

        /**
         * Static, so it holds whatever the most recently constructed Connector copied, and null
         * before any has been built.
         */
        public static String getHomeDirectory() {
            return homeDirectory;
        }

        public static TextField getNetscapeConfField(Connector connector) {
            return connector.netscapeConfField;
        }

        public static Button getNetscapeBrowse(Connector connector) {
            return connector.netscapeBrowse;
        }

        public static Checkbox getNetscape20(Connector connector) {
            return connector.netscape20;
        }

        public static Checkbox getNetscape36(Connector connector) {
            return connector.netscape36;
        }

        public static Checkbox getNetscape30(Connector connector) {
            return connector.netscape30;
        }

        public static Checkbox getNetscape40(Connector connector) {
            return connector.netscape40;
        }

        public static Checkbox getNetscape35(Connector connector) {
            return connector.netscape35;
        }

        public static TextField getNetscapeProxyHostField(Connector connector) {
            return connector.netscapeProxyHost;
        }

        public static TextField getNetscapeProxyPortField(Connector connector) {
            return connector.netscapeProxyPort;
        }

        public static Button getCancelButton(Connector connector) {
            return connector.cancelButton;
        }

        public static TextField getNetscapeServerPortField(Connector connector) {
            return connector.netscapeServerPort;
        }

        public static TextField getApacheConfField(Connector connector) {
            return connector.apacheConfField;
        }

        public static Button getApacheBrowse(Connector connector) {
            return connector.apacheBrowse;
        }

        public static Checkbox getApache130(Connector connector) {
            return connector.apache130;
        }

        public static Checkbox getApache131(Connector connector) {
            return connector.apache131;
        }

        public static Checkbox getApache132(Connector connector) {
            return connector.apache132;
        }

        public static Checkbox getApache133(Connector connector) {
            return connector.apache133;
        }

        public static Checkbox getApache134(Connector connector) {
            return connector.apache134;
        }

        public static Checkbox getApache136(Connector connector) {
            return connector.apache136;
        }

        public static Checkbox getApache139(Connector connector) {
            return connector.apache139;
        }

        /**
         * Static entry point for the page classes; painting uses the given Connector's font
         * metrics.
         */
        public static void drawWrappedText(Connector connector, Graphics g, String text, Font font, int x, int y, int width) {
            connector.paintWrappedText(g, text, font, x, y, width);
        }

        public static Checkbox getApache1311(Connector connector) {
            return connector.apache1311;
        }

        public static Checkbox getApache1312(Connector connector) {
            return connector.apache1312;
        }

        public static Checkbox getApache1314(Connector connector) {
            return connector.apache1314;
        }

        public static Checkbox getApache1317(Connector connector) {
            return connector.apache1317;
        }

        public static Checkbox getApache1319(Connector connector) {
            return connector.apache1319;
        }

        public static Checkbox getApache132X(Connector connector) {
            return connector.apache132X;
        }

        public static Checkbox getApache2X(Connector connector) {
            return connector.apache2X;
        }

        public static TextField getApacheProxyHostField(Connector connector) {
            return connector.apacheProxyHost;
        }

        public static TextField getApacheProxyPortField(Connector connector) {
            return connector.apacheProxyPort;
        }

        public static TextField getApacheServerPortField(Connector connector) {
            return connector.apacheServerPort;
        }

        /**
         * Returns null while the Connector is still running its field initializers.
         */
        public static WebServerConfigurator getInstaller(Connector connector) {
            return connector.installer;
        }

        public static TextField getXitamiConfFieldAlt(Connector connector) {
            return connector.xitamiConfField;
        }

        public static Button getXitamiBrowse(Connector connector) {
            return connector.xitamiBrowse;
        }

        public static Checkbox getXitami24(Connector connector) {
            return connector.xitami24;
        }

        public static Checkbox getXitami25(Connector connector) {
            return connector.xitami25;
        }

        public static TextField getXitamiProxyHostField(Connector connector) {
            return connector.xitamiProxyHost;
        }

        public static TextField getXitamiProxyPortField(Connector connector) {
            return connector.xitamiProxyPort;
        }

        public static TextField getXitamiServerPortField(Connector connector) {
            return connector.xitamiServerPort;
        }

        public static Checkbox getApacheCheckbox(Connector connector) {
            return connector.apacheCheckbox;
        }

        public static Checkbox getIisCheckbox(Connector connector) {
            return connector.iisCheckbox;
        }

        public static Checkbox getNetscapeCheckbox(Connector connector) {
            return connector.netscapeCheckbox;
        }

        public static Checkbox getNetWareCheckbox(Connector connector) {
            return connector.netWareCheckbox;
        }

        public static Checkbox getXitamiCheckbox(Connector connector) {
            return connector.xitamiCheckbox;
        }

	//ACTION LISTENER
	public void actionPerformed(ActionEvent ae)
	{
		//BACK
		if (ae.getSource() == backButton)
		{
			// Back always re-enables Next, since a step may have disabled it for a missing
			// selection and going back must leave a way forward.
			if (nextButton.isEnabled() == false)
				nextButton.setEnabled(true);

			// Settings cards step back to the select card and apacheJservPage to the wizard card
			// by name, because add order would not land there; any other card uses previous, so
			// select goes to wizard and finish_panel_ok to apache_jserv.
			if (iisPage.isVisible() || netPage.isVisible() || apachePage.isVisible() || xitPage.isVisible())
			{
				((CardLayout)panelCards.getLayout()).show(panelCards, "select");
			}
			else if (apacheJservPage.isVisible())
			{
				((CardLayout)panelCards.getLayout()).show(panelCards, "wizard");
			}
			else
				((CardLayout)panelCards.getLayout()).previous(panelCards);

			// Once the wizard card shows, Back is disabled so previous cannot wrap the first card
			// around to the last.
			if (wizardPage.isVisible())
			{
				backButton.setEnabled (false);
				((CardLayout)panelCards.getLayout()).show(panelCards, "wizard");
			}
		}
		//NEXT
		else if (ae.getSource() == nextButton)
		{
			if (backButton.isEnabled() == false)
				backButton.setEnabled(true);

			if (wizardPage.isVisible())
			{
				// A null selection means neither choice was picked; Next is disabled until
				// itemStateChanged sees one.
				if (wizardPage.choiceGroup.getSelectedCheckbox() == null)
				{
					nextButton.setEnabled(false);
				}
				else if (wizardPage.choiceGroup.getSelectedCheckbox() == wizardPage.nativeCheckbox)//native servlet support
				{
					((CardLayout)panelCards.getLayout()).show(panelCards, "select");

				}
				else if (wizardPage.choiceGroup.getSelectedCheckbox() == wizardPage.jservCheckbox)//Apache Jserv
				{

					((CardLayout)panelCards.getLayout()).show(panelCards, "apache_jserv");
				}
				else
				{
					MsgBox.MessageBox(frame, "Connector Installation", "Please select a web server.", MsgBox.OK, 1);
					nextButton.setEnabled(false);
				}
			}//wizardpage triggered

			else if (selectPage.isVisible())
			{
				// Each server choice routes differently: iisCheckbox shows an instruction card,
				// netWareCheckbox opens a separate hconfig window and keeps this card, and the
				// other three prefill their settings card from readServerProperties first.
				if (serverGroup.getSelectedCheckbox() == iisCheckbox)
				{
					((CardLayout)panelCards.getLayout()).show(panelCards, "iispanel");

					// Called with false on the iisCheckbox and netWareCheckbox routes, both before
					// any configure method runs.
					installer.updateStartScript(false);
				}
				else if (serverGroup.getSelectedCheckbox() == netscapeCheckbox)
				{
					// A null result aborts without switching cards, so the select card stays
					// shown; otherwise only the keys present overwrite the default field text.
					Hashtable properties = installer.readServerProperties();
					if (properties == null)
					{
						return;
					}
					if (properties.containsKey("proxyhost"))
					{
						(netscapeProxyHost).setText((String) properties.get("proxyhost"));
					}
					if (properties.containsKey("proxyport"))
					{
						(netscapeProxyPort).setText((String) properties.get("proxyport"));
					}
					if (properties.containsKey("serverport"))
					{
						(netscapeServerPort).setText((String) properties.get("serverport"));
					}
					((CardLayout)panelCards.getLayout()).show(panelCards, "netpanel");
				}
				else if (serverGroup.getSelectedCheckbox() == netWareCheckbox)
				{
					// hconfig is shown as its own window while the select card stays visible
					// behind it.
					hconfig netWareWindow=new hconfig();
					netWareWindow.pack();
					netWareWindow.show();

					installer.updateStartScript(false);
				}
				else if (serverGroup.getSelectedCheckbox() == apacheCheckbox)
				{
					Hashtable properties = installer.readServerProperties();
					if (properties == null)
					{
						return;
					}
					if (properties.containsKey("proxyhost"))
					{
						(apacheProxyHost).setText((String) properties.get("proxyhost"));
					}
					if (properties.containsKey("proxyport"))
					{
						(apacheProxyPort).setText((String) properties.get("proxyport"));
					}
					if (properties.containsKey("serverport"))
					{
						(apacheServerPort).setText((String) properties.get("serverport"));
					}
					((CardLayout)panelCards.getLayout()).show(panelCards, "apapanel");
				}
				else if (serverGroup.getSelectedCheckbox() == xitamiCheckbox)
				{
					Hashtable properties = installer.readServerProperties();
					if (properties == null)
					{
						return;
					}
					if (properties.containsKey("proxyhost"))
					{
						(xitamiProxyHost).setText((String) properties.get("proxyhost"));
					}
					if (properties.containsKey("proxyport"))
					{
						(xitamiProxyPort).setText((String) properties.get("proxyport"));
					}
					if (properties.containsKey("serverport"))
					{
						(xitamiServerPort).setText((String) properties.get("serverport"));
					}
					// Only this route also prefills the configuration field, from the xitamihome
					// key.
					if (properties.containsKey("xitamihome"))
					{
						(xitamiConfField).setText((String) properties.get("xitamihome"));
					}
					((CardLayout)panelCards.getLayout()).show(panelCards, "xitpanel");
				}
				else
				{
					// Reached when serverGroup has no selection; Next stays disabled until a
					// server checkbox fires itemStateChanged.
					MsgBox.MessageBox(frame, "Connector Installation", "Please select a connector.", MsgBox.OK, 1);
					nextButton.setEnabled(false);

				}
			}//selectpage
			else if(iisPage.isVisible())
			{
				// The MsgBox result picks the next step: EXIT ends the process, ANOTHER returns to
				// the select card to configure another server, and any other result leaves the iis
				// card showing.
				switch (MsgBox.MessageBox(frame, "Connector Installation",
                        "Configuration successful.", 98304,
                        0))
				{
					case MsgBox.EXIT:
						System.exit(0);
						break;
					case MsgBox.ANOTHER:
						break;
					default:
						return;
				}

				((CardLayout)panelCards.getLayout()).show(panelCards, "select");
			}
			else if (netPage.isVisible())
			{
				// Settings cards stay visible on Next; each configure method checks version and
				// path, shows a prompt and returns early on the first problem, and only then calls
				// the configurator.
				this.configureNetscape();
			}
			else if (apachePage.isVisible())
			{
				this.configureApache();
			}
			else if (apacheJservPage.isVisible()) {
				this.configureApacheJserv();
           	}
			else if (xitPage.isVisible())
			{
				this.configureXitami();
			}
			else
			{
				((CardLayout)panelCards.getLayout()).next(panelCards);
			}
		}
		//CANCEL
		else if (ae.getSource() == cancelButton)
		{
			// YES ends the process; NO and any other result keep the wizard open on the same card.
			switch (MsgBox.MessageBox(frame, "Connector Installation", "Are you sure you want to quit?", 260, 0))
			{
				case MsgBox.YES:
					System.exit(0);
					break;
				case MsgBox.NO:
					break;
				default:
					break;
			}
		}
		else if (ae.getSource() == apacheBrowse) {
            // Builds the dialog once, then reopens it at the last directory chosen; setFile("")
            // clears any earlier file name. FileDialog.show() is modal, so the result is read only
            // after the user closes the dialog.
            if (apacheDialog == null)
                apacheDialog = new FileDialog(this.frame,
                        "Please enter the path to the Apache httpd.conf in the Apache /conf directory"
                        , FileDialog.LOAD);
            if (apacheDialog == null) return;
            if (apacheConfDir != null && !apacheConfDir.equals(""))
                apacheDialog.setDirectory(apacheConfDir);
            apacheDialog.setFile("");
            apacheDialog.show();
            // Only the directory is kept, so the field gets the folder holding the chosen file,
            // not the file itself; the same assignment updates apacheConfDir for the next browse.
            // A null directory leaves both untouched.
            if (apacheDialog.getDirectory() != null)
                apacheConfField.setText(apacheConfDir = apacheDialog.getDirectory());
        }
		else if (ae.getSource() == apacheJservPage.jservConfBrowse) {
            // Same lazy-create, reopen-at-last-directory, directory-only pattern as apacheBrowse;
            // here the result feeds jservConfField and jservConfDir.
            if (jservConfDialog == null)
            {
                jservConfDialog = new FileDialog(this.frame,
				"Please enter the path to the Jserv jserv.conf in the Jserv /conf directory"
                        , FileDialog.LOAD);
            }
            if (jservConfDialog == null) return;
            if (jservConfDir != null && !jservConfDir.equals(""))
                jservConfDialog.setDirectory(jservConfDir);
            jservConfDialog.setFile("");
            jservConfDialog.show();
            if (jservConfDialog.getDirectory() != null)
                apacheJservPage.jservConfField.setText(jservConfDir = jservConfDialog.getDirectory());
          }
		 else if (ae.getSource() == apacheJservPage.jservApacheBrowse) {
            // Same pattern, feeding jservApacheField and jservApachePath.
            if (jservApacheDialog == null)
            {
                jservApacheDialog = new FileDialog(this.frame,
				"Please enter the path to the Apache httpd.conf in the Apache /conf directory"
                        , FileDialog.LOAD);
            }
            if (jservApacheDialog == null) return;
            if (jservApachePath != null && !jservApachePath.equals(""))
                jservApacheDialog.setDirectory(jservApachePath);
            jservApacheDialog.setFile("");
            jservApacheDialog.show();
            if (jservApacheDialog.getDirectory() != null)
                apacheJservPage.jservApacheField.setText(jservApachePath = jservApacheDialog.getDirectory());
        }
		else if (ae.getSource() == netscapeBrowse) {
            // Same pattern, feeding netscapeConfField and netscapeConfPath.
            if (netscapeDialog == null)
                netscapeDialog = new FileDialog(this.frame,
                        "Please enter the path to the Netscape obj.conf in the Netscape /https or /httpd directory"
                        , FileDialog.LOAD);
            if (netscapeDialog == null) return;
            if (netscapeConfPath != null && !netscapeConfPath.equals(""))
                netscapeDialog.setDirectory(netscapeConfPath);
            netscapeDialog.setFile("");
            netscapeDialog.show();
            if (netscapeDialog.getDirectory() != null)
                netscapeConfField.setText(netscapeConfPath = netscapeDialog.getDirectory());
        }
		else if (ae.getSource() == xitamiBrowse) {
            // Same pattern, feeding xitamiConfField and xitamiConfPath.
            if (xitamiDialog == null)
                xitamiDialog = new FileDialog(this.frame,
                        "Please enter the path to the Xitami xitami.cfg in the Xitami home directory"
                        , FileDialog.LOAD);
            if (xitamiDialog == null) return;
            if (xitamiConfPath != null && !xitamiConfPath.equals(""))
                xitamiDialog.setDirectory(xitamiConfPath);
            xitamiDialog.setFile("");
            xitamiDialog.show();

            if (xitamiDialog.getDirectory() != null)
                xitamiConfField.setText(xitamiConfPath = xitamiDialog.getDirectory());
        }
		else
		{
			// Any other action source re-enables Next.
			if (nextButton.isEnabled() == false)
				nextButton.setEnabled(true);
		}
	}

	/**
	 * Maps the selected version to its code, 1.3.0 as 11 up to 2.X as 24, then checks the path and
	 * hands both to runApacheWizard. The version is checked first, so with neither set only the
	 * version prompt appears. Example: apache1314 selected with field text /srv/conf gives
	 * apacheVersion 20 and passes that path through normalizePath.
	 */
	private void configureApache()
	{
		if(apacheVersionGroup.getSelectedCheckbox() == apache130)
			this.apacheVersion=11;
		else if(apacheVersionGroup.getSelectedCheckbox() == apache131)
			this.apacheVersion=12;
		else if(apacheVersionGroup.getSelectedCheckbox() == apache132)
			this.apacheVersion=13;
		else if(apacheVersionGroup.getSelectedCheckbox() == apache133)
			this.apacheVersion=14;
		else if(apacheVersionGroup.getSelectedCheckbox() == apache134)
			this.apacheVersion=15;
		else if(apacheVersionGroup.getSelectedCheckbox() == apache136)
			this.apacheVersion=16;
		else if(apacheVersionGroup.getSelectedCheckbox() == apache139)
			this.apacheVersion=17;
		else if(apacheVersionGroup.getSelectedCheckbox() == apache1311)
			this.apacheVersion=18;
		else if(apacheVersionGroup.getSelectedCheckbox() == apache1312)
			this.apacheVersion=19;
		else if(apacheVersionGroup.getSelectedCheckbox() == apache1314)
			this.apacheVersion=20;
		else if(apacheVersionGroup.getSelectedCheckbox() == apache1317)
			this.apacheVersion=21;
		else if(apacheVersionGroup.getSelectedCheckbox() == apache1319)
			this.apacheVersion=22;
		else if(apacheVersionGroup.getSelectedCheckbox() == apache132X)
			this.apacheVersion=23;
		else if(apacheVersionGroup.getSelectedCheckbox() == apache2X)
			this.apacheVersion=24;
		else
		{
			MsgBox.MessageBox(frame, "Connector Installation", "Please select a version.", MsgBox.OK, 1);
			return;
		}

		// The field text replaces apacheConfDir, so a hand-typed path becomes the next browse's
		// start directory; only an empty string is rejected here, and any other text goes on to
		// normalizePath.
		this.apacheConfDir = apacheConfField.getText();
		if (apacheConfDir.equals(""))
		{
			MsgBox.MessageBox(frame, "Connector Installation", "Please enter a valid configuration path.", MsgBox.OK, 1);
			return;
		}

		installer.runApacheWizard(WebServerConfigurator.normalizePath(this.apacheConfDir), this.apacheVersion);
	}

	/**
	 * Counts only the four checkboxes on apacheJservPage; since they share apacheVersionGroup with
	 * apachePage, a version left selected there reads as no selection here and brings up the
	 * version prompt. Both paths must be non-empty, the first one checked first, and each goes
	 * through normalizePath before runApacheJservWizard.
	 */
	private void configureApacheJserv()
	{
		if(apacheVersionGroup.getSelectedCheckbox() == jservApache136)
			this.apacheVersion=16;
		else if(apacheVersionGroup.getSelectedCheckbox() == jservApache139)
			this.apacheVersion=17;
		else if(apacheVersionGroup.getSelectedCheckbox() == jservApache1311)
			this.apacheVersion=18;
		else if(apacheVersionGroup.getSelectedCheckbox() == jservApache1312)
			this.apacheVersion=19;
		else
		{
			MsgBox.MessageBox(frame, "Connector Installation", "Please select a version.", MsgBox.OK, 1);
			return;
		}

	    // Both fields are read before either is checked, so the remembered browse directories
	    // follow the typed text even when the check then fails.
	    this.jservApachePath = apacheJservPage.jservApacheField.getText();
		this.jservConfDir = apacheJservPage.jservConfField.getText();
		if (jservApachePath.equals(""))
		{
			MsgBox.MessageBox(frame, "Connector Installation", "Please enter a valid configuration path.", MsgBox.OK, 1);
			return;
		}

		if (this.jservConfDir.equals(""))
		{
			MsgBox.MessageBox(frame, "Connector Installation", "Please enter a valid configuration path.", MsgBox.OK, 1);
			return;
		}

		installer.runApacheJservWizard(WebServerConfigurator.normalizePath(this.jservApachePath), WebServerConfigurator.normalizePath(this.jservConfDir),this.apacheVersion);
	}

	/**
	 * Maps 2.0, 3.0, 3.5, 3.6 and 4.0 to codes 41 through 45 in that order, then requires a
	 * non-empty path, which goes through normalizePath to runNetscapeWizard.
	 */
	private void configureNetscape()
	{
		if (netscapeVersionGroup.getSelectedCheckbox() == netscape20)
		{
			netscapeVersion = 41;
		}
		else if (netscapeVersionGroup.getSelectedCheckbox() == netscape30)
		{
			netscapeVersion = 42;
		}
		else if (netscapeVersionGroup.getSelectedCheckbox() == netscape35)
		{
			netscapeVersion = 43;
		}
		else if (netscapeVersionGroup.getSelectedCheckbox() == netscape36)
		{
			netscapeVersion = 44;
		}
		else if (netscapeVersionGroup.getSelectedCheckbox() == netscape40)
		{
			netscapeVersion = 45;
		}
		else
		{
			MsgBox.MessageBox(frame, "Connector Installation", "Please select a version.", MsgBox.OK, 1);
			return;
		}

		netscapeConfPath = netscapeConfField.getText();
		if (netscapeConfPath.equals(""))
		{
			MsgBox.MessageBox(frame, "Connector Installation", "Please enter a valid configuration path.", MsgBox.OK, 1);
			return;
		}

		installer.runNetscapeWizard(WebServerConfigurator.normalizePath(netscapeConfPath), netscapeVersion);
	}

	/**
	 * Maps 2.4 to 51 and 2.5 to 52; unlike the other configure methods, the path goes to
	 * runXitamiWizard as typed, without normalizePath.
	 */
	private void configureXitami()
	{
		if (xitamiVersionGroup.getSelectedCheckbox() == xitami24)
		{
			xitamiVersion = 51;
		}
		else if (xitamiVersionGroup.getSelectedCheckbox() == xitami25)
		{
			xitamiVersion = 52;
		}
		else
		{
			MsgBox.MessageBox(frame, "Connector Installation", "Please select a version.", MsgBox.OK, 1);
			return;
		}

		xitamiConfPath = xitamiConfField.getText();
		if (xitamiConfPath.equals(""))
		{
				MsgBox.MessageBox(frame, "Connector Installation", "Please enter a valid configuration path.", MsgBox.OK, 1);
			return;
		}

		installer.runXitamiWizard(xitamiConfPath, xitamiVersion);
	}

	/**
	 * Returns the static frame assigned in main.
	 */
	public Frame getFrame()
	{
		return frame;
	}

	/**
	 * The card container, whose visible child marks the current step.
	 */
	public Panel getCardPanel()
	{
		return panelCards;
	}

	/**
	 * These return the live fields, so callers read and write exactly what the user sees.
	 */
	public TextField getApacheProxyHost()
	{
		return apacheProxyHost;
	}

	public TextField getApacheProxyPort()
	{
		return apacheProxyPort;
	}

	public TextField getApacheServerPort()
	{
		return apacheServerPort;
	}

	public TextField getNetscapeProxyHost()
	{
		return netscapeProxyHost;
	}

	public TextField getNetscapeProxyPort()
	{
		return netscapeProxyPort;
	}

	public TextField getNetscapeServerPort()
	{
		return netscapeServerPort;
	}

	public TextField getXitamiProxyHost()
	{
		return xitamiProxyHost;
	}

	public TextField getXitamiProxyPort()
	{
		return xitamiProxyPort;
	}

	public TextField getXitamiServerPort()
	{
		return xitamiServerPort;
	}

	/**
	 * Returns the remembered path, not the field's current text; use getXitamiConfField for that.
	 */
	public String getXitamiConfPath()
	{
		return xitamiConfPath;
	}

	public TextField getXitamiConfField()
	{
		return xitamiConfField;
	}

	/**
	 * Every branch does the same thing, re-enabling Next, so any change on a registered checkbox
	 * undoes the disabling done when a step found no selection. The last branch catches the two
	 * wizardPage choices, the only other checkboxes that register this listener.
	 */
	public void itemStateChanged(ItemEvent ie)
	{
		if (ie.getSource() == iisCheckbox)
		{
			if (nextButton.isEnabled() == false)
				nextButton.setEnabled(true);
		}
		else if (ie.getSource() == netscapeCheckbox)
		{
			if (nextButton.isEnabled() == false)
				nextButton.setEnabled(true);
		}
		else if (ie.getSource() == netWareCheckbox)
		{
			if (nextButton.isEnabled() == false)
				nextButton.setEnabled(true);
		}
		else if (ie.getSource() == apacheCheckbox)
		{
			if (nextButton.isEnabled() == false)
				nextButton.setEnabled(true);
		}
		else if (ie.getSource() == xitamiCheckbox)
		{
			if (nextButton.isEnabled() == false)
				nextButton.setEnabled(true);
		}
		else	//choiceGroup option enabled button (nextButton)
		{
			if (nextButton.isEnabled() == false)
				nextButton.setEnabled(true);
		}
	}//itemClicked

	/**
	 * Reacts only to Enter, matched by the newline key char. Back and Cancel repeat their click
	 * logic with an extra enabled check; Enter on any other registered component acts as Next only
	 * while Next is enabled. The wizard card delegates to actionPerformed, while the other cards
	 * repeat the Next routing inline, so a change to Next routing must be made in both places.
	 */
	public void keyPressed (KeyEvent e)
	{
		if (e.getKeyChar() == '\n')	//press enter key
		{
			if (e.getSource() == backButton)
			{
				// Enter on Back does nothing while Back is disabled, which keeps the first card
				// from stepping back.
				if (backButton.isEnabled() == false)
					return;

				if (nextButton.isEnabled() == false)
					nextButton.setEnabled(true);

				// Same card routing as the Back branch of actionPerformed.
				if (iisPage.isVisible() || netPage.isVisible() || apachePage.isVisible() || xitPage.isVisible())
				{
					((CardLayout)panelCards.getLayout()).show(panelCards, "select");
				}
				else if (apacheJservPage.isVisible())
				{
					((CardLayout)panelCards.getLayout()).show(panelCards, "wizard");
				}
				else
					((CardLayout)panelCards.getLayout()).previous(panelCards);

				if (wizardPage.isVisible())
				{
					backButton.setEnabled (false);
					((CardLayout)panelCards.getLayout()).show(panelCards, "wizard");
				}
			}
			else if (e.getSource() == cancelButton)
			{
				// Enter on Cancel is ignored while Cancel is disabled; otherwise it asks the same
				// question as a click.
				if (cancelButton.isEnabled() == false)
					return;

				switch (MsgBox.MessageBox(frame, "Connector Installation", "Are you sure you want to quit?", 260, 0)) {
				case MsgBox.YES:
					System.exit(0);
					break;
				case MsgBox.NO:
					break;
				default:
					break;
				}
			}
			else if (nextButton.isEnabled() == false)
				return;
			else
			{

				//NEXT
					if (backButton.isEnabled() == false)
						backButton.setEnabled(true);

					// Delegates to actionPerformed, whose Next branch repeats the Back enabling
					// done just above.
					if (wizardPage.isVisible())
						actionPerformed(new ActionEvent(nextButton, ActionEvent.ACTION_PERFORMED, null));
					else if (selectPage.isVisible())
					{
						// Inline copy of the select-card routing in actionPerformed, with the same
						// prefill and null-result behaviour.
						if (serverGroup.getSelectedCheckbox() == iisCheckbox)
						{
							((CardLayout)panelCards.getLayout()).show(panelCards, "iispanel");

							installer.updateStartScript(false);
						}
						else if (serverGroup.getSelectedCheckbox() == netscapeCheckbox)
						{
							Hashtable properties = installer.readServerProperties();
							if (properties == null)
							{
								return;
							}
							if (properties.containsKey("proxyhost"))
							{
								(netscapeProxyHost).setText((String) properties.get("proxyhost"));
							}
							if (properties.containsKey("proxyport"))
							{
								(netscapeProxyPort).setText((String) properties.get("proxyport"));
							}
							if (properties.containsKey("serverport"))
							{
								(netscapeServerPort).setText((String) properties.get("serverport"));
							}
							((CardLayout)panelCards.getLayout()).show(panelCards, "netpanel");
						}
						else if (serverGroup.getSelectedCheckbox() == netWareCheckbox)
						{
							hconfig netWareWindow=new hconfig();
							netWareWindow.pack();
							netWareWindow.show();

							installer.updateStartScript(false);
						}
						else if (serverGroup.getSelectedCheckbox() == apacheCheckbox)
						{
							Hashtable properties = installer.readServerProperties();
							if (properties == null)
							{
								return;
							}
							if (properties.containsKey("proxyhost"))
							{
								(apacheProxyHost).setText((String) properties.get("proxyhost"));
							}
							if (properties.containsKey("proxyport"))
							{
								(apacheProxyPort).setText((String) properties.get("proxyport"));
							}
							if (properties.containsKey("serverport"))
							{
								(apacheServerPort).setText((String) properties.get("serverport"));
							}
							((CardLayout)panelCards.getLayout()).show(panelCards, "apapanel");
						}
						else if (serverGroup.getSelectedCheckbox() == xitamiCheckbox)
						{
							Hashtable properties = installer.readServerProperties();
							if (properties == null)
							{
								return;
							}
							if (properties.containsKey("proxyhost"))
							{
								(xitamiProxyHost).setText((String) properties.get("proxyhost"));
							}
							if (properties.containsKey("proxyport"))
							{
								(xitamiProxyPort).setText((String) properties.get("proxyport"));
							}
							if (properties.containsKey("serverport"))
							{
								(xitamiServerPort).setText((String) properties.get("serverport"));
							}
							if (properties.containsKey("xitamihome"))
							{
								(xitamiConfField).setText((String) properties.get("xitamihome"));
							}
							((CardLayout)panelCards.getLayout()).show(panelCards, "xitpanel");
						}
						else
						{
							MsgBox.MessageBox(frame, "Connector Installation", "Please select a connector.", MsgBox.OK, 1);
							nextButton.setEnabled(false);

						}
					}//selectpage
					else if(iisPage.isVisible())
					{
						// Same EXIT, ANOTHER and default handling as a click on Next from the iis
						// card.
						switch (MsgBox.MessageBox(frame, "Connector Installation",
                                "Configuration successful.", 98304,
                                0))
						{
							case MsgBox.EXIT:
								System.exit(0);
								break;
							case MsgBox.ANOTHER:
								break;
							default:
								return;
						}
						((CardLayout)panelCards.getLayout()).show(panelCards, "select");
					}
					else if (netPage.isVisible())
					{
						this.configureNetscape();
					}
					else if (apachePage.isVisible())
					{
						this.configureApache();
					}
					else if (xitPage.isVisible())
					{
						this.configureXitami();
					}
					else if (apacheJservPage.isVisible()) {
						this.configureApacheJserv();
					}
					else
					{
						((CardLayout)panelCards.getLayout()).next(panelCards);
					}
			}

		}
	}

	/**
	 * Key releases are ignored; only keyPressed reacts.
	 */
	public void keyReleased(KeyEvent k)
	{
	}

	/**
	 * Typed characters are ignored as well.
	 */
	public void keyTyped(KeyEvent k)
	{
	}

	/**
	 * Builds the shared frame before the Connector, so every dialog and message box opened later
	 * has an owner. Closing the window exits at once, without the confirmation Cancel asks for.
	 */
	public static void main(String[] args)
	{
		frame = new Frame("Instant ASP Connector Installation Wizard");
		frame.addWindowListener(
				new WindowAdapter()
				{
					public void windowClosing(WindowEvent we)
					{
						System.exit(0);
					}
				}
		);
		frame.add(new Connector());
		Dimension dimen = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the frame; on a 1024 by 768 screen it is placed at x 284, y 204 with size 455 by
		// 360.
		frame.setBounds((dimen.width - frameWidth) / 2, (dimen.height - frameHeight) / 2, frameWidth, frameHeight);
		frame.setVisible(true);
	}//main

	/**
	 * Wraps text by estimating a character count per line from the average character width, then
	 * shortening each candidate line until it fits the usable width and ends on a space or at the
	 * end of the text. At most totalLines lines are drawn; the first baseline is y plus one font
	 * height, and each later one a further font height down.
	 */
	private void paintWrappedText(Graphics g, String string2Paint, Font font, int xCoord, int yCoord, int width)
	{
		FontMetrics fontMtrc = super.getFontMetrics(font);
		if (fontMtrc == null) return;

		int lineHeight = fontMtrc.getHeight();
		int totalWidth = fontMtrc.stringWidth(string2Paint);
		int totalLength = string2Paint.length();
		int currLineY = yCoord;
		int xStart = xCoord;
		// Usable width leaves a margin of x on both sides: width 400 with x 30 gives 340.
		int usedWidth = width - xCoord - xCoord;
		// Estimated line count with one line of slack: 1200 pixels of text over 340 gives
		// round(3.53) + 1 = 5.
		int totalLines = Math.round((float)totalWidth / (float)usedWidth) + 1;
		// Average width uses integer division: 1200 pixels over 150 chars gives 8, so 340 / 8 = 42
		// chars per candidate line.
		int numOfCharPerLine = usedWidth / (totalWidth / totalLength);

		int nextBeginIndex = 0;
		int nextEndIndex = 0;
		String lowerLine = "";

		for (int i = 0; i < totalLines; i++)
		{
			currLineY += lineHeight;	// next line start point
			lowerLine = "";
			nextEndIndex = nextBeginIndex + numOfCharPerLine;

			// A full-length candidate still fits inside the text; otherwise the else branch takes
			// the remainder as the last candidate.
			if (nextEndIndex <= totalLength)
			{
				lowerLine = string2Paint.substring(nextBeginIndex, nextEndIndex);
				int lineWidth = fontMtrc.stringWidth(lowerLine);

				// Steps the end back one char at a time until the piece fits and ends on a space,
				// or reaches the end of the text; the space stays on this line and the next line
				// starts right after it.
				while (lineWidth > usedWidth || (string2Paint.charAt(nextEndIndex - 1) != ' ' && nextEndIndex - 1 != totalLength - 1))
				{
					nextEndIndex--;
					lowerLine = string2Paint.substring(nextBeginIndex, nextEndIndex);
					lineWidth = fontMtrc.stringWidth(lowerLine);
				}
				nextBeginIndex = nextEndIndex;
			}
			else
			{
				lowerLine = string2Paint.substring(nextBeginIndex, totalLength);
				nextEndIndex = totalLength;

				int lineWidth = fontMtrc.stringWidth(lowerLine);
				// For the final piece the end-of-text test already holds, so only a remainder
				// wider than the usable width is shortened; the rest is drawn on the next pass.
				while (lineWidth > usedWidth || (string2Paint.charAt(nextEndIndex - 1) != ' ' && nextEndIndex - 1 != totalLength - 1))
				{
					nextEndIndex--;
					lowerLine = string2Paint.substring(nextBeginIndex, nextEndIndex);
					lineWidth = fontMtrc.stringWidth(lowerLine);
				}
				nextBeginIndex = nextEndIndex;
			}

			g.drawString(lowerLine, xStart, currLineY);
			// Stops once the drawn piece ends at the end of the text, even if fewer than
			// totalLines lines were used.
			if (nextEndIndex == totalLength) return;
		}
	}

}//class
