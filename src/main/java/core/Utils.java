/*
 * Seeds a StringBuilder from a string; the other helpers append one or two strings to that same
 * builder and return its full text.
 */
package core;

public class Utils {
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static String appendAndBuild(String end, StringBuilder builder) {
        return builder.append(end).toString();
    }

    public static String appendPairAndBuild(String first, String second, StringBuilder builder) {
        return builder.append(first).append(second).toString();
    }
}
