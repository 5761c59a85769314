/*
 * Stand-in for the app's REST backend (the api/v2 gateway, sso_authenticate, sso_login,
 * user_service, oss_service, sdyjt_service and the cloud-clinic consult-* services), which cannot
 * be had here. A small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver) that answers the
 * endpoints the app's jobs call, with the JSON shape of the bean each NmgApiService/OAuthApi method
 * reads. Every answer is computed from the request and the in-memory state below (users by phone,
 * SMS codes, login tokens, family members, feedback, articles, OAuth grants, cloud hospitals,
 * doctors, appointments ...); tests add the data they need through the public methods. Unknown
 * paths answer 404.
 */
package com.caldanor.nmg.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

public class NmgServer {

    /** A request as the server received it; tests read it back through {@link #lastRequest}. */
    public static class Request {
        public final String method;
        /** Path without the leading "/", e.g. "api/v2/user/login/sms". */
        public final String path;
        public final Map<String, List<String>> params;
        /** Header names in lower case. */
        public final Map<String, String> headers;
        public final String body;

        Request(String method, String path, Map<String, List<String>> params, Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.headers = headers;
            this.body = body;
        }

        /** The first value of a query parameter, or null. */
        public String param(String name) {
            List<String> values = params.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        public String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        /** The JSON body as an object (empty when the body is not a JSON object). */
        public JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(body);
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }

        /** A field of the JSON body as a string, or null. */
        public String field(String name) {
            JsonElement e = json().get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        int intField(String name, int def) {
            String v = field(name);
            return v == null || v.isEmpty() ? def : Integer.parseInt(v);
        }

        int intParam(String name, int def) {
            String v = param(name);
            return v == null || v.isEmpty() ? def : Integer.parseInt(v);
        }
    }

    private interface Route {
        Object answer(Request r);
    }

    // ---------------------------------------------------------------- state
    private static class User {
        String id, phone, password, name, idCard, hash, healthPassword;
        boolean realAuth, healthPasswordSet;
        final List<Map<String, Object>> members = new ArrayList<>();
        final Map<String, Map<String, Object>> grants = new LinkedHashMap<>();
    }

    private static class Registration {
        String registerId, registerNo, relationshipId, orgName, deptName, employeeName, clinicDate, status, illness;
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final Map<String, Route> routes = new HashMap<>();
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final Map<String, User> usersByPhone = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();            // token -> phone
    private final Map<String, String[]> smsCodes = new HashMap<>();        // phone -> {code, codeToken}
    private final Map<String, String> msbCodes = new HashMap<>();          // web login code -> phone
    private final Map<String, String> thirdCodes = new HashMap<>();        // third-party code -> phone
    private final Map<String, String[]> codeColors = new HashMap<>();      // id card -> {colrTag, tips, res}
    private final List<Map<String, Object>> nations = new ArrayList<>();
    private final List<Map<String, Object>> feedbacks = new ArrayList<>();
    private final List<Map<String, Object>> articles = new ArrayList<>();
    private final List<Map<String, Object>> homeTemplates = new ArrayList<>();
    private final Map<String, Map<String, List<String>>> plagueAreas = new LinkedHashMap<>(); // typ -> city -> counties
    private final List<String> mutualProvinces = new ArrayList<>();
    private final Map<String, Map<String, Object>> oauthApps = new LinkedHashMap<>();
    private final List<Map<String, Object>> hospitals = new ArrayList<>();
    private final List<Map<String, Object>> departments = new ArrayList<>();
    private final List<Map<String, Object>> doctors = new ArrayList<>();
    private final Map<String, List<String>> doctorDates = new HashMap<>();  // employee id -> dates
    private final Map<String, Registration> registrations = new LinkedHashMap<>();
    private final List<Map<String, Object>> recipes = new ArrayList<>();
    private final Map<String, String> clientTokens = new HashMap<>();      // relationId -> client token
    private Map<String, Object> version;
    private int nextId = 1;
    private HttpServer http;
    private String baseUrl;

    public NmgServer() {
        userRoutes();
        contentRoutes();
        oauthRoutes();
        cloudRoutes();
        cloudPaymentRoutes();
    }

    // ---------------------------------------------------------------- lifecycle

