/*
 * Builds a note's list preview: "buy milk\n eggs" becomes "buy milk", and a null snippet throws
 * NullPointerException.
 */
package cn.fenvaro.notes.tool;

public class DataUtils {
    /** The first line of a note's text, without the blanks around it. */
    public static String getFormattedSnippet(String snippet) {
        int index = snippet.indexOf('\n');
        return (index == -1 ? snippet : snippet.substring(0, index)).trim();
    }
}
