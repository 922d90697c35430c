/*
 * Maps compilation error codes 1000 to 1035 to fixed message texts through two parallel arrays
 * that getDescription searches.
 */
package convert.resource;

public class MiscResource {
    /**
     * Each code pairs with the message at the same index in ErrMsg; both arrays hold 36 entries,
     * so index i carries code 1000 + i.
     */
    private final static int[] ErrNo = {1000, 1001, 1002,
                                     1003, 1004, 1005, 1006, 1007, 1008, 1009,
                                     1010, 1011, 1012, 1013, 1014, 1015, 1016,
                                     1017, 1018, 1019, 1020, 1021, 1022, 1023,
                                     1024, 1025, 1026, 1027, 1028, 1029, 1030,
                                     1031, 1032, 1033, 1034, 1035};
    /**
     * Several entries are sentence fragments, such as 1007 "The specified" and 1008 "option is
     * unknown or invalid.", and getDescription returns each one alone.
     */
    private final static String[] ErrMsg = {
    "The @ command can only be used once within the Active Server Page. ",
    "The @ command must be the first command within the Active Server Page. ",
    "The Script block lacks the close of script tag (%>). ",
    "The Script block lacks the close of script tag (&lt;/SCRIPT&gt;) or close of tag symbol (&gt;).",
    "The HTML comment or server-side include lacks the close tag (-->). ",
    "The value of the",
    "attribute has no closing delimiter. ",
    "The specified",
    "option is unknown or invalid. ",
    "The scripting language",
    "is not found on the server. ",
    "The required Language attribute of the Script tag is missing. ",
    "The Runat attribute of the Script tag or Object tag can only have the value 'Server'. ",
    "The Include file name must be specified using either the File or Virtual attribute. ",
    "The file",
    "is included by itself (perhaps indirectly). Please check include files for other Include statements. ",
    "The include file",
    "was not found. ",
    "Script blocks must be one of the allowed Global.asa procedures. Script directives within <% ... %> are not allowed within the global.asa file. The allowed procedure names are Application_OnStart, Application_OnEnd, Session_OnStart, or Session_OnEnd. ",
    "The Object block lacks the close of object tag (&lt;/OBJECT&gt;) or close of tag symbol (>). ",
    "The required Id attribute of the Object tag is missing. ",
    "The object instance ",
    "requires a valid Classid or Progid in the object tag. ",
    "Object scope must be Page, Session or Application. ",
    "The object instance ",
    "cannot have Application or Session scope. To create the object instance with Session or Application scope, place the Object tag in the Global.asa file. ",
    "The object has an invalid ProgID of",
    "",
    "File attribute ",
    "cannot start with forward slash or back slash.",
    "The LCID attribute is missing.",
    "The specified LCID is not available.",
    "The ENABLESESSIONSTATE property can only be TRUE or FALSE",
    "No value was specified for the ",
    " attribute.",
    "The TRANSACTION property can only be REQUIRED, REQUIRES_NEW, SUPPORTED or NOT_SUPPORTED."
  };


    public MiscResource() {
    }

    /**
     * Static, so callers need no instance; for 1002 the scan reaches index 2 and returns the
     * message about the missing script close tag.
     */
    public static String getDescription(int errNumber) {
    // A linear scan from the end; the codes are unique, so the direction does not change the
    // result.
    for (int i = ErrNo.length - 1; i >= 0; i--) {
      if (errNumber == ErrNo[i])
        return ErrMsg[i];
    }
    // Any code outside the table, including zero and negatives, yields this fixed text rather than
    // null.
    return "No This errNumber in Compilation Error";
  }

}
