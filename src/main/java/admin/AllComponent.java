package admin;

/**
 * The parts of the console that the screens reach through adminapplet.allcomponent.
 */
public class AllComponent {
    public AllZone allzone;
    public ControlLabel conlabel;
    public ASPButton toolbar;
    public TreeDisplayZone treedisplayzone;
    public TreeZone treezone;
    public DisplayZone displayzone;
    public AdminStatusBar adminstatusbar;
    public ServletClient servletclient;
    public String versionString;
}
