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
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

public class AppServer {
    public static final int PORT = 8921;
    private static final int PAGE_SIZE = 20;
    private static final int VIP_PRODUCT = 1;
    // type_id, type_name, gender (1 boy, 0 girl)
    private static final String[][] CATEGORIES = {{"1", "玄幻", "1"}, {"2", "都市", "1"}, {"3", "历史", "1"},
            {"4", "言情", "0"}, {"5", "古言", "0"}, {"6", "校园", "0"}};
    private static final String[] NUMBERS = {"一", "二", "三"};

    private final Gson gson = new Gson();
    private final HttpServer http;
    private final Map<String, Map<String, Object>> bindings = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> orders = new HashMap<>();
    private final int userId = 10086;
    private boolean vip;

    public AppServer(int port) throws IOException {
        bindings.put("wx", map("w_type", "wx", "status", 0, "nickname", ""));
        bindings.put("alipay", map("w_type", "alipay", "status", 0, "nickname", ""));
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
        String path = exchange.getRequestURI().getPath();
        Map<String, Object> binding = bindings.get(params.get("w_type"));
        Map<String, Object> order = orders.get(params.get("order_id"));
        Object result = null;
        int code = 200;
        switch (path) {
            case "/binding/list":
                result = new ArrayList<>(bindings.values());
                break;
            case "/binding/bind":
                String auth = params.getOrDefault("auth_code", "");
                if (binding == null || !auth.startsWith(params.get("w_type") + "-")) {
                    code = 400;
                    break;
                }
                binding.put("status", 1);
                binding.put("nickname", ("wx".equals(params.get("w_type")) ? "微信用户" : "支付宝用户")
                        + auth.substring(auth.length() - 4));
                result = binding;
                break;
            case "/binding/unbind":
                if (binding == null) {
                    code = 400;
                    break;
                }
                binding.put("status", 0);
                binding.put("nickname", "");
                break;
            case "/cate/mode":
                result = map("male", categories(1, host), "female", categories(0, host));
                break;
            case "/cate/rank":
                int page = Integer.parseInt(params.getOrDefault("page", "1"));
                result = categories(Integer.parseInt(params.get("gender")), host).stream()
                        .skip((long) (page - 1) * PAGE_SIZE).limit(PAGE_SIZE).collect(Collectors.toList());
                break;
            case "/cate/books":
                result = books(Stream.of(CATEGORIES).filter(c -> c[0].equals(params.get("type_id"))), host);
                break;
            case "/rank":
                result = books(Stream.of(CATEGORIES).filter(c -> c[2].equals(params.get("gender"))), host);
                break;
            case "/invite":
                String inviteCode = Integer.toString(userId * 7919, 36).toUpperCase();
                String shareUrl = host + "share?code=" + inviteCode;
                result = map("user_id", String.valueOf(userId), "invite_code", inviteCode, "share_url", shareUrl,
                        "qrcode_url", host + "image?text=" + URLEncoder.encode(shareUrl, StandardCharsets.UTF_8));
                break;
            case "/vip":
                result = map("product_id", VIP_PRODUCT, "price", "¥30.00", "day", "30天", "is_vip", vip ? 1 : 0);
                break;
            case "/order/create":
                if (!String.valueOf(VIP_PRODUCT).equals(params.get("product_id"))) {
                    code = 400;
                    break;
                }
                String orderId = String.valueOf(System.nanoTime());
                orders.put(orderId, map("product_id", VIP_PRODUCT, "paid", false));
                result = map("order_id", orderId, "open_type", params.get("pay_type"),
                        "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                        "payment_url", host + "pay/notify?order_id=" + orderId);
                break;
            case "/pay/notify":
                if (order == null) {
                    code = 400;
                    break;
                }
                order.put("paid", true);
                vip = true;
                break;
            case "/order/status":
                if (order == null) {
                    code = 400;
                    break;
                }
                result = map("order_status", (Boolean) order.get("paid") ? 1 : 0,
                        "product_id", order.get("product_id"), "product_type", 1);
                break;
            case "/image":
                send(exchange, 200, "image/png", qrcode(params.get("text")));
                return;
            default:
                code = 404;
        }
        byte[] body = gson.toJson(map("code", code, "msg", code == 200 ? "ok" : "bad request", "result", result))
                .getBytes(StandardCharsets.UTF_8);
        send(exchange, code == 404 ? 404 : 200, "application/json; charset=utf-8", body);
    }

    private List<Map<String, Object>> categories(int gender, String host) {
        return Stream.of(CATEGORIES).filter(c -> c[2].equals(String.valueOf(gender)))
                .map(c -> map("type_id", c[0], "type_name", c[1], "statistics_id", "cate_" + c[0],
                        "book_list", books(Stream.of(new String[][]{c}), host)))
                .collect(Collectors.toList());
    }

    /** The books of those categories, by score, highest first. */
    private List<Map<String, Object>> books(Stream<String[]> categories, String host) {
        return categories.flatMap(c -> Stream.of(0, 1, 2).map(i -> {
            int id = Integer.parseInt(c[0]) * 10 + i;
            String name = c[1] + "之" + NUMBERS[i];
            return map("book_id", String.valueOf(id), "book_name", name, "score", id * 37 % 100,
                    "book_cover", host + "image?text=" + URLEncoder.encode(name, StandardCharsets.UTF_8));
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
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        for (String pair : ((query == null ? "" : query) + "&" + form).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) params.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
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
