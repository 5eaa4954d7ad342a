package gallery;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Stand-in for the gallery server that the app names (gallery-host.example, media.example), which
 * can't be had: serves the image list as the app reads it ({"success":1,"result":[names]}) and
 * the images themselves from one folder. Run: java gallery.GalleryServer PORT FOLDER.
 */
public final class GalleryServer {
    private GalleryServer() {
    }

    public static HttpServer start(int port, File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/notdrink/gallery/images/get_image_list.php", exchange -> {
            String[] names = folder.list();
            Arrays.sort(names);
            StringBuilder json = new StringBuilder("{\"success\":1,\"result\":[");
            for (int i = 0; i < names.length; i++) {
                json.append(i == 0 ? "" : ",").append('"').append(names[i]).append('"');
            }
            send(exchange, 200, json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/notdrink/gallery/images/img/", exchange -> {
            String name = new File(exchange.getRequestURI().getPath()).getName();
            File image = new File(folder, name);
            if (image.isFile()) {
                send(exchange, 200, Files.readAllBytes(image.toPath()));
            } else {
                send(exchange, 404, new byte[0]);
            }
        });
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
    }
}
