// Stand-in for the app's servers (the channel feed and its mirror, the ad settings, the privacy
// page, channel logos, pages and streams): serves the files of a folder over HTTP on a port of
// this machine, 404 for a missing file. It keeps the headers of the last request for each path,
// and counts the requests.
package sunucu;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class BeslemeSunucusu {
    private final HttpServer sunucu;
    private final Map<String, Headers> sonBasliklar = new ConcurrentHashMap<>();
    private final Map<String, Integer> istekSayilari = new ConcurrentHashMap<>();

    public BeslemeSunucusu(int port, Path klasor) throws IOException {
        final Path kok = klasor.toAbsolutePath().normalize();
        sunucu = HttpServer.create(new InetSocketAddress(port), 0);
        sunucu.setExecutor(Executors.newCachedThreadPool());
        sunucu.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange istek) throws IOException {
                String yol = istek.getRequestURI().getPath();
                sonBasliklar.put(yol, istek.getRequestHeaders());
                istekSayilari.merge(yol, 1, Integer::sum);
                Path dosya = kok.resolve(yol.substring(1)).normalize();
                if (dosya.startsWith(kok) && Files.isRegularFile(dosya)) {
                    byte[] icerik = Files.readAllBytes(dosya);
                    istek.getResponseHeaders().set("Content-Type", tur(dosya.toString()));
                    istek.sendResponseHeaders(200, icerik.length);
                    istek.getResponseBody().write(icerik);
                } else {
                    istek.sendResponseHeaders(404, -1);
                }
                istek.close();
            }
        });
        sunucu.start();
    }

    private static String tur(String ad) {
        if (ad.endsWith(".json")) return "application/json; charset=utf-8";
        if (ad.endsWith(".html")) return "text/html; charset=utf-8";
        if (ad.endsWith(".png")) return "image/png";
        return "application/vnd.apple.mpegurl";
    }

    /** Headers of the last request for this path, or null when none came. */
    public Headers sonBasliklar(String yol) {
        return sonBasliklar.get(yol);
    }

    /** How many requests came for this path. */
    public int istekSayisi(String yol) {
        return istekSayilari.getOrDefault(yol, 0);
    }

    public void durdur() {
        sunucu.stop(0);
    }
}
