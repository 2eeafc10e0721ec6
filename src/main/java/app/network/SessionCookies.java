/*
 * Holds session values and extracts the CSRF token from a raw cookie header.
 */
package app.network;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SessionCookies {
    public String sessionId = "";
    public String csrfToken = "";
    public String cookieHeader;
    public String loggedInUserId = "";

    public final void extractCsrfToken() {

        // The appended semicolon lets a token at the very end still match. For example, "a=1;
        // csrftoken=X" yields X.
        String cookieString = cookieHeader + ";";
        Pattern pattern = Pattern.compile("csrftoken=(.*?);");
        Matcher matcher = pattern.matcher(cookieString);

        // the last csrftoken entry wins
        while (matcher.find()) {
            csrfToken = matcher.group(1);
        }
    }
}
