/**
 * What can be sent by e-mail, from one address to another, under a title.
 */
public interface Emailable {

	public boolean email(String from, String to, String title);
}
