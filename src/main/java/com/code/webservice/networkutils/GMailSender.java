package com.code.webservice.networkutils;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends HTML mail over SMTP. The server is Gmail's unless the system properties smtp.host and
 * smtp.port name another one; port 465 is SMTP over SSL, any other port plain SMTP. The account
 * that logs in is not kept in the app: it is the system properties smtp.user and smtp.password
 * (without them nothing logs in).
 */
public class GMailSender {

	private final String user;
	private final String password;

	public GMailSender() {
		this(System.getProperty("smtp.user"), System.getProperty("smtp.password"));
	}

	public GMailSender(String user, String password) {
		this.user = user;
		this.password = password;
	}

	/** recipients is one address or several separated by commas. */
	public synchronized void sendMail(String subject, String body, String sender, String recipients)
			throws Exception {
		String port = System.getProperty("smtp.port", "465");
		Properties props = new Properties();
		props.put("mail.smtp.host", System.getProperty("smtp.host", "smtp.gmail.com"));
		props.put("mail.smtp.port", port);
		props.put("mail.smtp.auth", String.valueOf(user != null));
		if ("465".equals(port)) {
			props.put("mail.smtp.ssl.enable", "true");
		}
		Session session = Session.getInstance(props, new Authenticator() {
			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(user, password);
			}
		});
		MimeMessage message = new MimeMessage(session);
		message.setFrom(new InternetAddress(sender));
		message.setSubject(subject);
		message.setContent(body, "text/html; charset=utf-8");
		message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
		Transport.send(message);
	}
}
