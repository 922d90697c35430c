/*
 * Draws a fixed string in a given font and colours. It sizes itself from the font metrics and
 * places the text by align within whatever width the layout gives it.
 */
package hsm.awt;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * A one-line text label. align is 0 left, 1 centre, 2 right; hgap and vgap are the margins around
 * the text.
 */
public class CommLabel extends Canvas {
    private String text;
    private int align, hgap, vgap;

    public CommLabel(String text, int align, int hgap, int vgap, Font font, Color back, Color fore) {
        this.text = text;
        this.align = align;
        this.hgap = hgap;
        this.vgap = vgap;
        setFont(font);
        setBackground(back);
        setForeground(fore);
    }

    public String getText() {
        return text;
    }

    public Dimension getPreferredSize() {
        FontMetrics fm = getFontMetrics(getFont());
        // Width adds both hgap margins plus 4, and height adds both vgap margins plus 2; e.g. text
        // 50 pixels wide with hgap 3, font height 15 and vgap 2 gives 60 by 21.
        return new Dimension(fm.stringWidth(text) + 2 * hgap + 4, fm.getHeight() + 2 * vgap + 2);
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    public void paint(Graphics g) {
        FontMetrics fm = g.getFontMetrics(getFont());
        int w = fm.stringWidth(text);
        int x = hgap + 2;
        if (align == 1) {
            // Centring ignores hgap, e.g. a 100-wide label with 60-wide text starts the text at
            // 20.
            x = (getSize().width - w) / 2;
        } else if (align == 2) {
            x = getSize().width - w - hgap - 2;
        }
        g.setFont(getFont());
        g.setColor(getForeground());
        // drawString takes the baseline, so the ascent is added below the top margin.
        g.drawString(text, x, vgap + 1 + fm.getAscent());
    }
}
