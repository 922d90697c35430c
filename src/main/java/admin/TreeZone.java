/*
 * Keeps the node last passed to ChangeTree and paints it, with its name at the top left and each
 * child's name indented below it. ChangeTree also copies the node's name into the status bar, when
 * allcomponent holds one, and then repaints.
 */
package admin;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;

/**
 * The tree on the left: the current root node and its children, one per line.
 */
public class TreeZone extends Panel {
    private AdminApplet adminapplet;
    private Node current = null;

    public TreeZone(AdminApplet adminapplet, TreeNodes treenodes) {
        this.adminapplet = adminapplet;
        setBackground(Color.white);
    }

    public Node getCurrentNode() {
        return current;
    }

    /**
     * A null node throws CException and leaves the current node and the status bar as they were.
     */
    public void ChangeTree(Node node) throws CException {
        if (node == null) {
            throw new CException("no node");
        }
        current = node;
        if (adminapplet.allcomponent.adminstatusbar != null) {
            adminapplet.allcomponent.adminstatusbar.setStatus(node.name);
        }
        repaint();
    }

    public Dimension getPreferredSize() {
        return new Dimension(180, 200);
    }

    public void paint(Graphics g) {
        // Nothing is drawn until ChangeTree has succeeded once.
        if (current == null) {
            return;
        }
        FontMetrics fm = g.getFontMetrics();
        // The first baseline is 4 pixels plus the ascent; with ascent 12 and height 15, the name
        // sits at 16 and the children at 31, 46 and so on.
        int y = 4 + fm.getAscent();
        g.setColor(Color.black);
        g.drawString(current.name, 6, y);
        for (int i = 0; i < current.children.size(); i++) {
            y += fm.getHeight();
            g.drawString(((Node) current.children.elementAt(i)).name, 20, y);
        }
    }
}
