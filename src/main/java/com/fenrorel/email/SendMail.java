/*
 * Mails every crash log in the log directory under the app's files directory as one plain-text
 * body, then removes the logs. send does the work on a new thread so the caller is not blocked. It
 * applies the EmailInfo account to a fresh EmailServiceImpl, joins the log files and sends them.
 * The log directory is deleted only after a send that threw nothing, so logs kept after a mail
 * error are included in the next send.
 */
package com.fenrorel.email;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.mail.MessagingException;
import javax.mail.internet.AddressException;

import org.apache.http.util.EncodingUtils;

/**
 * Description: 发送Log
 */


public class SendMail {

    private Context context;

    private final String TAG = "SendMail";

    private EmailInfo emailBean;

    public SendMail(Context context1, EmailInfo fromEmailName) {
        this.context = context1;
        this.emailBean = fromEmailName;
    }

    public void send(final String title) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                EmailServiceImpl emailService = new EmailServiceImpl();
                try {

                    //发送邮箱
                    emailService.setEmailUser(emailBean.getFromEmailName(), emailBean.getPassword());
                    String content = getCrashFile();
                    // No logs means no mail, and nothing is deleted.
                    if (content == null) {
                        return;
                    }
                    //接收人
                    emailService.SendEmail(emailBean.getToEmailName(), title,
                            content);
                    //删除文件
                    deleteFiles(new File(context.getFilesDir().getPath() + "/log/"));
                } catch (AddressException e) {
                    e.printStackTrace();
                } catch (MessagingException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Joins every file in the log directory, each preceded by its name. Returns null when the
     * directory is missing or empty, and then no mail is sent.
     */
    private String getCrashFile() {
        //获取日志目录路径
        String path = context.getFilesDir().getPath() + "/log/";
        //判断目录是否存在
        if (!new File(path).exists()) {
            return null;
        }

        //获取目录文件列表
        File file = new File(path);
        File[] subFile = file.listFiles();
        if (subFile.length == 0) {
            return null;
        }


        String allContents = "";
        //循环这些log文件，并且获取所有内容
        for (int iFileLength = 0; iFileLength < subFile.length; iFileLength++) {
            String filePath = subFile[iFileLength].toString();
            // Keeps the text from the last "/", so each header line is the file name with a
            // leading slash, e.g. "/Android_crash_<time>.log".
            String fileAbsolutePath = filePath.substring(filePath.lastIndexOf("/"), filePath.length());

            allContents += fileAbsolutePath + "\n";

            FileInputStream inputStream;
            try {
                inputStream = new FileInputStream(filePath);
                // The buffer is sized by available() and filled with a single read, then decoded
                // as UTF-8; a file that fails to open or read is skipped after its name has been
                // added.
                byte[] buffer = new byte[inputStream.available()];

                inputStream.read(buffer);

                String allContents1 = EncodingUtils.getString(buffer, "UTF-8");
                allContents += allContents1 + "\n\n\n";
            } catch (IOException e) {
                continue;
            }
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        }
        return allContents;
    }

    /**
     * 删除文件
     *
     * @param file
     */
    private void deleteFiles(File file) {
        // Deletes depth-first: a file is removed at once, and a directory's children go before the
        // directory itself, so the log directory is removed too and CrashCollector creates it
        // again on the next crash.
        if (file.isFile()) {
            file.delete();
            return;
        }

        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }

            for (int i = 0; i < childFiles.length; i++) {
                deleteFiles(childFiles[i]);
            }
            file.delete();
        }
    }
}
