package cebl.propertystore;

/**
 * Helpers for writing property files.
 */
public class Utils {

    /**
     * Escapes a string so that it can be written between double quotes and read back unchanged
     * by GeneralScanner: backslash and quote get a backslash, line ends and tabs become \n, \r
     * and \t, and other control characters become \\uXXXX.
     */
    public static final String makePrintable(String s) {
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                default:
                    if (c < ' ') {
                        String hex = Integer.toHexString(c);
                        sb.append("\\u0000".substring(0, 6 - hex.length())).append(hex);
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    /**
     * A name as it is written before "=": bare when GeneralScanner reads it back as that
     * identifier, otherwise quoted (such as "/", "==", "input:0" or "null").
     */
    public static final String makeName(String name) {
        if (name.matches("[A-Za-z_$][\\w$.-]*") && !name.matches("null|true|false|LINK|VIA|RANDOM|NaN|Infinity")) {
            return name;
        }
        return '"' + makePrintable(name) + '"';
    }
}
