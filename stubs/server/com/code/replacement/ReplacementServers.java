// Stand-in for the app's web service and mail server (which cannot be had here): see README.md, "stubs/".
package com.code.replacement;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;

import fi.iki.elonen.NanoHTTPD;

/**
 * Starts the stand-ins on the address in the system property replacement.server.address
 * (127.0.0.1 by default), which the hosts file gives the web service's names: the web service
 * (WebService) over HTTP on port 80 and HTTPS on port 443 with the certificate of
 * stubs/server-keystore.p12, and a GreenMail SMTP server on port 3025 that takes any login, to
 * which GMailSender is pointed through the system properties smtp.host and smtp.port.
 * Robolectric may load this class more than once in a JVM (one copy per sandbox class loader), so
 * the servers' start is marked in a system property and the test support goes over HTTP.
 */
public final class ReplacementServers {

    public static final String ADDRESS = System.getProperty("replacement.server.address", "127.0.0.1");
    public static final int SMTP_PORT = 3025;
    private static final String STARTED = "replacement.servers.started";

    private ReplacementServers() {
    }

    /** Starts the web service and the mail server unless this JVM has them running already. */
    public static synchronized void ensureStarted() {
        if (System.getProperty(STARTED) != null) {
            return;
        }
        try {
            GreenMail mail = new GreenMail(new ServerSetup(SMTP_PORT, ADDRESS, ServerSetup.PROTOCOL_SMTP));
            mail.withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
            mail.start();
            WebService.init(mail);
            new WebService(ADDRESS, 80).start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
            char[] password = "changeit".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream("stubs/server-keystore.p12")) {
                keys.load(in, password);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            WebService https = new WebService(ADDRESS, 443);
            https.makeSecure(NanoHTTPD.makeSSLSocketFactory(keys, keyManagers), null);
            https.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        } catch (Exception e) {
            throw new IllegalStateException("The replacement servers could not start on " + ADDRESS, e);
        }
        System.setProperty("smtp.host", ADDRESS);
        System.setProperty("smtp.port", String.valueOf(SMTP_PORT));
        System.setProperty(STARTED, "true");
    }

    /** Test support: brings the web service back to the seed data and drops the received mails. */
    public static void reset() {
        call("POST", "/__reset");
    }

    /** Test support: the mails received so far, as JSON [{"from","to","subject","body"}]. */
    public static String mails() {
        return call("GET", "/__mails");
    }

    private static String call(String method, String path) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://" + ADDRESS + path).openConnection();
            connection.setRequestMethod(method);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            return new String(body.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(method + " " + path + " on the replacement web service failed", e);
        }
    }
}
