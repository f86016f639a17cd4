/*
 * Stand-in for the app's API server (the /v1/... endpoints of ApiConfig): a small in-memory HTTP
 * server on 127.0.0.1 built on the JDK's com.sun.net.httpserver and Gson. Tests start it
 * in-process with ApiServer.start(0); main() runs it alone.
 */
package com.project.haocai.voicechat.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Answers every /v1 path with HTTP 200 and {"code":0,"msg":"","data":...}, checking the SIGN header
 * first and then (except on the four open paths) the TOKEN header. All state lives in this instance;
 * every request is handled under the instance lock.
 */
public class ApiServer {
    private static final String[] SIGNED_HEADERS = {"PLATFORM", "PLATFORMVERSION", "APPCODE", "VERSION",
            "CHANNELCODE", "TOKEN", "IMEI", "T", "DEVICEID", "BUNDLEID"};
    private static final int PAGE_SIZE = 10;
    private static final long DAY = 24L * 3600 * 1000;

    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private final String mBaseUrl;
    private final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random mRandom = new Random();
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private final JsonObject mSeed;
    private final int[] mLevels;
    private final Map<Integer, User> mUsers = new LinkedHashMap<>();
    private final Map<String, Integer> mTokens = new HashMap<>();
    private final Set<String> mExpired = new HashSet<>();
    private final Map<String, String> mCodes = new HashMap<>();
    private final Map<String, List<Map<String, String>>> mRequests = new HashMap<>();
    private final Map<String, Integer> mOrders = new HashMap<>();
    private final Set<String> mFailing = new HashSet<>();
    private int mNextUserId = 1;
    private int mNextOrder = 1000;

    /** Thrown inside a handler to answer with a non-zero code. */
    private static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int mCode;

