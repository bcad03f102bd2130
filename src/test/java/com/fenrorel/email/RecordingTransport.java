package com.fenrorel.email;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.URLName;

/**
 * The "smtps" transport of the tests (META-INF/javamail.providers): keeps each message handed to it and
 * connects to nothing; a recipient at unreachable.example fails as a mail server that can't be reached.
 */
public class RecordingTransport extends Transport {
    static final List<Message> SENT = new CopyOnWriteArrayList<>();
    static final List<String> FAILED = new CopyOnWriteArrayList<>();

    public RecordingTransport(Session session, URLName urlName) {
        super(session, urlName);
    }

    @Override
    protected boolean protocolConnect(String host, int port, String user, String password) {
        return true;
    }

    @Override
    public void sendMessage(Message message, Address[] addresses) throws MessagingException {
        if (addresses[0].toString().endsWith("@unreachable.example")) {
            FAILED.add(addresses[0].toString());
            throw new MessagingException("mail server unreachable");
        }
        SENT.add(message);
    }
}
