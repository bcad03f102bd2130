/*
 * Sends one message per call over SMTPS with JavaMail. The constructor prepares authenticated
 * SMTPS session properties and an encoded display name. setEmailUser may then replace the default
 * account. SendEmail builds a MIME message, connects with the current account, sends it to a
 * single recipient and closes the transport afterwards.
 */
package com.fenrorel.email;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;

public class EmailServiceImpl {
    // SMTP ssl端口465
    private int stmpServerSSLPort = 465;
    // Server端口25
    private int stmpServerPort = 25;
    // 管理员自己的邮箱域名/系统类型
    private String stmpServerDomain = "smtpdm.aliyun.com";
    // Administrators Email account number
    private String emailName = "notification@mailer.example";
    // Administrator mailbox password
    private String password = "<SMTP_PASSWORD>";
    private Properties properties = null;

    private String nickname = null;

    public EmailServiceImpl(){
        try {
            // Encodes the display name as an RFC 2047 "B" encoded word so non-ASCII text survives
            // in the From header; if encoding fails, nickname stays null.
            this.nickname =  MimeUtility.encodeText("Example Notifier", "UTF-8", "B");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        properties = new Properties();
        properties.setProperty("mail.smtp.auth", "true");// 设置是否需要身份验证,如果为true,需要输入用户名和密码认证;
        // With smtps as the protocol, session.getTransport() in SendEmail returns an SSL
        // transport, which matches the connect call on the SSL port.
        properties.setProperty("mail.transport.protocol", "smtps");//设置进行传输协议
    }

    /**
     * Must be called before SendEmail to take effect; the values replace the defaults used for
     * both the login and the From address.
     */
    public void setEmailUser(String emailName, String password) {
        this.emailName = emailName;
        this.password = password;
    }

    /**
     * Sending an email
     * 
     * @param toAddress The email address to send
     * @param title The email title
     * @param content Email content
     */
    public void SendEmail(final String toAddress, String title, String content, String type)
            throws AddressException, MessagingException {
        Session session = Session.getInstance(properties);
        // JavaMail debug mode writes the protocol exchange to standard output on every send.
        session.setDebug(true);

        Message msg = new MimeMessage(session);
        msg.setRecipient(Message.RecipientType.TO, new InternetAddress(toAddress));
        msg.setSubject(title);
        // The type is matched case-insensitively: only "html" gives an HTML body, while null,
        // "text" or any other value gives plain text.
        if (type == null) {
            msg.setContent(content, "text/plain;charset=UTF-8 ");
        } else {
            switch (type.toLowerCase()) {
                case "html":
                    msg.setContent(content, "text/html;charset = UTF-8 ");
                    break;
                case "text":
                    msg.setContent(content, "text/plain;charset=UTF-8 ");
                    break;
                default:
                    msg.setContent(content, "text/plain;charset=UTF-8 ");
                    break;
            }
        }

        // Builds "nickname<address>", so the display name appears beside the account used to log
        // in.
        msg.setFrom(new InternetAddress(nickname + "<" + emailName + ">"));
        Transport transport = session.getTransport();

        try {
            transport.connect(stmpServerDomain, stmpServerSSLPort, emailName, password);

            transport.sendMessage(msg,
                    new Address[] { new InternetAddress(toAddress) });
        } finally {
            // Runs even when connect or send throws, and the exception still reaches the caller.
            transport.close();
        }
    }

    public void SendEmail(final String toAddress, final String title, final String content)
            throws AddressException, MessagingException {
        SendEmail(toAddress, title, content, "text");
    }
}
