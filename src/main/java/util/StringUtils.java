/*
 * join concatenates each argument's toString with no separator, skipping null arguments and
 * returning empty for a null array; isEmpty also treats the text "null" as empty.
 */
package util;

public class StringUtils {
    public static String join(Object... objs) {
        if (objs == null) return "";
        StringBuilder stringBuilder = new StringBuilder();
        for (Object obj : objs) {
            if (obj == null) {
                stringBuilder.append("");
            } else {
                stringBuilder.append(obj.toString());
            }
        }
        String result = stringBuilder.toString();
        stringBuilder.delete(0, stringBuilder.length());
        return result;
    }

    /**
     * Returns true if the string is null, empty or "null".
     */
    public static boolean isEmpty(String string) {
        return string == null || string.length() == 0 || "null".equals(string) || "".equals(string);
    }
}
