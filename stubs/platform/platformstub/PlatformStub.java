package platformstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.function.Function;

/**
 * Stand-in for the OneLink and CT-BOSS platforms, the carrier servers that command the network's
 * SIM cards (status, functions, usage, balance), which are not available here.
 *
 * A small HTTP server on the JDK alone. It loads the card records of a data file (format in the
 * header comment of cards.csv), answers from them and keeps changes in memory, so that a change is
 * seen by the next query. Every answer is {"status":"0","message":"成功","result":[...]}, or a
 * non-zero status with its message.
 *
 * Run: java stubs/platform/platformstub/PlatformStub.java [port] [dataFile]
 * (defaults 18080 and stubs/platform/platformstub/cards.csv); tests call start(0, file).
 */
public class PlatformStub {
    private static final String[] FIELDS = {"iccid", "msisdn", "imsi", "customerId", "status", "onOff",
            "gprsStatus", "rat", "ip", "lat", "lon", "cmnet", "cmwap", "issignApn", "issignCall", "issignGprs",
            "issignSms", "balance", "cost", "gprsTotal", "smsTotal", "products", "bills", "usage"};
    private static final String UNKNOWN = "12021";

    private final List<Map<String, Object>> cards = new ArrayList<>();
    /** Daily use per msisdn: day offset from today -> {gprs KB, sms count}. */
    private final Map<String, Map<Integer, long[]>> usage = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        Path file = Path.of(args.length > 1 ? args[1] : "stubs/platform/platformstub/cards.csv");
        HttpServer server = start(port, file);
        System.out.println("platform stand-in on http://localhost:" + server.getAddress().getPort());
    }

    public static HttpServer start(int port, Path dataFile) throws IOException {
        PlatformStub stub = new PlatformStub();
        stub.load(dataFile);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/onelink/card", ex -> stub.handle(ex, stub::card));
        server.createContext("/ctboss/card", ex -> stub.handle(ex, stub::card));
        server.createContext("/onelink/cards", ex -> stub.handle(ex, stub::customerCards));
        server.createContext("/onelink/usage", ex -> stub.handle(ex, stub::usage));
        server.createContext("/ctboss/change", ex -> stub.handle(ex, stub::change));
        server.start();
        return server;
    }

    private void load(Path file) throws IOException {
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] values = line.split(",", -1);
            if (values.length != FIELDS.length) {
                throw new IllegalArgumentException("bad card line: " + line);
            }
            Map<String, Object> card = new LinkedHashMap<>();
            for (int i = 0; i < FIELDS.length - 3; i++) {
                card.put(FIELDS[i], values[i].trim());
            }
            card.put("products", parts(values[21], "/", p -> row("prodId", p[0], "prodName", p[1], "effTime", p[2], "expTime", p[3])));
            card.put("bills", parts(values[22], ":", p -> row("billMonth", p[0], "amount", p[1])));
            Map<Integer, long[]> days = new HashMap<>();
            parts(values[23], ":", p -> days.put(Integer.valueOf(p[0]), new long[]{Long.parseLong(p[1]), Long.parseLong(p[2])}));
            usage.put((String) card.get("msisdn"), days);
            cards.add(card);
        }
    }

    /** Splits "a/b;c/d" into records and each record into its parts. */
    private static <T> List<T> parts(String text, String separator, Function<String[], T> record) {
        List<T> list = new ArrayList<>();
        for (String item : text.trim().split(";")) {
            if (!item.isEmpty()) {
                list.add(record.apply(item.split(separator)));
            }
        }
        return list;
    }

    private synchronized void handle(HttpExchange ex, Function<Map<String, String>, Map<String, Object>> action) throws IOException {
        Map<String, Object> answer;
        try {
            String text = "POST".equals(ex.getRequestMethod())
                    ? new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) : ex.getRequestURI().getRawQuery();
            answer = action.apply(params(text));
        } catch (RuntimeException e) {
            answer = error("99999", "平台内部错误: " + e.getMessage());
        }
        byte[] body = json(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> params(String text) {
        Map<String, String> params = new HashMap<>();
        if (text != null) {
            for (String pair : text.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && !kv[1].isEmpty()) {
                    params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    /** /card: the card named by iccid, msisdn or imsi, whichever is given. */
    private Map<String, Object> card(Map<String, String> params) {
        for (String key : new String[]{"iccid", "msisdn", "imsi"}) {
            if (params.containsKey(key)) {
                Map<String, Object> card = find(key, params.get(key));
                return card == null ? error(UNKNOWN, "卡号不存在") : ok(List.of(card));
            }
        }
        return error("12020", "iccid、msisdn、imsi不能同时为空");
    }

    private Map<String, Object> customerCards(Map<String, String> params) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> card : cards) {
            if (card.get("customerId").equals(params.get("customerId"))) {
                list.add(card);
            }
        }
        return ok(list);
    }

    /** /usage: quota and use per msisdn, of the current month or of the given day. */
    private Map<String, Object> usage(Map<String, String> params) {
        LocalDate today = LocalDate.now();
        LocalDate date;
        try {
            date = params.containsKey("date") ? LocalDate.parse(params.get("date")) : null;
        } catch (DateTimeParseException e) {
            return error("12023", "日期格式错误");
        }
        List<Object> list = new ArrayList<>();
        for (String msisdn : params.getOrDefault("msisdns", "").split("_")) {
            if (msisdn.isEmpty()) {
                continue;
            }
            Map<String, Object> card = find("msisdn", msisdn);
            if (card == null) {
                list.add(row("msisdn", msisdn, "status", UNKNOWN));
                continue;
            }
            long gprs = 0;
            long sms = 0;
            for (Map.Entry<Integer, long[]> day : usage.get(msisdn).entrySet()) {
                LocalDate recordDate = today.plusDays(day.getKey());
                if (date == null ? YearMonth.from(recordDate).equals(YearMonth.from(today)) : recordDate.equals(date)) {
                    gprs += day.getValue()[0];
                    sms += day.getValue()[1];
                }
            }
            list.add(row("msisdn", msisdn, "status", "0", "gprsTotal", card.get("gprsTotal"), "smsTotal", card.get("smsTotal"),
                    "gprsUsed", String.valueOf(gprs), "smsUsed", String.valueOf(sms)));
        }
        return ok(list);
    }

    /** /change: sets status, suspends or resumes, or sets the functions of the listed cards. */
    private Map<String, Object> change(Map<String, String> params) {
        List<Map<String, Object>> targets = new ArrayList<>();
        for (String key : new String[]{"iccid", "msisdn", "imsi"}) {
            for (String cardNo : params.getOrDefault(key + "s", "").split(",")) {
                if (cardNo.isBlank()) {
                    continue;
                }
                Map<String, Object> card = find(key, cardNo.trim());
                if (card == null) {
                    return error(UNKNOWN, "卡号不存在");
                }
                targets.add(card);
            }
        }
        if (targets.isEmpty()) {
            return error("12020", "iccids、msisdns、imsis不能同时为空");
        }
        Map<String, String> changes = new HashMap<>();
        String actionType = params.get("actionType");
        if (params.containsKey("status")) {
            changes.put("status", params.get("status"));
        } else if (actionType != null) {
            if (!"0".equals(actionType) && !"1".equals(actionType)) {
                return error("12022", "actionType不支持");
            }
            changes.put("status", "0".equals(actionType) ? "04" : "00");
        } else {
            for (String function : new String[]{"Call", "Gprs", "Sms", "Apn"}) {
                if (params.containsKey("sign" + function)) {
                    changes.put("issign" + function, params.get("sign" + function));
                }
            }
        }
        if (changes.isEmpty()) {
            return error("12024", "没有要变更的内容");
        }
        targets.forEach(card -> card.putAll(changes));
        return ok(List.of());
    }

    private Map<String, Object> find(String key, String value) {
        for (Map<String, Object> card : cards) {
            if (card.get(key).equals(value)) {
                return card;
            }
        }
        return null;
    }

    private static Map<String, Object> row(Object... keyValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            row.put((String) keyValues[i], keyValues[i + 1]);
        }
        return row;
    }

    private static Map<String, Object> ok(List<?> result) {
        return row("status", "0", "message", "成功", "result", result);
    }

    private static Map<String, Object> error(String status, String message) {
        return row("status", status, "message", message, "result", List.of());
    }

    /** Writes maps, lists and strings as JSON. */
    private static String json(Object value) {
        if (value instanceof Map) {
            StringJoiner joiner = new StringJoiner(",", "{", "}");
            ((Map<?, ?>) value).forEach((k, v) -> joiner.add(json(k) + ":" + json(v)));
            return joiner.toString();
        } else if (value instanceof List) {
            StringJoiner joiner = new StringJoiner(",", "[", "]");
            ((List<?>) value).forEach(v -> joiner.add(json(v)));
            return joiner.toString();
        } else if (value == null) {
            return "null";
        }
        StringBuilder text = new StringBuilder("\"");
        for (char c : value.toString().toCharArray()) {
            if (c == '"' || c == '\\') {
                text.append('\\').append(c);
            } else if (c < 0x20) {
                text.append(String.format("\\u%04x", (int) c));
            } else {
                text.append(c);
            }
        }
        return text.append('"').toString();
    }
}