    /** Starts on a free port of 127.0.0.1 and returns the base URL "http://127.0.0.1:PORT/". */
    public synchronized String start() {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        http.createContext("/", this::handle);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        return baseUrl;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    // ---------------------------------------------------------------- test data and inspection

    /** Registers a user; returns its user id. */
    public synchronized String addUser(String phone, String password) {
        User u = user(phone, true);
        u.password = password;
        return u.id;
    }

    /** Gives a user a password (password login). */
    public synchronized void setPassword(String phone, String password) {
        user(phone, true).password = password;
    }

    /** Marks a user as real-name authenticated with this name and id card. */
    public synchronized void setRealName(String phone, String name, String idCard) {
        User u = user(phone, true);
        u.name = name;
        u.idCard = idCard;
        u.realAuth = true;
    }

    public synchronized boolean isRealAuth(String phone) {
        User u = usersByPhone.get(phone);
        return u != null && u.realAuth;
    }

    public synchronized void setHealthPassword(String phone, boolean set) {
        user(phone, true).healthPasswordSet = set;
    }

    /** The SMS code last sent to this phone (what the user reads on the phone), or null. */
    public synchronized String smsCode(String phone) {
        String[] c = smsCodes.get(phone);
        return c == null ? null : c[0];
    }

    /** Signs a user in without SMS; returns the token, as a login would. */
    public synchronized String login(String phone) {
        user(phone, true);
        return issueToken(phone);
    }

    public synchronized boolean isTokenValid(String token) {
        return tokens.containsKey(token);
    }

    /** A code that the unified (MSB) web login page hands back to the app for this phone. */
    public synchronized String issueMsbCode(String phone) {
        user(phone, true);
        String code = "msb" + (nextId++);
        msbCodes.put(code, phone);
        return code;
    }

    /** Adds a family member to a user; returns its relation id (rid). */
    public synchronized String addMember(String phone, String name, String relation, String idCard, String gender) {
        Map<String, Object> m = new LinkedHashMap<>();
        String rid = "r" + (nextId++);
        m.put("rid", rid);
        m.put("ren", name);
        m.put("rel", relation);
        m.put("idc", idCard);
        m.put("gen", gender);
        user(phone, true).members.add(m);
        return rid;
    }

    /** Relation ids of a user's family members, the user's own entry included when real-named. */
    public synchronized List<String> memberIds(String phone) {
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> m : members(user(phone, true))) {
            ids.add((String) m.get("rid"));
        }
        return ids;
    }

    /** Sets the colour, tips and test result of the health code of an id card. */
    public synchronized void setCodeColor(String idCard, String colrTag, String tips, String res) {
        codeColors.put(idCard, new String[]{colrTag, tips, res});
    }

    public synchronized void addNation(String id, String name) {
        nations.add(map("id", id, "name", name));
    }

    /** Adds a feedback of a user; returns its feedBackId. */
    public synchronized String addFeedback(String userId, String content, String edition, List<String> types, String... images) {
        String id = "f" + (nextId++);
        Map<String, Object> f = map("feedBackId", id, "userId", userId, "content", content, "edition", edition,
                "time", now(), "feedBackType", new ArrayList<>(types));
        for (int i = 0; i < images.length && i < 5; i++) {
            f.put("image" + (i + 1), images[i]);
        }
        feedbacks.add(f);
        return id;
    }

    /**
     * Adds an article or notice of a city; sou is "CONTENT" or "URL" (cou then holds the address).
     * Returns its id. The list answers the newest first.
     */
    public synchronized String addNotice(String cityCode, String title, String sou, String cou) {
        String id = "a" + (nextId++);
        articles.add(0, map("id", id, "cityCode", cityCode, "nam", title, "sou", sou, "cou", cou,
                "upt", now(), "clc", 0, "con", "CONTENT".equals(sou) ? title : null));
        return id;
    }

    /**
     * Adds a home template (AppEntranceBean keys: typ e.g. "ONE_ITEM", tit) holding the given
     * entrances (made with {@link #entrance}).
     */
    @SafeVarargs
    public final synchronized void addHomeTemplate(String type, String title, Map<String, Object>... entrances) {
        homeTemplates.add(map("typ", type, "tit", title, "sht", title != null, "use", true,
                "ite", new ArrayList<>(Arrays.asList(entrances))));
    }

    /** An entrance of a home template: its title, image and link (LinkBean keys). */
    public static Map<String, Object> entrance(String title, String image, String linkType, String appCode, String forwardContent,
                                               boolean needLogin, boolean needAuth) {
        Map<String, Object> link = map("tit", title, "sht", true, "typ", linkType, "lit", "NONE", "apc", appCode,
                "foc", forwardContent, "nel", needLogin, "nea", needAuth);
        return map("use", true, "tit", title, "img", image, "lnk", link);
    }

    /** Adds a plague county of a city under an area type (e.g. "DANGER_EPIDEMIC"). */
    public synchronized void addPlagueArea(String type, String city, String county) {
        plagueAreas.computeIfAbsent(type, k -> new LinkedHashMap<>()).computeIfAbsent(city, k -> new ArrayList<>()).add(county);
    }

    public synchronized void addMutualProvince(String name) {
        mutualProvinces.add(name);
    }

    /** Publishes a version of the app (GET api/v2/channel/version/current). */
    public synchronized void setVersion(String protocol, int versionCode, String packagePath, String description,
                                        boolean isNecessary, int cacheCode) {
        version = map("protocol", protocol, "versionCode", versionCode, "packagePath", packagePath,
                "description", description, "isNecessary", isNecessary, "cacheCode", cacheCode);
    }

    /** Registers a third-party app that can ask for OAuth grants. */
    public synchronized void addOAuthApp(String appId, String name, String scope, String... scopeDesc) {
        oauthApps.put(appId, map("appId", appId, "appKey", appId, "name", name, "scope", scope,
                "scopeDesc", scopeDesc, "desc", name, "iconUrl", null, "hostUrl", null));
    }

    /** Grants an OAuth app access to a user's account, as an acknowledged request does. */
    public synchronized void grant(String phone, String appId) {
        grant(user(phone, true), appId);
    }

    public synchronized boolean isGranted(String phone, String appId) {
        return user(phone, true).grants.containsKey(appId);
    }

    /** Adds a cloud-clinic hospital of a city code (CLOUD_ADCODE, e.g. "1501"); returns its id. */
    public synchronized String addHospital(String city, String orgName, String address) {
        String id = "org" + (nextId++);
        hospitals.add(map("consultOrgId", id, "city", city, "orgName", orgName, "address", address));
        return id;
    }

