// Stand-in for the host platform's TemplateUtils: fills ${attribute} placeholders from a bean.
package pt.bratevex.dif.utils.templates;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pt.bratevex.utils.common.IBeanAttributes;

public class TemplateUtils {

    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([^}]+)\\}");

    public static String parseTemplateLine(String template, IBeanAttributes bean) {
        if (template == null) {
            return null;
        }
        Matcher matcher = PLACEHOLDER.matcher(template);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String value = bean == null ? null : bean.getAttributeAsString(matcher.group(1).trim());
            matcher.appendReplacement(result, Matcher.quoteReplacement(value == null ? "" : value));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
