/*
 * Stand-in for the course backend that net.ApiImp talks to (the real server cannot be had here).
 * JDK HttpServer + Gson; data held in memory, seeded from stubs/server/seed.json (-Dcourseserver.seed=FILE).
 * Answers {"state","message","data"} (state 200 = ok; a refusal is 400 with a Chinese message).
 * Captcha and SMS codes are never sent anywhere: they are printed on the console and readable
 * through captcha(key) / smsCode(phone).
 *
 * Seed users (password = plain text; stored as lowercase MD5 hex):
 *   1 wangls  王建国 teacher(3) school 1 13800000001 teach123 | 4 xiaoming 陈小明 student(4) school 1 13900000004 study123
 *   2 lils    李秀英 teacher(3) school 2 13800000002 teach123 | 5 xiaohong 刘小红 student(4) school 2 13900000005 study123
 *   3 zhangls 张明远 teacher(3) school 3 13800000003 teach123 | 6 xiaogang 赵小刚 student(4) school 3 13900000006 study123
 *   7 schooladmin 周校长 role 2 (the app refuses it) school 1 13700000007 admin123
 * Schools: 1 open; 2 closed to other schools' users (isOpen 0); 3 free for its own users (isFree 1).
 * Live 3 password: 8888. School-member registration numbers: SY2019T (school 1, role 3), SY2019S (school 1, role 4).
 *
 * Order status (OrderAdapter's own list: 0 awaiting payment, 1 success, 2 failed, 3 refunding, 4 refunded, 5 closed):
 *   0 = awaiting payment (every new order; pay/close row), 1 = paid (payment and completion times shown;
 *   isBuy 200), 5 = closed (cancelOrder). 2, 3, 4 are never set. Payment is a billing service: only
 *   markOrderPaid(orderId) turns 0 into 1.
 */
package courseserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class CourseServer {
    interface Route { Object run(Map<String, String> p) throws Exception; }

    static class Refuse extends RuntimeException {
        final int state;
        Refuse(int state, String msg) { super(msg); this.state = state; }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final String[] ROLES = {"", "管理员", "学校管理员", "教师", "学生"};
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, List<JsonObject>> db = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>(), sms = new HashMap<>(), lastSms = new HashMap<>();
    private final Map<String, Integer> qr = new HashMap<>();
    private final Set<Integer> phoneVerified = new HashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Random rnd = new Random();
    private HttpServer server;
    private String base;
    private byte[] upload;

    public static CourseServer start(int port) {
        System.setProperty("java.awt.headless", "true");
        CourseServer s = new CourseServer();
        try {
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.reset();
        s.routes();
        s.server.createContext("/", s::handle);
        s.server.start();
        System.out.println("[courseserver] listening on http://127.0.0.1:" + s.port());
        return s;
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("port", 8080));
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    public synchronized void reset() {
        String file = System.getProperty("courseserver.seed", "stubs/server/seed.json");
        JsonObject seed;
        try (Reader r = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(r).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        db.clear();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement x : e.getValue().getAsJsonArray()) l.add(x.getAsJsonObject());
            db.put(e.getKey(), l);
        }
        for (JsonObject l : t("lives"))
            l.addProperty("liveDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + i(l, "dayOffset") * 86400000L)));
        captchas.clear(); sms.clear(); lastSms.clear(); qr.clear(); phoneVerified.clear(); files.clear();
    }

    public synchronized String captcha(String key) { return captchas.get(key); }

    public synchronized String smsCode(String phone) { return lastSms.get(phone); }

    public synchronized void markOrderPaid(int orderId) {
        JsonObject o = find("orders", "orderId", orderId);
        if (o == null || i(o, "status") != 0) throw new IllegalStateException("no unpaid order " + orderId);
        o.addProperty("status", 1);
        JsonObject d = o.getAsJsonObject("orderDetails");
        d.addProperty("paymentType", 1);
        d.addProperty("paymentTime", now());
        d.addProperty("completionTime", now());
    }

    // ---------------------------------------------------------------- routes
    private void on(String key, Route r) { routes.put(key, r); }

    private void routes() {
        // accounts
        on("POST /user/login", p -> {
            String code = captchas.remove(s(p, "verificationCodeKey"));
            need(code != null && code.equalsIgnoreCase(s(p, "captcha")), "图片验证码错误");
            JsonObject u = one("users", x -> str(x, "userName").equals(s(p, "userName")));
            need(u != null && str(u, "password").equalsIgnoreCase(s(p, "password")), "用户名或密码错误");
            return ok(user(u));
        });
        on("POST /user/loginSMS", p -> {
            JsonObject u = byPhone(s(p, "phoneNumber"));
            need(u != null, "该手机号未注册");
            checkSms("login", s(p, "phoneNumber"), s(p, "verificationCode"));
            return ok(user(u));
        });
        on("GET /user/loginSMSSend", p -> {
            need(byPhone(s(p, "phoneNumber")) != null, "该手机号未注册");
            return sendSms("login", s(p, "phoneNumber"));
        });
        on("GET /user/registrationSMSSend", p -> {
            need(byPhone(s(p, "phoneNumber")) == null, "该手机号已注册");
            return sendSms("reg", s(p, "phoneNumber"));
        });
        on("GET /user/phoneRetrievePasswordSMSSend", p -> {
            JsonObject u = byPhone(s(p, "phoneNumber"));
            need(u != null && str(u, "userName").equals(s(p, "userName")), "用户名与手机号不匹配");
            return sendSms("find", s(p, "phoneNumber"));
        });
        on("POST /user/registration", p -> {
            String name = s(p, "userName"), phone = s(p, "phoneNumber");
            need(!name.isEmpty() && !s(p, "password").isEmpty(), "请填写用户名和密码");
            need(byName(name) == null, "用户名已存在");
            need(byPhone(phone) == null, "该手机号已注册");
            checkSms("reg", phone, s(p, "verificationCode"));
            addUser(name, md5(s(p, "password")), phone, 4, i(t("schools").get(0), "schoolId"), 0);
            return ok(null);
        });
        on("POST /user/registered", p -> {
            String name = s(p, "userName");
            int role = n(p, "role", 0), school = n(p, "school", 0);
            need(!name.isEmpty(), "请输入用户名");
            need(byName(name) == null, "用户名已存在");
            JsonObject pm = one("protocolMembers", x -> str(x, "protocolNumber").equals(s(p, "protocolMemberValue"))
                    && i(x, "schoolId") == school && i(x, "roleId") == role);
            need(pm != null, "协议编号与学校或身份不符");
            addUser(name, md5("000000"), null, role, school, i(pm, "protocolMemberId"));
            return ok(null);
        });
        on("GET /school/all", p -> ok(page(map(where("schools", x -> i(x, "isEnable") == 1), this::school), p, 999)));
        on("PUT /user/phoneRetrievePassword", p -> {
            JsonObject u = byPhone(s(p, "phoneNumber"));
            need(u != null, "该手机号未注册");
            need(!s(p, "newPassword").isEmpty(), "请输入新密码");
            checkSms("find", s(p, "phoneNumber"), s(p, "verificationCode"));
            u.addProperty("password", md5(s(p, "newPassword")));
            return ok(null);
        });
        on("PUT /user/password", p -> {
            JsonObject u = row("users", "userId", n(p, "userId", 0), "用户不存在");
            need(str(u, "password").equalsIgnoreCase(s(p, "password")), "原密码错误");
            need(!s(p, "newPassword").isEmpty(), "请输入新密码");
            u.addProperty("password", s(p, "newPassword").toLowerCase());
            return ok(null);
        });
        on("PUT /user/first", p -> {
            JsonObject u = row("users", "userId", n(p, "userId", 0), "用户不存在"), other = byName(s(p, "userName"));
            need(!s(p, "userName").isEmpty() && !s(p, "password").isEmpty(), "请填写用户名和密码");
            need(other == null || other == u, "用户名已存在");
            u.addProperty("userName", s(p, "userName"));
            u.addProperty("password", md5(s(p, "password")));
            return ok(null);
        });
        on("GET /user/{}", p -> ok(info(row("users", "userId", id(p), "用户不存在"))));
        on("PUT /user", p -> {
            JsonObject u = row("users", "userId", n(p, "userId", 0), "用户不存在");
            if (p.containsKey("nickName")) u.addProperty("nickName", s(p, "nickName"));
            if (p.containsKey("fullName")) u.addProperty("fullName", s(p, "fullName"));
            if (p.containsKey("sex")) {
                String sx = s(p, "sex");
                int v = sx.equals("1") || sx.equals("男") ? 1 : sx.equals("2") || sx.equals("女") ? 2 : 0;
                need(v != 0, "性别只能是男或女");
                u.addProperty("sex", v);
            }
            return ok(null);
        });
        on("POST /user/{}/headPortrait", p -> {
            JsonObject u = row("users", "userId", id(p), "用户不存在");
            need(upload != null && upload.length > 0, "请选择图片");
            String path = "/upload/head_" + id(p) + "_" + System.currentTimeMillis() + ".png";
            files.put(path, upload);
            u.addProperty("headImageURL", path);
            return ok(null);
        });
        on("POST /user/oldPhoneSMSSend", p -> {
            JsonObject u = row("users", "userId", n(p, "userId", 0), "用户不存在");
            need(s(p, "phoneNumber").equals(str(u, "phone")), "手机号与账号不符");
            return sendSms("old", s(p, "phoneNumber"));
        });
        on("POST /user/newPhoneSMSSend", p -> {
            row("users", "userId", n(p, "userId", 0), "用户不存在");
            need(byPhone(s(p, "phoneNumber")) == null, "该手机号已被绑定");
            return sendSms("new", s(p, "phoneNumber"));
        });
        on("POST /user/verifyOldPhone", p -> {
            JsonObject u = row("users", "userId", n(p, "userId", 0), "用户不存在");
            need(s(p, "phone").equals(str(u, "phone")), "手机号与账号不符");
            checkSms("old", s(p, "phone"), s(p, "verificationCode"));
            phoneVerified.add(i(u, "userId"));
            return ok(null);
        });
        on("PUT /user/phone", p -> {
            JsonObject u = row("users", "userId", n(p, "userId", 0), "用户不存在");
            need(str(u, "phone").isEmpty() || phoneVerified.contains(i(u, "userId")), "请先验证原手机号");
            need(byPhone(s(p, "phone")) == null, "该手机号已被绑定");
            checkSms("new", s(p, "phone"), s(p, "verificationCode"));
            phoneVerified.remove(i(u, "userId"));
            u.addProperty("phone", s(p, "phone"));
            return ok(null);
        });
        on("GET /user/phoneRelieve", p -> {
            JsonObject u = row("users", "userId", n(p, "userId", 0), "用户不存在");
            need(phoneVerified.remove(i(u, "userId")), "请先验证原手机号");
            u.add("phone", JsonNull.INSTANCE);
            return ok(null);
        });
        on("POST /index/qrLogin", p -> {
            JsonObject u = row("users", "userId", n(p, "userId", 0), "请先登录");
            need(!s(p, "uuid").isEmpty(), "二维码无效");
            qr.put(s(p, "uuid"), i(u, "userId"));
            return ok(null);
        });
        on("GET /index/qrLogin", p -> { // the web page's poll: which user confirmed this uuid
            need(qr.containsKey(s(p, "uuid")), "等待扫码确认");
            return ok(user(find("users", "userId", qr.get(s(p, "uuid")))));
        });
        // config, home
        on("GET /configure", p -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : where("configure", x -> all(x, p, "keying"))) a.add(c);
            return ok(a);
        });
        on("GET /configure/downloadAPP", p -> {
            JsonObject o = env(200, "", null);
            o.addProperty("downloadURL", str(one("configure", x -> str(x, "keying").equals("app_download")), "value"));
            return abs(o, "downloadURL");
        });
        on("GET /vod/system/app/app.apk", p -> "course app package stand-in".getBytes(StandardCharsets.UTF_8));
        on("GET /index/getKaptchaImage", p -> {
            String key = s(p, "verificationCodeKey"), chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789", code = "";
            for (int k = 0; k < 4; k++) code += chars.charAt(rnd.nextInt(chars.length()));
            captchas.put(key, code);
            System.out.println("[courseserver] captcha " + key + ": " + code);
            return png(code, 120, 44, new Color(230, 236, 245), true);
        });
        on("GET /upload/{}", p -> {
            String name = s(p, "_id");
            byte[] b = files.get("/upload/" + name);
            if (b != null) return b;
            return name.endsWith(".png") ? png(name.replace(".png", ""), 320, 180, new Color(0x3F51B5 + name.hashCode() % 0x40), false)
                    : ("media stand-in " + name).getBytes(StandardCharsets.UTF_8);
        });
        on("GET /banner", p -> ok(page(map(sort(where("banners", x -> all(x, p, "isEnable")), p, "sort", "bannerId"), b -> abs(b.deepCopy(), "imageURL")), p, 10)));
        on("GET /school", p -> ok(page(map(sort(where("schools", x -> match(x, "isEnable", s(p, "status"))), p, "schoolId", "schoolId"), this::school), p, 10)));
        on("GET /user", p -> ok(page(map(sort(users(p), p, "userId", "userId"), this::user), p, 10)));
        // videos
        Route videoList = p -> ok(page(map(sort(videos(p), p, "videoId", "videoId"), this::video), p, 10));
        on("GET /video", videoList);
        on("GET /video/teacher", videoList);
        on("GET /subject", p -> {
            int parent = n(p, "subjectId", 0);
            JsonArray a = new JsonArray();
            for (JsonObject x : where("subjects", x -> i(x, "parentId") == parent)) a.add(x);
            return ok(wrap("data", wrap("subjectList", a)));
        });
        on("GET /video/free", p -> ok(wrap("data", page(map(sort(where("videos", v -> i(v, "isDelete") == 0 && i(v, "isCharge") == 0
                && i(v, "isSale") == 1 && i(v, "state") == 1 && under(v, p, "xueduan") && under(v, p, "xueke") && under(v, p, "nianji")),
                p, "videoId", "videoId"), this::video), p, 10))));
        on("GET /video/{}", p -> ok(video(videoRow(id(p)))));
        on("PUT /video", p -> {
            JsonObject v = videoRow(n(p, "videoId", 0));
            if (p.containsKey("videoName")) {
                need(!s(p, "videoName").trim().isEmpty(), "请输入视频名称");
                v.addProperty("videoName", s(p, "videoName"));
            }
            if (p.containsKey("isCharge")) {
                int c = n(p, "isCharge", 0);
                double cost = c == 0 ? 0 : dbl(s(p, "cost"));
                need(c == 0 || cost > 0, "请输入正确的价格");
                v.addProperty("isCharge", c);
                v.addProperty("cost", cost);
            }
            if (p.containsKey("isSale")) v.addProperty("isSale", n(p, "isSale", 0));
            return ok(null);
        });
        on("DELETE /video/{}", p -> {
            JsonObject v = videoRow(id(p));
            need(i(v, "isSale") == 0, "请先下架视频");
            v.addProperty("isDelete", 1);
            return ok(null);
        });
        on("GET /playRecord", p -> ok(page(map(sort(where("playRecords", x -> all(x, p, "userId", "videoId")), p, "playTime", "playRecordId"), r -> {
            JsonObject o = r.deepCopy();
            o.add("video", video(find("videos", "videoId", i(r, "videoId"))));
            return o;
        }), p, 10)));
        on("POST /playRecord", p -> {
            int uid = i(row("users", "userId", n(p, "user", 0), "请先登录"), "userId");
            JsonObject v = videoRow(n(p, "video", 0));
            JsonObject r = one("playRecords", x -> i(x, "userId") == uid && i(x, "videoId") == i(v, "videoId"));
            if (r == null) {
                r = new JsonObject();
                r.addProperty("playRecordId", nextId("playRecords", "playRecordId"));
                r.addProperty("userId", uid);
                r.addProperty("videoId", i(v, "videoId"));
                t("playRecords").add(r);
            }
            r.addProperty("timeSchedule", n(p, "timeSchedule", 0));
            r.addProperty("playTime", now());
            v.addProperty("playCount", i(v, "playCount") + 1);
            return ok(null);
        });
        // live
        on("GET /live", p -> ok(page(map(sort(where("lives", x -> all(x, p, "state")), p, "liveId", "startTime"), l -> live(l, false, false)), p, 10)));
        on("GET /live/{}", p -> ok(live(row("lives", "liveId", id(p), "直播不存在"), false, true)));
        on("POST /live/password", p -> {
            JsonObject l = row("lives", "liveId", n(p, "liveId", 0), "直播不存在");
            need(i(l, "openType") != 3 || str(l, "password").equals(s(p, "password")), "密码错误");
            return ok(null);
        });
        on("GET /index/search", p -> {
            String kw = s(p, "keyword");
            JsonObject d = new JsonObject();
            d.add("videoResult", wrap("data", page(map(where("videos", v -> i(v, "isDelete") == 0 && i(v, "isSale") == 1
                    && i(v, "state") == 1 && str(v, "videoName").contains(kw)), this::video), p, 10)));
            d.add("userResult", wrap("data", page(map(where("users", u -> i(u, "roleId") == 3 && i(u, "state") == 1
                    && (str(u, "fullName").contains(kw) || str(u, "nickName").contains(kw))), this::user), p, 10)));
            d.add("schoolResult", wrap("data", page(map(where("schools", x -> i(x, "isEnable") == 1
                    && str(x, "schoolName").contains(kw)), this::school), p, 10)));
            d.add("liveResult", wrap("data", page(map(where("lives", l -> str(l, "liveName").contains(kw)), l -> live(l, true, false)), p, 10)));
            return ok(d);
        });
        // comments, replies
        on("GET /comment", p -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : sort(where("comments", x -> all(x, p, "relationId", "type")), Collections.singletonMap("sortDrection", "1"), "commentId", "commentId"))
                a.add(comment(c));
            return ok(a);
        });
        on("POST /comment", p -> {
            JsonObject u = row("users", "userId", n(p, "user", 0), "请先登录"), v = videoRow(n(p, "relationId", 0));
            need(!s(p, "content").trim().isEmpty(), "请输入评论内容");
            JsonObject c = new JsonObject();
            c.addProperty("commentId", nextId("comments", "commentId"));
            c.addProperty("userId", i(u, "userId"));
            c.addProperty("relationId", i(v, "videoId"));
            c.addProperty("type", n(p, "type", 1));
            c.addProperty("content", s(p, "content"));
            c.addProperty("commentDate", now());
            c.addProperty("supportCount", 0);
            c.addProperty("replyCount", 0);
            t("comments").add(c);
            return ok(comment(c));
        });
        on("PUT /comment/{}", p -> {
            JsonObject c = row("comments", "commentId", id(p), "评论不存在");
            c.addProperty("supportCount", Math.max(0, n(p, "supportCount", i(c, "supportCount") + 1)));
            return ok(comment(c));
        });
        on("GET /reply", p -> ok(page(map(sort(where("replies", x -> all(x, p, "commentId", "type")), p, "replyId", "replyId"), this::reply), p, 10)));
        on("POST /reply", p -> {
            JsonObject u = row("users", "userId", n(p, "user", 0), "请先登录"), c = row("comments", "commentId", n(p, "comment", 0), "评论不存在");
            need(!s(p, "content").trim().isEmpty(), "请输入回复内容");
            JsonObject r = new JsonObject();
            r.addProperty("replyId", nextId("replies", "replyId"));
            r.addProperty("commentId", i(c, "commentId"));
            r.addProperty("userId", i(u, "userId"));
            r.addProperty("type", n(p, "type", 1));
            r.addProperty("content", s(p, "content"));
            r.addProperty("replyDate", now());
            r.addProperty("supportCount", 0);
            t("replies").add(r);
            c.addProperty("replyCount", i(c, "replyCount") + 1);
            return ok(reply(r));
        });
        // follow (inclinationType 1, objectId = teacher's userId) and collect (2, objectId = videoId)
        on("GET /inclination", p -> ok(page(sort(where("inclinations", x -> all(x, p, "userId", "inclinationType", "objectId")), p, "inclinationId", "inclinationId"), p, 10)));
        on("POST /inclination", p -> {
            int uid = i(row("users", "userId", n(p, "user", 0), "请先登录"), "userId"), type = n(p, "inclinationType", 0), obj = n(p, "objectId", 0);
            need(type == 1 ? find("users", "userId", obj) != null : type == 2 && find("videos", "videoId", obj) != null, "关注或收藏的对象不存在");
            JsonObject x = one("inclinations", y -> i(y, "userId") == uid && i(y, "inclinationType") == type && i(y, "objectId") == obj);
            if (x == null) {
                x = new JsonObject();
                x.addProperty("inclinationId", nextId("inclinations", "inclinationId"));
                x.addProperty("userId", uid);
                x.addProperty("inclinationType", type);
                x.addProperty("objectId", obj);
                x.addProperty("createDate", now());
                t("inclinations").add(x);
            }
            return ok(x);
        });
        on("DELETE /inclination/{}", p -> {
            need(t("inclinations").remove(row("inclinations", "inclinationId", id(p), "记录不存在")), "记录不存在");
            return ok(null);
        });
        on("GET /inclination/users", p -> mine(p, 1, "users", "userId", this::user));
        on("GET /inclination/videos", p -> mine(p, 2, "videos", "videoId", v -> i(v, "isDelete") == 0 ? video(v) : null));
        // orders
        on("GET /order", p -> ok(page(map(sort(where("orders", o -> all(o, p, "buyerUserId", "status") && (str(o, "orderNumber").contains(s(p, "keyword"))
                || str(find("videos", "videoId", i(o, "videoId")), "videoName").contains(s(p, "keyword")))), p, "orderId", "orderId"), this::order), p, 10)));
        on("GET /order/isBuy", p -> {
            JsonObject v = find("videos", "videoId", n(p, "videoId", 0)), u = find("users", "userId", n(p, "userId", 0));
            boolean ok = v != null && (i(v, "isCharge") == 0 || u != null && (i(u, "userId") == i(v, "userId")
                    || i(ownerSchool(v), "isFree") == 1 && i(u, "schoolId") == i(ownerSchool(v), "schoolId")
                    || one("orders", o -> i(o, "buyerUserId") == i(u, "userId") && i(o, "videoId") == i(v, "videoId") && i(o, "status") == 1) != null));
            return ok ? env(200, "已购买", null) : env(400, "未购买", null);
        });
        on("GET /order/{}", p -> ok(order(row("orders", "orderId", id(p), "订单不存在"))));
        on("POST /order", p -> {
            int uid = i(row("users", "userId", n(p, "buyerUser", 0), "请先登录"), "userId");
            JsonObject v = videoRow(n(p, "video", 0));
            need(i(v, "isCharge") == 1, "免费视频无需购买");
            need(i(v, "userId") != uid, "不能购买自己的视频");
            List<JsonObject> mine = where("orders", o -> i(o, "buyerUserId") == uid && i(o, "videoId") == i(v, "videoId"));
            need(mine.stream().noneMatch(o -> i(o, "status") == 1), "您已购买该视频");
            for (JsonObject o : mine) if (i(o, "status") == 0) return ok(order(o));
            int id = nextId("orders", "orderId");
            JsonObject o = new JsonObject(), d = new JsonObject();
            o.addProperty("orderId", id);
            o.addProperty("orderNumber", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", id));
            o.addProperty("buyerUserId", uid);
            o.addProperty("videoId", i(v, "videoId"));
            o.addProperty("status", 0);
            o.addProperty("createTime", now());
            d.addProperty("paymentType", 0);
            d.add("paymentTime", JsonNull.INSTANCE);
            d.add("completionTime", JsonNull.INSTANCE);
            d.addProperty("totalPrice", v.get("cost").getAsDouble());
            o.add("orderDetails", d);
            t("orders").add(o);
            return ok(order(o));
        });
        on("PUT /order/cancel", p -> {
            JsonObject o = one("orders", x -> str(x, "orderNumber").equals(s(p, "orderNumber")));
            need(o != null, "订单不存在");
            need(i(o, "status") == 0, "该订单无法关闭");
            o.addProperty("status", 5);
            return ok(null);
        });
    }

    // ---------------------------------------------------------------- queries and shapes
    private List<JsonObject> users(Map<String, String> p) {
        String kw = s(p, "keyword");
        return where("users", u -> all(u, p, "roleId", "state", "schoolId") && (str(u, "fullName").contains(kw)
                || str(u, "nickName").contains(kw) || str(u, "userName").contains(kw)));
    }

    private List<JsonObject> videos(Map<String, String> p) {
        String kw = p.containsKey("keywords") ? s(p, "keywords") : s(p, "keyword");
        return where("videos", v -> i(v, "isDelete") == 0 && all(v, p, "isSale", "state", "isCharge", "userId", "subjectId")
                && match(find("users", "userId", i(v, "userId")), "schoolId", s(p, "schoolId"))
                && match(ownerSchool(v), "isOpen", s(p, "isOpen")) && str(v, "videoName").contains(kw));
    }

    private boolean under(JsonObject v, Map<String, String> p, String key) {
        int a = n(p, key, 0);
        for (int sub = i(v, "subjectId"); a > 0; sub = i(find("subjects", "subjectId", sub), "parentId"))
            if (sub == a) return true; else if (sub == 0) return false;
        return true;
    }

    private JsonObject mine(Map<String, String> p, int type, String table, String key, Function<JsonObject, JsonObject> f) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject x : sort(where("inclinations", y -> i(y, "inclinationType") == type && match(y, "userId", s(p, "userId"))),
                Collections.singletonMap("sortDrection", "1"), "inclinationId", "inclinationId")) {
            JsonObject o = find(table, key, i(x, "objectId"));
            if (o != null && f.apply(o) != null) l.add(o);
        }
        return env(200, l.isEmpty() ? "暂无数据" : "", page(map(l, f), p, 999));
    }

    private JsonObject info(JsonObject u) {
        JsonObject o = user(u);
        int id = i(u, "userId");
        List<JsonObject> records = where("playRecords", r -> i(r, "userId") == id);
        int own = where("videos", v -> i(v, "userId") == id && i(v, "isDelete") == 0).size();
        o.addProperty("schoolName", str(o.getAsJsonObject("school"), "schoolName"));
        o.addProperty("roleName", ROLES[i(u, "roleId")]);
        o.addProperty("course", i(u, "roleId") == 3 ? own : records.size());
        o.addProperty("videoCount", own);
        o.addProperty("attention", where("inclinations", x -> i(x, "userId") == id && i(x, "inclinationType") == 1).size());
        o.addProperty("fans", where("inclinations", x -> i(x, "objectId") == id && i(x, "inclinationType") == 1).size());
        o.addProperty("studyTime", records.stream().mapToInt(r -> i(r, "timeSchedule")).sum());
        return o;
    }

    private JsonObject user(JsonObject u) {
        if (u == null) return null;
        JsonObject o = u.deepCopy(), pm = find("protocolMembers", "protocolMemberId", i(u, "protocolMemberId"));
        o.remove("password");
        o.add("role", role(i(u, "roleId")));
        o.add("school", school(find("schools", "schoolId", i(u, "schoolId"))));
        if (pm != null) {
            pm = pm.deepCopy();
            pm.add("school", school(find("schools", "schoolId", i(pm, "schoolId"))));
            pm.add("role", role(i(pm, "roleId")));
        }
        o.add("protocolMember", pm);
        o.add("logoutDate", JsonNull.INSTANCE);
        o.add("birthday", JsonNull.INSTANCE);
        o.addProperty("isAuthentication", 0);
        o.addProperty("roomNumber", "");
        return abs(o, "headImageURL");
    }

    private JsonObject role(int id) {
        JsonObject r = new JsonObject();
        r.addProperty("roleId", id);
        r.addProperty("roleName", id > 0 && id < ROLES.length ? ROLES[id] : "");
        r.addProperty("isEnable", 1);
        return r;
    }

    private JsonObject ownerSchool(JsonObject v) {
        return find("schools", "schoolId", i(find("users", "userId", i(v, "userId")), "schoolId"));
    }

    private JsonObject school(JsonObject s) {
        return s == null ? null : abs(s.deepCopy(), "logoImageURL", "circularLogoImageURL", "coverImageURL");
    }

    private JsonObject video(JsonObject v) {
        if (v == null) return null;
        JsonObject o = abs(v.deepCopy(), "coverImageURL", "playURL");
        o.add("user", user(find("users", "userId", i(v, "userId"))));
        return o;
    }

    private JsonObject videoRow(int id) {
        JsonObject v = find("videos", "videoId", id);
        need(v != null && i(v, "isDelete") == 0, "视频不存在");
        return v;
    }

    private JsonObject live(JsonObject l, boolean absCover, boolean stream) {
        JsonObject o = l.deepCopy();
        o.remove("password");
        o.remove("dayOffset");
        if (!stream) o.remove("streamAddress");
        o.add("user", user(find("users", "userId", i(l, "userId"))));
        return absCover ? abs(o, "coverImageURL", "streamAddress") : abs(o, "streamAddress");
    }

    private JsonObject comment(JsonObject c) {
        JsonObject o = c.deepCopy();
        o.add("user", user(find("users", "userId", i(c, "userId"))));
        return o;
    }

    private JsonObject reply(JsonObject r) {
        JsonObject o = r.deepCopy();
        o.add("user", user(find("users", "userId", i(r, "userId"))));
        o.add("comment", comment(find("comments", "commentId", i(r, "commentId"))));
        o.add("accept", JsonNull.INSTANCE);
        return o;
    }

    private JsonObject order(JsonObject x) {
        JsonObject o = x.deepCopy();
        o.add("video", video(find("videos", "videoId", i(x, "videoId"))));
        return o;
    }

    private JsonObject addUser(String name, String pwd, String phone, int role, int school, int pm) {
        JsonObject u = new JsonObject();
        u.addProperty("userId", nextId("users", "userId"));
        u.addProperty("userName", name);
        u.addProperty("password", pwd);
        u.addProperty("phone", phone);
        u.addProperty("fullName", name);
        u.addProperty("nickName", name);
        u.addProperty("sex", 1);
        u.addProperty("roleId", role);
        u.addProperty("schoolId", school);
        if (pm > 0) u.addProperty("protocolMemberId", pm);
        u.addProperty("state", 1);
        u.addProperty("headImageURL", "");
        u.addProperty("email", "");
        u.addProperty("createDate", now());
        t("users").add(u);
        return u;
    }

    private JsonObject sendSms(String purpose, String phone) {
        need(phone.matches("1\\d{10}"), "手机号格式不正确");
        String code = String.format("%06d", rnd.nextInt(1000000));
        sms.put(purpose + ":" + phone, code);
        lastSms.put(phone, code);
        System.out.println("[courseserver] SMS " + purpose + " " + phone + ": " + code);
        return ok(null);
    }

    private void checkSms(String purpose, String phone, String code) {
        need(!code.isEmpty() && code.equals(sms.get(purpose + ":" + phone)), "短信验证码错误");
        sms.remove(purpose + ":" + phone);
    }

    private JsonObject byPhone(String ph) { return ph.isEmpty() ? null : one("users", u -> str(u, "phone").equals(ph)); }

    private JsonObject byName(String name) { return one("users", u -> str(u, "userName").equals(name)); }

    // ---------------------------------------------------------------- generic helpers
    private List<JsonObject> t(String table) { return db.computeIfAbsent(table, k -> new ArrayList<>()); }

    private List<JsonObject> where(String table, Predicate<JsonObject> f) {
        return t(table).stream().filter(f).collect(Collectors.toList());
    }

    private JsonObject one(String table, Predicate<JsonObject> f) {
        return t(table).stream().filter(f).findFirst().orElse(null);
    }

    private JsonObject find(String table, String key, int id) { return one(table, x -> i(x, key) == id); }

    private JsonObject row(String table, String key, int id, String msg) {
        JsonObject o = find(table, key, id);
        need(o != null, msg);
        return o;
    }

    private int nextId(String table, String key) { return t(table).stream().mapToInt(x -> i(x, key)).max().orElse(0) + 1; }

    private static List<JsonObject> map(List<JsonObject> l, Function<JsonObject, JsonObject> f) {
        return l.stream().map(f).collect(Collectors.toList());
    }

    /** sortParam (else def) ascending, descending when sortDrection is 1; ties by tie. */
    private static List<JsonObject> sort(List<JsonObject> l, Map<String, String> p, String def, String tie) {
        String k = s(p, "sortParam").isEmpty() ? def : s(p, "sortParam");
        Comparator<JsonObject> c = (a, b) -> cmp(a.get(k), b.get(k));
        c = c.thenComparing((a, b) -> cmp(a.get(tie), b.get(tie)));
        l.sort("1".equals(s(p, "sortDrection")) ? c.reversed() : c);
        return l;
    }

    private static int cmp(JsonElement a, JsonElement b) {
        boolean na = a == null || a.isJsonNull(), nb = b == null || b.isJsonNull();
        if (na || nb) return na == nb ? 0 : na ? -1 : 1;
        JsonPrimitive x = a.getAsJsonPrimitive(), y = b.getAsJsonPrimitive();
        return x.isNumber() && y.isNumber() ? Double.compare(x.getAsDouble(), y.getAsDouble()) : x.getAsString().compareTo(y.getAsString());
    }

    /** Spring-Page-like: pageNum 1-based (0 = first page too), pageSize (default def). */
    private static JsonObject page(List<JsonObject> l, Map<String, String> p, int def) {
        int size = n(p, "pageSize", def), num = Math.max(n(p, "pageNum", 1), 1) - 1;
        if (size < 1) size = def;
        JsonArray c = new JsonArray();
        for (int k = num * size; k < Math.min(l.size(), (num + 1) * size); k++) c.add(l.get(k));
        JsonObject o = wrap("content", c);
        o.addProperty("totalElements", l.size());
        o.addProperty("totalPages", (l.size() + size - 1) / size);
        o.addProperty("number", num);
        o.addProperty("size", size);
        o.addProperty("first", num == 0);
        o.addProperty("last", (num + 1) * size >= l.size());
        return o;
    }

    private static JsonObject wrap(String k, JsonElement v) {
        JsonObject o = new JsonObject();
        o.add(k, v);
        return o;
    }

    private static JsonObject env(int state, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("state", state);
        o.addProperty("message", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    private static JsonObject ok(JsonElement data) { return env(200, "", data); }

    private static void need(boolean cond, String msg) { if (!cond) throw new Refuse(400, msg); }

    private static boolean all(JsonObject o, Map<String, String> p, String... keys) {
        for (String k : keys) if (!match(o, k, s(p, k))) return false;
        return true;
    }

    private static boolean match(JsonObject o, String k, String v) {
        if (v.isEmpty()) return true;
        String x = str(o, k);
        try {
            return Double.parseDouble(x) == Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return x.equals(v);
        }
    }

    private static int i(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : (int) e.getAsDouble();
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String s(Map<String, String> p, String k) { return p.containsKey(k) ? p.get(k) : ""; }

    private static int n(Map<String, String> p, String k, int def) {
        try {
            return (int) Double.parseDouble(s(p, k));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static double dbl(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static int id(Map<String, String> p) { return n(p, "_id", -1); }

    private JsonObject abs(JsonObject o, String... keys) {
        for (String k : keys) if (str(o, k).startsWith("/")) o.addProperty(k, base + str(o, k));
        return o;
    }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static String md5(String s) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
        return b.toString();
    }

    private static byte[] png(String text, int w, int h, Color bg, boolean noise) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(bg);
        g.fillRect(0, 0, w, h);
        Random r = new Random(text.hashCode());
        for (int k = 0; noise && k < 6; k++) {
            g.setColor(new Color(r.nextInt(200), r.nextInt(200), r.nextInt(200)));
            g.drawLine(r.nextInt(w), r.nextInt(h), r.nextInt(w), r.nextInt(h));
        }
        g.setColor(noise ? new Color(30, 40, 120) : Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, noise ? h * 2 / 3 : 20));
        g.drawString(text, 10, noise ? h * 3 / 4 : h / 2);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- transport
    private synchronized void handle(HttpExchange ex) throws IOException {
        String m = ex.getRequestMethod(), path = ex.getRequestURI().getPath(), host = ex.getRequestHeaders().getFirst("Host");
        base = "http://" + (host != null ? host : "127.0.0.1:" + port());
        if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        Map<String, String> p = params(ex);
        Route r = routes.get(m + " " + path);
        String[] seg = path.split("/");
        for (int k = seg.length - 1; r == null && k > 0; k--) {
            String[] c = seg.clone();
            c[k] = "{}";
            r = routes.get(m + " " + String.join("/", c));
            if (r != null) p.put("_id", seg[k]);
        }
        Object res;
        int http = 200;
        if (r == null) {
            http = 404;
            res = env(404, "接口不存在: " + m + " " + path, null);
        } else try {
            res = r.run(p);
        } catch (Refuse e) {
            res = env(e.state, e.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            res = env(500, "服务器错误: " + e, null);
        }
        byte[] out = res instanceof byte[] ? (byte[]) res : GSON.toJson((JsonElement) res).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", !(res instanceof byte[]) ? "application/json; charset=utf-8"
                : path.endsWith(".png") || path.contains("Kaptcha") ? "image/png" : "application/octet-stream");
        ex.sendResponseHeaders(http, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** Query string + urlencoded form / JSON body in one map; a multipart "file" part goes to upload. */
    private Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        InputStream in = ex.getRequestBody();
        for (int k; (k = in.read(chunk)) > 0; ) buf.write(chunk, 0, k);
        byte[] body = buf.toByteArray();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        upload = null;
        if (ct.startsWith("application/x-www-form-urlencoded")) form(new String(body, StandardCharsets.UTF_8), p);
        else if (ct.startsWith("application/json") && body.length > 0) {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet())
                if (e.getValue().isJsonPrimitive()) p.put(e.getKey(), e.getValue().getAsString());
        } else if (ct.startsWith("multipart/form-data") && ct.contains("boundary=")) {
            String all = new String(body, StandardCharsets.ISO_8859_1), b = "\r\n--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
            int k = all.indexOf("name=\"file\"");
            if (k >= 0) {
                int from = all.indexOf("\r\n\r\n", k) + 4, to = all.indexOf(b, from);
                upload = all.substring(from, to < 0 ? all.length() : to).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return p;
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int k = kv.indexOf('=');
            p.put(dec(k < 0 ? kv : kv.substring(0, k)), k < 0 ? "" : dec(kv.substring(k + 1)));
        }
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
