package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the app's backend: the push token registration service that
 * repository.TokenRepository calls, which can't be had. It listens on loopback at the port and path
 * of the setting R.string.token_registration_url and takes POST with a JSON object
 * {"oldToken", "newToken", "appCode", "territoryCode"} (strings; oldToken "" for none). It keeps one
 * registration per token, a new token replacing the old one it names, and answers 204. A malformed
 * registration (no JSON object, a field missing, a token that is not [A-Za-z0-9_:-], a territory
 * that is not three capitals, an empty app code) is refused with 400; another method gets 405.
 */
public final class TokenBackendServer {

    private static final Pattern TOKEN = Pattern.compile("[A-Za-z0-9_:\\-]+");
    private static final Pattern TERRITORY = Pattern.compile("[A-Z]{3}");

    /** One kept registration. */
    public static final class Registration {
        public final String token;
        public final String appCode;
        public final String territoryCode;

        Registration(String token, String appCode, String territoryCode) {
            this.token = token;
            this.appCode = appCode;
            this.territoryCode = territoryCode;
        }

        @Override
        public String toString() {
            return token + " (app " + appCode + ", territory " + territoryCode + ")";
        }
    }

    private final HttpServer server;
    private final String path;
    private final Map<String, Registration> registrations = new LinkedHashMap<>();

    private TokenBackendServer(HttpServer server, String path) {
        this.server = server;
        this.path = path;
    }

    /** Starts a server on loopback at the port and path of the given URL. */
    public static TokenBackendServer start(String url) throws IOException {
        URI uri = URI.create(url);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), uri.getPort()), 0);
        TokenBackendServer backend = new TokenBackendServer(http, uri.getPath());
        http.createContext(uri.getPath(), backend::handle);
        http.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    /** The registrations kept, by token. */
    public synchronized Map<String, Registration> getRegistrations() {
        return new LinkedHashMap<>(registrations);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        if (!exchange.getRequestURI().getPath().equals(path)) {
            status = 404;
        } else if (!"POST".equals(exchange.getRequestMethod())) {
            status = 405;
        } else {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            status = keep(new JsonReader(body).readObject()) ? 204 : 400;
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    private synchronized boolean keep(Map<String, String> fields) {
        if (fields == null) {
            return false;
        }
        String oldToken = fields.get("oldToken");
        String newToken = fields.get("newToken");
        String appCode = fields.get("appCode");
        String territoryCode = fields.get("territoryCode");
        if (oldToken == null || !(oldToken.isEmpty() || TOKEN.matcher(oldToken).matches())
                || newToken == null || !TOKEN.matcher(newToken).matches()
                || appCode == null || appCode.isEmpty()
                || territoryCode == null || !TERRITORY.matcher(territoryCode).matches()) {
            return false;
        }
        Registration replaced = registrations.remove(oldToken);
        Registration registration = new Registration(newToken, appCode, territoryCode);
        registrations.put(newToken, registration);
        System.out.println("kept " + registration + (replaced != null ? ", replacing " + oldToken : ""));
        return true;
    }

    /** Reads one flat JSON object of string values; null when the text is not one. */
    private static final class JsonReader {
        private final String text;
        private int at;

        JsonReader(String text) {
            this.text = text;
        }

        Map<String, String> readObject() {
            Map<String, String> fields = new HashMap<>();
            if (!next('{')) {
                return null;
            }
            if (!next('}')) {
                do {
                    String name = readString();
                    if (name == null || !next(':')) {
                        return null;
                    }
                    String value = readString();
                    if (value == null) {
                        return null;
                    }
                    fields.put(name, value);
                } while (next(','));
                if (!next('}')) {
                    return null;
                }
            }
            skipSpace();
            return at == text.length() ? fields : null;
        }

        private String readString() {
            if (!next('"')) {
                return null;
            }
            StringBuilder value = new StringBuilder();
            while (at < text.length()) {
                char c = text.charAt(at++);
                if (c == '"') {
                    return value.toString();
                }
                if (c != '\\') {
                    value.append(c);
                    continue;
                }
                if (at >= text.length()) {
                    return null;
                }
                char escaped = text.charAt(at++);
                switch (escaped) {
                    case '"': case '\\': case '/': value.append(escaped); break;
                    case 'b': value.append('\b'); break;
                    case 'f': value.append('\f'); break;
                    case 'n': value.append('\n'); break;
                    case 'r': value.append('\r'); break;
                    case 't': value.append('\t'); break;
                    case 'u':
                        if (at + 4 > text.length()) {
                            return null;
                        }
                        try {
                            value.append((char) Integer.parseInt(text.substring(at, at + 4), 16));
                        } catch (NumberFormatException e) {
                            return null;
                        }
                        at += 4;
                        break;
                    default: return null;
                }
            }
            return null;
        }

        private boolean next(char expected) {
            skipSpace();
            if (at < text.length() && text.charAt(at) == expected) {
                at++;
                return true;
            }
            return false;
        }

        private void skipSpace() {
            while (at < text.length() && Character.isWhitespace(text.charAt(at))) {
                at++;
            }
        }
    }

    /**
     * Starts the server at the setting token_registration_url of
     * src/main/res/values/strings_background.xml (run from the project's root), until stopped.
     */
    public static void main(String[] args) throws Exception {
        String url = readSetting(new File("src/main/res/values/strings_background.xml"), "token_registration_url");
        start(url);
        System.out.println("token backend stand-in listening at " + url);
    }

    private static String readSetting(File file, String name) throws Exception {
        NodeList strings = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getElementsByTagName("string");
        for (int i = 0; i < strings.getLength(); i++) {
            Element string = (Element) strings.item(i);
            if (name.equals(string.getAttribute("name"))) {
                return string.getTextContent().trim();
            }
        }
        throw new IllegalArgumentException("no string " + name + " in " + file);
    }
}
