/*
 * Carries the result of one license check: a count, the error message (`null` when the license is
 * valid) and the checked feature name. `checkin` lets a request through when there is no error;
 * otherwise it writes an HTML notice with the error and contact details to the response and
 * returns `false`, even if writing fails.
 */
package hs.com.license;

import javax.servlet.ServletResponse;

public class CountManager {

    public int count;
    public String iASPErrMsg;
    public String name;

    public CountManager(int count, String iASPErrMsg, String name) {
        this.count = count;
        this.iASPErrMsg = iASPErrMsg;
        this.name = name;
    }

    public synchronized boolean checkin(ServletResponse servletresponse) {
        if (iASPErrMsg == null)
            return true;
        
        String message = "<font size=+2>" + iASPErrMsg +
                    ", please contact Examplesoft. </font><P>";
        String page = message +
                    "Email: <a href=mailto:sales@examplesoft.example>sales@examplesoft.example</a>" +
                    "<br>Telephone: (555) 010 0100" 
                    + "<br>";
        
        try {
            servletresponse.getOutputStream().print(page);
        } catch (Exception ex) {
        }
        return false;
    }
}
