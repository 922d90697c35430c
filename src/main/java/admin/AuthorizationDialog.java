/*
 * Builds a log-in form inside a panel and checks the entered name and password with the server.
 * The form shows a heading that ends with the applet page's host and port, user name and password
 * fields, two more message lines, and OK and Help buttons, all in nested GridBag panels. Pressing
 * OK, or releasing Enter in either text field, runs doAuth. doAuth sends the credentials in a
 * getauthorization message, then either reports a failure in a message box or passes a flag from
 * the reply to adminapplet.LogOn. Help opens a documentation page instead.
 */
package admin;

import hsm.awt.CommLabel;
import hsm.awt.ServerManagerResource;

import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.net.URL;

public class AuthorizationDialog extends Panel
implements ConsoleConstant, ActionListener, KeyListener {
    /**
     * Needed after construction for the server client in allcomponent, the help page and LogOn.
     */
    private AdminApplet adminapplet;
    /**
     * Outer panel with four rows: heading, text fields, message lines and buttons.
     */
    private Panel AllPanel;
    private Panel LabelPanel;
    private Panel TextPanel;
    private Panel ButtonPanel;
    private Panel Label2Panel;
    private CommLabel L1;
    private CommLabel L2;
    private CommLabel L3;
    private CommLabel L11;
    private CommLabel L12;
    private TextField UserText;
    private TextField PassText;
    private Button OkButton;
    private Button HelpButton;

    public AuthorizationDialog( AdminApplet adminapplet ) {
        Font dialogbf = new Font("Dialog", Font.PLAIN, 12);

        URL url = adminapplet.getDocumentBase();
        String hostname = url.getHost();
        // URL.getPort returns -1 when the page URL names no port, and that value is then shown as
        // it is, as in host:-1.
        int port = url.getPort();
        StringBuffer tempSB = new StringBuffer(String.valueOf(
                ServerManagerResource.getContainString("AuthorizationDialog.LL1")
        ));
        tempSB.append(
                ServerManagerResource.getContainString("AuthorizationDialog.LL2")
        );
        // The heading is LL1, then LL2, then host:port, with no separators added between them, for
        // example ending in host:8080.
        tempSB.append( hostname ).append(":").append(port);
        String conlabelS = tempSB.toString();

        this.adminapplet = adminapplet;
        this.setBackground( Color.lightGray );
        this.setForeground( Color.black );
        this.setFont( dialogbf );
        this.setLayout( new GridBagLayout() );

        AllPanel = new Panel();
        GridBagLayout gridbaglayout = new GridBagLayout();
        AllPanel.setLayout(gridbaglayout);
        GridBagConstraints gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx=0;
        gridbagconstraints.gridy=0;
        // With no weights and no fill, GridBagLayout keeps AllPanel at its preferred size,
        // centered in this panel.
        gridbagconstraints.fill=GridBagConstraints.NONE;
        gridbagconstraints.insets=new Insets(0,0,0,0);
        ((GridBagLayout)getLayout()).setConstraints(AllPanel,gridbagconstraints);
        this.add(AllPanel);
        //add first Panel
        LabelPanel = new Panel();
        gridbaglayout = new GridBagLayout();
        LabelPanel.setLayout(gridbaglayout);
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx=0;
        gridbagconstraints.gridy=0;
        gridbagconstraints.weightx=1.0D;
        gridbagconstraints.weighty=1.0D;
        gridbagconstraints.anchor=GridBagConstraints.WEST;
        gridbagconstraints.fill=GridBagConstraints.BOTH;
        gridbagconstraints.insets=new Insets(0,0,0,0);
        ((GridBagLayout)AllPanel.getLayout()).setConstraints(LabelPanel,gridbagconstraints);
        AllPanel.add(LabelPanel);
        //first label
        L1 = new CommLabel(conlabelS,1,0,0,dialogbf,Color.lightGray,Color.black);
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx=0;
        gridbagconstraints.gridy=0;
        gridbagconstraints.weightx=1.0D;
        gridbagconstraints.weighty=1.0D;
        gridbagconstraints.anchor=GridBagConstraints.WEST;
        gridbagconstraints.fill=GridBagConstraints.BOTH;
        // The heading gets a 4-pixel margin on every side.
        gridbagconstraints.insets=new Insets(4,4,4,4);
        ((GridBagLayout)LabelPanel.getLayout()).setConstraints(L1,gridbagconstraints);
        LabelPanel.add(L1);

        //add second Panel
        TextPanel = new Panel();
        gridbaglayout = new GridBagLayout();
        TextPanel.setLayout(gridbaglayout);
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx=0;
        gridbagconstraints.gridy=1;
        gridbagconstraints.weightx=1.0D;
        gridbagconstraints.weighty=1.0D;
        gridbagconstraints.anchor=GridBagConstraints.WEST;
        gridbagconstraints.fill=GridBagConstraints.BOTH;
        gridbagconstraints.insets=new Insets(0,0,0,0);
        ((GridBagLayout)AllPanel.getLayout()).setConstraints(TextPanel,gridbagconstraints);
        AllPanel.add(TextPanel);

        //add second label
        L2 = new CommLabel(ServerManagerResource.getContainString("AuthorizationDialog.UserName"),0,0,0,dialogbf,Color.lightGray,Color.black);
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx=0;
        gridbagconstraints.gridy=0;
        gridbagconstraints.anchor=GridBagConstraints.WEST;
        gridbagconstraints.fill=GridBagConstraints.HORIZONTAL;
        // Labels get 4 pixels on the left, right and bottom, while fields get only the bottom 4,
        // so both rows keep the same gap below them.
        gridbagconstraints.insets=new Insets(0,4,4,4);
        ((GridBagLayout)TextPanel.getLayout()).setConstraints(L2,gridbagconstraints);
        TextPanel.add(L2);
        //add first textfield
        UserText = new TextField(16);
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx=1;
        gridbagconstraints.gridy=0;
        // Only the field column has weightx, so any spare width goes to the fields and not to the
        // labels.
        gridbagconstraints.weightx=1.0D;
        gridbagconstraints.anchor=GridBagConstraints.WEST;
        gridbagconstraints.fill=GridBagConstraints.HORIZONTAL;
        gridbagconstraints.insets=new Insets(0,0,4,0);
        ((GridBagLayout)TextPanel.getLayout()).setConstraints(UserText,gridbagconstraints);
        TextPanel.add(UserText);
        //add third label
        L3 = new CommLabel(ServerManagerResource.getContainString("AuthorizationDialog.Password"),0,0,0,dialogbf,Color.lightGray,Color.black);
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx=0;
        gridbagconstraints.gridy=1;
        gridbagconstraints.anchor=GridBagConstraints.WEST;
        gridbagconstraints.fill=GridBagConstraints.HORIZONTAL;
        gridbagconstraints.insets=new Insets(0,4,4,4);
        ((GridBagLayout)TextPanel.getLayout()).setConstraints(L3,gridbagconstraints);
        TextPanel.add(L3);
        //add second textfield
        PassText = new TextField(16);
        // Shows '*' for each character, but getText in doAuth still returns the typed password.
        PassText.setEchoChar( '*' );
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx=1;
        gridbagconstraints.gridy=1;
        gridbagconstraints.weightx=1.0D;
        gridbagconstraints.anchor=GridBagConstraints.WEST;
        gridbagconstraints.fill=GridBagConstraints.HORIZONTAL;
        gridbagconstraints.insets=new Insets(0,0,4,0);
        ((GridBagLayout)TextPanel.getLayout()).setConstraints(PassText,gridbagconstraints);
        TextPanel.add(PassText);
        //add third Panel
        Label2Panel = new Panel();
        gridbaglayout = new GridBagLayout();
        Label2Panel.setLayout(gridbaglayout);
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx=0;
        // Row 2 of AllPanel, between the text fields and the buttons.
        gridbagconstraints.gridy=2;
        gridbagconstraints.weightx=1.0D;
        gridbagconstraints.weighty=1.0D;
        gridbagconstraints.anchor=GridBagConstraints.WEST;
        gridbagconstraints.fill=GridBagConstraints.BOTH;
        gridbagconstraints.insets=new Insets(0,0,0,0);
        ((GridBagLayout)AllPanel.getLayout()).setConstraints(Label2Panel,gridbagconstraints);
        AllPanel.add(Label2Panel);
        //add forth label
        L11 = new CommLabel(ServerManagerResource.getContainString("AuthorizationDialog.L100"),1,0,0,dialogbf,Color.lightGray,Color.black);
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx=0;
        gridbagconstraints.gridy=0;
        gridbagconstraints.weightx=1.0D;
        gridbagconstraints.anchor=GridBagConstraints.WEST;
        gridbagconstraints.fill=GridBagConstraints.HORIZONTAL;
        gridbagconstraints.insets=new Insets(0,0,0,0);
        ((GridBagLayout)Label2Panel.getLayout()).setConstraints(L11,gridbagconstraints);
        Label2Panel.add(L11);
        //add fifth label
        L12 = new CommLabel(ServerManagerResource.getContainString("AuthorizationDialog.L200"),1,0,0,dialogbf,Color.lightGray,Color.black);
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx=0;
        gridbagconstraints.gridy=1;
        gridbagconstraints.anchor=GridBagConstraints.WEST;
        gridbagconstraints.fill=GridBagConstraints.HORIZONTAL;
        gridbagconstraints.insets=new Insets(0,0,0,0);
        ((GridBagLayout)Label2Panel.getLayout()).setConstraints(L12,gridbagconstraints);
        Label2Panel.add(L12);

        //add fourth Panel
        ButtonPanel = new Panel();
        gridbaglayout = new GridBagLayout();
        ButtonPanel.setLayout(gridbaglayout);
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx=0;
        gridbagconstraints.gridy=3;
        gridbagconstraints.weightx=1.0D;
        gridbagconstraints.weighty=1.0D;
        gridbagconstraints.anchor=GridBagConstraints.WEST;
        gridbagconstraints.fill=GridBagConstraints.BOTH;
        gridbagconstraints.insets=new Insets(0,0,0,0);
        ((GridBagLayout)AllPanel.getLayout()).setConstraints(ButtonPanel,gridbagconstraints);
        AllPanel.add(ButtonPanel);

        //add first button
        OkButton = new Button(ServerManagerResource.getButtonString("ok"));
        // ButtonFont comes from the ConsoleConstant interface that this class implements.
        OkButton.setFont(ButtonFont);
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx=0;
        gridbagconstraints.gridy=0;
        // Buttons keep their preferred size and sit side by side, OK first.
        gridbagconstraints.fill=GridBagConstraints.NONE;
        gridbagconstraints.insets=new Insets(4,4,4,4);
        ((GridBagLayout)ButtonPanel.getLayout()).setConstraints(OkButton,gridbagconstraints);
        ButtonPanel.add(OkButton);
        //add second button
        HelpButton = new Button(ServerManagerResource.getButtonString("help"));
        HelpButton.setFont(ButtonFont);
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx=1;
        gridbagconstraints.gridy=0;
        gridbagconstraints.fill=GridBagConstraints.NONE;
        gridbagconstraints.insets=new Insets(4,4,4,4);
        ((GridBagLayout)ButtonPanel.getLayout()).setConstraints(HelpButton,gridbagconstraints);
        ButtonPanel.add(HelpButton);

        // Only the two text fields listen for keys, so Enter pressed anywhere else in the form
        // does not submit it.
        OkButton.addActionListener( this );
        HelpButton.addActionListener( this );
        UserText.addKeyListener( this );
        PassText.addKeyListener( this );
    }

    /**
     * Compares the source by identity to tell the two buttons apart; any other source is ignored.
     */
    public void actionPerformed( ActionEvent actionevent ) {
        Object objA = actionevent.getSource();
        if( objA == OkButton ) {
            doAuth();
        } else if( objA == HelpButton ) {
            // Opens the log-in help page; no authorization is attempted.
            Util.ShowPage( adminapplet, "docs/features/remoteconsole.html#log in",
                            "Authorization" );
        }
    }

    /**
     * Reads both fields, sends them as a method-0 getauthorization message and acts on the reply's
     * succ code. It is called from the listeners, so it runs on the AWT event thread and does not
     * return until sendMessage has returned.
     */
    public void doAuth() {
        String username = UserText.getText();
        String password = PassText.getText();
        AdminResponse result=null;

        try {
            MessageSendClass msc = new MessageSendClass();
            msc.method = 0;
            msc.methodName = "getauthorization";
            // SA carries the arguments in a fixed order: index 0 is the user name and index 1 the
            // password.
            msc.SA = new String[2];
            msc.SA[0] = username;
            msc.SA[1] = password;
            result = adminapplet.allcomponent.servletclient.sendMessage( msc );
        } catch( CException ce ) {
            // A failed send shows message M1, and the return keeps the code below from reading the
            // still-null result.
            MsgBox.MessageBox(ServerManagerResource.getContainString("message"), ServerManagerResource.getContainString("AuthorizationDialog.M1"));
            return;
        }
        MessageReceiveClass mrc = result.content;
        // succ 0 is the success path. 1 selects message M2, and any other value, such as 2 or -1,
        // selects M3.
        if( mrc.succ != 0 ) {
            if( mrc.succ == 1 ) {
                MsgBox.MessageBox(
                        ServerManagerResource.getContainString("message"),
                        ServerManagerResource.getContainString(
                                "AuthorizationDialog.M2"));
            } else {
                MsgBox.MessageBox(
                        ServerManagerResource.getContainString("message"),
                        ServerManagerResource.getContainString(
                                "AuthorizationDialog.M3"));
            }
        } else {
            // Only the first entry of BA is read, so a successful reply must carry at least one.
            boolean isEnable = mrc.BA[0];
            adminapplet.LogOn( isEnable );
        }
    }

    public void keyPressed( KeyEvent keyevent ) {
    }

    public void keyReleased( KeyEvent keyevent ) {
        // Releasing Enter in either field submits the form just as the OK button does.
        int ikey = keyevent.getKeyCode();
        if( ikey == KeyEvent.VK_ENTER ) {
            doAuth();
        }
    }

    public void keyTyped( KeyEvent keyevent ) {
    }


}
