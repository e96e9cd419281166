/**
 * Fills the tags of a text template with values.
 */
public class Template {

	/**
	 * Every occurrence of tag in template is replaced by value; a null value leaves the tag.
	 */
	public static String getFromTemplate(String template, String tag, String value) {
		if (template == null || tag == null || value == null) {
			return template;
		}
		return template.replace(tag, value);
	}
}
