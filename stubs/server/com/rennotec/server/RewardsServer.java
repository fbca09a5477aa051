package com.rennotec.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the rewards backend the app talks to; the real service is not served. It issues
 * subscribers and tokens, serves the rewards of a catalogue file with each subscriber's claims,
 * keeps claims and subscriber updates in memory, and answers 401, 409, 412 and 503 as the client
 * expects. The catalogue is read again on every request, so a test may change it while running.
 * It is the image host too: the pictures stored under stubs/server/images by key, scaled to a
 * height on request.
 */
public class RewardsServer {

    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    private static final File IMAGES = new File("stubs/server/images");
    private static final Pattern IMAGE_PATH = Pattern.compile("/(?:s/cdn/x|height/(\\d+)/fo1)/(.+)");

    private final HttpServer server;
    private final File catalogue;
    private final Map<String, Subscriber> subscribers = new HashMap<>();
    private final Map<String, String> facebookObjects = new HashMap<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private int subscriberCount;

    private static class Subscriber {
        String href;
        JSONObject data;
        final Map<String, JSONObject> claims = new HashMap<>();
    }

    private static class Status extends Exception {
        final int code;

        Status(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Starts serving on the loopback port given (0 for a free one). */
    public RewardsServer(int port, File catalogue) throws IOException {
        this.catalogue = catalogue;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.createContext("/s/cdn/x/", this::image);
        server.createContext("/height/", this::image);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** "METHOD path" of every backend call so far, in order; pictures are left out. */
    public List<String> getRequests() {
        return requests;
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
        int code = 200;
        String type = "application/json; charset=utf-8";
        String body;
        try {
            JSONObject cat = new JSONObject(new String(Files.readAllBytes(catalogue.toPath()), StandardCharsets.UTF_8));
            body = route(exchange, cat);
            if (!body.startsWith("{")) {
                type = "text/plain; charset=utf-8";
            }
        } catch (Status s) {
            code = s.code;
            body = "{\"error\":" + JSONObject.quote(s.getMessage()) + "}";
            if (code == 401) {
                exchange.getResponseHeaders().set("WWW-Authenticate", "token");
            }
        } catch (Exception e) {
            code = 400;
            body = "{\"error\":" + JSONObject.quote(String.valueOf(e)) + "}";
        }
        send(exchange, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    /** The picture stored for a key, with no token as an image host serves it; 404 for an unknown key. */
    private void image(HttpExchange exchange) throws IOException {
        Matcher path = IMAGE_PATH.matcher(exchange.getRequestURI().getPath());
        File file = path.matches() ? new File(IMAGES, path.group(2)) : null;
        if (file == null || !file.isFile()) {
            send(exchange, 404, "text/plain; charset=utf-8", "no such image".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] bytes;
        if (path.group(1) == null) {
            bytes = Files.readAllBytes(file.toPath());
        } else {
            // Scaled to the height asked for, keeping the aspect ratio.
            int height = Integer.parseInt(path.group(1));
            BufferedImage source = ImageIO.read(file);
            int width = Math.round(source.getWidth() * height / (float) source.getHeight());
            BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics = scaled.createGraphics();
            graphics.drawImage(source, 0, 0, width, height, null);
            graphics.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(scaled, "png", out);
            bytes = out.toByteArray();
        }
        send(exchange, 200, "image/png", bytes);
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String route(HttpExchange exchange, JSONObject cat) throws Exception {
        if (cat.optBoolean("maintenance")) {
            throw new Status(503, "maintenance");
        }
        String method = exchange.getRequestMethod();
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        JSONObject rewards = cat.getJSONObject("rewards");

        if (method.equals("POST") && path.length == 1 && path[0].equals("subscribers")) {
            JSONObject data = readBody(exchange);
            checkVersion(data, cat);
            Subscriber sub = new Subscriber();
            sub.href = "/subscribers/" + (++subscriberCount);
            sub.data = data;
            String token = UUID.randomUUID().toString().replace("-", "");
            subscribers.put(token, sub);
            JSONArray testers = cat.getJSONArray("testers");
            boolean tester = false;
            for (int i = 0; i < testers.length(); i++) {
                tester |= testers.getString(i).equals(data.optString("deviceId"));
            }
            JSONObject role = new JSONObject()
                    .put("name", tester ? "Tester" : "Subscriber")
                    .put("claimAllTime", cat.getJSONObject("claimAllTime"));
            return new JSONObject().put("href", sub.href).put("token", token).put("role", role)
                    .put("configurations", cat.getJSONObject("configurations")).toString();
        }

        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        Subscriber sub = auth != null && auth.startsWith("token ") ? subscribers.get(auth.substring(6)) : null;
        if (sub == null) {
            throw new Status(401, "unknown token");
        }
        if (exchange.getRequestURI().getPath().equals(sub.href)) {
            if (method.equals("POST")) {
                JSONObject update = readBody(exchange);
                checkVersion(update, cat);
                for (Iterator<String> keys = update.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    sub.data.put(key, update.get(key));
                }
                return "Subscriber " + sub.href + " updated";
            }
            return sub.data.toString();
        }
        checkVersion(sub.data, cat);
        if (!path[0].equals("rewards")) {
            throw new Status(404, "not found");
        }
        if (method.equals("GET") && path.length == 1) {
            JSONObject served = new JSONObject();
            for (Iterator<String> ids = rewards.keys(); ids.hasNext(); ) {
                String id = ids.next();
                served.put(id, serve(id, rewards.getJSONObject(id), sub.claims.get(id)));
            }
            return new JSONObject().put("rewards", served).put("promotedReward", cat.opt("promotedReward"))
                    .put("taxonomies", cat.opt("taxonomies")).toString();
        }
        JSONObject reward = path.length > 1 ? rewards.optJSONObject(path[1]) : null;
        if (reward == null) {
            throw new Status(404, "no such reward");
        }
        String id = path[1];
        if (method.equals("GET") && path.length == 2) {
            return serve(id, reward, sub.claims.get(id)).toString();
        }
        if (method.equals("POST") && path.length == 3 && path[2].equals("claims")) {
            if (sub.claims.containsKey(id)) {
                throw new Status(412, "already claimed");
            }
            String now = format(new Date());
            JSONObject appl = reward.getJSONObject("appl");
            sub.claims.put(id, new JSONObject()
                    .put("claimedOn", now)
                    .put("grantedOn", appl.optBoolean("autoGranting") ? now : JSONObject.NULL)
                    .put("unlocksOn", now)
                    .put("openUri", reward.opt("openUri"))
                    .put("moneySaved", Math.round(reward.optDouble("beforePrice", 0) * 100)));
            return new JSONObject().put("openUri", reward.opt("openUri")).put("overlay", reward.opt("overlay"))
                    .put("promocode", reward.opt("promocode")).toString();
        }
        if (method.equals("GET") && path.length == 3 && path[2].equals("facebookObject")) {
            // A reward without an object gets one made on first request, then served with it.
            String objectId = reward.isNull("facebookObjectId") ? facebookObjects.get(id) : reward.getString("facebookObjectId");
            if (objectId == null) {
                objectId = String.valueOf(1700000000000000L + facebookObjects.size());
                facebookObjects.put(id, objectId);
            }
            return new JSONObject().put("id", objectId).toString();
        }
        throw new Status(404, "not found");
    }

    /** The reward as one subscriber sees it: its claim filled in, the promo code only once claimed. */
    private JSONObject serve(String id, JSONObject reward, JSONObject claim) throws JSONException {
        JSONObject served = new JSONObject(reward.toString());
        served.remove("openUri");
        if (facebookObjects.containsKey(id)) {
            served.put("facebookObjectId", facebookObjects.get(id));
        }
        served.put("claimed", claim != null ? claim : JSONObject.NULL);
        if (claim == null) {
            served.put("promocode", JSONObject.NULL);
        }
        return served;
    }

    private static void checkVersion(JSONObject subscriber, JSONObject cat) throws Status {
        JSONObject device = subscriber.optJSONObject("device");
        if ((device != null ? device.optInt("appVersionCode") : 0) < cat.optInt("minAppVersionCode")) {
            throw new Status(409, "app version below " + cat.optInt("minAppVersionCode"));
        }
    }

    private static JSONObject readBody(HttpExchange exchange) throws IOException, JSONException {
        try (Scanner in = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A")) {
            String text = in.hasNext() ? in.next().trim() : "";
            return text.isEmpty() ? new JSONObject() : new JSONObject(text);
        }
    }

    private static String format(Date date) {
        SimpleDateFormat f = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(date);
    }
}
