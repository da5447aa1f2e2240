package com.quarotec.androidp2pclientwithlt.utils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends the feedback mail over SMTP (JavaMail).
 *
 * Usage, as the feedback screens do it:
 * <pre>
 *   OhMyEmail.config(OhMyEmail.SMTP_QQ(true), senderAccount, senderPassword);   // once
 *   OhMyEmail.subject("...").from("nick").to("a@b.c").text("...").attach(file).send();
 * </pre>
 * send() blocks on the network, so it must run off the main thread; it throws when the mail
 * cannot be delivered to the server.
 *
 * The SMTP server is a setting: SMTP_QQ() takes its host, port and SSL mode from the system
 * properties "ohmyemail.smtp.host", "ohmyemail.smtp.port" and "ohmyemail.smtp.ssl" when they are
 * set (a test points them at a mail server on this machine), and from the QQ mail server
 * otherwise.
 */
public class OhMyEmail {

    public static final String PROP_SMTP_HOST = "ohmyemail.smtp.host";
    public static final String PROP_SMTP_PORT = "ohmyemail.smtp.port";
    public static final String PROP_SMTP_SSL = "ohmyemail.smtp.ssl";

    private static final String QQ_SMTP_HOST = "smtp.qq.com";
    private static final int QQ_SMTP_SSL_PORT = 465;
    private static final int QQ_SMTP_PORT = 587;

    private static Session session;
    private static String user;

    private final MimeMessage msg;
    private String subject;
    private String fromNickName;
    private final List<String> toList = new ArrayList<>();
    private String text;
    private final List<File> attachments = new ArrayList<>();

    private OhMyEmail(String subject) {
        if (session == null) {
            throw new IllegalStateException("OhMyEmail.config must be called before sending");
        }
        this.msg = new MimeMessage(session);
        this.subject = subject;
    }

    /**
     * SMTP properties of the QQ mail server, or of the server that the settings name.
     *
     * @param ssl true for SMTP over SSL, false for plain SMTP; "ohmyemail.smtp.ssl" overrides it
     */
    public static Properties SMTP_QQ(boolean ssl) {
        String host = System.getProperty(PROP_SMTP_HOST, QQ_SMTP_HOST);
        String sslSetting = System.getProperty(PROP_SMTP_SSL);
        if (sslSetting != null) {
            ssl = Boolean.parseBoolean(sslSetting);
        }
        int port = ssl ? QQ_SMTP_SSL_PORT : QQ_SMTP_PORT;
        String portSetting = System.getProperty(PROP_SMTP_PORT);
        if (portSetting != null) {
            port = Integer.parseInt(portSetting.trim());
        }

        Properties props = new Properties();
        props.put("mail.transport.protocol", "smtp");
        props.put("mail.smtp.host", host);
        props.put("mail.smtp.port", String.valueOf(port));
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.connectiontimeout", "15000");
        props.put("mail.smtp.timeout", "15000");
        if (ssl) {
            props.put("mail.smtp.ssl.enable", "true");
            props.put("mail.smtp.socketFactory.port", String.valueOf(port));
        }
        return props;
    }

    /**
     * Sets the server and the sender account used by every later send.
     */
    public static void config(Properties props, final String username, final String password) {
        user = username;
        session = Session.getInstance(props, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(username, password);
            }
        });
    }

    public static OhMyEmail subject(String subject) {
        return new OhMyEmail(subject);
    }

    /** The sender's display name; the address is the configured account. */
    public OhMyEmail from(String nickName) {
        this.fromNickName = nickName;
        return this;
    }

    /** One or more receivers, separated by commas. */
    public OhMyEmail to(String to) {
        for (String each : to.split(",")) {
            if (each.trim().length() > 0) {
                toList.add(each.trim());
            }
        }
        return this;
    }

    public OhMyEmail text(String text) {
        this.text = text;
        return this;
    }

    public OhMyEmail attach(File file) {
        attachments.add(file);
        return this;
    }

    public void send() throws MessagingException {
        if (toList.isEmpty()) {
            throw new MessagingException("no receiver");
        }
        try {
            msg.setFrom(new InternetAddress(user, fromNickName == null ? "" : fromNickName, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new MessagingException("bad sender name", e);
        }
        InternetAddress[] receivers = new InternetAddress[toList.size()];
        for (int i = 0; i < toList.size(); i++) {
            receivers[i] = new InternetAddress(toList.get(i));
        }
        msg.setRecipients(Message.RecipientType.TO, receivers);
        msg.setSubject(subject, "UTF-8");
        msg.setSentDate(new Date());

        if (attachments.isEmpty()) {
            msg.setText(text == null ? "" : text, "UTF-8");
        } else {
            MimeMultipart multipart = new MimeMultipart();
            MimeBodyPart textPart = new MimeBodyPart();
            textPart.setText(text == null ? "" : text, "UTF-8");
            multipart.addBodyPart(textPart);
            for (File file : attachments) {
                MimeBodyPart filePart = new MimeBodyPart();
                filePart.setDataHandler(new DataHandler(new FileDataSource(file)));
                filePart.setFileName(file.getName());
                multipart.addBodyPart(filePart);
            }
            msg.setContent(multipart);
        }
        msg.saveChanges();
        Transport.send(msg);
    }
}
