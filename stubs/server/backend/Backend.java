/*
 * Stand-in for the app's backend (index.php?m=..&c=..&o=.., form or multipart POST, JSON answers), which cannot be
 * had: a small HTTP server on 127.0.0.1 that the app reaches as its proxy (http.proxyHost/http.proxyPort). It routes
 * on m/c/o whatever the host name, keeps its state in memory, seeded from ../seed.json, and serves the files under
 * uploadfile/ and statics/ by GET. It does not check sign.
 */
package backend;

import com.google.gson.Gson;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import fi.iki.elonen.NanoHTTPD;

public class Backend extends NanoHTTPD {

    /** One endpoint: the request's fields and uploaded files (field -> bytes) in, the answer text (see reply) out. */
    public interface Endpoint {
        String answer(Map<String, String> p, Map<String, byte[]> uploads) throws Exception;
    }

    public final State state;
    /** Files by path ("uploadfile/...", "statics/..."): the seeded images and what was uploaded. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Endpoint> endpoints = new HashMap<>();

    /** Starts on a free port (getListeningPort()); run from the project's root, where stubs/server/seed.json is. */
    public Backend() throws IOException {
        super("127.0.0.1", 0);
        state = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8), State.class);
        for (Map.Entry<String, String> image : state.images.entrySet()) {
            files.put(image.getKey(), png(Color.decode(image.getValue())));
        }
        new Account(this);
        new Home(this);
        new Photos(this);
        Likes likes = new Likes(this);
        new Contracts(this);
        Events events = new Events(this);
        // a bulk like: on a photo (uploadid) or, in an event, a bulk vote (activityid)
        on("point/api/ok", (p, uploads) -> p.get("activityid") == null ? likes.ok(p, uploads)
                : events.vote(p, Integer.parseInt(p.get("num"))));
        new Store(this);
        new Mail(this);
        start(SOCKET_READ_TIMEOUT, true);
    }

    /** Registers an endpoint under "m/c/o". */
    public void on(String mco, Endpoint endpoint) {
        endpoints.put(mco, endpoint);
    }

    @Override
    public Response serve(IHTTPSession session) {
        // a proxied request carries the absolute URL: drop scheme and host
        String path = session.getUri().replaceFirst("^\\w+://[^/]*", "").replaceFirst("^/", "");
        byte[] file = files.get(path);
        if (session.getMethod() == Method.GET && file != null) {
            return newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(path), new ByteArrayInputStream(file), file.length);
        }
        try {
            Map<String, String> temp = new HashMap<>();
            // xUtils names no charset for its UTF-8 multipart text, which NanoHTTPD would read as US-ASCII
            session.getHeaders().computeIfPresent("content-type", (k, v) -> v.contains("charset") ? v : v + "; charset=UTF-8");
            session.parseBody(temp);
            Map<String, String> p = session.getParms();
            Map<String, byte[]> uploads = new HashMap<>();
            for (Map.Entry<String, String> f : temp.entrySet()) {
                // an empty part gets no temp file: an empty value
                byte[] bytes = f.getValue().isEmpty() ? new byte[0] : Files.readAllBytes(Paths.get(f.getValue()));
                // NanoHTTPD counts on the names of the file parts after the first ("voice1"), in parms too; no app field ends in a digit
                String name = f.getKey().replaceFirst("\\d+$", "");
                if (p.get(f.getKey()) == null) {
                    // a multipart text field: xUtils gives each part a Content-Type, so NanoHTTPD files it unnamed
                    p.put(name, new String(bytes, StandardCharsets.UTF_8));
                } else {
                    uploads.put(name, bytes);
                }
            }
            Endpoint endpoint = endpoints.get(p.get("m") + "/" + p.get("c") + "/" + p.get("o"));
            if (endpoint == null) {
                return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "no endpoint or file: " + session.getUri());
            }
            String answer;
            synchronized (this) {
                answer = endpoint.answer(p, uploads);
            }
            return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", answer);
        } catch (Exception e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.toString());
        }
    }

    /** The answer {"code":..,"message":..,"data":..}; a null data is left out. */
    public static String reply(String code, String message, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("message", message);
        answer.put("data", data);
        return new Gson().toJson(answer);
    }

    /** A small solid PNG. */
    static byte[] png(Color color) throws IOException {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64; i++) {
            image.setRGB(i % 8, i / 8, color.getRGB());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
