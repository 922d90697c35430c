package admin;

import java.awt.Color;
import java.awt.Font;

/**
 * Colours and fonts shared by the console's screens.
 */
public interface ConsoleConstant {
    Color ToolBarNonSelectedBackGround = Color.lightGray;
    Font ButtonFont = new Font("Dialog", Font.PLAIN, 12);
}