    /** Adds a department of a hospital; returns its id. */
    public synchronized String addDepartment(String orgId, String deptName) {
        String id = "dept" + (nextId++);
        departments.add(map("consultDeptId", id, "consultOrgId", orgId, "deptName", deptName));
        return id;
    }

    /** Adds a doctor of a department, on duty on the given dates ("yyyy-MM-dd"); returns its id. */
    public synchronized String addDoctor(String deptId, String name, String title, String... dates) {
        Map<String, Object> dept = find(departments, "consultDeptId", deptId);
        Map<String, Object> org = find(hospitals, "consultOrgId", dept.get("consultOrgId"));
        String id = "doc" + (nextId++);
        doctors.add(map("consultEmployeeId", id, "employeeName", name, "employeeTitle", title,
                "consultDeptId", deptId, "deptName", dept.get("deptName"),
                "consultOrgId", org.get("consultOrgId"), "orgName", org.get("orgName")));
        doctorDates.put(id, new ArrayList<>(Arrays.asList(dates)));
        return id;
    }

    /** Books an appointment for a patient (relationId) with a doctor; returns its registerId. */
    public synchronized String addRegistration(String relationId, String doctorId, String clinicDate, String status) {
        return register(relationId, find(doctors, "consultEmployeeId", doctorId), clinicDate, status).registerId;
    }

    /** The StatusText code of an appointment (1 booked, 2 waiting, 3 in video, 4/5 done, 11 refunding ...). */
    public synchronized String registrationStatus(String registerId) {
        Registration r = registrations.get(registerId);
        return r == null ? null : r.status;
    }

    public synchronized void setRegistrationStatus(String registerId, String status) {
        registrations.get(registerId).status = status;
    }

    /** Adds a prescription written for an appointment. */
    public synchronized void addRecipe(String registerId, String createTime) {
        Registration r = registrations.get(registerId);
        recipes.add(map("registerId", r.registerId, "registerNo", r.registerNo, "relationshipId", r.relationshipId,
                "orgName", r.orgName, "deptName", r.deptName, "employeeName", r.employeeName, "createTime", createTime));
    }

