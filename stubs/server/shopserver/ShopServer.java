/*
 * 商城服务端的替身：本文件代替应用所连的商城服务端 (NetClass.BASE_URL 下的 member/... 接口、
 * 上传和网页)，供测试和本机试用。状态放在内存里，启动时从同目录的 seed.json 读入。
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class ShopServer {

    /** 一行数据或一个应答：键为 JSON 名，标量都存成字符串。 */
    static class Row extends LinkedHashMap<String, Object> {
        String str(String k) {
            Object v = get(k);
            return v == null ? "" : v.toString();
        }

        BigDecimal decimal(String k) {
            return str(k).isEmpty() ? BigDecimal.ZERO : new BigDecimal(str(k));
        }

        int integer(String k) {
            return str(k).isEmpty() ? 0 : Integer.parseInt(str(k));
        }

        @SuppressWarnings("unchecked")
        List<Object> listAt(String k) {
            if (!(get(k) instanceof List)) put(k, new ArrayList<>());
            return (List<Object>) get(k);
        }

        Row set(Object... kv) {
            for (int i = 0; i < kv.length; i += 2) {
                Object v = kv[i + 1];
                put((String) kv[i], v instanceof BigDecimal ? money((BigDecimal) v) : v instanceof Number ? v.toString() : v);
            }
            return this;
        }
    }

    /** 请求参数：缺少的参数当作 ""。 */
    static class Params extends HashMap<String, String> {
        byte[] raw;
        String contentType = "";

        String param(String k) {
            String v = get(k);
            return v == null ? "" : v.trim();
        }
    }

    /** 业务规则拒绝：result "1"，resultNote 给用户看。 */
    static class Refuse extends RuntimeException {
        Refuse(String note) {
            super(note);
        }
    }

    interface Api {
        Row call(Params q) throws Exception;
    }

    record Code(String code, long at) {
    }

    private static final String API = "/api/service/";
    private static final String[] SHOP_KEYS = {"shopName", "shopImage", "shopAddress", "shopMobile", "businessHourBegin", "businessHourEnd", "lng", "lat"};
    private static final String[] ADDR_KEYS = {"name", "mobile", "province", "city", "district", "address", "lat", "lng"};
    private static final Set<String> DISTANCE_WAYS = Set.of("1", "4", "5");

    private final HttpServer http;
    private final ExecutorService exec = Executors.newFixedThreadPool(4);
    private final String root;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, List<Row>> db = new HashMap<>();
    private final Map<String, Api> api = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Set<String> reads = new HashSet<>();
    private final Random rnd = new Random();
    private Row conf;
    private int seq;
    private volatile boolean down;

    private ShopServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        root = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        load();
        routes();
        http.createContext("/", this::handle);
        http.setExecutor(exec);
        http.start();
    }

    /** 在 127.0.0.1 的 port 端口启动 (0 = 任一空闲端口)。 */
    public static ShopServer start(int port) {
        try {
            return new ShopServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** 服务端根地址，如 "http://127.0.0.1:8080/"，即系统属性 jishixian.server 的值。 */
    public String root() {
        return root;
    }

    public void stop() {
        http.stop(0);
        exec.shutdownNow();
    }

    /** 最近一次发给该手机号的验证码 (任何类型)，没有则为 null。 */
    public synchronized String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    /** 发布新版本 (后台的活)：member/version/update 从此答 num，androidUrl 可下载到 apk。 */
    public synchronized void release(String num, String remarks, byte[] apk) {
        files.put("app-" + num + ".apk", apk);
        ((Row) conf.get("version")).set("num", num, "version", num + ".0", "androidUrl", root + "uploads/app-" + num + ".apk", "remarks", remarks);
    }

    /** 断开 (true) 或恢复服务：断开时每个请求都答 503，如同服务端不可用 (测试网络故障用)。 */
    public void down(boolean d) {
        down = d;
    }

    /** 回到种子数据的状态 (测试之间用)。 */
    public synchronized void reset() {
        db.clear();
        codes.clear();
        lastCodes.clear();
        files.clear();
        down = false;
        reads.clear();
        seq = 0;
        try {
            load();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("商城服务端替身: " + s.root() + "api/service/  (-Djishixian.server=" + s.root() + ")");
    }

    // ---------------------------------------------------------------- 种子数据

    private void load() throws IOException {
        try (InputStream in = ShopServer.class.getResourceAsStream("/shopserver/seed.json")) {
            if (in == null) throw new IOException("/shopserver/seed.json 不在类路径上");
            Row seed = (Row) tree(JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{root}", root)));
            for (Map.Entry<String, Object> e : seed.entrySet()) {
                if (e.getValue() instanceof List) {
                    List<Row> rows = new ArrayList<>();
                    for (Object o : (List<?>) e.getValue()) rows.add((Row) o);
                    db.put(e.getKey(), rows);
                }
            }
            conf = (Row) seed.get("conf");
        }
        for (List<Row> rows : db.values()) for (Row r : rows) seq = Math.max(seq, r.integer("id"));
        List<Row> seeded = new ArrayList<>(table("orders"));
        table("orders").clear();
        for (Row so : seeded) table("orders").add(seedOrder(so));
    }

    private static Object tree(JsonElement e) {
        if (e.isJsonObject()) {
            Row r = new Row();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) r.put(x.getKey(), tree(x.getValue()));
            return r;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray()) l.add(tree(x));
            return l;
        }
        return e.isJsonNull() ? "" : e.getAsString();
    }

    /** 种子订单只写状态和商品，金额与快照按下单的算法补全，日期按状态补上。 */
    private Row seedOrder(Row so) {
        Row m = find("members", so.str("mid")), s = find("shops", so.str("sid"));
        List<Row> lines = new ArrayList<>();
        for (Object o : so.listAt("lines")) lines.add(line((Row) o));
        Row w = way(s, so.str("deliverWay"));
        Row o = makeOrder(m, s, lines, defaultAddress(m), w, "今天", "0", "10:00-12:00", null, so.str("memberMessage"));
        String st = so.str("orderStatus"), now = now();
        o.set("id", so.str("id"), "num", o.str("num").substring(0, 17) + so.str("id"), "orderStatus", st);
        if (Set.of("3", "4", "5", "6", "7", "10").contains(st)) o.set("payChannel", "3", "payDate", now, "amount", o.str("realAmount"));
        if (Set.of("6", "7").contains(st)) o.set("receiveDate", now);
        if (st.equals("7")) o.set("commentDate", now);
        if (st.equals("9")) o.set("cancelDate", now);
        if (st.equals("10")) o.set("appealDate", now);
        for (String k : new String[]{"shopMessage", "cancelReason", "content", "serviceStar", "appealContent"}) {
            if (!so.str(k).isEmpty()) o.put(k, so.str(k));
        }
        return o;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        if (down) {
            ex.sendResponseHeaders(503, -1);
            ex.close();
            return;
        }
        String path = ex.getRequestURI().getPath();
        byte[] out;
        String type = "application/json;charset=utf-8";
        int status = 200;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/img/")) {
                out = png(path);
                type = "image/png";
            } else if (path.startsWith("/uploads/")) {
                synchronized (this) {
                    out = files.get(path.substring(9));
                }
                type = path.endsWith(".png") ? "image/png" : path.endsWith(".mp4") ? "video/mp4" : "image/jpeg";
                if (out == null) {
                    status = 404;
                    out = new byte[0];
                }
            } else if (path.startsWith(API) && api.containsKey(path.substring(API.length()))) {
                out = gson.toJson(call(api.get(path.substring(API.length())), params(ex, body))).getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith(API + "member/")) {
                status = 404;
                out = gson.toJson(new Row().set("result", "1", "resultNote", "接口不存在")).getBytes(StandardCharsets.UTF_8);
            } else {
                String html = path.startsWith(API) ? webPage(path.substring(API.length())) : null;
                if (html == null) {
                    status = 404;
                    html = html("页面不存在", "<p>" + path + "</p>");
                }
                out = html.getBytes(StandardCharsets.UTF_8);
                type = "text/html;charset=utf-8";
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = new byte[0];
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) ex.getResponseBody().write(out);
        ex.close();
    }

    private synchronized Row call(Api a, Params q) {
        Row res = new Row().set("result", "0", "resultNote", "操作成功");
        try {
            Row r = a.call(q);
            if (r != null) res.putAll(r);
        } catch (Refuse e) {
            res.set("result", "1", "resultNote", e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            res.set("result", "1", "resultNote", "服务器繁忙，请稍后再试");
        }
        return res;
    }

    /** 查询串、表单 (urlencoded)、JSON 都收；multipart 留给上传自己解析。 */
    private static Params params(HttpExchange ex, byte[] body) {
        Params q = new Params();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        q.contentType = ct == null ? "" : ct;
        q.raw = body;
        form(q, ex.getRequestURI().getRawQuery());
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (q.contentType.contains("json") || text.startsWith("{")) {
            if (text.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    q.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        } else if (!q.contentType.contains("multipart")) {
            form(q, text);
        }
        return q;
    }

    private static void form(Params q, String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- 工具

    private List<Row> table(String name) {
        return db.computeIfAbsent(name, k -> new ArrayList<>());
    }

    private Row find(String table, String id) {
        return findBy(table, "id", id);
    }

    private Row findBy(String table, String k, String v) {
        if (v.isEmpty()) return null;
        for (Row r : table(table)) if (r.str(k).equals(v)) return r;
        return null;
    }

    private List<Row> where(String table, String k, String v) {
        List<Row> l = new ArrayList<>();
        for (Row r : table(table)) if (r.str(k).equals(v)) l.add(r);
        return l;
    }

    /** 按 id 从新到旧。 */
    private List<Row> newest(List<Row> l) {
        l.sort(Comparator.comparingInt((Row r) -> r.integer("id")).reversed());
        return l;
    }

    private String nextId() {
        return String.valueOf(++seq);
    }

    private Row member(Params q) {
        Row m = find("members", q.param("mid"));
        if (m == null) throw new Refuse("请先登录");
        return m;
    }

    /** sid 为空或不存在时用默认门店 (第一家)。 */
    private Row shop(String sid) {
        Row s = find("shops", sid);
        return s != null ? s : table("shops").get(0);
    }

    private Row mine(String table, Row m, String id, String none) {
        Row r = find(table, id);
        if (r == null || !r.str("mid").equals(m.str("id"))) throw new Refuse(none);
        return r;
    }

    private static Row pick(Row src, String... keys) {
        Row r = new Row();
        for (String k : keys) r.put(k, src.str(k));
        return r;
    }

    private static Row list(List<?> l) {
        return new Row().set("dataList", l);
    }

    private Row page(List<Row> rows, Params q, Function<Row, Row> f) {
        int size = Math.max(1, num(q.param("pageSize"), 10)), no = Math.max(1, num(q.param("pageNo"), 1));
        int from = (int) Math.min(rows.size(), (long) (no - 1) * size);
        List<Object> l = new ArrayList<>();
        for (Row r : rows.subList(from, Math.min(rows.size(), from + size))) l.add(f.apply(r));
        return list(l).set("totalPage", (rows.size() + size - 1) / size);
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static List<String> ids(String s) {
        List<String> l = new ArrayList<>();
        for (String x : s.split("[,|]")) if (!x.trim().isEmpty()) l.add(x.trim());
        return l;
    }

    static String money(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static BigDecimal ceil2(BigDecimal b) {
        return b.setScale(2, RoundingMode.UP);
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String urlEncode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static void checkMobile(String mobile) {
        if (!mobile.matches("1\\d{10}")) throw new Refuse("请输入正确的手机号");
    }

    /** 两点间距离 (公里，两位小数)；缺坐标时为 null。 */
    private static BigDecimal km(Row a, Row b) {
        try {
            double la1 = Math.toRadians(Double.parseDouble(a.str("lat"))), la2 = Math.toRadians(Double.parseDouble(b.str("lat")));
            double dl = Math.toRadians(Double.parseDouble(b.str("lng")) - Double.parseDouble(a.str("lng")));
            double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dl / 2), 2);
            return BigDecimal.valueOf(12742 * Math.asin(Math.sqrt(h))).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** 今天 hh:mm 的毫秒时间 ("24:00" 为次日零点)。 */
    private static long todayAt(String hhmm) {
        String[] p = hhmm.split(":");
        return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).plusHours(Integer.parseInt(p[0])).plusMinutes(Integer.parseInt(p[1])).toInstant().toEpochMilli();
    }

    /** 场次状态：1 未开始，2 抢购中，3 已结束 (每天按钟点重复)。 */
    private static String secStatus(Row session) {
        long now = System.currentTimeMillis();
        return now < todayAt(session.str("beginTime")) ? "1" : now < todayAt(session.str("endTime")) ? "2" : "3";
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>"
                + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    private static byte[] png(String path) throws IOException {
        BufferedImage im = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int c = 0x808080 | (path.hashCode() & 0x7f7f7f);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) im.setRGB(x, y, (x / 16 + y / 16) % 2 == 0 ? c : 0xffffff);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(im, "png", b);
        return b.toByteArray();
    }

    /** protocol、privacy 等协议页，以及商品详情、公告、消息的网页。 */
    private synchronized String webPage(String p) {
        Object pg = ((Row) conf.get("pages")).get(p);
        if (pg instanceof Row) return html(((Row) pg).str("title"), ((Row) pg).str("body"));
        String[] a = p.split("/");
        String table = a.length == 3 && a[0].equals("page") ? Map.of("goods", "goods", "notice", "announcements", "message", "messages").get(a[1]) : null;
        Row r = table == null ? null : find(table, a[2]);
        if (r == null) return null;
        if (table.equals("goods")) {
            return html(r.str("name"), "<p>" + r.str("subhead") + "</p><img src=\"" + r.str("image") + "\" width=\"100%\"><p>规格：" + r.str("perCount") + "</p>");
        }
        return html(r.str("title"), "<p>" + r.str("content") + "</p>");
    }

    private String pageUrl(String kind, Row r) {
        return root + "api/service/page/" + kind + "/" + r.str("id");
    }

    // ---------------------------------------------------------------- 领域

    private Row newMember(String mobile, String inviter) {
        Row m = new Row().set("id", nextId(), "mobile", mobile, "nickname", "用户" + mobile.substring(7), "avatar", root + "img/avatar.png", "sex", "",
                "openid", "", "authStatus", "1", "authType", "", "auditResult", "", "noDisturbing", "0", "payPassword", "", "balance", "0.00",
                "withdrawBank", "", "withdrawName", "", "withdrawAccount", "", "inviterId", inviter, "registerDate", now(), "giftTaken", "0");
        table("members").add(m);
        return m;
    }

    private void checkCode(String mobile, String code, String... types) {
        if (code.isEmpty()) throw new Refuse("请输入验证码");
        for (String type : types) {
            Code c = codes.get(mobile + "|" + type);
            if (c != null && c.code().equals(code)) {
                if (System.currentTimeMillis() - c.at() > 600_000) throw new Refuse("验证码已过期，请重新获取");
                codes.remove(mobile + "|" + type);
                return;
            }
        }
        throw new Refuse("验证码错误");
    }

    private static Row card(Row g) {
        return pick(g, "id", "name", "image", "price", "linePrice", "inventory", "hot", "special", "purchaseLimit");
    }

    private Row secCard(Row sg) {
        Row g = find("goods", sg.str("gid"));
        return new Row().set("id", g.str("id"), "secGoodsid", sg.str("id"), "image", g.str("image"), "name", g.str("name"), "price", sg.str("price"),
                "linePrice", g.str("price"), "inventory", sg.str("quota"), "hasPurchase", sg.str("sold"), "secKillStatus", secStatus(find("sessions", sg.str("sessionId"))));
    }

    private Row seckill(Row s) {
        List<Row> ss = where("sessions", "sid", s.str("id"));
        Row session = null;
        String kill = "2";
        for (Row x : ss) if (session == null && secStatus(x).equals("2")) { session = x; kill = "1"; }
        for (Row x : ss) if (session == null && secStatus(x).equals("1")) { session = x; kill = "0"; }
        if (session == null && !ss.isEmpty()) session = ss.get(ss.size() - 1);
        if (session == null) return new Row().set("id", "", "isKill", "2", "beginTimestamp", "0", "endTimestamp", "0", "goodsList", new ArrayList<>());
        List<Object> gl = new ArrayList<>();
        for (Row sg : where("secGoods", "sessionId", session.str("id"))) if (gl.size() < 2) gl.add(pick(secCard(sg), "id", "image", "secGoodsid"));
        return new Row().set("id", session.str("id"), "isKill", kill, "beginTimestamp", todayAt(session.str("beginTime")), "endTimestamp", todayAt(session.str("endTime")), "goodsList", gl);
    }

    /** 秒杀已买数量 (未取消、未审核失败的订单)。 */
    private int bought(Row m, String secId) {
        int n = 0;
        for (Row o : where("orders", "mid", m.str("id"))) {
            if (Set.of("8", "9").contains(o.str("orderStatus"))) continue;
            for (Object l : o.listAt("lines")) if (((Row) l).str("secGoodsid").equals(secId)) n += ((Row) l).integer("count");
        }
        return n;
    }

    /** {库存上限, 限购余量 (无限购为 MAX), 限购数}。 */
    private int[] caps(Row m, String gid, String secId) {
        Row g = find("goods", gid);
        int stock = g.integer("inventory"), lim = g.integer("purchaseLimit"), had = 0;
        if (!secId.isEmpty()) {
            Row sg = find("secGoods", secId);
            stock = Math.min(stock, sg.integer("quota") - sg.integer("sold"));
            lim = sg.integer("limit");
            had = bought(m, secId);
        }
        return new int[]{stock, lim > 0 ? lim - had : Integer.MAX_VALUE, lim};
    }

    private void checkCount(Row m, String gid, String secId, int n) {
        int[] c = caps(m, gid, secId);
        if (n > c[0]) throw new Refuse(c[0] <= 0 ? "商品已售罄" : "库存不足");
        if (n > c[1]) throw new Refuse("该商品每人限购" + c[2] + "份");
    }

    private void checkSession(String secId) {
        if (secId.isEmpty()) return;
        String st = secStatus(find("sessions", find("secGoods", secId).str("sessionId")));
        if (st.equals("1")) throw new Refuse("秒杀尚未开始");
        if (st.equals("3")) throw new Refuse("秒杀已结束");
    }

    private Row cartRow(Row c) {
        Row g = find("goods", c.str("gid"));
        Row r = new Row().set("id", c.str("id"), "goodsid", g.str("id"), "name", g.str("name"), "image", g.str("image"), "price", g.str("price"),
                "linePrice", g.str("linePrice"), "count", c.str("count"), "inventory", g.str("inventory"), "purchaseLimit", g.str("purchaseLimit"),
                "seckill", c.str("seckill"), "secGoodsid", c.str("secGoodsid"), "secTime", "", "endTimestamp", "0");
        Row sg = find("secGoods", c.str("secGoodsid"));
        if (sg != null) {
            Row ses = find("sessions", sg.str("sessionId"));
            r.set("price", sg.str("price"), "linePrice", g.str("price"), "inventory", Math.min(g.integer("inventory"), sg.integer("quota") - sg.integer("sold")),
                    "purchaseLimit", sg.str("limit"), "secTime", ses.str("beginTime") + "-" + ses.str("endTime"), "endTimestamp", todayAt(ses.str("endTime")));
        }
        return r;
    }

    /** 会员名下、同一门店的购物车行。 */
    private List<Row> carts(Row m, String cartids, String sid) {
        List<Row> l = new ArrayList<>();
        for (String id : ids(cartids)) l.add(mine("carts", m, id, "购物车商品不存在，请刷新"));
        if (l.isEmpty()) throw new Refuse("请选择要结算的商品");
        for (Row c : l) {
            if (!c.str("sid").equals(l.get(0).str("sid")) || !sid.isEmpty() && !sid.equals(c.str("sid"))) throw new Refuse("请选择同一门店的商品");
        }
        return l;
    }

    private Row line(Row c) {
        Row g = find("goods", c.str("gid")), sg = find("secGoods", c.str("secGoodsid"));
        return new Row().set("id", nextId(), "goodsid", g.str("id"), "name", g.str("name"), "image", g.str("image"),
                "price", sg == null ? g.str("price") : sg.str("price"), "linePrice", sg == null ? g.str("linePrice") : g.str("price"),
                "count", c.str("count"), "seckill", sg == null ? "0" : "1", "secGoodsid", c.str("secGoodsid"));
    }

    private Row way(Row s, String id) {
        for (Object o : s.listAt("deliverWays")) if (((Row) o).str("id").equals(id)) return (Row) o;
        return null;
    }

    private List<Object> dates(Row s) {
        List<Object> l = new ArrayList<>();
        List<Object> ds = s.listAt("dateDiscounts");
        String[] names = {"(今天)", "(明天)", "(后天)"};
        for (int i = 0; i < ds.size(); i++) {
            LocalDate d = LocalDate.now().plusDays(i);
            l.add(new Row().set("id", d.toString(), "days", i, "deliverDate", d.getMonthValue() + "月" + d.getDayOfMonth() + "日" + (i < 3 ? names[i] : ""), "discount", ds.get(i)));
        }
        return l;
    }

    private static List<Object> slots() {
        List<Object> l = new ArrayList<>();
        for (int i = 0; i < 12; i++) l.add(new Row().set("id", String.format("%02d:00-%02d:00", 2 * i, 2 * i + 2)));
        return l;
    }

    private Row defaultAddress(Row m) {
        for (Row a : where("addresses", "mid", m.str("id"))) if (a.str("defaults").equals("1")) return a;
        return null;
    }

    private String couponStatus(Row c) {
        if (c.str("used").equals("1")) return "2";
        return LocalDate.parse(c.str("expireDate")).isBefore(LocalDate.now()) ? "3" : "1";
    }

    /** 按下单算法算金额，生成订单 (状态由调用方定)；校验不过时不改任何状态。 */
    private Row makeOrder(Row m, Row s, List<Row> lines, Row a, Row w, String dateLabel, String discount, String slot, Row coupon, String msg) {
        BigDecimal goods = BigDecimal.ZERO;
        int n = 0;
        for (Row l : lines) {
            goods = goods.add(l.decimal("price").multiply(BigDecimal.valueOf(l.integer("count"))));
            n += l.integer("count");
        }
        BigDecimal dist = a == null ? null : km(a, s);
        if (dist == null) dist = BigDecimal.ZERO;
        BigDecimal carriage = BigDecimal.ZERO;
        if (DISTANCE_WAYS.contains(w.str("id"))) carriage = ceil2(w.decimal("deliverCost").multiply(dist)).max(s.decimal("minDeliverCost"));
        BigDecimal cv = BigDecimal.ZERO;
        if (coupon != null) {
            if (!couponStatus(coupon).equals("1")) throw new Refuse("该优惠券不可用");
            if (!coupon.str("sid").isEmpty() && !coupon.str("sid").equals(s.str("id"))) throw new Refuse("该优惠券不适用于本店");
            if (goods.compareTo(coupon.decimal("amountLimit")) < 0) throw new Refuse("未达到优惠券使用门槛");
            cv = coupon.decimal("value");
        }
        BigDecimal base = goods.subtract(cv).add(carriage).max(BigDecimal.ZERO);
        BigDecimal pre = ceil2(base.multiply(new BigDecimal(discount)));
        BigDecimal real = base.subtract(pre);
        String id = nextId();
        Row o = new Row().set("id", id, "num", "JSX" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + id,
                "mid", m.str("id"), "sid", s.str("id"), "lines", lines, "goodsCount", n, "goodsAmount", goods, "carriage", carriage, "distance", dist,
                "couponId", coupon == null ? "" : coupon.str("id"), "couponValue", cv, "preorderDiscounts", pre, "realAmount", real,
                "prepayAmount", ceil2(real.multiply(conf.decimal("ratio"))), "amount", "0.00", "paymentMode", "1", "payChannel", "", "orderType", s.str("shopType"),
                "deliverWay", w.str("id"), "deliverDate", dateLabel, "deliverTime", slot, "memberMessage", msg, "shopMessage", "");
        o.set("name", a == null ? "" : a.str("name"), "mobile", a == null ? m.str("mobile") : a.str("mobile"),
                "address", a == null ? "" : a.str("province") + a.str("city") + a.str("district") + a.str("address"), "orderStatus", "2", "placeDate", now(),
                "payDate", "", "receiveDate", "", "commentDate", "", "cancelDate", "", "cancelReason", "", "content", "", "serviceStar", "",
                "commentImages", new ArrayList<>(), "appealContent", "", "appealImages", new ArrayList<>(), "appealDate", "", "deleted", "0");
        return o;
    }

    private Row orderRow(Row o) {
        Row s = find("shops", o.str("sid"));
        return pick(o, "id", "num", "placeDate", "goodsCount", "realAmount", "prepayAmount", "paymentMode", "orderStatus", "deliverWay", "commentDate")
                .set("shopName", s.str("shopName"), "shopImage", s.str("shopImage"));
    }

    private Row myOrder(Row m, Params q) {
        Row o = mine("orders", m, q.param("oid"), "订单不存在");
        if (o.str("deleted").equals("1")) throw new Refuse("订单不存在");
        return o;
    }

    private List<Row> myOrders(Row m) {
        List<Row> l = new ArrayList<>();
        for (Row o : where("orders", "mid", m.str("id"))) if (!o.str("deleted").equals("1")) l.add(o);
        return newest(l);
    }

    private static int count(List<Row> orders, String... statuses) {
        int n = 0;
        for (Row o : orders) if (Arrays.asList(statuses).contains(o.str("orderStatus"))) n++;
        return n;
    }

    private void payBalance(Row m, String password, BigDecimal amount, String title) {
        if (m.str("payPassword").isEmpty()) throw new Refuse("请先设置支付密码");
        if (!m.str("payPassword").equalsIgnoreCase(password)) throw new Refuse("支付密码错误");
        if (m.decimal("balance").compareTo(amount) < 0) throw new Refuse("余额不足");
        m.set("balance", m.decimal("balance").subtract(amount));
        ledger(m, title, amount, "0");
    }

    private void ledger(Row m, String title, BigDecimal value, String addSub) {
        table("ledger").add(new Row().set("id", nextId(), "mid", m.str("id"), "title", title, "value", value, "addSub", addSub, "createDate", now()));
    }

    /** 支付宝 (1) 的 orderInfo 串或微信 (2) 的调起参数；此处无法真正完成支付。 */
    private Row gateway(String channel, String trade, BigDecimal amount, String subject) {
        String no = trade + "_" + nextId();
        if (channel.equals("1")) {
            String biz = gson.toJson(new Row().set("out_trade_no", no, "total_amount", amount, "subject", subject, "product_code", "QUICK_MSECURITY_PAY"));
            String info = "app_id=" + conf.str("alipayAppId") + "&biz_content=" + urlEncode(biz) + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                    + urlEncode(now()) + "&total_amount=" + money(amount) + "&version=1.0";
            // sign here is the URL-encoded MD5 hex of the unsigned string, while sign_type says
            // RSA2; Alipay's RSA2 signature is SHA256withRSA over the sorted parameters made with
            // the merchant private key, so an Alipay client would not accept this string.
            return new Row().set("resultNote", "正在调起支付宝", "body", info + "&sign=" + urlEncode(md5(info)));
        }
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        // prepayid is built locally from the current seconds and the trade number, unlike WeChat
        // Pay, where it is returned by the unified order request and bound to the merchant
        // account.
        Row b = new Row().set("appid", conf.str("wxAppId"), "noncestr", md5(no).substring(0, 16), "package", "Sign=WXPay", "partnerid", conf.str("wxMchId"),
                "prepayid", "wx" + ts + no.replace("_", ""), "timestamp", ts);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : b.entrySet()) sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        // The fields are added in ascending key order, so the string already has the key=value&
        // form that WeChat Pay's MD5 signature uses, but the key appended here is wxMchId, where
        // WeChat Pay uses the merchant's API key.
        b.set("sign", md5(sb + "key=" + conf.str("wxMchId")).toUpperCase(), "packageX", "Sign=WXPay");
        return new Row().set("resultNote", "正在调起微信支付", "body", b);
    }

    private Row saveAddress(Row m, Row a, Params q) {
        if (q.param("name").isEmpty()) throw new Refuse("请填写收货人");
        checkMobile(q.param("mobile"));
        if (q.param("province").isEmpty() || q.param("city").isEmpty() || q.param("address").isEmpty()) throw new Refuse("请填写完整的收货地址");
        for (String k : ADDR_KEYS) a.put(k, q.param(k));
        if (!table("addresses").contains(a)) table("addresses").add(a);
        if (q.param("defaults").equals("1") || defaultAddress(m) == null) {
            for (Row x : where("addresses", "mid", m.str("id"))) x.set("defaults", x == a ? "1" : "0");
        }
        return new Row().set("resultNote", "保存成功", "id", a.str("id"));
    }

    private Row upload(Params q) {
        int bi = q.contentType.indexOf("boundary=");
        if (bi < 0) throw new Refuse("请选择要上传的文件");
        String b = q.contentType.substring(bi + 9).split(";")[0].replace("\"", "");
        byte[] body = q.raw, delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
        List<Object> urls = new ArrayList<>();
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length, next = indexOf(body, delim, start), he = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0) break;
            String head = he > 0 && he < next ? new String(body, start, he - start, StandardCharsets.UTF_8) : "";
            if (head.contains("name=\"file\"")) {
                int dot = head.lastIndexOf('.');
                int quote = dot < 0 ? -1 : head.indexOf('"', dot);
                String ext = dot >= 0 && quote > dot && quote - dot <= 5 ? head.substring(dot, quote).toLowerCase() : ".jpg";
                String name = nextId() + ext;
                files.put(name, Arrays.copyOfRange(body, he + 4, next - 2));
                urls.add(root + "uploads/" + name);
            }
            pos = next;
        }
        if (urls.isEmpty()) throw new Refuse("请选择要上传的文件");
        return list(urls).set("resultNote", "上传成功", "url", urls.get(0));
    }

    private static int indexOf(byte[] a, byte[] p, int from) {
        outer:
        for (int i = from; i <= a.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) if (a[i + j] != p[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- 接口表

    private void routes() {
        api.put("member/file/upload", this::upload);

        // ---- 会员、验证码、设置
        api.put("member/auth/code", q -> {
            String mobile = q.param("mobile"), type = q.param("type");
            checkMobile(mobile);
            if (!type.matches("[1-5]")) throw new Refuse("验证码类型错误");
            if ((type.equals("4") || type.equals("5")) && findBy("members", "mobile", mobile) == null) throw new Refuse("该手机号未注册");
            String code = String.format("%06d", rnd.nextInt(1_000_000));
            codes.put(mobile + "|" + type, new Code(code, System.currentTimeMillis()));
            lastCodes.put(mobile, code);
            System.out.println("[shopserver] 验证码 " + mobile + " 类型" + type + ": " + code);
            return new Row().set("resultNote", "验证码已发送", "authCode", code);
        });
        api.put("member/login", q -> {
            String mobile = q.param("mobile");
            checkMobile(mobile);
            checkCode(mobile, q.param("authCode"), "1", "2");
            Row m = findBy("members", "mobile", mobile);
            if (m == null) m = newMember(mobile, find("members", q.param("inviteCode")) == null ? "" : q.param("inviteCode"));
            return new Row().set("resultNote", "登录成功", "mid", m.str("id"), "mobile", mobile);
        });
        api.put("member/login/wechat", q -> {
            // 代替微信的登录服务：由授权 code 得出 openid 和微信资料；已绑定的 openid 另答会员
            if (q.param("code").isEmpty()) throw new Refuse("微信授权失败");
            // The same code always yields the same openid here, unlike WeChat, where an
            // authorization code can be exchanged for the openid only once and expires after a few
            // minutes.
            String openid = "o" + md5("wx|" + q.param("code")).substring(0, 27);
            Row m = findBy("members", "openid", openid);
            Row r = new Row().set("resultNote", m == null ? "请绑定手机号" : "登录成功", "openid", openid, "nickname", "微信用户" + openid.substring(1, 5), "avatar", root + "img/avatar.png");
            return m == null ? r : r.set("mid", m.str("id"), "mobile", m.str("mobile"));
        });
        api.put("member/bind/mobile", q -> {
            String mobile = q.param("mobile");
            checkMobile(mobile);
            checkCode(mobile, q.param("authCode"), "3");
            Row m = findBy("members", "mobile", mobile);
            if (m == null) m = newMember(mobile, "");
            for (String k : new String[]{"openid", "nickname", "avatar", "registerId"}) if (!q.param(k).isEmpty()) m.put(k, q.param(k));
            return new Row().set("resultNote", "绑定成功", "mid", m.str("id"), "mobile", mobile);
        });
        api.put("member/info", q -> {
            Row m = member(q);
            List<Row> os = myOrders(m);
            return pick(m, "id", "avatar", "nickname", "mobile", "sex", "authStatus", "authType", "auditResult", "noDisturbing")
                    .set("platformPhone", conf.str("platformPhone"), "hasPayPassword", m.str("payPassword").isEmpty() ? "0" : "1",
                            "hasWithdrawInfo", m.str("withdrawAccount").isEmpty() ? "0" : "1", "obligationOrderCount", count(os, "2"),
                            "auditOrderCount", count(os, "1"), "receiveOrderCount", count(os, "3", "4", "5"), "commentOrderCount", count(os, "6"),
                            "appealOrderCount", count(os, "10"));
        });
        api.put("member/info/edit", q -> {
            Row m = member(q);
            if (q.param("nickname").length() > 20) throw new Refuse("昵称不能超过20个字");
            for (String k : new String[]{"nickname", "avatar", "sex"}) if (!q.param(k).isEmpty()) m.put(k, q.param(k));
            return new Row().set("resultNote", "修改成功");
        });
        api.put("member/noDisturbing", q -> {
            Row m = member(q);
            if (!q.param("noDisturbing").matches("[01]")) throw new Refuse("参数错误");
            m.set("noDisturbing", q.param("noDisturbing"));
            return new Row().set("resultNote", "设置成功");
        });
        api.put("member/authentication", q -> {
            Row m = member(q);
            if (!q.param("authType").matches("[23]")) throw new Refuse("请选择认证类型");
            List<String> images = ids(q.param("image"));
            if (images.isEmpty()) throw new Refuse("请上传认证照片");
            if (m.str("authStatus").equals("2")) throw new Refuse("认证审核中，请耐心等待");
            if (m.str("authStatus").equals("3")) throw new Refuse("您已通过认证");
            m.set("authStatus", "2", "authType", q.param("authType"), "authImages", images, "auditResult", "");
            return new Row().set("resultNote", "提交成功，请等待审核");
        });
        api.put("member/logout", q -> {
            member(q);
            return new Row().set("resultNote", "已退出登录");
        });
        api.put("member/account/delete", q -> {
            Row m = member(q);
            checkCode(m.str("mobile"), q.param("authCode"), "5");
            for (List<Row> rows : db.values()) rows.removeIf(r -> r.str("mid").equals(m.str("id")));
            table("members").remove(m);
            return new Row().set("resultNote", "账号已注销");
        });
        api.put("member/version/update", q -> pick((Row) conf.get("version"), "num", "version", "androidUrl", "remarks"));
        api.put("member/message/news", q -> {
            Row m = find("members", q.param("mid"));
            int n = 0;
            if (m != null) for (Row x : table("messages")) if ((x.str("mid").isEmpty() || x.str("mid").equals(m.str("id"))) && !reads.contains(m.str("id") + "|" + x.str("id"))) n++;
            return new Row().set("count", n);
        });
        api.put("member/message/page", q -> {
            Row m = member(q);
            List<Row> l = new ArrayList<>();
            for (Row x : table("messages")) if (x.str("mid").isEmpty() || x.str("mid").equals(m.str("id"))) l.add(x);
            return page(newest(l), q, x -> {
                reads.add(m.str("id") + "|" + x.str("id"));
                return pick(x, "id", "title", "content", "createDate", "messageType").set("url", x.str("messageType").equals("1") ? pageUrl("message", x) : "");
            });
        });
        api.put("member/friend/page", q -> {
            Row m = member(q);
            List<Row> fs = newest(where("members", "inviterId", m.str("id")));
            return page(fs, q, f -> pick(f, "avatar", "nickname", "registerDate").set("ordered", where("orders", "mid", f.str("id")).isEmpty() ? "0" : "1"))
                    .set("totalCount", fs.size());
        });
        api.put("member/gift", q -> {
            Row m = member(q);
            List<Object> l = new ArrayList<>();
            if (!m.str("giftTaken").equals("1")) {
                for (Object o : conf.listAt("gift")) {
                    Row g = (Row) o;
                    Row c = new Row().set("id", nextId(), "mid", m.str("id"), "sid", "", "value", g.str("value"), "amountLimit", g.str("amountLimit"),
                            "couponType", g.str("couponType"), "expireDate", LocalDate.now().plusDays(g.integer("days")).toString(), "used", "0");
                    table("coupons").add(c);
                    l.add(pick(c, "id", "value", "amountLimit", "expireDate"));
                }
                m.set("giftTaken", "1");
            }
            return new Row().set("resultNote", l.isEmpty() ? "已领取过新人礼包" : "领取成功", "couponList", l);
        });

        // ---- 门店、首页、商品
        api.put("member/platformCarouselList", q -> list(conf.listAt("platformCarousels")));
        api.put("member/city/list", q -> {
            List<Object> l = new ArrayList<>();
            for (Row c : table("cities")) l.add(pick(c, "id", "city", "lat", "lng"));
            return list(l);
        });
        api.put("member/shop", q -> {
            Row here = new Row().set("lat", q.param("lat"), "lng", q.param("lng")), city = find("cities", q.param("aid"));
            List<Row> l = new ArrayList<>();
            for (Row s : table("shops")) {
                if (!s.str("shopName").contains(q.param("shopName")) || city != null && !city.str("city").equals(s.str("agentCity"))) continue;
                BigDecimal k = km(here, s);
                l.add(pick(s, "id", "shopName", "shopImage", "shopAddress", "agentCity", "shopType", "lat", "lng", "shopMobile", "businessHourBegin", "businessHourEnd")
                        .set("distance", k == null ? "" : k));
            }
            l.sort(Comparator.comparingDouble(r -> r.str("distance").isEmpty() ? 0 : Double.parseDouble(r.str("distance"))));
            return list(l);
        });
        api.put("member/home", q -> {
            Row s = shop(q.param("sid"));
            List<Object> car = new ArrayList<>(), nav = new ArrayList<>(), hot = new ArrayList<>(), cats = new ArrayList<>(), ann = new ArrayList<>();
            for (Object o : s.listAt("carousel")) {
                Row c = (Row) o;
                car.add(pick(c, "image", "jumpType", "url", "goodsId").set("goodsCategory", new Row().set("id", c.str("cid"))));
            }
            for (Row c : where("categories", "sid", s.str("id"))) {
                nav.add(new Row().set("id", c.str("id"), "navigationName", c.str("name"), "navigationImage", c.str("icon")));
                if (!c.str("hotImage").isEmpty()) hot.add(new Row().set("id", c.str("id"), "name", c.str("name"), "hotImage", c.str("hotImage")));
                List<Object> gl = new ArrayList<>();
                for (Row g : where("goods", "cid", c.str("id"))) if (gl.size() < 6) gl.add(card(g));
                cats.add(new Row().set("id", c.str("id"), "image", c.str("image"), "goodsList", gl));
            }
            for (Row a : table("announcements")) ann.add(new Row().set("title", a.str("title"), "url", pageUrl("notice", a)));
            return new Row().set("shopRemarks", s.str("shopRemarks"), "shopCarousel", car, "navigationList", nav, "announcementList", ann,
                    "hotList", hot, "categoryList", cats, "seckill", seckill(s));
        });
        api.put("member/hot", q -> {
            List<Row> l = new ArrayList<>();
            for (Row g : where("goods", "sid", shop(q.param("sid")).str("id"))) if (g.str("hot").equals("1")) l.add(g);
            l.sort(Comparator.comparingInt((Row g) -> g.integer("sales")).reversed());
            return page(l, q, ShopServer::card);
        });
        api.put("member/category/list", q -> {
            List<Object> l = new ArrayList<>();
            for (Row c : where("categories", "sid", shop(q.param("sid")).str("id"))) l.add(pick(c, "id", "name"));
            return list(l);
        });
        api.put("member/goods/page", q -> {
            List<Row> l = new ArrayList<>();
            for (Row g : where("goods", "sid", shop(q.param("sid")).str("id"))) {
                if ((q.param("cid").isEmpty() || g.str("cid").equals(q.param("cid"))) && g.str("name").contains(q.param("goodsName"))) l.add(g);
            }
            Comparator<Row> sales = Comparator.comparingInt(g -> g.integer("sales")), price = Comparator.comparing(g -> g.decimal("price"));
            switch (q.param("orderBy")) {
                case "2" -> l.sort(sales.reversed());
                case "3" -> l.sort(sales);
                case "4" -> l.sort(price.reversed());
                case "5" -> l.sort(price);
                default -> { }
            }
            return page(l, q, ShopServer::card);
        });
        api.put("member/goods/detail", q -> {
            Row g = find("goods", q.param("gid"));
            if (g == null) throw new Refuse("商品不存在或已下架");
            Row m = find("members", q.param("mid"));
            boolean col = false;
            if (m != null) for (Row c : where("collects", "mid", m.str("id"))) col |= c.str("gid").equals(g.str("id"));
            Row d = pick(g, "name", "subhead", "price", "linePrice", "perCount", "settleMethod", "inventory", "purchaseLimit", "video")
                    .set("carouselList", List.of(g.str("image"), root + "img/goods" + g.str("id") + "_2.png"), "num", g.str("sales"), "remain", "", "secTime", "",
                            "endTimestamp", "0", "url", pageUrl("goods", g), "collected", col ? "1" : "0");
            if (q.param("secKill").equals("1")) {
                Row sg = find("secGoods", q.param("secGoodsid"));
                if (sg == null || !sg.str("gid").equals(g.str("id"))) throw new Refuse("秒杀商品不存在");
                Row ses = find("sessions", sg.str("sessionId"));
                int remain = sg.integer("quota") - sg.integer("sold");
                d.set("price", sg.str("price"), "linePrice", g.str("price"), "remain", remain, "inventory", Math.max(0, Math.min(remain, g.integer("inventory"))),
                        "purchaseLimit", sg.str("limit"), "secTime", ses.str("beginTime") + "-" + ses.str("endTime"), "endTimestamp", todayAt(ses.str("endTime")));
            }
            return new Row().set("detail", d);
        });
        api.put("member/goods/collect", q -> {
            Row m = member(q), g = find("goods", q.param("gid"));
            if (g == null) throw new Refuse("商品不存在或已下架");
            for (Row c : where("collects", "mid", m.str("id"))) {
                if (c.str("gid").equals(g.str("id"))) {
                    table("collects").remove(c);
                    return new Row().set("resultNote", "已取消收藏", "collected", "0");
                }
            }
            table("collects").add(new Row().set("id", nextId(), "mid", m.str("id"), "gid", g.str("id")));
            return new Row().set("resultNote", "收藏成功", "collected", "1");
        });
        api.put("member/seckill/session", q -> {
            List<Object> l = new ArrayList<>();
            for (Row s : where("sessions", "sid", shop(q.param("sid")).str("id"))) l.add(pick(s, "id", "beginTime", "endTime").set("secKillStatus", secStatus(s)));
            return list(l);
        });
        api.put("member/seckill/goods", q -> {
            String id = q.param("sessionId").isEmpty() ? q.param("id") : q.param("sessionId");
            if (find("sessions", id) == null) throw new Refuse("秒杀场次不存在");
            return page(where("secGoods", "sessionId", id), q, this::secCard);
        });
        api.put("member/announcement/page", q -> page(newest(new ArrayList<>(table("announcements"))), q, a -> pick(a, "id", "title").set("url", pageUrl("notice", a))));

        // ---- 购物车
        api.put("member/cart/add", q -> {
            Row m = member(q), g = find("goods", q.param("gid"));
            if (g == null) throw new Refuse("商品不存在或已下架");
            String sec = q.param("secKill").equals("1") ? q.param("secGoodsid") : "";
            if (q.param("secKill").equals("1")) {
                Row sg = find("secGoods", sec);
                if (sg == null || !sg.str("gid").equals(g.str("id"))) throw new Refuse("秒杀商品不存在");
                checkSession(sec);
            }
            Row c = null;
            for (Row x : where("carts", "mid", m.str("id"))) if (x.str("gid").equals(g.str("id")) && x.str("secGoodsid").equals(sec)) c = x;
            int n = (c == null ? 0 : c.integer("count")) + 1;
            checkCount(m, g.str("id"), sec, n);
            if (c == null) {
                table("carts").add(new Row().set("id", nextId(), "mid", m.str("id"), "sid", g.str("sid"), "gid", g.str("id"), "count", n,
                        "seckill", sec.isEmpty() ? "0" : "1", "secGoodsid", sec));
            } else {
                c.set("count", n);
            }
            return new Row().set("resultNote", "加入购物车成功");
        });
        api.put("member/cart/page", q -> {
            Row m = member(q);
            List<Row> l = new ArrayList<>();
            for (Row c : where("carts", "mid", m.str("id"))) if (c.str("sid").equals(shop(q.param("sid")).str("id"))) l.add(c);
            return page(newest(l), q, this::cartRow);
        });
        api.put("member/cart/edit", q -> {
            Row m = member(q), c = mine("carts", m, q.param("cartid"), "购物车商品不存在");
            int[] cp = caps(m, c.str("gid"), c.str("secGoodsid"));
            int max = Math.min(cp[0], cp[1]), want = num(q.param("count"), 1);
            if (max < 1) throw new Refuse(cp[0] < 1 ? "商品已售罄" : "该商品每人限购" + cp[2] + "份");
            int n = Math.max(1, Math.min(want, max));
            c.set("count", n);
            return new Row().set("resultNote", n < want ? (cp[0] < want ? "库存不足" : "该商品每人限购" + cp[2] + "份") : "修改成功", "count", n);
        });
        api.put("member/cart/delete", q -> {
            Row m = member(q);
            List<Row> l = new ArrayList<>();
            for (String id : ids(q.param("cartids"))) l.add(mine("carts", m, id, "购物车商品不存在，请刷新"));
            if (l.isEmpty()) throw new Refuse("请选择要删除的商品");
            table("carts").removeAll(l);
            return new Row().set("resultNote", "删除成功");
        });
        api.put("member/cart/count", q -> {
            Row m = member(q);
            int n = 0;
            for (Row c : where("carts", "mid", m.str("id"))) if (c.str("sid").equals(shop(q.param("sid")).str("id"))) n += c.integer("count");
            return new Row().set("count", n);
        });

        // ---- 地址、优惠券、收藏
        api.put("member/address/list", q -> {
            List<Row> l = newest(where("addresses", "mid", member(q).str("id")));
            l.sort(Comparator.comparing((Row a) -> a.str("defaults")).reversed());
            List<Object> out = new ArrayList<>();
            for (Row a : l) out.add(pick(a, "id", "name", "mobile", "province", "city", "district", "address", "defaults", "lat", "lng"));
            return list(out);
        });
        api.put("member/address/detail", q -> {
            Row a = mine("addresses", member(q), q.param("id"), "地址不存在");
            BigDecimal k = km(a, shop(q.param("sid")));
            return pick(a, "id", "province", "city", "district", "address", "name", "mobile", "defaults", "lat", "lng").set("distance", k == null ? BigDecimal.ZERO : k);
        });
        api.put("member/address/add", q -> {
            Row m = member(q);
            return saveAddress(m, new Row().set("id", nextId(), "mid", m.str("id"), "defaults", "0"), q);
        });
        api.put("member/address/edit", q -> {
            Row m = member(q);
            return saveAddress(m, mine("addresses", m, q.param("id"), "地址不存在"), q);
        });
        api.put("member/address/default", q -> {
            Row m = member(q), a = mine("addresses", m, q.param("id"), "地址不存在");
            for (Row x : where("addresses", "mid", m.str("id"))) x.set("defaults", x == a ? "1" : "0");
            return new Row().set("resultNote", "设置成功");
        });
        api.put("member/address/delete", q -> {
            Row m = member(q), a = mine("addresses", m, q.param("id"), "地址不存在");
            table("addresses").remove(a);
            List<Row> rest = where("addresses", "mid", m.str("id"));
            if (a.str("defaults").equals("1") && !rest.isEmpty()) rest.get(0).set("defaults", "1");
            return new Row().set("resultNote", "删除成功");
        });
        api.put("member/coupon/page", q -> {
            List<Row> l = new ArrayList<>();
            for (Row c : newest(where("coupons", "mid", member(q).str("id")))) if (q.param("status").isEmpty() || couponStatus(c).equals(q.param("status"))) l.add(c);
            return page(l, q, c -> pick(c, "id", "value", "amountLimit", "expireDate", "couponType").set("status", couponStatus(c)));
        });
        api.put("member/collect/page", q -> page(newest(where("collects", "mid", member(q).str("id"))), q,
                c -> new Row().set("id", c.str("id"), "goods", pick(find("goods", c.str("gid")), "id", "name", "image", "price", "linePrice", "inventory"))));
        api.put("member/collect/delete", q -> {
            Row m = member(q);
            List<Row> l = new ArrayList<>();
            for (String id : ids(q.param("cids"))) l.add(mine("collects", m, id, "收藏不存在，请刷新"));
            if (l.isEmpty()) throw new Refuse("请选择要删除的收藏");
            table("collects").removeAll(l);
            return new Row().set("resultNote", "删除成功");
        });

        // ---- 订单
        api.put("member/order/settle", q -> {
            Row m = member(q);
            List<Row> cs = carts(m, q.param("cartids"), q.param("sid"));
            Row s = find("shops", cs.get(0).str("sid")), a = defaultAddress(m);
            List<Object> lines = new ArrayList<>();
            for (Row c : cs) lines.add(pick(cartRow(c), "id", "goodsid", "name", "image", "price", "count", "linePrice"));
            Row addr = null;
            if (a != null) {
                BigDecimal k = km(a, s);
                addr = pick(a, "id", "province", "city", "district", "address", "name", "mobile").set("distance", k == null ? BigDecimal.ZERO : k);
            }
            return new Row().set("orderGoodsList", lines, "minDeliverCost", s.str("minDeliverCost"), "shop", pick(s, SHOP_KEYS), "address", addr,
                    "deliverWayList", s.listAt("deliverWays"), "deliverDateList", dates(s), "deliveryTimeList", slots());
        });
        api.put("member/order/place", q -> {
            Row m = member(q);
            List<Row> cs = carts(m, q.param("cartids"), q.param("sid"));
            Row s = find("shops", cs.get(0).str("sid")), a = mine("addresses", m, q.param("addressid"), "请选择收货地址"), w = way(s, q.param("deliverWay"));
            if (w == null) throw new Refuse("请选择配送方式");
            Row date = null;
            for (Object o : dates(s)) if (((Row) o).str("id").equals(q.param("deliverDate"))) date = (Row) o;
            // 寄车 (way 3) takes no date or time
            boolean noDate = w.str("id").equals("3");
            if (date == null && !noDate) throw new Refuse("请选择送货日期");
            int slot = -1;
            for (int i = 0; i < 12; i++) if (((Row) slots().get(i)).str("id").equals(q.param("deliverTime"))) slot = i;
            if (slot < 0 && !noDate) throw new Refuse("请选择期望到达时间");
            if (date != null && slot >= 0 && date.str("days").equals("0") && slot < LocalTime.now().getHour() / 2) throw new Refuse("该时间段不可选择");
            Row coupon = q.param("couponid").isEmpty() ? null : mine("coupons", m, q.param("couponid"), "优惠券不存在");
            List<Row> lines = new ArrayList<>();
            for (Row c : cs) {
                checkSession(c.str("secGoodsid"));
                checkCount(m, c.str("gid"), c.str("secGoodsid"), c.integer("count"));
                lines.add(line(c));
            }
            Row o = makeOrder(m, s, lines, a, w, date == null ? "" : date.str("deliverDate"), date == null ? "0" : date.str("discount"), q.param("deliverTime"), coupon, q.param("memberMessage"));
            for (Row c : cs) {
                Row g = find("goods", c.str("gid")), sg = find("secGoods", c.str("secGoodsid"));
                g.set("inventory", g.integer("inventory") - c.integer("count"), "sales", g.integer("sales") + c.integer("count"));
                if (sg != null) sg.set("sold", sg.integer("sold") + c.integer("count"));
            }
            table("carts").removeAll(cs);
            if (coupon != null) coupon.set("used", "1");
            boolean audit = s.str("audit").equals("1");
            o.set("orderStatus", audit ? "1" : "2");
            table("orders").add(o);
            return pick(o, "orderStatus", "realAmount", "prepayAmount").set("orderId", o.str("id"), "resultNote", audit ? "下单成功，请等待商家审核" : "下单成功");
        });
        api.put("member/order/page", q -> {
            List<Row> l = new ArrayList<>();
            List<String> st = ids(q.param("status"));
            for (Row o : myOrders(member(q))) if (st.isEmpty() || st.contains(o.str("orderStatus"))) l.add(o);
            return page(l, q, this::orderRow);
        });
        api.put("member/order/detail", q -> {
            Row o = myOrder(member(q), q);
            Row d = new Row();
            d.putAll(o);
            d.remove("lines");
            d.remove("mid");
            return new Row().set("detail", d.set("orderGoodsList", o.listAt("lines"), "shop", pick(find("shops", o.str("sid")), SHOP_KEYS)));
        });
        api.put("member/order/confirm", q -> {
            Row o = myOrder(member(q), q);
            if (!Set.of("4", "5").contains(o.str("orderStatus"))) throw new Refuse("该订单当前不能确认收货");
            o.set("orderStatus", "6", "receiveDate", now());
            return new Row().set("resultNote", "确认收货成功");
        });
        api.put("member/order/delete", q -> {
            Row o = myOrder(member(q), q);
            if (!Set.of("7", "8", "9").contains(o.str("orderStatus"))) throw new Refuse("该订单当前不能删除");
            o.set("deleted", "1");
            return new Row().set("resultNote", "删除成功");
        });
        api.put("member/order/comment", q -> {
            Row o = myOrder(member(q), q);
            if (!o.str("orderStatus").equals("6")) throw new Refuse("该订单当前不能评价");
            if (!q.param("serviceStar").matches("[1-5]")) throw new Refuse("请为服务打分");
            o.set("orderStatus", "7", "content", q.param("content"), "serviceStar", q.param("serviceStar"), "commentImages", ids(q.param("image")), "commentDate", now());
            return new Row().set("resultNote", "评价成功");
        });
        api.put("member/order/appeal", q -> {
            Row o = myOrder(member(q), q);
            if (!Set.of("3", "4", "7").contains(o.str("orderStatus"))) throw new Refuse("该订单当前不能申请售后");
            if (q.param("appealContent").isEmpty()) throw new Refuse("请填写售后原因");
            o.set("orderStatus", "10", "appealContent", q.param("appealContent"), "appealImages", ids(q.param("appealImage")), "appealDate", now());
            return new Row().set("resultNote", "售后申请已提交");
        });
        api.put("member/comment/page", q -> {
            List<Row> l = new ArrayList<>();
            for (Row o : myOrders(member(q))) if (!o.str("commentDate").isEmpty()) l.add(o);
            return page(l, q, this::orderRow);
        });
        api.put("member/prepay/ratio", q -> new Row().set("ratio", conf.str("ratio")));

        // ---- 支付与钱包
        api.put("member/balance", q -> {
            Row m = member(q);
            return new Row().set("balance", m.str("balance"), "hasPayPassword", m.str("payPassword").isEmpty() ? "0" : "1",
                    "hasWithdrawInfo", m.str("withdrawAccount").isEmpty() ? "0" : "1");
        });
        api.put("member/order/pay", q -> {
            Row m = member(q), o = myOrder(m, q);
            if (!o.str("orderStatus").equals("2")) throw new Refuse(o.str("orderStatus").equals("1") ? "订单正在等待商家审核" : "该订单不是待付款状态");
            String mode = q.param("paymentMode").equals("2") ? "2" : "1";
            BigDecimal amount = mode.equals("2") ? o.decimal("prepayAmount") : o.decimal("realAmount");
            if (q.param("payChannel").matches("[12]")) return gateway(q.param("payChannel"), "O" + o.str("id"), amount, "订单" + o.str("num"));
            payBalance(m, q.param("payPassword"), amount, "订单支付");
            o.set("orderStatus", "3", "payChannel", "3", "paymentMode", mode, "payDate", now(), "amount", amount);
            return new Row().set("resultNote", "支付成功");
        });
        api.put("member/join/apply", q -> {
            Row m = member(q);
            if (q.param("name").isEmpty()) throw new Refuse("请填写姓名");
            checkMobile(q.param("mobile"));
            for (Row j : where("joins", "mid", m.str("id"))) if (j.str("paid").equals("1")) throw new Refuse("您已是合伙人");
            Row j = new Row().set("id", nextId(), "mid", m.str("id"), "name", q.param("name"), "mobile", q.param("mobile"), "city", q.param("city"),
                    "address", q.param("address"), "remarks", q.param("remarks"), "joinMoney", conf.str("joinMoney"), "paid", "0", "createDate", now());
            table("joins").add(j);
            return pick(j, "id", "joinMoney").set("resultNote", "提交成功");
        });
        api.put("member/join/pay", q -> {
            Row m = member(q), j = mine("joins", m, q.param("aid"), "申请不存在");
            if (j.str("paid").equals("1")) throw new Refuse("已支付，请勿重复支付");
            BigDecimal amount = q.param("paymentMode").equals("2") ? ceil2(j.decimal("joinMoney").multiply(conf.decimal("ratio"))) : j.decimal("joinMoney");
            if (q.param("payChannel").matches("[12]")) return gateway(q.param("payChannel"), "J" + j.str("id"), amount, "合伙人加盟费");
            payBalance(m, q.param("payPassword"), amount, "合伙人加盟费");
            j.set("paid", "1", "paidAmount", amount, "payDate", now());
            return new Row().set("resultNote", "支付成功");
        });
        api.put("member/pay/pass", q -> {
            Row m = member(q);
            if (m.str("payPassword").isEmpty()) throw new Refuse("请先设置支付密码");
            if (!m.str("payPassword").equalsIgnoreCase(q.param("oldPassword"))) throw new Refuse("原支付密码错误");
            if (q.param("password").isEmpty()) throw new Refuse("请输入新的支付密码");
            m.set("payPassword", q.param("password"));
            return new Row().set("resultNote", "修改成功");
        });
        api.put("member/retrieve/payPassword", q -> {
            Row m = member(q);
            Code c = codes.get(m.str("mobile") + "|4");
            if (c == null || System.currentTimeMillis() - c.at() > 600_000) throw new Refuse("请先获取验证码");
            if (!md5(c.code()).equalsIgnoreCase(q.param("authCode"))) throw new Refuse("验证码错误");
            if (q.param("payPassword").isEmpty()) throw new Refuse("请输入支付密码");
            codes.remove(m.str("mobile") + "|4");
            m.set("payPassword", q.param("payPassword"));
            return new Row().set("resultNote", "支付密码设置成功");
        });
        api.put("member/withdraw/info", q -> pick(member(q), "withdrawBank", "withdrawName", "withdrawAccount"));
        api.put("member/withdraw/edit", q -> {
            Row m = member(q);
            if (q.param("withdrawBank").isEmpty() || q.param("withdrawName").isEmpty() || q.param("withdrawAccount").isEmpty()) throw new Refuse("请完善提现信息");
            m.set("withdrawBank", q.param("withdrawBank"), "withdrawName", q.param("withdrawName"), "withdrawAccount", q.param("withdrawAccount"));
            return new Row().set("resultNote", "保存成功");
        });
        api.put("member/withdraw/add", q -> {
            Row m = member(q);
            if (m.str("withdrawAccount").isEmpty()) throw new Refuse("请先填写提现信息");
            BigDecimal v;
            try {
                v = new BigDecimal(q.param("value"));
            } catch (NumberFormatException e) {
                throw new Refuse("请输入提现金额");
            }
            if (v.signum() <= 0 || v.remainder(BigDecimal.valueOf(100)).signum() != 0) throw new Refuse("提现金额须为100的整数倍");
            if (m.decimal("balance").compareTo(v) < 0) throw new Refuse("余额不足");
            m.set("balance", m.decimal("balance").subtract(v));
            ledger(m, "提现", v, "0");
            table("withdrawals").add(new Row().set("id", nextId(), "mid", m.str("id"), "value", v, "remarks", q.param("remarks"), "createDate", now(), "auditStatus", "1"));
            return new Row().set("resultNote", "提现申请已提交");
        });
        api.put("member/balance/page", q -> page(newest(where("ledger", "mid", member(q).str("id"))), q, r -> pick(r, "id", "title", "value", "addSub", "createDate")));
        api.put("member/withdraw/page", q -> page(newest(where("withdrawals", "mid", member(q).str("id"))), q, r -> pick(r, "id", "value", "remarks", "createDate", "auditStatus")));
    }
}
