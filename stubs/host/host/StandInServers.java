// Stand-in for the two servers the app talks to, on this machine (127.0.0.1:8091):
// the theme service (SOAP operation GetAppsData1 and its images, data in stubs/theme-service/)
// and the ad-settings service (POST PName, answers from stubs/ad-settings.properties).
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class StandInServers {
    public static final String URL = "http://127.0.0.1:8091";
    static final File DATA = new File(System.getProperty("stubs.dir", "stubs"));
    private static HttpServer server;

    /** Starts both services once per process. */
    public static synchronized void start() throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8091), 0);
        server.createContext("/adsettings", StandInServers::adSettings);
        server.createContext("/AppDataAccessService.asmx", StandInServers::soap);
        server.createContext("/admin/apps/", StandInServers::image);
        server.start();
    }

    static void adSettings(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("(?:^|&)PName=([^&]*)").matcher(body);
        Properties settings = new Properties();
        try (FileInputStream in = new FileInputStream(new File(DATA, "ad-settings.properties"))) {
            settings.load(in);
        }
        String answer = m.find() ? settings.getProperty(URLDecoder.decode(m.group(1), StandardCharsets.UTF_8)) : null;
        send(ex, answer == null ? 404 : 200, "text/plain", answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8));
    }

    /** Answers the names of the image files in the folder asked for, or one "Invalid …" entry. */
    static void soap(HttpExchange ex) throws IOException {
        String folder, token, operation;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document doc = factory.newDocumentBuilder().parse(ex.getRequestBody());
            operation = doc.getElementsByTagNameNS("*", "Body").item(0).getFirstChild().getLocalName();
            folder = doc.getElementsByTagNameNS("*", "FolderName").item(0).getTextContent();
            token = doc.getElementsByTagNameNS("*", "TokenId").item(0).getTextContent();
        } catch (Exception e) {
            send(ex, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>"
                    + e.getMessage() + "</faultstring></soap:Fault>"));
            return;
        }
        String[] names = new File(DATA, "theme-service/" + folder).list((dir, name) -> name.endsWith(".png"));
        if (token.isEmpty()) {
            names = new String[] {"Invalid TokenId"};
        } else if (folder.isEmpty() || folder.contains("..") || names == null || names.length == 0) {
            names = new String[] {"Invalid FolderName"};
        }
        Arrays.sort(names);
        StringBuilder result = new StringBuilder();
        for (String name : names) result.append("<string>").append(name).append("</string>");
        send(ex, 200, "text/xml; charset=utf-8", envelope("<" + operation + "Response xmlns=\"GetAppsData\"><" + operation
                + "Result>" + result + "</" + operation + "Result></" + operation + "Response>"));
    }

    /** /admin/apps/<PackageId>/<TokenId>/<FolderName>/<file> */
    static void image(HttpExchange ex) throws IOException {
        String[] parts = ex.getRequestURI().getPath().split("/", 6);
        File file = parts.length == 6 && !parts[4].isEmpty() && !parts[5].contains("..")
                ? new File(DATA, "theme-service/" + parts[5]) : null;
        if (file == null || !file.isFile()) {
            send(ex, 404, "text/plain", new byte[0]);
        } else {
            send(ex, 200, "image/png", Files.readAllBytes(file.toPath()));
        }
    }

    public static byte[] envelope(String body) {
        return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
