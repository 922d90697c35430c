package admin;

import hsm.awt.ServerManagerResource;

import java.util.Vector;

/**
 * The console's tree and toolbar: the root nodes and the names of the toolbar's buttons.
 */
public class TreeNodes {
    private Vector rootNodes = new Vector();
    private String[] toolBar = { ServerManagerResource.getContainString("About") };

    public TreeNodes() {
        rootNodes.addElement(new Node(ServerManagerResource.getContainString("RootNode")));
    }

    public String[] getToolBar() {
        return toolBar;
    }

    public Vector getRootNode() {
        return rootNodes;
    }
}
