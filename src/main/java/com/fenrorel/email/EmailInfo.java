/*
 * Carries the sender account, its password and the recipient address for a crash mail. SendMail
 * passes the first two to EmailServiceImpl.setEmailUser for the SMTP login and uses the third as
 * the To address. It keeps a reference and reads the fields only inside its worker thread.
 */
package com.fenrorel.email;

/**
 * Email information
 */
public class EmailInfo {
    /**
     * from Email address
     */
    private String fromEmailName;
    /**
     * SEnder password
     */
    private String password;
    /**
     * Receiver address
     */
    private String toEmailName;

    public EmailInfo(String fromEmailName, String password, String toEmailName){
        this.fromEmailName = fromEmailName;
        this.password = password;
        this.toEmailName = toEmailName;
    }

    public String getFromEmailName() {
        return fromEmailName;
    }

    public void setFromEmailName(String fromEmailName) {
        this.fromEmailName = fromEmailName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToEmailName() {
        return toEmailName;
    }

    public void setToEmailName(String toEmailName) {
        this.toEmailName = toEmailName;
    }
}