        ApiError(int code, String msg) {
            super(msg);
            mCode = code;
        }
    }

    private ApiServer(int port) throws IOException {
        InputStream in = ApiServer.class.getResourceAsStream("/server-data.json");
        if (in == null) {
            throw new IOException("server-data.json not on the class path");
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            mSeed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        mLevels = mGson.fromJson(mSeed.get("levels"), int[].class);
        long now = System.currentTimeMillis();
        for (JsonElement e : mSeed.getAsJsonArray("users")) {
            User u = mGson.fromJson(e, User.class);
            if (u.isVip == 1 && u.vipExpire == 0) {
                u.vipExpire = now + 30 * DAY;
            }
            mUsers.put(u.id, u);
            mNextUserId = Math.max(mNextUserId, u.id + 1);
        }
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mExecutor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", this::handle);
        mBaseUrl = "http://127.0.0.1:" + mServer.getAddress().getPort();
        mServer.start();
    }

    /** Starts a server on 127.0.0.1 at the port (0 = any free port). */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.getBaseUrl());
        Thread.currentThread().join();
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    /** The last code sent to that phone, or null. */
    public synchronized String getLastCode(String phone) {
        return mCodes.get(phone);
    }

    /** From now on the token answers -999; /v1/login/refreshToken still accepts it. */
    public synchronized void expireToken(String token) {
        mExpired.add(token);
    }

    /** Same as a successful /v1/login/submit (creates the user if new). */
    public synchronized Map<String, Object> login(String phone, String sex) {
        User u = null;
        for (User x : mUsers.values()) {
            if (x.phone.equals(phone)) {
                u = x;
            }
        }
        if (u == null) {
            u = new User();
            u.id = mNextUserId++;
            u.phone = phone;
            u.sex = "1".equals(sex) ? 1 : 2;
            u.name = "用户" + (phone.length() > 4 ? phone.substring(phone.length() - 4) : phone);
            u.yunxinAccid = "vc_u" + u.id;
            u.avatar = "/static/u" + u.id + ".png";
            u.coverPic = "/static/u" + u.id + "c.png";
            u.age = 18;
            u.voiceChatCost = u.sex == 1 ? 20 : 0;
            u.fullInfo = false;
            mUsers.put(u.id, u);
        }
        String token = random(32);
        mTokens.put(token, u.id);
        u.yunxinToken = random(32);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", token);
        data.put("yunxinAccid", u.yunxinAccid);
        data.put("yunxinToken", u.yunxinToken);
        data.put("needFullBaseInfo", u.sex == 1 && !u.fullInfo);
        return data;
    }

    /** The user the token belongs to (expired or not), or null. */
    public synchronized User userForToken(String token) {
        Integer id = mTokens.get(token);
        return id == null ? null : mUsers.get(id);
    }

    /** The next request on the path is recorded and answered with HTTP 500, as a failed network. */
    public synchronized void failNext(String path) {
        mFailing.add(path);
    }

    /** Form parameters received on the path, in order. */
    public synchronized List<Map<String, String>> getRequests(String path) {
        List<Map<String, String>> list = mRequests.get(path);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod()) && path.endsWith(".png")) {
                send(ex, "image/png", png(path));
            } else if ("GET".equals(ex.getRequestMethod()) && path.endsWith(".mp4")) {
                send(ex, "video/mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm',
                        0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'});
            } else if (path.startsWith("/v1/")) {
                Map<String, String> params = new LinkedHashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), params);
                parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
                String json = null;
                synchronized (this) {
                    if (mFailing.remove(path)) {
                        mRequests.computeIfAbsent(path, k -> new ArrayList<>()).add(params);
                    } else {
                        json = mGson.toJson(answer(path, ex.getRequestHeaders(), params));
                    }
                }
                if (json == null) {
                    ex.sendResponseHeaders(500, -1);
                } else {
                    send(ex, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
                }
            } else {
                ex.sendResponseHeaders(404, -1);
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** A 32x32 solid-colour PNG whose colour follows from the path. */
    private static byte[] png(String name) throws IOException {
        int h = name.hashCode();
        int size = 32;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < size; y++) {
                z.write(0);
                for (int x = 0; x < size; x++) {
                    z.write(64 + (h & 0x7f));
                    z.write(64 + ((h >> 8) & 0x7f));
                    z.write(64 + ((h >> 16) & 0x7f));
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    // ---------------------------------------------------------------- API

    private Map<String, Object> answer(String path, Headers headers, Map<String, String> p) {
        mRequests.computeIfAbsent(path, k -> new ArrayList<>()).add(new LinkedHashMap<>(p));
        int code = 0;
        String msg = "";
        Object data;
        try {
            data = route(path, headers, p);
        } catch (ApiError e) {
            code = e.mCode;
            msg = e.getMessage();
            data = obj();
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = -100;
            msg = "参数错误";
            data = obj();
        }
        return obj("code", code, "msg", msg, "data", data);
    }

    private Object route(String path, Headers h, Map<String, String> p) {
        Map<String, String> signed = new TreeMap<>();
        for (String name : SIGNED_HEADERS) {
            signed.put(name, nz(h.getFirst(name)));
        }
        signed.put("privatekey", "YOUR_PRIVATE_KEY");
        signed.putAll(p);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(nz(e.getValue()));
        }
        if (!md5(sb.toString()).equalsIgnoreCase(nz(h.getFirst("SIGN")))) {
            throw new ApiError(-997, "签名错误");
        }
        String token = nz(h.getFirst("TOKEN"));
        switch (path) {
            case "/v1/init/getInitData": {
                JsonObject init = mSeed.getAsJsonObject("init").deepCopy();
                init.addProperty("IMEI", random(32));
                return init;
            }
            case "/v1/login/sendPhoneCode": {
                String phone = nz(p.get("phone"));
                if (phone.isEmpty()) {
                    throw new ApiError(-100, "请输入手机号");
                }
                String code = String.valueOf(100000 + mRandom.nextInt(900000));
                mCodes.put(phone, code);
                System.out.println("code for " + phone + ": " + code);
                return obj();
            }
            case "/v1/login/submit": {
                String code = nz(p.get("code"));
                if (code.isEmpty() || !code.equals(mCodes.get(nz(p.get("phone"))))) {
                    throw new ApiError(-100, "验证码错误");
                }
                return login(p.get("phone"), p.get("sex"));
            }
            case "/v1/login/refreshToken": {
                User u = userForToken(token);
                if (u == null) {
                    throw new ApiError(-998, "请重新登录");
                }
                String fresh = random(32);
                mTokens.put(fresh, u.id);
                u.yunxinToken = random(32);
                return obj("token", fresh, "yunxinToken", u.yunxinToken);
            }
            default:
        }
        Integer id = mTokens.get(token);
        if (id == null) {
            throw new ApiError(-998, "请重新登录");
        }
        if (mExpired.contains(token)) {
            throw new ApiError(-999, "token已过期");
        }
        return api(path, mUsers.get(id), p);
    }

    private Object api(String path, User me, Map<String, String> p) {
        switch (path) {
            case "/v1/user/submitLocationInfo":
                me.lng = toDouble(p.get("long"));
                me.lat = toDouble(p.get("lat"));
                return obj();
            case "/v1/user/changeInfo":
                me.fullInfo = true;
                return obj();
            case "/v1/user/baseInfo":
                return mine(me);
            case "/v1/user/getLevelDetail":
                return levelDetail(me);
            case "/v1/user/getRelatedUserList":
                return related(me, nz(p.get("type")), p);
            case "/v1/ta/getTaList":
                return taList(me, nz(p.get("type")), p);
            case "/v1/ta/getGreetList": {
                List<Object> list = new ArrayList<>();
                for (User u : mUsers.values()) {
                    if (u != me && u.sex != me.sex && u.appStatus != 3 && !me.greeted.contains(u.id) && list.size() < 6) {
                        list.add(base(u));
                    }
                }
                return list;
            }
            case "/v1/ta/greet": {
                String ids = p.containsKey("taIds") ? p.get("taIds") : nz(p.get("taId"));
                for (String s : ids.split(",")) {
                    if (!s.trim().isEmpty()) {
                        me.greeted.add(Integer.parseInt(s.trim()));
                    }
                }
                return obj();
            }
            case "/v1/ta/detail": {
                User ta = p.containsKey("id") ? mUsers.get(toInt(p.get("id"), 0)) : byAccid(p.get("yunxinAccid"));
                if (ta == null) {
                    throw new ApiError(-100, "用户不存在");
                }
                if (ta != me) {
                    ta.viewers.remove(Integer.valueOf(me.id));
                    ta.viewers.add(0, me.id);
                }
                return detail(me, ta);
            }
            case "/v1/ta/like": {
                User ta = user(p.get("id"));
                String status = nz(p.get("status"));
                if ("1".equals(status)) {
                    me.likes.remove(ta.id);
                    me.likes.add(ta.id);
                } else if ("2".equals(status)) {
                    me.likes.remove(ta.id);
                } else {
                    throw new ApiError(-100, "参数错误");
                }
                return obj();
            }
            case "/v1/ta/giveGift": {
                User ta = user(p.get("taId"));
                JsonObject gift = find(mSeed.getAsJsonArray("gifts"), "code", nz(p.get("giftCode")));
                if (gift == null) {
                    throw new ApiError(-100, "礼物不存在");
                }
                int cost = gift.get("diamondCost").getAsInt();
                if (me.diamondNum < cost) {
                    throw new ApiError(-104, "钻石不足，请充值");
                }
                me.diamondNum -= cost;
                me.heroNum += cost;
                ta.charmNum += cost;
                ta.gifts.add(gift.get("code").getAsString());
                return obj("restDiamondNum", me.diamondNum);
            }
            case "/v1/voiceChat/submitYijian": {
                if (!vip(me)) {
                    throw new ApiError(-105, "开通VIP才能使用一键配对");
                }
                if (me.diamondNum <= 0) {
                    throw new ApiError(-104, "钻石不足，请充值");
                }
                int count = 0;
                for (User u : mUsers.values()) {
                    if (u != me && u.sex == 1 && u.appStatus != 3) {
                        count++;
                    }
                }
                return obj("sendedCount", count);
            }
            case "/v1/textChat/submitYijian":
                me.sayHi = nz(p.get("text"));
                return obj();
            case "/v1/messageHelper/getSelfEditedData": {
                String type = nz(p.get("type"));
                List<String> list = new ArrayList<>();
                for (String s : me.helper.containsKey(type) ? me.helper.get(type) : new ArrayList<String>()) {
                    list.add("image".equals(type) ? url(s) : s);
                }
                return list;
            }
            case "/v1/messageHelper/submit": {
                String content = nz(p.get("content"));
                List<String> list = new ArrayList<>();
                try {
                    for (JsonElement e : JsonParser.parseString(content).getAsJsonArray()) {
                        list.add(e.getAsString());
                    }
                } catch (RuntimeException notArray) {
                    if (!content.isEmpty()) {
                        list.add(content);
                    }
                }
                me.helper.put(nz(p.get("type")), list);
                return obj();
            }
            case "/v1/upyun/getSignData": {
                JsonObject policy = new JsonObject();
                policy.addProperty("bucket", "local");
                String key = nz(p.get("saveKey"));
                policy.addProperty("save-key", key.isEmpty() ? "/ta/" + random(10) + ".png" : key);
                policy.addProperty("expiration", System.currentTimeMillis() / 1000 + 1800);
                if (p.containsKey("contentMd5")) {
                    policy.addProperty("content-md5", p.get("contentMd5"));
                }
                String b64 = Base64.getEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
                return obj("policy", b64, "operator", "local", "sign", md5(b64), "dir", "ta");
            }
            case "/v1/goods/getList": {
                JsonArray list = new JsonArray();
                for (JsonElement e : mSeed.getAsJsonArray("goods")) {
                    if (e.getAsJsonObject().get("type").getAsString().equals(nz(p.get("type")))) {
                        list.add(e);
                    }
                }
                return list;
            }
            case "/v1/pay/alipayPay": {
                int order = order(p.get("goodsId"));
                // The payString is only "goodId=<goods id>&orderNo=<order>". It is not an Alipay
                // APP order string, which carries the signed request fields (app_id, biz_content,
                // sign and others) that the Alipay SDK reads.
                return obj("payString", "goodId=" + mOrders.get("" + order) + "&orderNo=" + order);
            }
            case "/v1/pay/wxpayPay": {
                int order = order(p.get("goodsId"));
                Map<String, Object> params = obj("appid", "wxlocal", "partnerid", "local", "prepayid", "prepay" + order,
                        "package", "Sign=WXPay", "noncestr", random(16),
                        "timestamp", "" + System.currentTimeMillis() / 1000);
                // The sign here is the MD5 of the map's toString text, as "{appid=wxlocal,
                // partnerid=local, ...}". This is not the WeChat Pay APP signing scheme, where the
                // sign is the upper-cased MD5 of the key-sorted "k=v" pairs joined by "&", with
                // the merchant key appended.
                params.put("sign", md5(params.toString()));
                return obj("params", params, "payId", "" + order, "type", "app");
            }
            case "/v1/pay/alipaySyncNotice":
            case "/v1/pay/wxpaySyncNotice": {
                if (!nz(p.get("resultString")).matches("(?s).*resultStatus=\\{?9000\\}?.*")) {
                    throw new ApiError(-100, "支付未完成");
                }
                String payId = nz(p.get("payId"));
                JsonObject good = find(mSeed.getAsJsonArray("goods"), "id",
                        mOrders.containsKey(payId) ? "" + mOrders.get(payId) : payId);
                if (good == null) {
                    throw new ApiError(-100, "商品不存在");
                }
                if ("vip".equals(good.get("type").getAsString())) {
                    me.vipExpire = Math.max(System.currentTimeMillis(), vip(me) ? me.vipExpire : 0)
                            + good.get("days").getAsInt() * DAY;
                    me.isVip = 1;
                } else {
                    me.diamondNum += good.get("diamondNum").getAsInt();
                }
                return obj();
            }
            case "/v1/account/detail":
                return account(me, byAccid(p.get("yunxinAccid")));
            case "/v1/rank/getList":
                return rank(me, nz(p.get("type")), p);
            case "/v1/banner/getList": {
                JsonArray list = new JsonArray();
                JsonArray scene = mSeed.getAsJsonObject("banners").getAsJsonArray(nz(p.get("scene")));
                for (JsonElement e : scene == null ? new JsonArray() : scene) {
                    JsonObject b = e.getAsJsonObject();
                    list.add(mGson.toJsonTree(obj("coverPic", url(b.get("coverPic").getAsString()),
                            "url", url(b.get("url").getAsString()))));
                }
                return list;
            }
            case "/v1/action/getList":
                return actions(nz(p.get("taId")), nz(p.get("type")), p);
            case "/v1/gift/getList": {
                List<Object> list = new ArrayList<>();
                for (JsonElement e : mSeed.getAsJsonArray("gifts")) {
                    list.add(gift(e.getAsJsonObject()));
                }
                return list;
            }
            default:
                return obj();
        }
    }

    // ---------------------------------------------------------------- answers

    private Map<String, Object> mine(User me) {
        Map<String, Object> m = obj("id", me.id, "uid", me.id, "name", me.name, "avatar", url(me.avatar), "sex", me.sex,
                "level", level(me), "isAnchor", me.isAnchor, "isVip", vip(me) ? 1 : 0, "charmNum", me.charmNum,
                "heroNum", me.heroNum, "viewedNum", me.viewers.size(), "likeMeNum", likers(me).size(),
                "myLikeNum", myLikes(me).size());
        int both = 0;
        for (User u : likers(me)) {
            both += me.likes.contains(u.id) ? 1 : 0;
        }
        m.put("bothwayLikeNum", both);
        m.put("diamondNum", me.diamondNum);
        m.put("photos", urls(me.photos));
        m.put("diamondWithdrawRate", mSeed.get("withdrawRate").getAsDouble());
        m.put("voiceChatCostRange", mSeed.get("costRange"));
        m.put("voiceChatCost", me.voiceChatCost);
        return m;
    }

    private Map<String, Object> levelDetail(User me) {
        int exp = me.charmNum + me.heroNum;
        int level = level(me);
        int lower = 0;
        for (User u : mUsers.values()) {
            lower += u.charmNum + u.heroNum < exp ? 1 : 0;
        }
        int beat = mUsers.size() > 1 ? lower * 100 / (mUsers.size() - 1) : 0;
        return obj("level", level, "maxLevel", mLevels.length, "beat", beat + "%", "experienceNum", "" + exp,
                "upDiff", "" + (level < mLevels.length ? mLevels[level] - exp : 0));
    }

    private List<Object> related(User me, String type, Map<String, String> p) {
        List<User> users = new ArrayList<>();
        if ("1".equals(type)) {
            users = myLikes(me);
            Collections.reverse(users);
        } else if ("2".equals(type)) {
            users = likers(me);
        } else if ("5".equals(type)) {
            users = myLikes(me);
            Collections.reverse(users);
            users.retainAll(likers(me));
        } else if ("4".equals(type)) {
            for (int id : me.viewers) {
                users.add(mUsers.get(id));
            }
        }
        List<Object> list = new ArrayList<>();
        for (User u : page(users, p)) {
            boolean like = me.likes.contains(u.id);
            list.add(obj("id", u.id, "name", u.name, "yunxinAccid", u.yunxinAccid, "avatar", url(u.avatar),
                    "shortDesc", u.shortDesc, "sex", u.sex, "isLike", like, "isLikeBothway", like && u.likes.contains(me.id)));
        }
        return list;
    }

    private List<Object> taList(User me, String type, Map<String, String> p) {
        List<User> users = new ArrayList<>();
        for (User u : mUsers.values()) {
            if (u != me && ("near".equals(type) || u.sex != me.sex)) {
                users.add(u);
            }
        }
        if ("near".equals(type)) {
            users.sort(Comparator.comparingDouble(u -> distance(me, u)));
        } else {
            users.sort(Comparator.comparingInt(u -> u.appStatus == 3 ? 1 : 0));
        }
        List<Object> list = new ArrayList<>();
        for (User u : page(users, p)) {
            list.add(base(u));
        }
        return list;
    }

    private List<Object> rank(User me, String type, Map<String, String> p) {
        List<User> users = new ArrayList<>();
        for (User u : mUsers.values()) {
            if (type.isEmpty() || u.sex == ("hero".equals(type) ? 2 : 1)) {
                users.add(u);
            }
        }
        users.sort(Comparator.comparingInt(u -> -(u.charmNum + u.heroNum)));
        List<Object> list = new ArrayList<>();
        for (User u : page(users, p)) {
            list.add(obj("id", u.id, "yunxinAccid", u.yunxinAccid, "avatar", url(u.avatar), "name", u.name, "sex", u.sex,
                    "heroNum", u.heroNum, "charmNum", u.charmNum, "voiceChatCost", u.voiceChatCost,
                    "isLike", me.likes.contains(u.id)));
        }
        return list;
    }

    private List<Object> actions(String taId, String type, Map<String, String> p) {
        int wanted = "image".equals(type) ? 1 : "video".equals(type) ? 2 : 0;
        List<JsonObject> posts = new ArrayList<>();
        for (JsonElement e : mSeed.getAsJsonArray("actions")) {
            JsonObject a = e.getAsJsonObject();
            if ((taId.isEmpty() || taId.equals(a.get("uid").getAsString()))
                    && (wanted == 0 || a.get("type").getAsInt() == wanted)) {
                posts.add(a);
            }
        }
        posts.sort((a, b) -> b.get("createdTime").getAsString().compareTo(a.get("createdTime").getAsString()));
        List<Object> list = new ArrayList<>();
        for (JsonObject a : page(posts, p)) {
            User u = mUsers.get(a.get("uid").getAsInt());
            List<String> images = new ArrayList<>();
            for (JsonElement i : a.has("images") ? a.getAsJsonArray("images") : new JsonArray()) {
                images.add(url(i.getAsString()));
            }
            Map<String, Object> m = obj("id", a.get("id").getAsInt(), "uid", u.id, "uname", u.name,
                    "avatar", url(u.avatar), "age", u.age, "sex", u.sex, "yunxinAccid", u.yunxinAccid,
                    "city", a.get("city").getAsString(), "title", a.get("title").getAsString(),
                    "createdTime", a.get("createdTime").getAsString(), "type", a.get("type").getAsInt(), "images", images);
            if (a.has("video")) {
                JsonObject v = a.getAsJsonObject("video");
                m.put("video", obj("firstFrameUrl", url(v.get("firstFrameUrl").getAsString()),
                        "url", url(v.get("url").getAsString())));
            }
            list.add(m);
        }
        return list;
    }

    private Map<String, Object> detail(User me, User u) {
        List<Object> gifts = new ArrayList<>();
        for (String code : new LinkedHashSet<>(u.gifts)) {
            JsonObject g = find(mSeed.getAsJsonArray("gifts"), "code", code);
            if (g != null) {
                gifts.add(gift(g));
            }
        }
        return obj("id", u.id, "name", u.name, "yunxinAccid", u.yunxinAccid, "sex", u.sex, "avatar", url(u.avatar),
                "coverPic", url(u.coverPic), "photos", urls(u.photos), "tags", u.tags, "age", u.age, "level", level(u),
                "city", u.city, "shortDesc", u.shortDesc, "charmNum", u.charmNum, "heroNum", u.heroNum,
                "voiceChatCost", u.voiceChatCost, "appStatus", u.appStatus, "isAnchor", u.isAnchor,
                "isVip", vip(u) ? 1 : 0, "isLike", me.likes.contains(u.id), "receiveGifts", gifts);
    }

    private Map<String, Object> account(User me, User ta) {
        boolean vip = vip(me);
        Map<String, Object> m = obj("name", me.name, "avatar", url(me.avatar), "isAnchor", me.isAnchor,
                "diamondNum", me.diamondNum, "isVip", vip ? 1 : 0,
                "vipLimitTime", vip && me.vipExpire > 0 ? mDateFormat.format(new Date(me.vipExpire)) : "");
        m.put("textChatRight", vip);
        m.put("textChatRightMsg", vip ? "" : "开通VIP才能发消息");
        m.put("textChatRightRedirect", vip ? 0 : 1);
        m.put("textChatToSend", vip);
        m.put("textChatCost", 0);
        m.put("restTextChatNum", 0);
        int cost = ta == null ? 0 : ta.voiceChatCost;
        m.put("voiceChatRight", vip && me.diamondNum > 0);
        m.put("voiceChatRightMsg", !vip ? "开通VIP才能语音聊天" : me.diamondNum > 0 ? "" : "钻石不足，请充值");
        m.put("voiceChatRightRedirect", !vip ? 1 : me.diamondNum > 0 ? 0 : 2);
        m.put("voiceChatCost", cost);
        m.put("restVoiceChatTime", cost > 0 ? me.diamondNum / cost : 0);
        m.put("chatUid", ta == null ? "" : "" + ta.id);
        m.put("chatSex", ta == null ? 0 : ta.sex);
        m.put("chatIsLike", ta != null && me.likes.contains(ta.id));
        m.put("chatPhotos", ta == null ? new ArrayList<String>() : urls(ta.photos));
        m.put("chatAvatar", ta == null ? "" : url(ta.avatar));
        m.put("chatName", ta == null ? "" : ta.name);
        m.put("chatCity", ta == null ? "" : ta.city);
        m.put("chatNoticeMsg", "");
        return m;
    }

    private Map<String, Object> base(User u) {
        return obj("id", u.id, "name", u.name, "yunxinAccid", u.yunxinAccid, "sex", u.sex, "avatar", url(u.avatar),
                "appStatus", u.appStatus, "city", u.city, "age", u.age, "level", level(u), "shortDesc", u.shortDesc,
                "voiceChatCost", u.voiceChatCost, "coverPic", url(u.coverPic));
    }

    private Map<String, Object> gift(JsonObject g) {
        return obj("code", g.get("code").getAsString(), "name", g.get("name").getAsString(),
                "icon", url(g.get("icon").getAsString()), "diamondCost", g.get("diamondCost").getAsInt());
    }

    // ---------------------------------------------------------------- helpers

    private int order(String goodsId) {
        if (find(mSeed.getAsJsonArray("goods"), "id", nz(goodsId)) == null) {
            throw new ApiError(-100, "商品不存在");
        }
        int order = mNextOrder++;
        mOrders.put("" + order, Integer.parseInt(goodsId));
        return order;
    }

    /** VIP now; an ended VIP time clears the flag. */
    private boolean vip(User u) {
        if (u.isVip == 1 && u.vipExpire > 0 && u.vipExpire < System.currentTimeMillis()) {
            u.isVip = 0;
        }
        return u.isVip == 1;
    }

    private int level(User u) {
        int level = 0;
        for (int min : mLevels) {
            level += u.charmNum + u.heroNum >= min ? 1 : 0;
        }
        return level;
    }

    private List<User> likers(User me) {
        List<User> list = new ArrayList<>();
        for (User u : mUsers.values()) {
            if (u != me && u.likes.contains(me.id)) {
                list.add(u);
            }
        }
        return list;
    }

    private List<User> myLikes(User me) {
        List<User> list = new ArrayList<>();
        for (int id : me.likes) {
            if (mUsers.containsKey(id)) {
                list.add(mUsers.get(id));
            }
        }
        return list;
    }

    private static double distance(User me, User u) {
        if (u.lng == null || u.lat == null) {
            return Double.MAX_VALUE;
        }
        if (me.lng == null || me.lat == null) {
            return 0;
        }
        double dx = u.lng - me.lng;
        double dy = u.lat - me.lat;
        return dx * dx + dy * dy;
    }

    private User user(String id) {
        User u = mUsers.get(toInt(id, 0));
        if (u == null) {
            throw new ApiError(-100, "用户不存在");
        }
        return u;
    }

    private User byAccid(String accid) {
        for (User u : mUsers.values()) {
            if (u.yunxinAccid.equals(accid)) {
                return u;
            }
        }
        return null;
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int page = Math.max(1, toInt(p.get("page"), 1));
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    private String url(String path) {
        return path == null ? "" : path.startsWith("/") ? mBaseUrl + path : path;
    }

    private List<String> urls(List<String> paths) {
        List<String> list = new ArrayList<>();
        for (String s : paths) {
            list.add(url(s));
        }
        return list;
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private String random(int length) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) {
            sb.append(Integer.toHexString(mRandom.nextInt(16)));
        }
        return sb.toString();
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(nz(s).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Double toDouble(String s) {
        try {
            return Double.valueOf(nz(s).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