    /** The last request received on this path (no leading "/", no query), or null. */
    public Request lastRequest(String path) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.equals(path)) {
                return requests.get(i);
            }
        }
        return null;
    }

    /** How many requests this path has received. */
    public int requestCount(String path) {
        int n = 0;
        for (Request r : requests) {
            if (r.path.equals(path)) {
                n++;
            }
        }
        return n;
    }

    public List<Request> requests() {
        return Collections.unmodifiableList(requests);
    }

    // ---------------------------------------------------------------- routes: account
    private void userRoutes() {
        // SMS codes: LOGIN / CHANGE_PASSWORD for any phone, RESET / ADD_RELATION ("third") too;
        // the item is the code token that the follow-up request sends back.
        routes.put("GET api/v2/user/sms/token/noAuth", r -> sendSms(r.param("mob")));
        routes.put("GET api/v2/user/sms/token/third", r -> sendSms(r.param("mob")));
        routes.put("GET api/v2/user/sms/token/change", r -> withUser(r, u -> sendSms(u.phone)));
        routes.put("GET api/v2/user/auth/code/sms", r -> withUser(r, u -> sendSms(u.phone)));
        routes.put("POST api/v2/user/sms/token/cancel", r -> withUser(r, u -> sendSms(u.phone)));
        routes.put("POST api/v2/user/login/sms", r -> {
            String phone = r.field("mobile");
            if (!smsMatches(phone, r.field("code"), r.field("token"))) {
                return result(1, "验证码错误", null);
            }
            smsCodes.remove(phone);
            user(phone, true);
            return result(0, "登录成功", issueToken(phone));
        });
        routes.put("POST api/v2/user/login/pwd", r -> {
            User u = usersByPhone.get(r.field("account"));
            if (u == null) {
                return result(103, "当前手机号尚未注册", null);
            }
            if (u.password == null || !u.password.equals(r.field("password"))) {
                return result(1, "账号或密码错误", null);
            }
            return result(0, "登录成功", issueToken(u.phone));
        });
        routes.put("GET api/v2/user-nmg/msb/redirect/url", r -> result(0, "成功", baseUrl + "msb/login"));
        routes.put("GET api/v2/user-nmg/msb/code/login", r -> {
            String phone = msbCodes.remove(String.valueOf(r.param("code")));
            return phone == null ? result(1, "登录失败", null) : result(0, "登录成功", issueToken(phone));
        });
        routes.put("GET sso_authenticate/api/v1/auth/token/{token}", r -> loginBean(tokens.get(r.path.substring(r.path.lastIndexOf('/') + 1))));
        routes.put("POST api/v2/user/token/auth", r -> loginBean(tokens.get(String.valueOf(r.header("token")))));
        routes.put("GET api/v2/user/logout", r -> {
            tokens.remove(String.valueOf(r.header("token")));
            return result(0, "成功", null);
        });
        routes.put("GET api/v2/user/auth/code/have", r -> withUser(r, u -> result(0, "成功", u.healthPasswordSet)));
        // The health password: set with the SMS code of the user's phone, checked for a health token.
        routes.put("POST api/v2/user/auth/code/reset", r -> withUser(r, u -> {
            String password = r.field("password");
            if (!smsMatches(u.phone, r.field("code"), null) || password == null || password.isEmpty()) {
                return result(1, "短信验证码错误,请重试", null);
            }
            smsCodes.remove(u.phone);
            u.healthPassword = password;
            u.healthPasswordSet = true;
            return result(0, "设置成功", map());
        }));
        routes.put("POST api/v2/user/auth/code/check", r -> withUser(r, u -> u.healthPassword != null && u.healthPassword.equals(r.field("password"))
                ? result(0, "成功", "ht" + (nextId++)) : result(1, "安全口令错误", null)));
        // The login password: with the SMS code and code token of the account, or a token of the account (code 103).
        routes.put("POST api/v2/user/user/password/change", r -> {
            String phone = r.field("account");
            String password = r.field("password");
            boolean ok = smsMatches(phone, r.field("code"), r.field("token")) || (phone != null && phone.equals(tokens.get(r.field("token"))));
            if (!ok || password == null || password.isEmpty()) {
                return result(1, "验证码错误", false);
            }
            smsCodes.remove(phone);
            user(phone, true).password = password;
            return result(0, "修改成功", true);
        });
        routes.put("GET api/v2/user/auth/code/verify", r -> withUser(r, u -> {
            boolean ok = smsMatches(u.phone, r.param("mot"), null);
            return ok ? result(0, "验证成功", true) : result(1, "短信验证码错误,请重试", false);
        }));
        routes.put("POST api/v2/user/user/mobile/change", r -> withUser(r, u -> {
            String newPhone = r.field("account");
            if (!u.phone.equals(r.field("oldAccount")) || !smsMatches(newPhone, r.field("code"), r.field("token"))) {
                return result(1, "验证码错误", false);
            }
            if (usersByPhone.containsKey(newPhone)) {
                return result(1, "该手机号已注册", false);
            }
            smsCodes.remove(newPhone);
            usersByPhone.remove(u.phone);
            for (Map.Entry<String, String> t : tokens.entrySet()) {
                if (t.getValue().equals(u.phone)) {
                    t.setValue(newPhone);
                }
            }
            u.phone = newPhone;
            usersByPhone.put(newPhone, u);
            return result(0, "修改成功", true);
        }));
        // Without a code this sends the cancellation SMS; with code and codeToken it cancels.
        routes.put("GET api/v2/user/user/cancel", r -> withUser(r, u -> {
            if (r.param("code") == null) {
                return sendSms(u.phone);
            }
            if (!smsMatches(u.phone, r.param("code"), r.param("codeToken"))) {
                return result(1, "验证码错误", false);
            }
            usersByPhone.remove(u.phone);
            tokens.values().removeIf(p -> p.equals(u.phone));
            return result(0, "注销成功", true);
        }));
        routes.put("GET user_service/api/v1/nation/list", r -> map("code", 0, "message", "成功", "items", nations));
        routes.put("POST api/v2/user/real/ocr/asyn", r -> withUser(r, u -> {
            String name = r.field("realName");
            String idCard = r.field("idCard");
            if (name == null || name.trim().isEmpty() || idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
                return result(0, "姓名或身份证号不正确", false);
            }
            u.name = name.trim();
            u.idCard = idCard.toUpperCase(Locale.ROOT);
            u.realAuth = true;
            return result(0, "认证成功", true);
        }));
        routes.put("GET api/v2/user/person/list/nmg", r -> withUser(r, u -> result(0, "成功", members(u))));
        // A member added with the SMS code sent to its phone (sms/token/third typ=ADD_RELATION).
        routes.put("POST api/v2/user/person/add", r -> withUser(r, u -> {
            String mobile = r.field("mobile");
            String name = r.field("name");
            String idCard = r.field("idCard");
            if (!smsMatches(mobile, r.field("code"), r.field("token"))) {
                return result(1, "验证码错误", false);
            }
            if (name == null || name.trim().isEmpty() || idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
                return result(1, "姓名或身份证号不正确", false);
            }
            smsCodes.remove(mobile);
            Map<String, Object> m = map("rid", "r" + (nextId++), "ren", name.trim(), "rel", r.field("relation"),
                    "idc", idCard.toUpperCase(Locale.ROOT), "gen", gender(idCard));
            u.members.add(m);
            return result(0, "添加成功", true);
        }));
        routes.put("GET api/v2/user/person/delete", r -> withUser(r, u -> {
            String rid = r.param("rid");
            boolean removed = u.members.removeIf(m -> m.get("rid").equals(rid));
            if (!removed) {
                return result(1, "成员不存在", null);
            }
            return result(0, "删除成功", null);
        }));
        routes.put("POST api/v2/card/register", r -> withUser(r, u -> {
            String rid = r.header("relationId");
            String name;
            String idCard;
            if (rid == null || rid.isEmpty() || rid.equals(u.id)) {
                if (!u.realAuth) {
                    return result(1, "请先实名认证", null);
                }
                name = u.name;
                idCard = u.idCard;
            } else {
                Map<String, Object> m = find(u.members, "rid", rid);
                if (m == null) {
                    return result(1, "成员不存在", null);
                }
                name = (String) m.get("ren");
                idCard = (String) m.get("idc");
            }
            String[] color = codeColors.getOrDefault(idCard, new String[]{"green", null, null});
            String city = r.header("cityCode") == null ? "" : r.header("cityCode");
            return result(0, "成功", map("eHealthCode", "NMG:" + city + ":" + Integer.toHexString((idCard + name).hashCode()),
                    "colrTag", color[0], "tips", color[1], "res", color[2]));
        }));
        routes.put("GET api/v2/user/cas/put/token/2bn", r -> withUser(r, u -> result(0, "成功", r.param("citycode") != null)));
        routes.put("GET sso_login/api/v1/token/exchange/code", r -> {
            String phone = tokens.get(String.valueOf(r.param("exchangeToken")));
            if (phone == null || r.param("appId") == null) {
                return result(-1, "token无效", null);
            }
            String code = r.param("appId") + "-" + (nextId++);
            thirdCodes.put(code, phone);
            return result(0, "成功", code);
        });
        routes.put("POST sdyjt_service/api/v1/code/fetch", r -> {
            String module = r.field("module");
            String phone = r.field("phone");
            if (module == null || module.isEmpty() || phone == null || phone.isEmpty()) {
                return result(1, "参数错误", null);
            }
            return result(0, "成功", module + "-" + Integer.toHexString(phone.hashCode()));
        });
        routes.put("POST user_service/api/v1/feedback/add", r -> {
            String id = "f" + (nextId++);
            feedbacks.add(map("feedBackId", id, "userId", r.param("userId"), "content", r.param("content"),
                    "edition", r.param("edition"), "time", now(), "feedBackType",
                    r.params.getOrDefault("feedBackType", new ArrayList<>())));
            return map("code", 0, "message", "提交成功");
        });
        routes.put("POST user_service/api/v1/feedback/list", r -> {
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> f : feedbacks) {
                if (String.valueOf(f.get("userId")).equals(r.param("userId"))) {
                    mine.add(map("feedBackId", f.get("feedBackId"), "content", f.get("content"), "time", f.get("time")));
                }
            }
            Collections.reverse(mine);
            return map("code", 0, "message", "成功", "item", page(mine, r.intParam("page", 0), r.intParam("size", 10)));
        });
        routes.put("POST user_service/api/v1/feedback/detail", r -> {
            Map<String, Object> f = find(feedbacks, "feedBackId", r.param("feedBackId"));
            return f == null ? map("code", 1, "message", "反馈不存在") : map("code", 0, "message", "成功", "item", f);
        });
    }

    // ---------------------------------------------------------------- routes: content
    private void contentRoutes() {
        routes.put("GET api/v2/channel/version/current", r -> version == null ? result(1, "暂无版本信息", null) : result(0, "成功", version));
        routes.put("GET api/v2/article/list", r -> {
            List<Map<String, Object>> city = new ArrayList<>();
            for (Map<String, Object> a : articles) {
                if (String.valueOf(a.get("cityCode")).equals(r.param("cityCode"))) {
                    city.add(a);
                }
            }
            int page = r.intParam("page", 0);
            int size = r.intParam("size", 10);
            List<Map<String, Object>> items = page(city, page, size);
            return result(0, "成功", map("items", items, "isEnd", (page + 1) * size >= city.size()));
        });
        routes.put("GET api/v2/article/detail", r -> {
            Map<String, Object> a = find(articles, "id", r.param("id"));
            return a == null ? result(1, "文章不存在", null) : result(0, "成功", a);
        });
        routes.put("GET api/v2/article/click", r -> {
            Map<String, Object> a = find(articles, "id", r.param("id"));
            if (a == null) {
                return result(1, "文章不存在", null);
            }
            a.put("clc", (Integer) a.get("clc") + 1);
            return result(0, "成功", String.valueOf(a.get("clc")));
        });
        // Home templates, as HomeFragmentData (getAllAppsData).
        routes.put("GET oss_service/api/v1/home/entirety", r -> {
            List<Map<String, Object>> item = new ArrayList<>();
            for (Map<String, Object> t : homeTemplates) {
                item.add(map("type", t.get("typ"), "title", t.get("tit"), "items", t.get("ite")));
            }
            return map("code", 0, "message", "成功", "item", item);
        });
        routes.put("GET api/v2/rat/mark/area/group", r -> {
            List<Map<String, Object>> cities = new ArrayList<>();
            for (Map.Entry<String, List<String>> c : plagueAreas.getOrDefault(r.param("typ"), new LinkedHashMap<>()).entrySet()) {
                List<Map<String, Object>> det = new ArrayList<>();
                for (String county : c.getValue()) {
                    det.add(map("con", county));
                }
                cities.add(map("nam", c.getKey(), "det", det));
            }
            return result(0, "成功", cities);
        });
        routes.put("GET api/v2/visitor/mutual/list", r -> {
            List<Map<String, Object>> item = new ArrayList<>();
            for (String p : mutualProvinces) {
                item.add(map("nam", p));
            }
            return map("code", 0, "message", "成功", "item", item);
        });
    }

    // ---------------------------------------------------------------- routes: OAuth grants
    private void oauthRoutes() {
        routes.put("GET api/v2/user/oauth2/list", r -> withUser(r, u -> result(0, "成功", new ArrayList<>(u.grants.values()))));
        routes.put("GET api/v2/user/oauth2/cancel", r -> withUser(r, u -> {
            boolean removed = u.grants.remove(String.valueOf(r.param("appId"))) != null;
            return removed ? result(0, "取消授权成功", true) : result(1, "未授权", false);
        }));
        routes.put("GET api/v2/user/oauth2/have", r -> withUser(r, u -> {
            String appId = r.param("appId");
            if (u.grants.containsKey(appId)) {
                return result(0, "成功", u.grants.get(appId));
            }
            Map<String, Object> app = oauthApps.get(appId);
            if (app == null) {
                return result(1, "应用不存在", null);
            }
            Map<String, Object> bean = new LinkedHashMap<>(app);
            bean.put("status", false);
            return result(0, "成功", bean);
        }));
        routes.put("POST api/v2/user/oauth2/ack", r -> withUser(r, u -> {
            String appId = r.field("appId");
            if (!oauthApps.containsKey(appId)) {
                return result(1, "应用不存在", false);
            }
            grant(u, appId);
            return result(0, "授权成功", true);
        }));
        routes.put("GET api/v2/user/oauth2/token2code", r -> withUser(r, u -> {
            String appId = r.param("appId");
            if (!u.grants.containsKey(appId)) {
                return result(1, "未授权", null);
            }
            String code = "oc" + (nextId++);
            thirdCodes.put(code, u.phone);
            return result(0, "成功", "code=" + code);
        }));
    }

    // ---------------------------------------------------------------- routes: cloud clinic
    private void cloudRoutes() {
        routes.put("POST api/v2/consult-biz/client/v1/getToken", r -> {
            String rid = r.param("relationId");
            if (rid == null || rid.isEmpty()) {
                return cloud(201, "暂无记录", null, null);
            }
            return cloud(200, "成功", clientTokens.computeIfAbsent(rid, k -> "ct" + (nextId++)), null);
        });
        routes.put("POST api/v2/consult-base/consultInfo/v1/orgList", r -> {
            List<Map<String, Object>> found = new ArrayList<>();
            String name = r.field("orgName");
            for (Map<String, Object> h : hospitals) {
                if (h.get("city").equals(r.field("city")) && (name == null || ((String) h.get("orgName")).contains(name))) {
                    found.add(h);
                }
            }
            return cloudPage(found, r);
        });
        routes.put("POST api/v2/consult-base/consultInfo/v1/deptList", r -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> d : departments) {
                if (d.get("consultOrgId").equals(r.field("consultOrgId"))) {
                    found.add(d);
                }
            }
            return cloud(found.isEmpty() ? 201 : 200, "成功", found, null);
        });
        routes.put("POST api/v2/consult-biz/schedule/v1/dateListByDeptAndDate", r -> cloudPage(onDuty("consultDeptId", r.field("consultDeptId"), r.field("clinicDate")), r));
        routes.put("POST api/v2/consult-biz/schedule/v1/dateListByOrgAndDate", r -> cloudPage(onDuty("consultOrgId", r.field("consultOrgId"), r.field("clinicDate")), r));
        routes.put("POST api/v2/consult-biz/schedule/v1/dept/clinicDate", r -> clinicDates("consultDeptId", r.field("consultDeptId")));
        routes.put("POST api/v2/consult-biz/schedule/v1/orgId/clinicDate", r -> clinicDates("consultOrgId", r.field("consultOrgId")));
        routes.put("POST api/v2/consult-biz/schedule/v1/employee/clinicDate", r -> clinicDates("consultEmployeeId", r.field("consultEmployeeId")));
        routes.put("GET api/v2/consult-base/consultInfo/v1/employeeDetail", r -> {
            Map<String, Object> d = find(doctors, "consultEmployeeId", r.param("consultEmployeeId"));
            return d == null ? cloud(201, "医生不存在", null, null) : cloud(200, "成功", d, null);
        });
        routes.put("POST api/v2/consult-biz/schedule/v1/doctorClinic", r -> {
            String id = r.field("consultEmployeeId");
            List<String> dates = doctorDates.get(id);
            String date = r.field("clinicDate");
            if (dates == null || date == null || !dates.contains(date)) {
                return cloud(201, "暂无排班", null, null);
            }
            return cloud(200, "成功", map("schedueDateId", id + "_" + date, "clinicDate", date), null);
        });
        routes.put("POST api/v2/consult-biz/register/v1/saveRegister", r -> {
            Map<String, Object> d = find(doctors, "consultEmployeeId", r.field("consultEmployeeId"));
            String date = r.field("clinicDate");
            String rid = r.field("relationshipId");
            if (d == null || date == null || !doctorDates.get(d.get("consultEmployeeId")).contains(date) || rid == null || rid.isEmpty()) {
                return cloud(500, "预约失败", null, null);
            }
            Registration reg = register(rid, d, date, "1");
            return cloud(200, "预约成功", map("registerId", reg.registerId, "registerNo", reg.registerNo), null);
        });
        routes.put("POST api/v2/consult-biz/register/v1/saveIllness", r -> {
            Registration reg = registrations.get(r.field("registerId"));
            if (reg == null) {
                return cloud(500, "预约不存在", null, null);
            }
            reg.illness = r.body;
            return cloud(200, "保存成功", null, null);
        });
        routes.put("POST api/v2/consult-biz/register/v1/registerEntity", r -> {
            Registration reg = registrations.get(r.field("registerId"));
            return reg == null ? cloud(201, "暂无记录", null, null) : cloud(200, "成功", registrationJson(reg), null);
        });
        routes.put("POST api/v2/consult-biz/register/v1/dateListUser", r -> cloudPage(registrationsOf(r.field("relationshipId"), r.field("status")), r));
        routes.put("POST api/v2/consult-biz/register/v1/videoList", r -> cloudPage(registrationsOf(r.field("relationshipId"), null), r));
        routes.put("POST api/v2/consult-biz/register/v1/cancel", r -> {
            Registration reg = registrations.get(r.field("registerId"));
            if (reg == null) {
                return cloud(500, "预约不存在", null, null);
            }
            if (!"1".equals(reg.status) && !"2".equals(reg.status)) {
                return cloud(500, "当前状态不可取消", null, null);
            }
            reg.status = "1".equals(reg.status) ? "12" : "11";
            return cloud(200, "取消成功", registrationJson(reg), null);
        });
        routes.put("POST api/v2/consult-biz/register/v1/LatestVideo", r -> {
            List<Map<String, Object>> waiting = registrationsOf(r.field("relationshipId"), "2");
            return waiting.isEmpty() ? cloud(201, "暂无记录", null, null)
                    : cloud(200, "成功", map("registerId", waiting.get(0).get("registerId")), null);
        });
        routes.put("POST api/v2/consult-heartbeat/user/v1/refresh", r -> {
            Registration reg = registrations.get(r.param("registerId"));
            return reg == null ? cloud(201, "暂无记录", null, null) : cloud(200, "成功", map("status", reg.status), null);
        });
        routes.put("POST api/v2/consult-base/sign/genSign", r -> {
            Registration reg = registrations.get(r.param("registerId"));
            return reg == null ? cloud(201, "暂无记录", null, null)
                    : cloud(200, "成功", map("sign", Integer.toHexString((reg.registerId + reg.relationshipId).hashCode())), null);
        });
        routes.put("POST api/v2/consult-biz/register/v1/preList", r -> {
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> p : recipes) {
                if (p.get("relationshipId").equals(r.field("relationshipId"))) {
                    mine.add(p);
                }
            }
            return cloudPage(mine, r);
        });
    }

    // ---------------------------------------------------------------- routes: cloud clinic payment
    /** H5Pay {registerId} gives the pay page of a booked (status 1) appointment; opening that page pays it (status 2). */
    private void cloudPaymentRoutes() {
        routes.put("POST api/v2/consult-biz/pay/v1/H5Pay", r -> {
            Registration reg = registrations.get(r.field("registerId"));
            if (reg == null) {
                return cloud(500, "预约不存在", null, null);
            }
            if (!"1".equals(reg.status)) {
                return cloud(500, "当前状态无需支付", null, null);
            }
            return cloud(200, "成功", baseUrl + "api/v2/consult-biz/pay/v1/page?registerId=" + reg.registerId, null);
        });
        routes.put("GET api/v2/consult-biz/pay/v1/page", r -> {
            Registration reg = registrations.get(r.param("registerId"));
            if (reg == null || !"1".equals(reg.status)) {
                return cloud(500, "当前状态无需支付", null, null);
            }
            reg.status = "2";
            return cloud(200, "支付成功", registrationJson(reg), null);
        });
    }

    // ---------------------------------------------------------------- helpers
    private interface UserAnswer {
        Object answer(User u);
    }

    /** Answers for the user of the request's token header; an unknown token gets code -1. */
    private Object withUser(Request r, UserAnswer a) {
        String phone = tokens.get(String.valueOf(r.header("token")));
        User u = phone == null ? null : usersByPhone.get(phone);
        return u == null ? result(-1, "登录已失效，请重新登录", null) : a.answer(u);
    }

    private User user(String phone, boolean create) {
        User u = usersByPhone.get(phone);
        if (u == null && create) {
            u = new User();
            u.id = "u" + (nextId++);
            u.phone = phone;
            u.hash = Integer.toHexString(("user" + u.id).hashCode());
            usersByPhone.put(phone, u);
        }
        return u;
    }

    private String issueToken(String phone) {
        String token = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + (nextId++);
        tokens.put(token, phone);
        return token;
    }

    private Object sendSms(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return result(1, "手机号格式不正确", null);
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        String codeToken = "st" + (nextId++);
        smsCodes.put(phone, new String[]{code, codeToken});
        return result(0, "验证码已发送", codeToken);
    }

    /** The code (and, when given, the code token) match the last SMS sent to the phone. */
    private boolean smsMatches(String phone, String code, String codeToken) {
        String[] sent = phone == null ? null : smsCodes.get(phone);
        return sent != null && sent[0].equals(code) && (codeToken == null || sent[1].equals(codeToken));
    }

    private Object loginBean(String phone) {
        User u = phone == null ? null : usersByPhone.get(phone);
        if (u == null) {
            return result(-1, "token无效", null);
        }
        String token = null;
        for (Map.Entry<String, String> t : tokens.entrySet()) {
            if (t.getValue().equals(phone)) {
                token = t.getKey();
            }
        }
        return result(0, "成功", map("token", token, "userId", u.id, "userName", u.name, "mobile", u.phone,
                "idCard", u.idCard, "realAuth", u.realAuth, "hashCode", u.hash));
    }

    /** The user's members; sta is the verification state: 0 verified (SELF when real-named, a member with an id card), 1 not yet. */
    private List<Map<String, Object>> members(User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (u.realAuth) {
            list.add(map("rid", u.id, "ren", u.name, "rel", "SELF", "idc", u.idCard, "gen", gender(u.idCard), "sta", 0));
        }
        for (Map<String, Object> m : u.members) {
            Map<String, Object> copy = new LinkedHashMap<>(m);
            Object idc = m.get("idc");
            copy.put("sta", idc == null || idc.toString().isEmpty() ? 1 : 0);
            list.add(copy);
        }
        return list;
    }

    private static String gender(String idCard) {
        if (idCard == null || idCard.length() < 17) {
            return null;
        }
        return (idCard.charAt(16) - '0') % 2 == 1 ? "MALE" : "FEMALE";
    }

    private void grant(User u, String appId) {
        Map<String, Object> app = oauthApps.get(appId);
        Map<String, Object> bean = new LinkedHashMap<>(app);
        bean.put("status", true);
        bean.put("authTime", now());
        u.grants.put(appId, bean);
    }

    private List<Map<String, Object>> onDuty(String key, String value, String date) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> d : doctors) {
            if (d.get(key).equals(value) && doctorDates.get(d.get("consultEmployeeId")).contains(date)) {
                found.add(d);
            }
        }
        return found;
    }

    private Object clinicDates(String key, String value) {
        TreeSet<String> dates = new TreeSet<>();
        for (Map<String, Object> d : doctors) {
            if (d.get(key).equals(value)) {
                dates.addAll(doctorDates.get(d.get("consultEmployeeId")));
            }
        }
        List<Map<String, Object>> tabs = new ArrayList<>();
        for (String date : dates) {
            String week;
            try {
                week = new SimpleDateFormat("EEEE", Locale.CHINA).format(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(date));
            } catch (ParseException e) {
                week = "";
            }
            tabs.add(map("clinicDate", date, "week", week));
        }
        return cloud(tabs.isEmpty() ? 201 : 200, "成功", tabs, null);
    }

    private Registration register(String relationId, Map<String, Object> doctor, String clinicDate, String status) {
        Registration reg = new Registration();
        reg.registerId = "reg" + (nextId++);
        reg.registerNo = "NO" + (10000 + registrations.size() + 1);
        reg.relationshipId = relationId;
        reg.orgName = (String) doctor.get("orgName");
        reg.deptName = (String) doctor.get("deptName");
        reg.employeeName = (String) doctor.get("employeeName");
        reg.clinicDate = clinicDate;
        reg.status = status;
        registrations.put(reg.registerId, reg);
        return reg;
    }

    private List<Map<String, Object>> registrationsOf(String relationId, String status) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Registration reg : registrations.values()) {
            if (reg.relationshipId.equals(relationId) && (status == null || status.equals(reg.status))) {
                found.add(0, registrationJson(reg));
            }
        }
        return found;
    }

    private static Map<String, Object> registrationJson(Registration reg) {
        return map("registerId", reg.registerId, "registerNo", reg.registerNo, "orgName", reg.orgName,
                "deptName", reg.deptName, "employeeName", reg.employeeName, "clinicDate", reg.clinicDate, "status", reg.status);
    }

    private static Map<String, Object> result(int code, String message, Object item) {
        return map("code", code, "message", message, "item", item);
    }

    private static Map<String, Object> cloud(int code, String msg, Object data, List<?> rows) {
        return map("code", code, "msg", msg, "message", msg, "data", data, "rows", rows, "total", rows == null ? 0 : rows.size());
    }

    /** A page of a cloud list (pageNum from 1); an empty list or a page past the end has no rows (code 200, as the lists expect). */
    private static Map<String, Object> cloudPage(List<Map<String, Object>> all, Request r) {
        int num = r.intField("pageNum", 1);
        int size = r.intField("pageSize", 10);
        Map<String, Object> answer = cloud(200, all.isEmpty() ? "暂无数据" : "成功", null, page(all, num - 1, size));
        answer.put("total", all.size());
        return answer;
    }

    private static <T> List<T> page(List<T> all, int index, int size) {
        int from = Math.min(Math.max(index, 0) * size, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + size, all.size())));
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String key, Object value) {
        for (Map<String, Object> m : list) {
            if (m.get(key) != null && m.get(key).equals(value)) {
                return m;
            }
        }
        return null;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    // ---------------------------------------------------------------- HTTP
    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
            Map<String, List<String>> params = new LinkedHashMap<>();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    if (pair.isEmpty()) {
                        continue;
                    }
                    int eq = pair.indexOf('=');
                    String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                    String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                    params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
                }
            }
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                headers.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue().isEmpty() ? "" : h.getValue().get(0));
            }
            Request req = new Request(ex.getRequestMethod(), path, params, headers, read(ex.getRequestBody()));
            requests.add(req);
            Route route = routes.get(req.method + " " + path);
            if (route == null && path.startsWith("sso_authenticate/api/v1/auth/token/")) {
                route = routes.get(req.method + " sso_authenticate/api/v1/auth/token/{token}");
            }
            if (route == null) {
                send(ex, HttpURLConnection.HTTP_NOT_FOUND, "{\"code\":404,\"message\":\"not found\"}");
                return;
            }
            Object answer;
            synchronized (this) {
                answer = route.answer(req);
            }
            send(ex, HttpURLConnection.HTTP_OK, gson.toJson(answer));
        } catch (RuntimeException e) {
            send(ex, HttpURLConnection.HTTP_INTERNAL_ERROR, "{\"code\":500,\"message\":" + gson.toJson(String.valueOf(e)) + "}");
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
