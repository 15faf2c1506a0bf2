// Stand-in for the publisher's app-list SOAP service (www.service.example) and its icon host
// (www.appsource.example), which can't be reached here. It answers from apps.tsv and icon.png in
// its data folder (by default the folder of this file), over HTTPS with a certificate for both
// hosts that it makes once with the JDK's keytool into KEYSTORE. The app reaches it through the
// JVM's https.proxyHost and https.proxyPort (a CONNECT proxy on port()) and trusts it through
// javax.net.ssl.trustStore, set to it by the test or the start; the app's URLs stay.
package applist;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class AppListServer {
    public static final String DATA = "stubs/java/applist";
    public static final String KEYSTORE = "target/applist.p12";
    public static final String PASSWORD = "applist";
    static final String ICONS = "/applist/appicons/list/";

    final HttpsServer server;
    final ServerSocket proxy;
    /** A row an app: package, name, description, and "list" or "banner". */
    final List<String[]> apps = new ArrayList<String[]>();
    final byte[] icon;

    public AppListServer(int port, Path data) throws IOException {
        for (String line : Files.readAllLines(data.resolve("apps.tsv"), StandardCharsets.UTF_8))
            if (!line.isEmpty() && !line.startsWith("#"))
                apps.add(line.split("\t"));
        icon = Files.readAllBytes(data.resolve("icon.png"));
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.createContext("/", this::handle);
        server.start();
        proxy = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        new Thread(this::accept).start();
    }

    public int port() {
        return proxy.getLocalPort();
    }

    public void stop() throws IOException {
        proxy.close();
        server.stop(0);
    }

    /** The certificate for both hosts, made with keytool when KEYSTORE is missing. */
    static SSLContext tls() throws IOException {
        try {
            if (!Files.exists(Paths.get(KEYSTORE))) {
                Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                        "-genkeypair", "-keystore", KEYSTORE, "-storepass", PASSWORD, "-alias", "applist",
                        "-keyalg", "RSA", "-validity", "3650", "-dname", "CN=www.service.example",
                        "-ext", "SAN=dns:www.service.example,dns:www.appsource.example").inheritIO().start();
                if (keytool.waitFor() != 0)
                    throw new IOException("keytool failed");
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(Paths.get(KEYSTORE))) {
                keys.load(in, PASSWORD.toCharArray());
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** Takes each proxy connection until stop() closes the proxy. */
    void accept() {
        try {
            while (true) {
                Socket client = proxy.accept();
                Thread tunnel = new Thread(() -> tunnel(client));
                tunnel.setDaemon(true);
                tunnel.start();
            }
        } catch (IOException closed) {
        }
    }

    /** Reads the CONNECT request up to its blank line, answers 200, then joins the client to the server. */
    void tunnel(Socket client) {
        try (Socket from = client; Socket to = new Socket("127.0.0.1", server.getAddress().getPort())) {
            InputStream in = from.getInputStream();
            for (int b, newlines = 0; newlines < 2 && (b = in.read()) != -1; )
                newlines = b == '\n' ? newlines + 1 : b == '\r' ? newlines : 0;
            from.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread up = new Thread(() -> {
                try {
                    in.transferTo(to.getOutputStream());
                    to.shutdownOutput();
                } catch (IOException closed) {
                }
            });
            up.setDaemon(true);
            up.start();
            to.getInputStream().transferTo(from.getOutputStream());
        } catch (IOException closed) {
        }
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("POST".equals(exchange.getRequestMethod()) && path.equals("/applist/ws_applist.asmx")) {
            answerSoap(exchange);
        } else if ("GET".equals(exchange.getRequestMethod()) && path.startsWith(ICONS) && path.endsWith(".png")
                && find(path.substring(ICONS.length(), path.length() - 4))) {
            send(exchange, 200, "image/png", icon);
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    boolean find(String pkg) {
        for (String[] app : apps)
            if (app[0].equals(pkg))
                return true;
        return false;
    }

    void answerSoap(HttpExchange exchange) throws IOException {
        Element method = null;
        String packageName = "";
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element envelope = factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement();
            for (Element body : children(envelope))
                if ("Body".equals(body.getLocalName()) && !children(body).isEmpty())
                    method = children(body).get(0);
            for (Element parameter : method == null ? new ArrayList<Element>() : children(method))
                if ("apppackagename".equals(parameter.getLocalName()))
                    packageName = parameter.getTextContent().trim();
        } catch (Exception e) {
            method = null;
        }
        String name = method == null ? "" : method.getLocalName();
        String where = name.endsWith("banner") ? "banner" : "list";
        String list = name.replaceFirst("banner$", "");
        int column = list.equals("get_app_name_list") ? 1 : list.equals("get_app_package_list") ? 0
                : list.equals("get_app_desc_list") ? 2 : -1;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>");
        if (column < 0 || packageName.isEmpty()) {
            xml.append("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>")
                    .append(column < 0 ? "unknown method " + escape(name) : "apppackagename is missing")
                    .append("</faultstring></soap:Fault></soap:Body></soap:Envelope>");
            send(exchange, 500, "text/xml; charset=utf-8", xml.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        xml.append('<').append(name).append("Response xmlns=\"").append(escape(method.getNamespaceURI()))
                .append("\"><").append(name).append("Result>");
        for (String[] app : apps)
            if (app[3].equals(where))
                xml.append("<string>").append(escape(app[column])).append("</string>");
        xml.append("</").append(name).append("Result></").append(name).append("Response></soap:Body></soap:Envelope>");
        send(exchange, 200, "text/xml; charset=utf-8", xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    static List<Element> children(Element element) {
        List<Element> elements = new ArrayList<Element>();
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling())
            if (node instanceof Element)
                elements.add((Element) node);
        return elements;
    }

    static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the stand-in on the given port (default 8080) until the process is stopped. */
    public static void main(String[] args) throws IOException {
        AppListServer server = new AppListServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                Paths.get(args.length > 1 ? args[1] : DATA));
        System.out.println("app-list stand-in on 127.0.0.1:" + server.port() + " (use -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort="
                + server.port() + " -Djavax.net.ssl.trustStore=" + KEYSTORE + " -Djavax.net.ssl.trustStorePassword=" + PASSWORD + ")");
    }
}
