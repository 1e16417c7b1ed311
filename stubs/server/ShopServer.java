// Stand-in for the shop server (not available here): one JDK HttpServer program whose in-memory state
// is seeded from data.json beside it; every answer is computed from that state and the request.
// Each area's actions are registered by its *Actions class.
package server;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShopServer {

    public static final String TOKEN_ERROR = "110110110";
    static final int PER_PAGE = 10;
    static final ObjectMapper JSON = new ObjectMapper();

    /** One action: gives the reply's data, or throws Fail for an error reply. */
    public interface Action {
        Object run(Request r) throws Fail;
    }

    public static class Fail extends Exception {
        final String code;

        public Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static class Request {
        public final Map<String, String> params;
        public final String token;
        /** The user the token is bound to, or null. */
        public final Map<String, Object> user;

        Request(Map<String, String> params, String token, Map<String, Object> user) {
            this.params = params;
            this.token = token;
            this.user = user;
        }

        public String param(String name, String fallback) {
            String v = params.get(name);
            return v == null ? fallback : v;
        }

        public String uid() {
            return (String) user.get("uid");
        }
    }

    public final Map<String, Object> state;
    /** token -> uid */
    public final Map<String, String> tokens = new HashMap<String, String>();
    private final Map<String, Action> actions = new HashMap<String, Action>();
    private final Map<String, Boolean> needsUser = new HashMap<String, Boolean>();
    private HttpServer http;
    private int counter = 1000;

    @SuppressWarnings("unchecked")
    public ShopServer(File data) throws IOException {
        state = JSON.readValue(data, LinkedHashMap.class);
        AccountActions.register(this);
        AddressActions.register(this);
        OrderActions.register(this);
        CartActions.register(this);
        PayActions.register(this);
        SearchActions.register(this);
    }

    /** An action anyone may call. */
    public void on(String code, Action action) {
        actions.put(code, action);
        needsUser.put(code, false);
    }

    /** An action that needs a token bound to a user; otherwise it answers 110110110. */
    public void onUser(String code, Action action) {
        actions.put(code, action);
        needsUser.put(code, true);
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. */
    public static ShopServer start(int port) throws IOException {
        final ShopServer s = new ShopServer(new File("stubs/server/data.json"));
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                s.serve(ex);
            }
        });
        s.http.start();
        return s;
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized String nextId() {
        return String.valueOf(++counter);
    }

    /** The state's list under key (made empty when missing). */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> list(String key) {
        Object v = state.get(key);
        if (v == null) {
            v = new ArrayList<Map<String, Object>>();
            state.put(key, v);
        }
        return (List<Map<String, Object>>) v;
    }

    /** The first entry of list key whose field equals value, or null. */
    public Map<String, Object> find(String key, String field, Object value) {
        for (Map<String, Object> m : list(key)) {
            if (value != null && value.equals(m.get(field))) {
                return m;
            }
        }
        return null;
    }

    /** One page (param page, from 1) of rows, with the page fields that the list parsers read. */
    static Map<String, Object> page(Request r, List<?> rows) {
        int page = Integer.parseInt(r.param("page", "1"));
        int pageAll = (rows.size() + PER_PAGE - 1) / PER_PAGE;
        List<Object> list = new ArrayList<Object>();
        for (int i = (page - 1) * PER_PAGE; i >= 0 && i < rows.size() && i < page * PER_PAGE; i++) {
            list.add(rows.get(i));
        }
        return map("list", list, "count", map("total", rows.size(), "perpage", PER_PAGE, "pageall", pageAll,
                "pagenow", page, "paged", pageAll > 1));
    }

    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    synchronized Map<String, Object> answer(Map<String, String> params) {
        Action action = actions.get(params.get("code"));
        String token = params.get("token");
        String uid = token == null ? null : tokens.get(token);
        Map<String, Object> user = uid == null ? null : find("users", "uid", uid);
        try {
            if (action == null) {
                throw new Fail("api.unknown", "未知接口");
            }
            if (needsUser.get(params.get("code")) && user == null) {
                throw new Fail(TOKEN_ERROR, TOKEN_ERROR);
            }
            Object data = action.run(new Request(params, token, user));
            return map("status", "ok", "data", data == null ? new LinkedHashMap<String, Object>() : data);
        } catch (Fail f) {
            return map("status", f.code, "message", f.getMessage());
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        parse(ex.getRequestURI().getRawQuery(), params);
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            body.write(chunk, 0, n);
        }
        parse(body.toString("UTF-8"), params);
        byte[] reply;
        try {
            reply = JSON.writeValueAsBytes(answer(params));
        } catch (RuntimeException e) {
            reply = JSON.writeValueAsBytes(map("status", "server.error", "message", String.valueOf(e)));
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(200, reply.length);
        OutputStream out = ex.getResponseBody();
        out.write(reply);
        out.close();
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null || query.length() == 0) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    public static void main(String[] args) throws Exception {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("shop server stand-in at " + s.base());
    }
}
