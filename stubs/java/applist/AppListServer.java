// Stand-in for the publisher's app-list SOAP service (www.service.example) and its icon host
// (www.appsource.example), which can't be reached here. It answers from apps.tsv and icon.png in
// its data folder (by default the folder of this file). The app reaches it through the JVM's
// http.proxyHost and http.proxyPort, set to it by the test or the start; the app's URLs stay.
package applist;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class AppListServer {
    public static final String DATA = "stubs/java/applist";
    static final String ICONS = "/applist/appicons/list/";

    final HttpServer server;
    /** A row an app: package, name, description, and "list" or "banner". */
    final List<String[]> apps = new ArrayList<String[]>();
    final byte[] icon;

    public AppListServer(int port, Path data) throws IOException {
        for (String line : Files.readAllLines(data.resolve("apps.tsv"), StandardCharsets.UTF_8))
            if (!line.isEmpty() && !line.startsWith("#"))
                apps.add(line.split("\t"));
        icon = Files.readAllBytes(data.resolve("icon.png"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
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
        System.out.println("app-list stand-in on 127.0.0.1:" + server.port()
                + " (use -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port() + ")");
    }
}
