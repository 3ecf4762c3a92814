/*
 * Prints a list of strings inside an ASCII box on standard output. The box width is the length of
 * the longest string, and each string is padded with spaces to that width between '|' characters.
 * A '+---+' border line of width plus 2 characters is printed above and below.
 */
package com.dallero.pure;

import java.util.List;

public class TextWrapperUtils {
    public static void printWrappedStringList(List<String> strList) {
        int width = 0;
        for (String str : strList) {
            if (str.length() > width) {
                width = str.length();
            }
        }
        StringBuilder sb = new StringBuilder();
        // Border is width + 2 characters, a '+' at each end and '-' between, e.g. width 3 gives
        // "+---+"; an empty list gives width 0 and prints just "++" twice.
        for (int i = 0; i < width + 2; i++) {
            if (i == 0 || i == width + 1) {
                sb.append("+");
            } else {
                sb.append("-");
            }
        }
        System.out.println(sb.toString());
        for (String tmp : strList) {
            StringBuilder sba = new StringBuilder();
            sba.append("|").append(tmp);
            // Pads to the longest string, e.g. width 5 and "abc" gives 2 spaces.
            int len = width - tmp.length();
            for (int i = 0; i < len; i++) {
                sba.append(" ");
            }
            sba.append("|");
            System.out.println(sba.toString());
        }
        sb = new StringBuilder();
        for (int i = 0; i < width + 2; i++) {
            if (i == 0 || i == width + 1) {
                sb.append("+");
            } else {
                sb.append("-");
            }
        }
        System.out.println(sb.toString());
    }

}
