// Stand-in for the host platform's StringUtils: null-safe string helpers.
package pt.bratevex.utils.common;

public class StringUtils {

    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static boolean isNotBlank(String value) {
        return !isBlank(value);
    }

    public static String nvl(String value, String defaultValue) {
        return value == null ? defaultValue : value;
    }

    public static String toStringOrNull(Object value) {
        return value == null ? null : value.toString();
    }

    public static boolean startsWith(String value, String prefix) {
        return value != null && prefix != null && value.startsWith(prefix);
    }

    public static boolean endsWith(String value, String suffix) {
        return value != null && suffix != null && value.endsWith(suffix);
    }

    /** "cdCursoAluno" gives "Cd Curso Aluno". */
    public static String camelCaseToString(String value) {
        if (value == null || value.isEmpty()) {
            return value;
        }
        StringBuilder result = new StringBuilder();
        result.append(Character.toUpperCase(value.charAt(0)));
        for (int i = 1; i < value.length(); i++) {
            char c = value.charAt(i);
            if (Character.isUpperCase(c) && !Character.isUpperCase(value.charAt(i - 1))) {
                result.append(' ');
            }
            result.append(c);
        }
        return result.toString();
    }

    /** Pads the value on the right with fill up to length; a longer value is kept whole. */
    public static String fillStringRight(String value, int length, String fill) {
        String base = value == null ? "" : value;
        return base + padding(base, length, fill);
    }

    /** Pads the value on the left with fill up to length; a longer value is kept whole. */
    public static String fillStringLeft(String value, int length, String fill) {
        String base = value == null ? "" : value;
        return padding(base, length, fill) + base;
    }

    private static String padding(String base, int length, String fill) {
        StringBuilder padding = new StringBuilder();
        while (padding.length() + base.length() < length && !fill.isEmpty()) {
            padding.append(fill);
        }
        padding.setLength(Math.max(0, Math.min(padding.length(), length - base.length())));
        return padding.toString();
    }
}
