/*
 * Builds the main console panel: a title label across the top, a tool bar and help button on the
 * next row, and below them a nested panel with the tree on the left, the display area on the right
 * and a status bar underneath. Each part is stored in adminapplet.allcomponent, where other code
 * can reach it, before the first root node is loaded into the tree. paint draws the background and
 * an etched line at the tool bar's top edge. A resize re-runs the layout.
 */
package admin;

import hsm.awt.ServerManagerResource;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

public class AllZone extends Panel
implements ComponentListener, ConsoleConstant {
    private AdminApplet adminapplet;

    private HelpButton help;

    /**
     * Kept so paint can read the tool bar's vertical position.
     */
    private ASPButton ToolBarControl;

    public AllZone(AdminApplet adminapplet1, TreeNodes treenodes) {
        adminapplet = adminapplet1;
        setLayout(new GridBagLayout());
        // The title is the two resource strings joined with nothing between them.
        String tempS = new StringBuffer(String.valueOf(
                ServerManagerResource.getContainString("RCATitle.L1"))).append(
                ServerManagerResource.getContainString("RCATitle.L2"))
                .toString();
        ControlLabel conlabel = new ControlLabel(tempS);
        GridBagConstraints gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 0;
        gridbagconstraints.gridwidth = 2;
        gridbagconstraints.weightx = 1.0D;
        // 17 is GridBagConstraints.WEST and fill 2 is HORIZONTAL. The same raw values recur below,
        // where fill 1 means BOTH and 3 means VERTICAL.
        gridbagconstraints.anchor = 17;
        gridbagconstraints.fill = 2;
        gridbagconstraints.insets = new Insets(0, 0, 0, 0);
        ((GridBagLayout) getLayout()).setConstraints(conlabel,
                gridbagconstraints);
        this.add(conlabel);

        ToolBarControl = new ASPButton(treenodes.getToolBar(),
                adminapplet1, treenodes);
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 1;
        // The tool bar has weightx 1 and the help button none, so all spare width goes to the tool
        // bar and the help button stays at its preferred width on the right.
        gridbagconstraints.weightx = 1.0D;
        gridbagconstraints.anchor = 17;
        gridbagconstraints.fill = 2;
        gridbagconstraints.insets = new Insets(0, 0, 0, 0);
        ((GridBagLayout) getLayout()).setConstraints(ToolBarControl,
                gridbagconstraints);
        this.add(ToolBarControl);

        help = new HelpButton(9, 20, ServerManagerResource
                .getContainString("HelpButton"), adminapplet1, treenodes);
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 1;
        gridbagconstraints.gridy = 1;
        gridbagconstraints.anchor = 17;
        gridbagconstraints.fill = 2;
        gridbagconstraints.insets = new Insets(0, 0, 0, 0);
        ((GridBagLayout) getLayout()).setConstraints(help, gridbagconstraints);
        this.add(help);

        TreeDisplayZone treedisplayzone = new TreeDisplayZone();
        treedisplayzone.setLayout(new GridBagLayout());
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 2;
        gridbagconstraints.gridwidth = 2;
        gridbagconstraints.weightx = 1.0D;
        // This is the only row with weighty, so the nested panel takes all extra height.
        gridbagconstraints.weighty = 1.0D;
        gridbagconstraints.anchor = 17;
        gridbagconstraints.fill = 1;
        gridbagconstraints.insets = new Insets(0, 0, 0, 0);
        ((GridBagLayout) getLayout()).setConstraints(treedisplayzone,
                gridbagconstraints);
        this.add(treedisplayzone);

        TreeZone treezone = new TreeZone(adminapplet1, treenodes);
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 0;
        // The tree fills vertically but gets no extra width; the display zone beside it has
        // weightx 1 and takes all the spare width.
        gridbagconstraints.weighty = 1.0D;
        gridbagconstraints.anchor = 17;
        gridbagconstraints.fill = 3;
        gridbagconstraints.insets = new Insets(0, 0, 0, 0);
        ((GridBagLayout) treedisplayzone.getLayout()).setConstraints(treezone,
                gridbagconstraints);
        treedisplayzone.add(treezone);

        DisplayZone displayzone = new DisplayZone();
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 1;
        gridbagconstraints.gridy = 0;
        gridbagconstraints.weightx = 1.0D;
        gridbagconstraints.weighty = 1.0D;
        gridbagconstraints.anchor = 17;
        gridbagconstraints.fill = 1;
        gridbagconstraints.insets = new Insets(0, 0, 0, 0);
        ((GridBagLayout) treedisplayzone.getLayout()).setConstraints(
                displayzone, gridbagconstraints);
        treedisplayzone.add(displayzone);

        AdminStatusBar adminstatusbar = new AdminStatusBar();
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 1;
        // The status bar spans both columns, under the tree and the display zone.
        gridbagconstraints.gridwidth = 2;
        gridbagconstraints.gridheight = 1;
        gridbagconstraints.weightx = 1.0D;
        gridbagconstraints.anchor = 17;
        gridbagconstraints.fill = 2;
        gridbagconstraints.insets = new Insets(0, 0, 0, 0);
        ((GridBagLayout) treedisplayzone.getLayout()).setConstraints(
                adminstatusbar, gridbagconstraints);
        treedisplayzone.add(adminstatusbar);

        // These registrations come before ChangeTree below, so they are already in place while the
        // first tree loads.
        adminapplet.allcomponent.allzone = this;
        adminapplet.allcomponent.conlabel = conlabel;
        adminapplet.allcomponent.toolbar = ToolBarControl;
        adminapplet.allcomponent.treedisplayzone = treedisplayzone;
        adminapplet.allcomponent.treezone = treezone;
        adminapplet.allcomponent.displayzone = displayzone;
        adminapplet.allcomponent.adminstatusbar = adminstatusbar;

        addComponentListener(this);
        try {
            // The root node list must hold at least one element. A CException is printed with its
            // stack trace, which leaves the panel built but without a tree shown.
            treezone.ChangeTree((Node) treenodes.getRootNode().elementAt(0));
        } catch (CException _ex) {
            _ex.printStackTrace();
        }
    }

    /**
     * Skips AWT's default clearing of the background before paint. paint fills the whole area
     * itself.
     */
    public void update(Graphics g) {
        paint(g);
    }

    public void paint(Graphics g) {
        Dimension dim = getSize();
        int width = dim.width;
        int height = dim.height;
        // y is the tool bar's top edge relative to this panel, so the separator follows the tool
        // bar whenever the layout moves it.
        int y = ToolBarControl.getLocation().y;
        g.setColor(ConsoleConstant.ToolBarNonSelectedBackGround);
        g.fillRect(0, 0, width, height);

        g.setColor(Color.gray);
        // A gray line with a white line one pixel below it, the white one inset a pixel at each
        // end, gives an etched separator.
        g.drawLine(0, y+1, width-1, y+1);
        g.setColor(Color.white);
        g.drawLine(1, y+2, width-2, y+2);
    }

    public void componentResized(ComponentEvent componentevent) {
        // Lays the children out again for the new size.
        doLayout();
    }

    public void componentMoved(ComponentEvent componentevent) {
    }

    public void componentShown(ComponentEvent componentevent) {
    }

    public void componentHidden(ComponentEvent componentevent) {
    }

}
