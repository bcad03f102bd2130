package com.fenrorel.network;

/**
 * Reachability checks with the system ping: one echo request, success when it is answered.
 */
public class NetWorkUtil {

    /**
     * @param host a host name or address
     */
    public static boolean ping(String host) {
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", "-w", "3", host});
            return process.waitFor() == 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * @param url a host, or a URL such as "http://host:port/path/", whose host is pinged
     */
    public static boolean pingNetWork(String url) {
        if (url == null) {
            return false;
        }
        String host = url.trim();
        int scheme = host.indexOf("://");
        if (scheme >= 0) {
            host = host.substring(scheme + 3);
        }
        int end = host.length();
        for (char c : new char[]{'/', ':', '?', '#'}) {
            int i = host.indexOf(c);
            if (i >= 0 && i < end) {
                end = i;
            }
        }
        return ping(host.substring(0, end));
    }
}
