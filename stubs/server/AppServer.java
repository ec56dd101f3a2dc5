// Stand-in for the app's HTTP server: answers every request the app makes from its own data and
// state (categories and books for boys and girls, the user's bound accounts, the invitation, the
// VIP offer and its orders). Tests and the start run it on 127.0.0.1, where api_base_url points.
package server;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.*;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public class AppServer {
    public static final int PORT = 8921;
    private static final String VIP_PRODUCT = "1";
    // type_id, type_name, gender (1 boy, 0 girl)
    private static final String[][] CATEGORIES = {{"1", "玄幻", "1"}, {"2", "都市", "1"}, {"3", "历史", "1"},
            {"4", "言情", "0"}, {"5", "古言", "0"}, {"6", "校园", "0"}};

    private final HttpServer http;
    private final Map<String, Map<String, Object>> bindings = new LinkedHashMap<>();
    private final Map<String, Boolean> paidOrders = new HashMap<>();
    private boolean vip;

    public AppServer(int port) throws IOException {
        for (String type : new String[]{"wx", "alipay"}) bindings.put(type, map("w_type", type, "status", 0));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        String type = params.get("w_type"), auth = params.getOrDefault("auth_code", ""), orderId = params.get("order_id");
        Map<String, Object> binding = bindings.get(type);
        Object result = null;
        boolean ok = true;
        switch (exchange.getRequestURI().getPath()) {
            case "/binding/list":
                result = bindings.values();
                break;
            case "/binding/bind":
                if (ok = binding != null && auth.startsWith(type + "-")) {
                    binding.put("status", 1);
                    binding.put("nickname", ("wx".equals(type) ? "微信用户" : "支付宝用户") + auth.substring(auth.length() - 4));
                    result = binding;
                }
                break;
            case "/binding/unbind":
                if (ok = binding != null) binding.put("status", 0);
                break;
            case "/cate/mode":
                result = map("male", categories("1", host), "female", categories("0", host));
                break;
            case "/cate/rank":
                result = "1".equals(params.get("page")) ? categories(params.get("gender"), host) : Collections.emptyList();
                break;
            case "/cate/books":
                result = books(Stream.of(CATEGORIES).filter(c -> c[0].equals(params.get("type_id"))), host);
                break;
            case "/rank":
                result = books(Stream.of(CATEGORIES).filter(c -> c[2].equals(params.get("gender"))), host);
                break;
            case "/invite":
                String code = Integer.toString(10086 * 7919, 36).toUpperCase(), shareUrl = host + "share?code=" + code;
                result = map("user_id", "10086", "invite_code", code, "share_url", shareUrl,
                        "qrcode_url", host + "image?text=" + URLEncoder.encode(shareUrl, UTF_8));
                break;
            case "/vip":
                result = map("product_id", VIP_PRODUCT, "price", "¥30.00", "day", "30天", "is_vip", vip ? 1 : 0);
                break;
            case "/order/create":
                if (ok = VIP_PRODUCT.equals(params.get("product_id"))) {
                    orderId = String.valueOf(System.nanoTime());
                    paidOrders.put(orderId, false);
                    result = map("order_id", orderId, "open_type", params.get("pay_type"),
                            "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                            "payment_url", host + "pay/notify?order_id=" + orderId);
                }
                break;
            case "/pay/notify":
                if (ok = paidOrders.containsKey(orderId)) {
                    paidOrders.put(orderId, true);
                    vip = true;
                }
                break;
            case "/order/status":
                if (ok = paidOrders.containsKey(orderId))
                    result = map("order_status", paidOrders.get(orderId) ? 1 : 0, "product_id", VIP_PRODUCT, "product_type", 1);
                break;
            case "/image":
                send(exchange, 200, "image/png", qrcode(params.get("text")));
                return;
            default:
                send(exchange, 404, "text/plain", new byte[0]);
                return;
        }
        byte[] body = new Gson().toJson(map("code", ok ? 200 : 400, "msg", ok ? "ok" : "bad request", "result", result))
                .getBytes(UTF_8);
        send(exchange, 200, "application/json; charset=utf-8", body);
    }

    private List<Map<String, Object>> categories(String gender, String host) {
        return Stream.of(CATEGORIES).filter(c -> c[2].equals(gender))
                .map(c -> map("type_id", c[0], "type_name", c[1], "statistics_id", "cate_" + c[0],
                        "book_list", books(Stream.<String[]>of(c), host)))
                .collect(Collectors.toList());
    }

    /** The books of those categories, by score, highest first. */
    private List<Map<String, Object>> books(Stream<String[]> categories, String host) {
        return categories.flatMap(c -> Stream.of(0, 1, 2).map(i -> {
            String name = c[1] + "之" + "一二三".charAt(i);
            return map("book_id", c[0] + i, "book_name", name, "score", Math.floorMod(name.hashCode(), 1000),
                    "book_cover", host + "image?text=" + URLEncoder.encode(name, UTF_8));
        })).sorted(Comparator.comparing(b -> -(Integer) b.get("score"))).collect(Collectors.toList());
    }

    private static byte[] qrcode(String text) throws IOException {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 160, 160);
            BufferedImage image = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 160; x++) {
                for (int y = 0; y < 160; y++) image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (WriterException e) {
            throw new IOException(e);
        }
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> params = new HashMap<>();
        for (String pair : (query + "&" + new String(exchange.getRequestBody().readAllBytes(), UTF_8)).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) params.put(kv[0], URLDecoder.decode(kv[1], UTF_8));
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }
}
