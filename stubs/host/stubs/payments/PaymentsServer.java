// Stand-in for the payments server, which cannot be had here: one small HTTP server on 127.0.0.1
// that does the real work of the two calls the app makes. charge_card.php accepts or declines a
// card from the posted fields and gives each accepted charge a new transaction id;
// connection_token makes a fresh connection-token secret on every call. Tests and runs start it
// and point the app's "payments_url" setting and ApiClient.backendUrl at baseUrl().
package stubs.payments;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.YearMonth;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class PaymentsServer implements AutoCloseable {

    private final HttpServer server;
    private final AtomicInteger lastTransactionId = new AtomicInteger(1000);
    private final AtomicInteger connectionTokensIssued = new AtomicInteger();

    public PaymentsServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/charge_card.php", this::chargeCard);
        server.createContext("/api/connection_token", exchange -> {
            connectionTokensIssued.incrementAndGet();
            reply(exchange, 200, "{\"secret\":\"pst_test_" + UUID.randomUUID().toString().replace("-", "") + "\"}");
        });
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public int connectionTokensIssued() {
        return connectionTokensIssued.get();
    }

    private void chargeCard(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String reason = declineReason(form);
        if (reason == null) {
            reply(exchange, 200, "{\"success\":true,\"trx_id\":\"" + lastTransactionId.incrementAndGet() + "\"}");
        } else {
            reply(exchange, 200, "{\"success\":false,\"message\":\"" + reason + "\"}");
        }
    }

    private static String declineReason(Map<String, String> form) {
        String card = form.getOrDefault("card", "");
        if (!card.matches("\\d{12,19}") || !passesLuhn(card)) {
            return "Invalid card number";
        }
        try {
            YearMonth expiry = YearMonth.of(2000 + Integer.parseInt(form.get("exp_year")), Integer.parseInt(form.get("exp_month")));
            if (expiry.isBefore(YearMonth.now())) {
                return "Card expired";
            }
            if (!(Double.parseDouble(form.get("amount")) > 0)) {
                return "Invalid amount";
            }
        } catch (RuntimeException e) {
            return "Invalid expiry or amount";
        }
        return form.getOrDefault("cvc", "").matches("\\d{3}") ? null : "Invalid security code";
    }

    private static boolean passesLuhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        return sum % 10 == 0;
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
