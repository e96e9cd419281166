/*
 * Sends mail through JavaMail, using SMTP settings that the static initializer reads from
 * config/mail.cfg in the working directory. Those settings fill the shared fMailServerConfig and
 * the default sender, which the plain send methods read, and refreshConfig reloads both. The
 * templated notices fill tag placeholders and hand the message to a SendEmailThread, so the caller
 * does not wait for the server. One path attaches a file to a multipart message, and another
 * builds its own STARTTLS properties instead of using the file. The synchronous senders print
 * failures and return false, while sendEmailWithAttachment throws.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.JFrame;

public final class Emailer
{
	private static final String EMAIL_REGISTRATION = "registration@vendor.example";
	private static final String EMAIL_TRYING = "trying@vendor.example";
	private static final String EMAIL_NEWSLETTER_REQUESTED = "product-newsletter@vendor.example";
	/**
	 * These are the placeholder tags that the templates below embed and the notice methods
	 * replace; for example, REGISTRATION_TITLE_TEMPLATE is the text "Registered <userid> for
	 * <product>".
	 */
	private static final String TAG_USERID = "<userid>";
	private static final String TAG_EMAIL = "<email>";
	private static final String TAG_PRODUCT = "<product>";
	private static final String TAG_DATE = "<date>";
	private static final String REGISTRATION_TITLE_TEMPLATE = "Registered " + TAG_USERID + " for " + TAG_PRODUCT;
	private static final String REGISTRATION_BODY_TEMPLATE = TAG_USERID + " (" + TAG_EMAIL + ") was successfully registered for " + TAG_PRODUCT + " on " + TAG_DATE;
	private static final String TRYING_TITLE_TEMPLATE = TAG_USERID + " is trying " + TAG_PRODUCT;
	private static final String TRYING_BODY_TEMPLATE = TAG_USERID + " (" + TAG_EMAIL + ") is trying " + TAG_PRODUCT + " on " +	TAG_DATE;
	private static final String NEWSLETTER_REQUESTED_TITLE_TEMPLATE = TAG_USERID + " requested newsletter for " + TAG_PRODUCT;
	private static final String NEWSLETTER_REQUESTED_BODY_TEMPLATE = TAG_USERID + " (" + TAG_EMAIL + ") requested newsletter for " + TAG_PRODUCT + " on " + TAG_DATE;


	private static final String FILE_DIR = "config";
	public static final String FILE_CFG_EXTENSION = ".cfg";
	/**
	 * The path is relative to the working directory, so with '/' as separator the file read is
	 * ./config/mail.cfg; starting the program from another directory leaves the config empty.
	 */
	public static final String FILE_MAIL_DIR = "." + File.separator + FILE_DIR + File.separator;
	private static final String FILE_MAIL = FILE_MAIL_DIR + "mail" + FILE_CFG_EXTENSION;

	/**
	 * Shared by every send that uses the file's settings, it is both the source of mail.from and
	 * mail.smtp.host and the property set handed to the mail session.
	 */
	private static Properties fMailServerConfig = new Properties();
	/**
	 * Stays null until a load succeeds; with a null sender, this code sets no From on the message.
	 */
	private static String defaultFromEmailAddress = null;

	// static initializer
	static
	{
		// Runs once when the class is initialized, so the file is read before any send can use the
		// settings; a missing file only logs and leaves the properties empty.
		fetchConfig();
	}


	public static String getFromAddress()
	{
		return (fMailServerConfig.getProperty("mail.from"));
	}

	/**
	 * Overrides the sender used by the overloads without a from address, until the next successful
	 * load resets it to mail.from.
	 */
	public static void setDefaultFromEmailAddress(String fromAddress)
	{
		defaultFromEmailAddress = fromAddress;
	}

	/**
	 * The sender is defaultFromEmailAddress: the mail.from of config/mail.cfg, unless
	 * setDefaultFromEmailAddress has set another.
	 */
	public static boolean sendEmail(String toEmailAddress, String subject, String message)
	{
		return sendEmail(defaultFromEmailAddress, toEmailAddress, subject, message, false);
	}

	public static boolean sendEmail(String fromEmailAddress, String toEmailAddress, String subject, String message)
	{
		return sendEmail(fromEmailAddress, toEmailAddress, subject, message, false);
	}

	public static boolean sendHtmlEmail(String fromEmailAddress, String toEmailAddress, String subject, String message)
	{
		return sendEmail(fromEmailAddress, toEmailAddress, subject, message, true);
	}

	public static boolean sendRegistrationEmail(String who, String whoEmailAddress, String product)
	{
		// Each tag is replaced by its own call, two for the title and four for the body; the date
		// is the local time of the call in Date.toString form.
		String title = Template.getFromTemplate(REGISTRATION_TITLE_TEMPLATE, TAG_USERID, who);
		title = Template.getFromTemplate(title, TAG_PRODUCT, product);

		String body = Template.getFromTemplate(REGISTRATION_BODY_TEMPLATE, TAG_USERID, who);
		body = Template.getFromTemplate(body, TAG_EMAIL, whoEmailAddress);
		body = Template.getFromTemplate(body, TAG_PRODUCT, product);
		body = Template.getFromTemplate(body, TAG_DATE, new Date().toString());


		// The user's address is passed in the from position and the fixed registration address as
		// recipient, so the notice goes from the user to that mailbox.
		return(sendEmailOnThread(whoEmailAddress, EMAIL_REGISTRATION, title, body, false));

	}

	public static boolean sendTryingEmail(String who, String whoEmailAddress, String product)
	{
		String title = Template.getFromTemplate(TRYING_TITLE_TEMPLATE, TAG_USERID, who);
		title = Template.getFromTemplate(title, TAG_PRODUCT, product);

		String body = Template.getFromTemplate(TRYING_BODY_TEMPLATE, TAG_USERID, who);
		body = Template.getFromTemplate(body, TAG_EMAIL, whoEmailAddress);
		body = Template.getFromTemplate(body, TAG_PRODUCT, product);
		body = Template.getFromTemplate(body, TAG_DATE, new Date().toString());

		// As with registration, the user is the sender and EMAIL_TRYING the recipient.
		return(sendEmailOnThread(whoEmailAddress, EMAIL_TRYING, title, body, false));
	}

	public static boolean sendNewsletterRequestedEmail(String who, String whoEmailAddress, String product)
	{
		String title = Template.getFromTemplate(NEWSLETTER_REQUESTED_TITLE_TEMPLATE, TAG_USERID, who);
		title = Template.getFromTemplate(title, TAG_PRODUCT, product);

		String body = Template.getFromTemplate(NEWSLETTER_REQUESTED_BODY_TEMPLATE, TAG_USERID, who);
		body = Template.getFromTemplate(body, TAG_EMAIL, whoEmailAddress);
		body = Template.getFromTemplate(body, TAG_PRODUCT, product);
		body = Template.getFromTemplate(body, TAG_DATE, new Date().toString());


		// The user is the sender and the newsletter address the recipient.
		return(sendEmailOnThread(whoEmailAddress, EMAIL_NEWSLETTER_REQUESTED, title, body, false));
	}

	/**
	 * Returns true as soon as the thread has started, not when the mail is sent; the thread is not
	 * kept, so its result cannot be read, and a send failure only shows in the printed stack
	 * trace.
	 */
	public static boolean sendEmailOnThread(String fromAddress, String toEmailAddress, String subject, String message, boolean isHtml)
	{
		boolean result = false;

		try
		{
			SendEmailThread sendMailThread = new SendEmailThread(fromAddress, toEmailAddress, subject, message, isHtml);
			sendMailThread.start();
			result = true;
		}
		catch (Exception e)
		{
		}

		return (result);
	}

	public static boolean sendEmail(String toEmailAddress, String subject, String message, boolean isHtml)
	{
		return (sendEmail(defaultFromEmailAddress, toEmailAddress, subject, message, isHtml));
	}

	/**
	 * Sends one message synchronously and returns true only if every step ran without an
	 * exception; any exception is printed and turned into false.
	 */
	public static boolean sendEmail(String fromEmailAddress, String toEmailAddress, String mail_subject, String mail_message, boolean isHtml)
	{
		boolean result = false;

		try
		{
			System.out.println(new Date() + " entering sending email...");
			// getDefaultInstance returns the one JVM-wide session, which is created from the
			// properties passed on the first call in the process.
			Session session = Session.getDefaultInstance(fMailServerConfig, null);
			MimeMessage msg = new MimeMessage(session);

			if (fromEmailAddress != null)
			{
				msg.setFrom(new InternetAddress(fromEmailAddress));
			}

			msg.addRecipient(Message.RecipientType.TO, new InternetAddress(toEmailAddress));
			msg.setSubject(mail_subject);

			msg.setSentDate(new Date());
			// isHtml only chooses the MIME type given to the same string body.
			msg.setContent(mail_message, isHtml ? "text/html" : "text/plain");

			Transport transport = session.getTransport("smtp");

			// The host comes from mail.smtp.host; if that key is absent the value is null, and the
			// transport then looks up its session properties instead.
			transport.connect(fMailServerConfig.getProperty("mail.smtp.host"), "YOUR_SMTP_USER", "YOUR_PASSWORD");

			// Unlike the static Transport.send, sendMessage on a transport instance does not
			// update headers itself, so saveChanges must come first to set derived headers such as
			// Message-ID.
			msg.saveChanges();
			transport.sendMessage(msg, msg.getAllRecipients());

			transport.close();
			System.out.println(new Date() + " sent email.");

			result = true;

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return(result);
	}

	/**
	 * The message of the last failure of a send on a SendEmailWithAttachmentThread.
	 */
	private static String _errorMessage = null;

	/**
	 * Sends the body with the file attached through the SMTP server that config/mail.cfg names;
	 * a failure is thrown to the caller.
	 */
	public static boolean sendEmailWithAttachment(String fromEmailAddress, String toEmailAddress, String subject, String body, String fileAttachment, JFrame parent) throws Exception
	{
		Session session = Session.getDefaultInstance(fMailServerConfig, null);
		MimeMessage msg = new MimeMessage(session);
		if (fromEmailAddress != null)
		{
			msg.setFrom(new InternetAddress(fromEmailAddress));
		}
		msg.addRecipient(Message.RecipientType.TO, new InternetAddress(toEmailAddress));
		msg.setSubject(subject);
		msg.setSentDate(new Date());
		MimeBodyPart text = new MimeBodyPart();
		text.setText(body);
		MimeBodyPart attachment = new MimeBodyPart();
		attachment.attachFile(fileAttachment);
		// The body part is added before the file part, in a multipart that defaults to the mixed
		// subtype.
		MimeMultipart parts = new MimeMultipart();
		parts.addBodyPart(text);
		parts.addBodyPart(attachment);
		msg.setContent(parts);
		// The static Transport.send saves changes and connects using the session's properties, so
		// no host or login is passed here.
		Transport.send(msg);
		return true;
	}

	/**
	 * Uses a fixed host on port 587 with STARTTLS and authentication rather than config/mail.cfg,
	 * and always types the body as HTML in ISO-8859-1.
	 */
	public static boolean sendEmail2(String fromEmailAddress, String toEmailAddress, String subject,	String message,	boolean isHtml)
	{
		boolean result = false;

		try
		{
			Properties props = new Properties();
			props.setProperty("mail.transport.protocol", "smtp");
			props.setProperty("mail.host", "smtp.gmail.com");
			props.setProperty("mail.smtp.port", "587");
			props.setProperty("mail.user", "YOUR_GMAIL_USER");
			props.setProperty("mail.password", "YOUR_PASSWORD");
			props.setProperty("mail.smtp.starttls.enable", "true");
			props.setProperty("mail.smtp.auth", "true");
			props.setProperty("mail.smtps.auth", "true");
			props.setProperty("mail.debug", "true");



			Session session = Session.getDefaultInstance(props, null);
			Transport transport = session.getTransport();

			MimeMessage msg = new MimeMessage(session);
			msg.setSubject(subject);
			msg.setContent(message, "text/html; charset=ISO-8859-1");

			if (fromEmailAddress != null)
			{
				msg.setFrom(new InternetAddress(fromEmailAddress));
			}

			msg.addRecipient(Message.RecipientType.TO, new InternetAddress(toEmailAddress));

			System.out.println("connecting to: smtp.gmail.com as YOUR_GMAIL_USER...");

			transport.connect("smtp.gmail.com", "YOUR_GMAIL_USER", "YOUR_PASSWORD");

			// Only the TO recipients, here the single toEmailAddress, are handed to the transport.
			transport.sendMessage(msg, msg.getRecipients(Message.RecipientType.TO));

			transport.close();
			System.out.println("Sent gmail email to: " + toEmailAddress);

			result = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println("Couldn't send email to: " + toEmailAddress + " Exception: " + e.getMessage());
		}

		return(result);
	}


	public static boolean isValidEmailAddress(String emailAddress)
	{
		boolean result = false;

		try
		{
			new InternetAddress(emailAddress);

			// StringTokenizer merges adjacent delimiters and skips empty tokens, so "@b" counts as
			// 1 token.
			StringTokenizer str = new StringTokenizer(emailAddress, "@");

			// exactly one part before and one part after the '@'
			if (str.countTokens() == 2)
			{
				result = true;
			}
		}
		catch (AddressException ae)
		{
			result = false;
		}

		return (result);
	}

	/**
	 * Clearing first drops keys that were removed from the file; if the reload fails, the
	 * properties stay empty while the previous default sender is kept, because it is only
	 * reassigned after a successful load.
	 */
	public static void refreshConfig()
	{
		fMailServerConfig.clear();
		fetchConfig();
	}

	private static void fetchConfig()
	{
		InputStream mailConfigFile = null;

		try
		{
			mailConfigFile = new FileInputStream(FILE_MAIL);
			fMailServerConfig.load(mailConfigFile);
			// A successful load replaces any sender set through setDefaultFromEmailAddress, with
			// null when the file has no mail.from.
			defaultFromEmailAddress = getFromAddress();
		}
		catch (IOException e)
		{
			DebugTools.debugOut("Cannot open and load mail server properties file: " + FILE_MAIL);
		}
		finally
		{
			// Closing is attempted whether or not loading succeeded; a stream that failed to open
			// is still null and is skipped.
			try
			{
				if (mailConfigFile != null)
				{
					mailConfigFile.close();
				}
			}
			catch (IOException e)
			{
				DebugTools.debugOut("Cannot close mail server properties file:" + FILE_MAIL);
			}
		}

	}

	public static void main(String args[])
	{
		String to = Emailer.EMAIL_TRYING;
		// The four-argument overload takes the sender first, so EMAIL_TRYING is the From and the
		// tester address is the recipient.
		Emailer.sendEmail(to, "tester@vendor.example", "Testing 1-2-3", "big test from Example Bid Tool for eBay");
	}

	/**
	 * Answers any credential request from a session built with it by printing a line and returning
	 * a fixed user name and password.
	 */
	static class SMTPAuthenticator extends Authenticator
	{
		public PasswordAuthentication getPasswordAuthentication()
		{
			System.out.println("Starting password authentication...");

			return new PasswordAuthentication("YOUR_GMAIL_USER", "YOUR_PASSWORD");
		}
	}

	/**
	 * Runs sendEmailWithAttachment off the calling thread; on failure result stays false and the
	 * exception message goes to the shared _errorMessage, where a later failure on any such thread
	 * overwrites it.
	 */
	static class SendEmailWithAttachmentThread extends Thread
	{
		private String fromEmailAddress = null;
		private String toEmailAddress = null;
		private String subject = null;
		private String body = null;
		private String fileAttachment = null;
		private JFrame parent = null;
		private boolean result = false;

		public SendEmailWithAttachmentThread(String fromEmailAddress, String toEmailAddress, String subject, String body, String fileAttachment, JFrame parent)
		{
			this.fromEmailAddress = fromEmailAddress;
			this.toEmailAddress = toEmailAddress;
			this.subject = subject;
			this.body = body;
			this.fileAttachment = fileAttachment;
			this.parent = parent;
		}

		/**
		 * Meaningful only after the thread has finished; calling join() first also makes the value
		 * written in run() visible to the reader.
		 */
		public boolean getResult()
		{
			return(result);
		}

		@Override
		public void run()
		{
			try
			{
				result = sendEmailWithAttachment(fromEmailAddress, toEmailAddress, subject, body, fileAttachment, parent);
			}
			catch (Exception e)
			{
				_errorMessage = e.getMessage();
			}
		}
	}

	/**
	 * Runs the synchronous sendEmail on its own thread, and result holds its true or false outcome
	 * once run() ends.
	 */
	static class SendEmailThread extends Thread
	{
		private String fromEmailAddress = null;
		private String toEmailAddress = null;
		private String subject = null;
		private String body = null;
		private boolean html = false;
		private boolean result = false;

		public SendEmailThread(String fromEmailAddress, String toEmailAddress, String subject, String body, boolean html)
		{
			this.fromEmailAddress = fromEmailAddress;
			this.toEmailAddress = toEmailAddress;
			this.subject = subject;
			this.body = body;
			this.html = html;
		}

		public boolean getResult()
		{
			return(result);
		}

		@Override
		public void run()
		{
			try
			{
				result = sendEmail(fromEmailAddress, toEmailAddress, subject, body, html);
			}
			catch (Exception e)
			{
			}
		}
	}
}
