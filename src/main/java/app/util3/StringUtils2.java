/*
 * URL encoding with readable ':' and '/', plus null-aware blank checks.
 */
package app.util3;

import java.net.URLEncoder;

public class StringUtils2 {
	
	 /**
     * URL编码
     */
    public static String urlEncode(String content) {
        // Encodes as UTF-8, turns '+' into %20 and restores ':' and '/', so "a b:c/d" becomes
        // "a%20b:c/d". Null content throws inside encode, and the swallowed exception gives an
        // empty string.
        String x = "";
        try {
            x = URLEncoder.encode(content, "utf-8").replaceAll("\\+","%20");
            x=x.replaceAll("%3A",":").replaceAll("%2F","/");
        } catch (Exception e) {}
        return x;
    }
	
	 public static boolean isNotBlank(String str) {
	    	return str != null && !"".equals(str.trim());
	    }
	    
	    public static boolean isBlank(String str) {
	    	return str == null || "".equals(str.trim());
	    }
}
