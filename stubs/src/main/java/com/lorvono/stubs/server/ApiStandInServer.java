package com.lorvono.stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the app's API servers (every AppApi "domain:" host): a small in-memory HTTP server
 * on loopback, seeded from seed.json beside this class (see {@link #start(int)}). It answers by AppApi path (the part after
 * the host, e.g. "app/user/info") in the envelope HttpResult reads: {"code":200,"msg":...,"data":...};
 * an error is HTTP 200 with another code and the message.
 * <ul>
 * <li>"answers": path -> the data answered as it is.</li>
 * <li>"collections": name -> {"add": [paths], "list": [paths], "get": [paths], "update": [paths], "remove": [paths],
 * "filter": [param names, or "param:field"], "listField": name, "defaults": {fields}, "items": [seed items]}: an add stores the defaults and the posted fields (with a new "id")
 * and answers the id (or the stored item with "addReturns":"item"), a list answers the items whose fields match the filter params that were sent (as
 * an array, or inside an object under "listField" beside a one-page "page"), a get answers the item with the posted "idParam" field (or, without it, the posted "id"),
 * an update merges the posted fields into that item, a remove drops it. A get path ending in "/" takes the id that follows it
 * in the path (AppApi's "{id}", e.g. app/goods/info/1).</li>
 * <li>Accounts (special handling): app/mobile/code, app/register, app/login/new (phone and
 * password), app/login/code (phone and SMS code), app/mobile/update/pwd, app/user/info; a wrong
 * password, an unknown user or an empty field is an error answer; the user last signed in (or registered) is the exam
 * module's (see {@link #examUserId}); app/user/new/update/all stores the posted
 * profile fields (with the name of a chosen hospital, department or workTime option of the "workOption" collection beside
 * its id, as hospitalName, departmentName, workTimeName, and of a chosen school or major of "schoolOption", "majorOption" and
 * "targetMajorOption", the lists the pickers show, as examSchoolName, ...), app/remove/user drops the user; a new account's
 * profile is still to complete (isPerfect "true").</li>
 * <li>Addresses (in the "address" collection): app/user/address answers the user's default one,
 * app/modify/user/address adds (no "id") or changes one (with its province and the names of its region from the tree of
 * app/area/query; one saved as the default, isFirst 1, is the only one), app/user/address/update/first makes one the default.</li>
 * <li>Orders (in the "order" collection): app/create/{type}/pay/order, app/new/user/order and app/create/cash/order
 * store the unpaid order of the posted goods (its order number, amount, type and detail line; the goods from the
 * collection "goods" of app/get/goods/info, the shop's (a book, the shop's course) from "shopGoods" of app/goods/info/{id},
 * a form's from "questionForm", a membership period's from "vip"); app/order/pay/info answers the
 * posted order's Alipay order string and WeChat pay request (wxPayMap) for its number and amount, app/order/balance/pay
 * refuses (not paid); app/user/order/update cancels or deletes the posted "requestIds".</li>
 * <li>Paper records (in the "paperRecord" collection, added by app/paper/record/modify with each question's
 * "record[i].questionId/userAnswer/score/right"): app/paper/record/operate reports the record "paperRecordId" (its score,
 * accuracy, right and wrong questions, and the average and best score of the paper's records; the paper, its examType and its
 * sections, each with its questions, from the "paperCheck" collection of app/paper/new/check, which app/paper/check answers
 * the sections of "paperId" from); app/paper/ranking ranks
 * the records of "paperId" by score, overall and among the users of the same saved exam area and major.</li>
 * <li>Week tests (in the "userWeekTest" collection): app/userWeekTest/add names the test by when it was made and keeps
 * the chosen points ("parentPointIds", as app/week/test/point/tree answers them) as "parentPointList"; app/userWeekTest/update
 * changes the test "userWeekTestId" the same way and answers it; a paper record
 * posted with "userWeekTestId" marks that test done (status 1, its "paperRecordId"); app/week/test/report reports the
 * record of the test "weekId"; app/week/test/user/data answers the answers of the record "paperRecordId" by question id.</li>
 * <li>The exam module's papers (paper/*, paperCollection/*, paperRecord/*, userFavorite/*, userNote/*, rank/*, ...): see
 * {@link #examPaper}: a posted exam record is scored against the paper's questions; reports, rankings, error and
 * favourite lists, lock states, favourites, a paper's done state and score and a question's comments are computed from the
 * collections; the client's exercise answers are kept and answered, with its favourites and notes, by clientExam/pullUserData,
 * and the right ones made today, this week and this year counted by user for 排行榜 (app/get/{type}/top, see {@link #tops}).</li>
 * <li>The question bank's user data ({@link #questionBankData}): favourites kept, listed and dropped, the place read in a
 * book, a question's tags counted, the answers posted to questions with the questions' counts, the export of errors, one note
 * a user and question, the week tests left.</li>
 * <li>Share locks ({@link #shared}): app/lock/share, app/share/update/lock, app/user/share and app/subject/share keep the
 * user's share of an item; every lock answered (an item's "lock", app/exam/subject/lock/list's, which app/share/update/lock
 * and app/subject/share answer too) is the viewer's: its
 * num less the viewer's shares for it, none once they reach it.</li>
 * <li>The user's exam data: app/update/userExam keeps the posted choices on the user; app/userExam/info answers the
 * choices offered (the seed's answer of that path) with the user's saved ones (and their names) under "userExam".</li>
 * <li>Courses and the study plan: app/course/info answers a section, a bought course or a goods by the id posted,
 * app/course/{id} a section's download token, app/clear/plan/subject clears a subject of the plan (see courseOrPlan);
 * app/card/info answers a card with the steps the user has done (kept by app/card/statistics/add and a card's test, see viewed).</li>
 * <li>A seed path with a part in braces as AppApi writes it (e.g. app/website/app{appType}, app/get/{type}/top) answers
 * the paths it stands for, with the part as a param (e.g. appType).</li>
 * <li>Letters (in the "letter" collection): app/user/notice/letter/send keeps the letter with its sender's nickname and
 * avatar and the time sent; app/user/notice/letter/info answers the letters between "userId" and "otherUserId" under the
 * other user's nickname and avatar. Follows (in "follow"): app/add/follow and app/del/follow add and drop the follow of
 * "otherId" by "userId", kept as that user with "followerId". app/create/order/assess marks the order "requestId"
 * assessed; app/topic/getTodayLiveNum counts the lives of app/topic/getRecentlyGoodsSectionList that start today;
 * paper/getPaperQuestionListForClientCache (the mock paper the client caches) answers as
 * paper/getPaperQuestionListForAnswerPaper does.</li>
 * <li>The forum: posts (app/forum/*), articles (app/article/*) and comments (app/new/comment/list) are answered
 * as the viewer sees them ({@link #viewed}), a reply under its comment; praises (app/praise/add, app/praise/comment/add and
 * cancel) are kept once a user in "praise"; a list filter "param~field|field" keeps what contains the keyword; notices
 * ("notice") are listed by type, the system's to everyone; app/user/letter/notice/list computes the conversations from the
 * letters; app/get/order/assess lists the assessments posted for the goods; a saved profile is complete (isPerfect "false").</li>
 * <li>"files": path -> text: downloads (SQL patches, the app's package) and the web host's pages (.html, as HTML) answered
 * as they are; another path that names a file (ends in an extension) is HTTP 404. A seed address "{host}/..." is answered
 * with this server's address.</li>
 * <li>A PUT (the OSS SDK's object upload, which api2.ApiConfig sends through this server as a proxy) keeps the bytes
 * under the path, the object's key, which a GET then serves.</li>
 * </ul>
 * New ids (registered users, added items) come after every id in the seed.
 * Start: {@link #start(int)} (0 = a free port) or {@link #startForApp()}, which also sets the
 * ydapp.api.host setting that api2.ApiConfig reads; or run main with an optional port.
 */
public class ApiStandInServer {

    public static final String HOST_PROPERTY = "ydapp.api.host";
    public static final int OK = 200;
    public static final int ERROR = 500;

    private final HttpServer server;
    /** The port the app is pointed at, in front of {@link #server} (see {@link #serveFront}). */
    private final java.net.ServerSocket front;
    private final JsonObject answers;
    private final JsonObject answered;
    private final JsonObject files;
    private final Map<String, byte[]> objects = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, Collection> collections = new LinkedHashMap<>();
    private final Map<String, Collection> byPath = new LinkedHashMap<>();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, java.util.Set<String>> signDays = new LinkedHashMap<>();
    /** The user who last signed in (app/login/new, app/login/code, app/register), null before a sign-in. */
    private String signedIn;
    /** By user id and notice type: the last id given out when the user last listed that type (app/user/notice). */
    private final Map<String, Long> noticesListed = new LinkedHashMap<>();
    private final String smsCode;
    private final AtomicLong ids = new AtomicLong(1000);
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Gson gson = new Gson();

    private static final class Collection {
        final List<JsonObject> items = new ArrayList<>();
        final List<String> filter = new ArrayList<>();
        String listField;
        String idParam = "id";
        boolean addReturnsItem;
        JsonObject defaults = new JsonObject();
    }

    private ApiStandInServer(int port, JsonObject seed) throws IOException {
        answers = seed.getAsJsonObject("answers");
        answered = new JsonObject();
        files = seed.getAsJsonObject("files");
        smsCode = seed.get("smsCode").getAsString();
        for (JsonElement user : seed.getAsJsonArray("users")) {
            users.put(user.getAsJsonObject().get("mobile").getAsString(), user.getAsJsonObject());
            seenId(user.getAsJsonObject().get("userId"));
        }
        JsonObject seedCollections = seed.getAsJsonObject("collections");
        for (String name : seedCollections.keySet()) {
            JsonObject config = seedCollections.getAsJsonObject(name);
            Collection collection = new Collection();
            for (String action : new String[]{"add", "list", "get", "update", "remove"}) {
                if (config.has(action)) {
                    for (JsonElement path : config.getAsJsonArray(action)) {
                        byPath.put(action + ":" + path.getAsString(), collection);
                    }
                }
            }
            if (config.has("filter")) {
                for (JsonElement key : config.getAsJsonArray("filter")) {
                    collection.filter.add(key.getAsString());
                }
            }
            if (config.has("idParam")) {
                collection.idParam = config.get("idParam").getAsString();
            }
            if (config.has("listField")) {
                collection.listField = config.get("listField").getAsString();
            }
            collection.addReturnsItem = config.has("addReturns") && "item".equals(config.get("addReturns").getAsString());
            if (config.has("defaults")) {
                collection.defaults = config.getAsJsonObject("defaults");
            }
            if (config.has("items")) {
                for (JsonElement item : config.getAsJsonArray("items")) {
                    collection.items.add(item.getAsJsonObject());
                    seenId(item.getAsJsonObject().get("id"));
                }
            }
            collections.put(name, collection);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        front = new java.net.ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    /** Keeps new ids after a seeded numeric id. */
    private void seenId(JsonElement id) {
        if (id != null && id.isJsonPrimitive() && id.getAsString().matches("\\d{1,18}")) {
            ids.accumulateAndGet(Long.parseLong(id.getAsString()), Math::max);
        }
    }

    /**
     * Starts a server on loopback seeded from every com/lorvono/stubs/server/seed.json on the class
     * path (this module's, and e.g. one in a test's resources: users are added, answers and collections
     * merged, a later file's entry replacing an earlier one's); port 0 takes a free port.
     */
    public static ApiStandInServer start(int port) throws IOException {
        JsonObject seed = new JsonObject();
        seed.add("users", new JsonArray());
        seed.add("answers", new JsonObject());
        seed.add("collections", new JsonObject());
        seed.add("files", new JsonObject());
        Enumeration<URL> files = ApiStandInServer.class.getClassLoader().getResources("com/lorvono/stubs/server/seed.json");
        while (files.hasMoreElements()) {
            try (InputStream in = files.nextElement().openStream()) {
                JsonObject part = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                if (part.has("smsCode")) {
                    seed.add("smsCode", part.get("smsCode"));
                }
                if (part.has("users")) {
                    seed.getAsJsonArray("users").addAll(part.getAsJsonArray("users"));
                }
                for (String key : new String[]{"answers", "collections", "files"}) {
                    if (part.has(key)) {
                        for (Map.Entry<String, JsonElement> entry : part.getAsJsonObject(key).entrySet()) {
                            seed.getAsJsonObject(key).add(entry.getKey(), entry.getValue());
                        }
                    }
                }
            }
        }
        ApiStandInServer stand = new ApiStandInServer(port, seed);
        stand.server.start();
        Thread accept = new Thread(stand::serveFront, "api-stand-in-front");
        accept.setDaemon(true);
        accept.start();
        return stand;
    }

    /**
     * Starts a server on a free port and points the app's hosts at it (system property ydapp.api.host).
     */
    public static ApiStandInServer startForApp() throws IOException {
        ApiStandInServer stand = start(0);
        System.setProperty(HOST_PROPERTY, stand.url());
        return stand;
    }

    public static void main(String[] args) throws IOException {
        ApiStandInServer stand = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("API stand-in server: " + stand.url() + "  (set -D" + HOST_PROPERTY + "=" + stand.url() + ")");
    }

    public String url() {
        return "http://127.0.0.1:" + front.getLocalPort();
    }

    public void stop() {
        server.stop(0);
        try {
            front.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    /**
     * Hands each connection to the app's port on to {@link #server}, one request a connection, with repeated slashes at
     * the start of its path made one, as web servers take them: the JDK's server refuses a path starting with "//" (e.g.
     * IMAGE_BASE_URL + "/" + key) with HTTP 400 before any handler sees it; {@link #handle} makes the rest one.
     */
    private void serveFront() {
        try {
            while (true) {
                java.net.Socket client = front.accept();
                java.net.Socket back = new java.net.Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort());
                pipe(client, back, line -> line.replaceFirst("^(\\S+ )/{2,}", "$1/"));
                pipe(back, client, line -> line);
            }
        } catch (IOException closed) {
            // stopped
        }
    }

    /** Copies what "from" sends to "to": its first line as rewritten, then "Connection: close", then the rest; then closes both. */
    private static void pipe(java.net.Socket from, java.net.Socket to, java.util.function.UnaryOperator<String> rewrite) throws IOException {
        from.setTcpNoDelay(true);
        Thread copy = new Thread(() -> {
            try (java.net.Socket source = from; java.net.Socket target = to) {
                InputStream in = new java.io.BufferedInputStream(source.getInputStream());
                ByteArrayOutputStream line = new ByteArrayOutputStream();
                for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) {
                    line.write(b);
                }
                OutputStream out = target.getOutputStream();
                if (line.size() > 0) {
                    out.write((rewrite.apply(line.toString(StandardCharsets.ISO_8859_1).trim()) + "\r\nConnection: close\r\n").getBytes(StandardCharsets.ISO_8859_1));
                }
                in.transferTo(out);
            } catch (IOException ended) {
                // the other side closed
            }
        }, "api-stand-in-pipe");
        copy.setDaemon(true);
        copy.start();
    }

    /**
     * Answers the path with this data from now on (JSON), e.g. what a test's case needs; it comes before the
     * path's collection or rule.
     */
    public synchronized void answer(String path, String json) {
        answered.add(path, JsonParser.parseString(json));
    }

    /**
     * Serves this text at the path from now on; null drops the file.
     */
    public synchronized void file(String path, String text) {
        if (text == null) {
            files.remove(path);
        } else {
            files.addProperty(path, text);
        }
    }

    /**
     * The requests answered so far, each as "METHOD host/path".
     */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    private void handle(HttpExchange exchange) throws IOException {
        // repeated slashes count as one, as web servers take them
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/").replaceFirst("^/", "");
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Host") + "/" + path);
        if ("PUT".equals(exchange.getRequestMethod())) { // an OSS object upload: the bytes kept under their key
            objects.put(path, exchange.getRequestBody().readAllBytes());
            exchange.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(path.hashCode()) + "\"");
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        readForm(exchange.getRequestURI().getRawQuery(), params);
        String body = readBody(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("application/json") && body.trim().startsWith("{")) {
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            for (String key : json.keySet()) {
                JsonElement value = json.get(key);
                params.put(key, value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        } else {
            readForm(body, params);
        }
        boolean namesFile = path.matches("[^?]*\\.[A-Za-z0-9]+");
        byte[] own = namesFile ? ownFile(path) : null;
        if (own != null) {
            send(exchange, String.valueOf(java.net.URLConnection.guessContentTypeFromName(path)), own);
            return;
        }
        JsonObject answer;
        synchronized (this) {
            if (files.has(path) || namesFile) {
                byte[] file = files.has(path) ? files.get(path).getAsString().getBytes(StandardCharsets.UTF_8) : objects.get(path);
                if (path.endsWith(".html")) {
                    exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                }
                exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    if (file != null) {
                        out.write(file);
                    }
                }
                return;
            }
            answer = shared(path, params);
        }
        // a seed address "{host}/page.html" is a page of this server's
        send(exchange, "application/json; charset=utf-8", gson.toJson(answer).replace("{host}", url()).getBytes(StandardCharsets.UTF_8));
    }

    /** A file of the stand-in's own (e.g. an image) under files/ beside this class, or null; it comes before the seed's files. */
    private static byte[] ownFile(String path) throws IOException {
        try (InputStream in = ApiStandInServer.class.getResourceAsStream("files/" + path)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private static void send(HttpExchange exchange, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String path, Map<String, String> params) {
        if (answered.has(path)) {
            return ok("success", answered.get(path));
        }
        JsonObject paperAnswer = examPaper(path, params);
        if (paperAnswer != null) {
            return paperAnswer;
        }
        if (path.matches("app/create(/\\w+)?/pay/order|app/create/cash/order|app/new/user/order")) {
            return createOrder(path, params);
        }
        JsonObject studied = courseOrPlan(path, params);
        if (studied != null) {
            return studied;
        }
        JsonObject computed = questionBankData(path, params);
        if (computed != null) {
            return computed;
        }
        switch (path) {
            case "app/mobile/code":
                return empty(params, "mobile") ? error("手机号不能为空") : ok("验证码已发送", null);
            case "app/register":
                return register(params);
            case "app/login/new":
                return login(params, "password");
            case "app/login/code":
                return login(params, "code");
            case "app/mobile/update/pwd":
                return updatePassword(params);
            case "app/user/info":
                return userInfo(params);
            case "app/user/new/update/all":
                return updateUser(params);
            case "app/remove/user":
                return users.values().remove(findUser(params.get("userId"))) ? ok("注销成功", null) : error("用户不存在");
            case "app/user/address":
                return defaultAddress(params);
            case "app/modify/user/address":
                return saveAddress(params);
            case "app/user/address/update/first":
                return setDefaultAddress(params);
            case "app/user/order/update":
                return updateOrders(params);
            case "app/order/pay/info":
                return payInfo(params);
            case "app/order/balance/pay":
                return error("余额支付未完成，订单未支付");
            case "app/user/sign":
                return sign(params);
            case "app/paper/record/operate":
                return paperReport(params);
            case "app/paper/ranking":
                return paperRanking(params);
            case "app/week/test/report":
                return weekTestReport(params);
            case "app/week/test/user/data":
                return recordAnswers(params);
            case "app/userExam/info":
                return userExamInfo(params);
            case "app/update/userExam":
                return updateUserExam(params);
            case "app/paper/check": {
                JsonObject paper = find(collections.get("paperCheck"), params.get("paperId"));
                return paper == null ? error("记录不存在") : ok("success", paper.get("paperMiddleList"));
            }
            case "app/topic/getTodayLiveNum":
                return todayLiveNum();
            case "app/get/{type}/top":
                return tops(params);
            case "app/user/notice/letter/info":
                return letters(params);
            case "paper/getPaperQuestionListForClientCache":
                return answer("paper/getPaperQuestionListForAnswerPaper", params);
            case "app/user/notice/letter/send":
                params.put("nickname", userField(params.get("sendUserId"), "nickname"));
                params.put("avatar", userField(params.get("sendUserId"), "avatar"));
                params.put("createTime", now());
                break;
            case "app/add/follow":
            case "app/del/follow":
                params.put("id", params.get("userId") + "_" + params.get("otherId"));
                params.put("followerId", params.remove("userId"));
                params.put("userId", params.remove("otherId"));
                params.put("nickname", userField(params.get("userId"), "nickname"));
                params.put("avatar", userField(params.get("userId"), "avatar"));
                break;
            case "app/create/order/assess":
                for (JsonObject order : collections.get("order").items) {
                    if (field(order, "requestId").equals(params.get("requestId"))) {
                        order.addProperty("assessStatus", "yes");
                    }
                }
                params.put("username", userField(params.get("userId"), "nickname"));
                params.put("avatar", userField(params.get("userId"), "avatar"));
                params.put("examSchoolName", userField(params.get("userId"), "examSchoolName"));
                params.put("createTime", now());
                break;
            case "app/get/order/assess":
                return orderAssess(params);
            case "app/forum/modify":
                // a post reads its tag's name (the tag list's, by tagId)
                answers.getAsJsonArray("app/forum/tag/list").forEach(tag -> {
                    if (field(tag.getAsJsonObject(), "id").equals(params.get("tagId"))) {
                        params.put("forumTagName", field(tag.getAsJsonObject(), "name"));
                    }
                });
                // and, as a comment, its author and the day sent
            case "app/new/comment/add":
                // kept with its author's name and avatar, as the lists show them
                params.put("username", userField(params.get("userId"), "nickname"));
                params.put("nickName", userField(params.get("userId"), "nickname"));
                params.put("avatar", userField(params.get("userId"), "avatar"));
                params.put("createTimeStr", java.time.LocalDate.now().toString());
                break;
            case "app/praise/add":
            case "app/praise/comment/add":
                return praise(path, params);
            case "app/notice/num":
                return noticeNum(params);
            case "app/user/notice":
                noticesListed.put(params.get("userId") + params.get("type"), ids.get());
                // the system's notices are everyone's, a user's own carry its userId
                if ("sys".equals(params.get("type"))) {
                    params.remove("userId");
                }
                break;
            case "app/user/letter/notice/list":
                return conversations(params);
            default:
                break;
        }
        if (path.startsWith("app/praise/comment/cancel/")) {
            String commentId = path.substring(path.lastIndexOf('/') + 1);
            collections.get("praise").items.removeIf(item -> kept(item, params.get("userId"), "comment", commentId));
            return ok("已取消点赞", null);
        }
        int slash = path.lastIndexOf('/');
        if (byPath.containsKey("get:" + path.substring(0, slash + 1))) {
            // an id in the path (AppApi "{id}"): the collection's get path ends in "/"
            params.put("id", path.substring(slash + 1));
            path = path.substring(0, slash + 1);
        }
        Collection collection;
        if ((collection = byPath.get("add:" + path)) != null) {
            JsonObject item = new JsonObject();
            String id = String.valueOf(ids.incrementAndGet());
            item.addProperty("id", id);
            item.addProperty("createTime", System.currentTimeMillis());
            collection.defaults.entrySet().forEach(field -> item.add(field.getKey(), field.getValue()));
            params.forEach(item::addProperty);
            weekTestAdded(path, item);
            examRecordAdded(path, item);
            collection.items.add(item);
            return ok("添加成功", collection.addReturnsItem ? item : new JsonPrimitive(id));
        }
        if ((collection = byPath.get("list:" + path)) != null) {
            JsonArray list = new JsonArray();
            for (JsonObject item : collection.items) {
                JsonObject shown = matches(item, params, collection.filter) ? viewed(path, owned(collection, item, params), params) : null;
                if (shown != null) {
                    list.add(shown);
                }
            }
            if (collection.listField == null) {
                return ok("success", list);
            }
            JsonObject wrapper = new JsonObject();
            wrapper.add(collection.listField, list);
            JsonObject page = new JsonObject();
            page.addProperty("currentPage", 1);
            page.addProperty("totalPageSize", 1);
            page.addProperty("totalResultSize", list.size());
            wrapper.add("page", page);
            return ok("success", wrapper);
        }
        if ((collection = byPath.get("get:" + path)) != null) {
            JsonObject item = find(collection, params.getOrDefault(collection.idParam, params.get("id")));
            return item == null ? error("记录不存在") : ok("success", viewed(path, owned(collection, item, params), params));
        }
        if ((collection = byPath.get("update:" + path)) != null) {
            JsonObject item = find(collection, params.getOrDefault(collection.idParam, params.get("id")));
            if (item == null) {
                return error("记录不存在");
            }
            params.forEach(item::addProperty);
            weekTestAdded(path, item);
            return ok("修改成功", "app/userWeekTest/update".equals(path) ? item : null);
        }
        if ((collection = byPath.get("remove:" + path)) != null) {
            JsonObject item = find(collection, params.getOrDefault(collection.idParam, params.get("id")));
            if (item == null) {
                return error("记录不存在");
            }
            collection.items.remove(item);
            return ok("删除成功", null);
        }
        if (answers.has(path)) {
            return ok("success", answers.get(path));
        }
        List<String> templates = new ArrayList<>(answers.keySet());
        byPath.keySet().forEach(key -> templates.add(key.substring(key.indexOf(':') + 1)));
        for (String template : templates) {
            if (!template.contains("{") || path.contains("{")) {
                continue;
            }
            // a seed path with a part in braces: the part of this path in its place, as a param
            java.util.regex.Matcher match = java.util.regex.Pattern.compile(template.replaceAll("\\{(\\w+)}", "(?<$1>[^/]+)")).matcher(path);
            if (match.matches()) {
                java.util.regex.Matcher names = java.util.regex.Pattern.compile("\\{(\\w+)}").matcher(template);
                while (names.find()) {
                    params.put(names.group(1), match.group(names.group(1)));
                }
                return answer(template, params);
            }
        }
        JsonObject notFound = error("接口不存在: " + path);
        notFound.addProperty("code", 404);
        return notFound;
    }

    /**
     * Signs the user in for today: the days signed (signCount) and the coins won, 1 for a new day, 0 when
     * today was signed already.
     */
    private JsonObject sign(Map<String, String> params) {
        if (empty(params, "userId")) {
            return error("请先登录");
        }
        java.util.Set<String> days = signDays.computeIfAbsent(params.get("userId"), key -> new java.util.TreeSet<>());
        boolean added = days.add(java.time.LocalDate.now().toString());
        JsonObject info = new JsonObject();
        info.addProperty("signCount", days.size());
        info.addProperty("award", added ? 1 : 0);
        return ok("签到成功", info);
    }

    /** The questions of a paper record, each with the answer given and correct 0 when it was right, 1 when not. */
    private static JsonArray recordQuestions(JsonObject record) {
        JsonArray questions = new JsonArray();
        for (int i = 0; record.has("record[" + i + "].questionId"); i++) {
            JsonObject question = new JsonObject();
            question.add("id", record.get("record[" + i + "].questionId"));
            question.add("userAnswer", record.get("record[" + i + "].userAnswer"));
            question.addProperty("correct", "1".equals(field(record, "record[" + i + "].right")) ? 0 : 1);
            questions.add(question);
        }
        return questions;
    }

    private static double recordScore(JsonObject record) {
        double score = 0;
        for (int i = 0; record.has("record[" + i + "].score"); i++) {
            score += Double.parseDouble(field(record, "record[" + i + "].score"));
        }
        return score;
    }

    private static String field(JsonObject item, String name) {
        return item.has(name) && !item.get(name).isJsonNull() ? item.get(name).getAsString() : "";
    }

    private static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    private List<JsonObject> paperRecords(String paperId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : collections.get("paperRecord").items) {
            if (field(item, "paperId").equals(paperId)) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * The report of the record "paperRecordId": score, accuracy (percent of right answers), the
     * teacher's remark on a marked record (finish 2, voice "videoUrl", text "content"), the
     * average and best score of the paper's records, its questions right and wrong in one question
     * type and in the sections of the paper as app/paper/new/check knows it (with its examType; one
     * section and examType 0 for a paper it does not know); with the exam data the record's user keeps
     * (applyExamInfo).
     */
    private JsonObject paperReport(Map<String, String> params) {
        JsonObject record = collections.containsKey("paperRecord") ? find(collections.get("paperRecord"), params.get("paperRecordId")) : null;
        if (record == null) {
            return error("记录不存在");
        }
        String paperId = field(record, "paperId");
        JsonArray questions = recordQuestions(record);
        int right = 0;
        for (JsonElement question : questions) {
            right += question.getAsJsonObject().get("correct").getAsInt() == 0 ? 1 : 0;
        }
        double sum = 0;
        double best = 0;
        List<JsonObject> all = paperRecords(paperId);
        for (JsonObject item : all) {
            sum += recordScore(item);
            best = Math.max(best, recordScore(item));
        }
        JsonObject paperRecord = new JsonObject();
        for (String key : new String[]{"id", "paperId", "useTime", "formId", "formInfoId", "mobile", "finish", "videoUrl", "content"}) {
            if (record.has(key)) {
                paperRecord.add(key, record.get(key));
            }
        }
        paperRecord.addProperty("userScore", number(recordScore(record)));
        paperRecord.addProperty("accuracy", String.valueOf(questions.size() == 0 ? 0 : right * 100 / questions.size()));
        paperRecord.addProperty("average", number(sum / all.size()));
        paperRecord.addProperty("maxScore", number(best));
        JsonObject paper = new JsonObject();
        paper.addProperty("id", paperId);
        paper.addProperty("name", field(record, "paperName"));
        JsonObject section = new JsonObject();
        section.addProperty("id", paperId);
        section.addProperty("paperId", paperId);
        section.addProperty("name", "全部试题");
        JsonArray sections = new JsonArray();
        sections.add(section);
        JsonObject checked = find(collections.get("paperCheck"), paperId);
        boolean known = checked != null && checked.has("paperMiddleList");
        if (known) {
            paper = checked.getAsJsonObject("paper");
            sections = checked.getAsJsonArray("paperMiddleList").deepCopy();
        }
        for (JsonElement part : sections) {
            // the section's questions ("id#score,..."), or all of them in the one section of a paper not known
            List<String> ids = Arrays.asList(field(part.getAsJsonObject(), "question").replaceAll("#[^,]*", "").split(","));
            JsonArray list = new JsonArray();
            questions.forEach(question -> {
                if (!known || ids.contains(field(question.getAsJsonObject(), "id"))) {
                    list.add(question);
                }
            });
            part.getAsJsonObject().add("questionList", list);
        }
        JsonObject type = new JsonObject();
        type.addProperty("name", "全部试题");
        type.addProperty("num", String.valueOf(questions.size()));
        type.addProperty("correctNum", String.valueOf(right));
        JsonObject report = new JsonObject();
        report.addProperty("examType", field(paper, "examType").isEmpty() ? 0 : paper.get("examType").getAsInt());
        report.addProperty("recordType", 0);
        report.add("paper", paper);
        report.add("paperRecord", paperRecord);
        report.add("paperMiddleList", sections);
        report.add("questionTypeMap", new JsonArray());
        report.getAsJsonArray("questionTypeMap").add(type);
        // the exam data the record's user keeps (app/userExam/info's), with this score and the sum
        JsonObject user = findUser(field(record, "userId"));
        JsonObject info = user == null ? null : userExamInfo(Collections.singletonMap("userId", field(user, "userId"))).getAsJsonObject("data");
        if (info != null && info.has("userExam")) {
            JsonObject exam = info.getAsJsonObject("userExam");
            JsonObject apply = new JsonObject();
            for (String key : new String[]{"politicsScore", "englishScore", "examAreaName", "examMajorName"}) {
                apply.addProperty(key, field(exam, key));
            }
            apply.addProperty("paperScore", number(recordScore(record)));
            apply.addProperty("sumScore", number(recordScore(record) + Double.parseDouble(field(exam, "politicsScore"))
                    + Double.parseDouble(field(exam, "englishScore"))));
            report.add("applyExamInfo", apply);
        }
        return ok("success", report);
    }

    /**
     * A new week test is named by when it was made and keeps its chosen points by name (a changed one keeps its
     * name and takes its new points); a paper record of a week test marks that test done.
     */
    private void weekTestAdded(String path, JsonObject item) {
        if ("app/userWeekTest/add".equals(path) || "app/userWeekTest/update".equals(path)) {
            if (!item.has("name")) { // a changed test keeps its name
                item.addProperty("name", made(item, "yyyy-MM-dd HH:mm:ss"));
            }
            List<String> chosen = Arrays.asList(field(item, "parentPointIds").split(","));
            JsonArray points = new JsonArray();
            for (JsonElement subject : answers.getAsJsonArray("app/week/test/point/tree")) {
                for (JsonElement point : subject.getAsJsonObject().getAsJsonArray("pointList")) {
                    if (chosen.contains(field(point.getAsJsonObject(), "id"))) {
                        points.add(point.deepCopy());
                    }
                }
            }
            item.add("parentPointList", points);
        } else if ("app/paper/record/modify".equals(path)) {
            JsonObject test = find(collections.get("userWeekTest"), field(item, "userWeekTestId"));
            if (test != null) {
                test.addProperty("status", 1);
                test.addProperty("paperRecordId", field(item, "id"));
            }
        }
    }

    /** The report of the week test "weekId": its record's accuracy, and when it was taken. */
    private JsonObject weekTestReport(Map<String, String> params) {
        JsonObject test = find(collections.get("userWeekTest"), params.get("weekId"));
        String recordId = test == null ? null : field(test, "paperRecordId");
        JsonObject report = paperReport(Collections.singletonMap("paperRecordId", recordId));
        JsonObject record = report.has("data") ? find(collections.get("paperRecord"), recordId) : null;
        if (record != null && record.has("createTime")) {
            report.getAsJsonObject("data").getAsJsonObject("paperRecord").addProperty("createTime", made(record, "yyyy-MM-dd HH:mm"));
        }
        return report;
    }

    /** The answers of the record "paperRecordId" by question id: each with the answer given and whether it was right. */
    private JsonObject recordAnswers(Map<String, String> params) {
        JsonObject record = find(collections.get("paperRecord"), params.get("paperRecordId"));
        if (record == null) {
            return error("记录不存在");
        }
        JsonObject answers = new JsonObject();
        for (JsonElement question : recordQuestions(record)) {
            answers.add(field(question.getAsJsonObject(), "id"), question);
        }
        return ok("success", answers);
    }

    /**
     * The question bank's user data, or null for another path. Favourites ("favorite": the user's "userId", the kind
     * "type", the item "otherId"): app/favorite/del drops the user's, app/{type}/favorite/batchAdd keeps each of
     * "otherIds", app/query/user/favorite/{type} answers the ids kept of a kind joined by commas, app/user/favorite/list
     * the posts (forum) kept, app/audioVip/user/favorite the audio lessons kept (audioVip) by subject. app/{type}/subject/userIndex keeps the place read ("userIndex") as the user_index of the
     * book "subjectId" of app/new/{type}/subject/list. app/modifyQuestionTagCount counts the tag "questionTagId" once more.
     * Questions: app/question/record/modify counts each answer posted (record[i]) in the question's data ("questionData")
     * and keeps it in the user's questionMap ("userQuestionData"), and answers the data of the questions posted with the
     * answers (see withAnswer); posted with a card ("planPointId") it keeps the card's step "planType" done (see viewed);
     * app/question/user/data answers the data of "questionIds" with the user's answers, app/question/reload forgets those answers; app/question/error/pdf makes
     * the file of "questionIds" and answers its path. app/question/note/add keeps one note a user and question;
     * app/week/test/percent counts the week tests left.
     */
    private JsonObject questionBankData(String path, Map<String, String> params) {
        String[] parts = path.split("/");
        String userId = params.get("userId");
        List<JsonObject> favorites = collections.get("favorite").items;
        if ("app/favorite/del".equals(path)) {
            return favorites.removeIf(item -> kept(item, userId, params.get("type"), params.get("otherId")))
                    ? ok("取消成功", null) : error("记录不存在");
        }
        if (path.matches("app/\\w+/favorite/batchAdd")) {
            for (String otherId : params.getOrDefault("otherIds", "").split(",")) {
                if (!otherId.isEmpty()) {
                    keepOnce(favorites, userId, parts[1], otherId);
                }
            }
            return ok("添加成功", null);
        }
        if (path.matches("app/query/user/favorite/\\w+|app/user/favorite/list")) {
            String type = parts.length == 5 ? parts[4] : "forum";
            List<String> otherIds = new ArrayList<>();
            favorites.stream().filter(item -> kept(item, userId, type, null)).forEach(item -> otherIds.add(field(item, "otherId")));
            JsonArray forums = new JsonArray();
            collections.get("forum").items.stream().filter(forum -> otherIds.contains(field(forum, "id"))).forEach(forum -> forums.add(viewed(path, forum, params)));
            return ok("success", parts.length == 5 ? new JsonPrimitive(String.join(",", otherIds)) : forums);
        }
        if ("app/audioVip/user/favorite".equals(path)) {
            // the audio lessons the user keeps, grouped by subject as app/audioVip/list has them
            JsonArray subjects = new JsonArray();
            for (JsonObject item : collections.get("audioVip").items) {
                JsonObject subject = viewed("app/audioVip/list", item, params);
                JsonArray lessons = new JsonArray();
                subject.getAsJsonArray("vipList").forEach(lesson -> {
                    if (lesson.getAsJsonObject().get("isFavorite").getAsBoolean()) {
                        lessons.add(lesson);
                    }
                });
                subject.add("vipList", lessons);
                if (lessons.size() > 0) {
                    subjects.add(subject);
                }
            }
            return ok("success", subjects);
        }
        if (path.matches("app/\\w+/subject/userIndex") && answers.has("app/new/" + parts[1] + "/subject/list")) {
            for (JsonElement book : answers.getAsJsonArray("app/new/" + parts[1] + "/subject/list")) {
                if (field(book.getAsJsonObject(), "id").equals(params.get("subjectId"))) {
                    book.getAsJsonObject().addProperty("user_index", Integer.parseInt(params.get("userIndex")));
                    return ok("success", null);
                }
            }
            return error("记录不存在");
        }
        if ("app/modifyQuestionTagCount".equals(path)) {
            JsonObject tag = find(collections.get("questionTag"), params.get("questionTagId"));
            if (tag != null) {
                tag.addProperty("count", tag.get("count").getAsInt() + 1);
            }
            return tag == null ? error("记录不存在") : ok("success", null);
        }
        if ("app/question/note/add".equals(path)) {
            // one note a user ("userId", none on the exam module's) and question ("questionId", or the exam module's "entityId"):
            // replaced, and dropped when the content is empty
            String questionId = params.getOrDefault("questionId", params.get("entityId"));
            List<JsonObject> notes = collections.get("note").items;
            notes.removeIf(note -> field(note, "userId").equals(params.getOrDefault("userId", ""))
                    && (field(note, "questionId").equals(questionId) || field(note, "entityId").equals(questionId)));
            if (!empty(params, "content")) {
                JsonObject note = new JsonObject();
                note.addProperty("id", String.valueOf(ids.incrementAndGet()));
                params.forEach(note::addProperty);
                note.addProperty("questionId", questionId);
                note.addProperty("noteTime", System.currentTimeMillis());
                notes.add(note);
            }
            return ok("保存成功", null);
        }
        if ("app/week/test/percent".equals(path)) {
            // the tries left: the weekly allowance (the seed's "num") less the user's tests of the subject made since Monday
            JsonObject percent = answers.getAsJsonObject(path).deepCopy();
            long monday = java.time.LocalDate.now().with(java.time.DayOfWeek.MONDAY).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
            long made = collections.get("userWeekTest").items.stream().filter(test -> matches(test, params, Arrays.asList("userId", "weekTest"))
                    && test.has("createTime") && test.get("createTime").getAsLong() >= monday).count();
            percent.addProperty("num", percent.get("num").getAsLong() - made);
            return ok("success", percent);
        }
        if (!path.matches("app/question/(record/modify|user/data|reload|error/pdf)")) {
            return null;
        }
        if ("app/question/error/pdf".equals(path)) {
            String file = "pdf/error-" + ids.incrementAndGet() + ".pdf";
            files.addProperty(file, "错题: " + params.get("questionIds"));
            return ok("导出成功", new JsonPrimitive(file));
        }
        JsonObject user = find(collections.get("userQuestionData"), userId);
        if (user == null && userId != null && params.containsKey("record[0].questionId")) {
            // a user's first answers start the user's questionMap
            user = new JsonObject();
            user.addProperty("id", userId);
            user.add("questionMap", new JsonObject());
            collections.get("userQuestionData").items.add(user);
        }
        JsonObject answered = user != null && user.has("questionMap") ? user.getAsJsonObject("questionMap") : new JsonObject();
        JsonArray recorded = new JsonArray();
        for (int i = 0; params.containsKey("record[" + i + "].questionId"); i++) {
            String id = params.get("record[" + i + "].questionId");
            answered.addProperty(id, params.get("record[" + i + "].userAnswer"));
            JsonObject data = questionData(id);
            data.addProperty("doNum", data.has("doNum") ? data.get("doNum").getAsInt() + 1 : 1);
            recorded.add(withAnswer(data, answered.get(id)));
        }
        if ("app/question/record/modify".equals(path) && params.containsKey("planPointId")) {
            // a card's test keeps its step (planType: 1 热门试题, 3 随堂测试) done for the user through app/card/statistics/add,
            // as the card's other steps are kept
            Map<String, String> step = new LinkedHashMap<>();
            step.put("userId", userId);
            step.put("pointId", params.get("planPointId"));
            step.put("type", params.get("planType"));
            answer("app/card/statistics/add", step);
        }
        JsonObject byId = new JsonObject();
        for (String id : params.getOrDefault("questionIds", "").split(",")) {
            if ("app/question/reload".equals(path)) {
                answered.remove(id);
            } else if (!id.isEmpty()) {
                byId.add(id, withAnswer(questionData(id), answered.get(id)));
            }
        }
        return "app/question/record/modify".equals(path) ? ok("提交成功", recorded) : ok("success", path.endsWith("reload") ? null : byId);
    }

    /**
     * A copy of the question's data with the user's answer ("userAnswer", when there is one) and, where the data holds the
     * question's "answer", correct 0 when the answer given is it (letters in any order), 1 when not.
     */
    private static JsonObject withAnswer(JsonObject data, JsonElement given) {
        JsonObject shown = data.deepCopy();
        if (given != null && !given.isJsonNull()) {
            shown.add("userAnswer", given);
            if (data.has("answer")) {
                shown.addProperty("correct", letters(given.getAsString()).equals(letters(field(data, "answer"))) ? 0 : 1);
            }
        }
        return shown;
    }

    private static String letters(String answer) {
        char[] letters = answer.replace(",", "").trim().toCharArray();
        Arrays.sort(letters);
        return new String(letters);
    }

    /** Whether the favourite is the user's, of the kind and (when otherId is not null) of that item. */
    private static boolean kept(JsonObject item, String userId, String type, String otherId) {
        return field(item, "userId").equals(userId) && field(item, "type").equals(type) && (otherId == null || field(item, "otherId").equals(otherId));
    }

    /** The data of the question (its counts), added when the question has none yet. */
    private JsonObject questionData(String id) {
        Collection data = collections.get("questionData");
        JsonObject item = find(data, id);
        if (item == null) {
            item = new JsonObject();
            item.addProperty("id", id);
            data.items.add(item);
        }
        return item;
    }

    /** When an added item was made (its createTime), as the pattern writes it. */
    private static String made(JsonObject item, String pattern) {
        return new java.text.SimpleDateFormat(pattern).format(new java.util.Date(item.get("createTime").getAsLong()));
    }

    /**
     * Ranks the best record of each user on "paperId" by score: overall, and among the users whose saved
     * exam area (the school list) or major (the major list) is the user's; the user's own places and counts beside.
     */
    private JsonObject paperRanking(Map<String, String> params) {
        Map<String, JsonObject> best = new LinkedHashMap<>();
        for (JsonObject item : paperRecords(params.get("paperId"))) {
            JsonObject kept = best.get(field(item, "userId"));
            if (kept == null || recordScore(item) > recordScore(kept)) {
                best.put(field(item, "userId"), item);
            }
        }
        List<JsonObject> ranked = new ArrayList<>(best.values());
        ranked.sort((a, b) -> Double.compare(recordScore(b), recordScore(a)));
        JsonObject me = findUser(params.get("userId"));
        JsonObject rank = new JsonObject();
        rank.add("totalList", rankRows(ranked, null, null));
        rank.add("examSchoolList", rankRows(ranked, "examAreaId", me));
        rank.add("examMajorList", rankRows(ranked, "examMajorId", me));
        for (String[] list : new String[][]{{"totalList", "ranking", "total"}, {"examSchoolList", "examSchoolRanking", "examSchoolTotal"},
                {"examMajorList", "examMajorRanking", "examMajorTotal"}}) {
            JsonArray rows = rank.getAsJsonArray(list[0]);
            rank.addProperty(list[2], rows.size());
            for (JsonElement row : rows) {
                if (field(row.getAsJsonObject(), "userId").equals(params.get("userId"))) {
                    rank.addProperty(list[1], row.getAsJsonObject().get("ranking").getAsInt());
                    rank.addProperty("userScore", row.getAsJsonObject().get("userScore").getAsDouble());
                    rank.addProperty("useTime", row.getAsJsonObject().get("useTime").getAsInt());
                }
            }
        }
        if (me != null) {
            rank.addProperty("avatar", field(me, "avatar"));
        }
        return ok("success", rank);
    }

    private JsonArray rankRows(List<JsonObject> ranked, String sameField, JsonObject me) {
        JsonArray rows = new JsonArray();
        for (JsonObject item : ranked) {
            JsonObject user = findUser(field(item, "userId"));
            if (sameField != null && (me == null || user == null || !me.has("userExam") || !user.has("userExam")
                    || field(me.getAsJsonObject("userExam"), sameField).isEmpty()
                    || !field(me.getAsJsonObject("userExam"), sameField).equals(field(user.getAsJsonObject("userExam"), sameField)))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("userId", field(item, "userId"));
            row.addProperty("nickname", user == null ? "" : field(user, "nickname"));
            row.addProperty("avatar", user == null ? "" : field(user, "avatar"));
            row.addProperty("userScore", recordScore(item));
            row.addProperty("useTime", field(item, "useTime").isEmpty() ? 0 : Long.parseLong(field(item, "useTime")) / 60);
            row.addProperty("ranking", rows.size() + 1);
            rows.add(row);
        }
        return rows;
    }

    /**
     * The exam module's papers (paper/*, paperCollection/*, paperRecord/*, userFavorite/*, ... of the legoExam host, which
     * names no user: the user is examUserId(), the one who last signed in); null for another path. Papers are in
     * "paper", their sections and questions in "paperQuestion", collections in "paperCollection" (the view's rows in
     * "paperView", by "childIds"), exam records in "examRecord", favourites in "userFavorite" (type 0 question, 1
     * collection, 2 a question of the client's bank, 3 comment), notes in "note" (one a question, its id the question's), the
     * client's exercise answers in "questionRecord", the bank's questions (their subject, chapter and answer) in "bankQuestion".
     */
    private JsonObject examPaper(String path, Map<String, String> params) {
        String paperId = params.get("paperId");
        String entityId = params.get("entityId");
        switch (path) {
            case "view/getPaperCollectionView": {
                JsonArray views = new JsonArray();
                for (JsonObject view : collections.get("paperView").items) {
                    // the home posts the appType as majorKey, 更多 (QuestionDanMoreActivity) the major's id
                    if (matches(view, params, Arrays.asList("businessKey", "majorKey"))
                            || matches(view, params, Arrays.asList("businessKey", "majorKey:professionId"))) {
                        JsonObject row = view.deepCopy();
                        row.add("childList", new JsonArray());
                        for (String id : field(view, "childIds").split(",")) {
                            row.getAsJsonArray("childList").add(find(collections.get("paperCollection"), id));
                        }
                        views.add(row);
                    }
                }
                return ok("success", views);
            }
            case "paperCollection/getChildPaperCollectionAndPaperList": {
                // the child collections, each with its papers, then the collection's own papers
                JsonArray list = new JsonArray();
                for (JsonElement child : itemsWith("paperCollection", "parentId", params.get("paperCollectionId"))) {
                    JsonObject group = child.getAsJsonObject().deepCopy();
                    group.add("paperList", itemsWith("paper", "paperCollectionId", field(group, "id")));
                    list.add(group);
                }
                list.addAll(itemsWith("paper", "paperCollectionId", params.get("paperCollectionId")));
                return ok("success", list);
            }
            case "paperCollection/getLockStatusMapOfPaperByPaperCollectionId": {
                // each paper of the collection and of its children: unlocked unless "locked"
                List<String> under = new ArrayList<>(Collections.singletonList(params.get("paperCollectionId")));
                itemsWith("paperCollection", "parentId", under.get(0)).forEach(child -> under.add(field(child.getAsJsonObject(), "id")));
                JsonObject unlocked = new JsonObject();
                for (JsonObject paper : collections.get("paper").items) {
                    if (under.contains(field(paper, "paperCollectionId"))) {
                        unlocked.addProperty(field(paper, "id"), !"true".equals(field(paper, "locked")));
                    }
                }
                return ok("success", unlocked);
            }
            case "paperCollection/checkIsBoughtQuestionForm": {
                // a paid collection is sold as the form of its id: bought when that form is the user's ("isOk")
                JsonObject form = find(collections.get("questionForm"), params.get("paperCollectionId"));
                return ok("success", new JsonPrimitive(form != null && "true".equals(field(form, "isOk"))));
            }
            case "paper/getPaperQuestionList":
            case "paper/getPaperQuestionListOfFavorite":
            case "paper/getPaperErrorQuestionList": {
                // the paper's sections; the favourite and error lists keep the questions favourited or last answered
                // wrong; with needUserAnswer (and in the error list) a question carries the user's last answer
                Map<String, JsonObject> answers = new LinkedHashMap<>();
                myRecords(params).forEach(record -> answers.putAll(recordAnswers(record)));
                boolean all = "paper/getPaperQuestionList".equals(path);
                JsonArray sections = new JsonArray();
                for (JsonElement item : itemsWith("paperQuestion", "paperId", paperId)) {
                    JsonObject section = item.getAsJsonObject().deepCopy();
                    JsonArray kept = new JsonArray();
                    for (JsonElement element : section.getAsJsonArray("questionList")) {
                        JsonObject question = element.getAsJsonObject();
                        JsonObject answer = answers.get(field(question, "id"));
                        boolean wrong = answer != null && !answer.get("correct").getAsBoolean();
                        if (all || (path.endsWith("OfFavorite") ? favorite("0", field(question, "id")) != null : wrong)) {
                            if (answer != null && ("true".equals(params.get("needUserAnswer")) || wrong)) {
                                question.add("questionRecord", answer);
                            }
                            kept.add(question);
                        }
                    }
                    section.add("questionList", kept);
                    if (all || kept.size() > 0) {
                        sections.add(section);
                    }
                }
                return ok("success", sections);
            }
            case "paperRecord/getUserQuestionBusinessList": {
                // each question of the paper: favourited, its note, its comments
                JsonObject business = new JsonObject();
                for (String id : paperQuestions(paperId).keySet()) {
                    JsonObject note = find(collections.get("note"), id);
                    JsonObject state = new JsonObject();
                    state.addProperty("favorite", favorite("0", id) != null);
                    state.addProperty("note", note == null ? "" : field(note, "content"));
                    state.addProperty("commentNum", itemsWith("questionComment", "entityId", id).size());
                    business.add(id, state);
                }
                return ok("success", business);
            }
            case "paper/getPaperList":
            case "paper/getPaperListOfFavorite":
            case "paper/getPaperListOfNote":
            case "paper/getPaperListOfErrorQuestion": {
                // the collection's papers, each done (isDone) with the score of the user's last record of it in the pattern sent;
                // those of 收藏, 笔记 and 错题 only when the paper's question list of that kind holds some
                String held = path.endsWith("Favorite") ? "paper/getPaperQuestionListOfFavorite"
                        : path.endsWith("Note") ? "paper/getPaperQuestionListOfNote" : "paper/getPaperErrorQuestionList";
                JsonArray papers = new JsonArray();
                for (JsonObject item : collections.get("paper").items) {
                    if (matches(item, params, Collections.singletonList("paperCollectionId"))) {
                        Map<String, String> wanted = new LinkedHashMap<>(params);
                        wanted.put("paperId", field(item, "id"));
                        if (!path.endsWith("getPaperList") && answer(held, new LinkedHashMap<>(wanted)).getAsJsonArray("data").size() == 0) {
                            continue;
                        }
                        List<JsonObject> mine = myRecords(wanted);
                        JsonObject paper = item.deepCopy();
                        paper.addProperty("isDone", !mine.isEmpty());
                        if (!mine.isEmpty()) {
                            paper.add("userScore", mine.get(mine.size() - 1).get("userScore"));
                        }
                        papers.add(paper);
                    }
                }
                return ok("success", papers);
            }
            case "clientExam/addExamQuestionRecordList":
                // an exercise answer ("questionId"); the papers' {"list": [ids]} keep the seed's answer
                return params.containsKey("questionId") ? questionRecordAdded(params) : null;
            case "clientExam/pullUserData":
                return userData(params);
            case "clientExam/removeByUserIdAndQuestionIdList": {
                // the answer sheet's reset: the user's records of the questions posted go
                JsonArray reset = JsonParser.parseString(params.get("questionIdList")).getAsJsonArray();
                return questionRecordsRemoved(questionId -> reset.contains(new JsonPrimitive(questionId)));
            }
            case "clientExam/removeExamQuestionRecordBySubjectId":
                // the subject's reset: the user's records of the subject's bank questions go
                return questionRecordsRemoved(questionId -> {
                    JsonObject question = find(collections.get("bankQuestion"), questionId);
                    return question != null && field(question, "subjectId").equals(params.get("subjectId"));
                });
            case "clientExam/syncClientUploadData":
                // the client's failed submissions, each as it was posted: an exercise answer (type 0) kept, a subject reset (type 6) done
                for (JsonElement failed : JsonParser.parseString(params.get("list")).getAsJsonArray()) {
                    Map<String, String> posted = new LinkedHashMap<>();
                    JsonParser.parseString(field(failed.getAsJsonObject(), "data")).getAsJsonObject().entrySet().forEach(entry ->
                            posted.put(entry.getKey(), entry.getValue().isJsonPrimitive() ? entry.getValue().getAsString() : entry.getValue().toString()));
                    String type = field(failed.getAsJsonObject(), "type");
                    examPaper(type.equals("0") ? "clientExam/addExamQuestionRecordList" : type.equals("6") ? "clientExam/removeExamQuestionRecordBySubjectId" : "", posted);
                }
                return ok("success", new JsonPrimitive("ok"));
            case "paperRecord/getPaperRecordHistoryList": {
                JsonArray history = new JsonArray();
                myRecords(params).forEach(history::add);
                return ok("success", history);
            }
            case "paperRecord/removePaperRecord":
                collections.get("examRecord").items.removeAll(myRecords(params));
                return ok("重置成功", null);
            case "paperRecord/getExamReport":
                return examReport(params);
            case "rank/getUserRank":
                return userRank(paperId, params);
            case "paperRecord/getQuestionStatisticsMapByQuestionIdList": {
                JsonObject statistics = new JsonObject();
                for (JsonElement id : JsonParser.parseString(params.getOrDefault("list", "[]")).getAsJsonArray()) {
                    JsonObject item = find(collections.get("questionStatistics"), id.getAsString());
                    if (item != null) {
                        statistics.add(id.getAsString(), item);
                    }
                }
                return ok("success", statistics);
            }
            case "userFavorite/saveUserFavorite":
                if (favorite(params.get("type"), entityId) == null) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", String.valueOf(ids.incrementAndGet()));
                    params.forEach(item::addProperty);
                    item.addProperty("userId", examUserId());
                    collections.get("userFavorite").items.add(item);
                }
                return ok("收藏成功", null);
            case "userFavorite/removeUserFavorite":
                collections.get("userFavorite").items.remove(favorite(params.get("type"), entityId));
                return ok("取消收藏成功", null);
            case "userFavorite/alreadyFavorite":
                return ok("success", new JsonPrimitive(favorite(params.get("type"), entityId) != null));
            case "userFavorite/getPaperCollectionFavoriteCountAndStatus": {
                JsonObject status = new JsonObject();
                status.addProperty("alreadyFavorite", favorite("1", params.get("paperCollectionId")) != null);
                status.addProperty("favoriteCount", status.get("alreadyFavorite").getAsBoolean() ? 1 : 0);
                return ok("success", status);
            }
            case "userFavorite/getUserFavoritePaperCollection": {
                JsonArray reels = new JsonArray();
                collections.get("paperCollection").items.stream().filter(reel -> favorite("1", field(reel, "id")) != null).forEach(reels::add);
                return ok("success", reels);
            }
            case "userComment/getUserFavoriteCommentOfExam": {
                JsonArray comments = new JsonArray();
                for (JsonObject comment : collections.get("questionComment").items) {
                    if (favorite("3", field(comment, "id")) != null && field(comment, "chapterId").equals(params.get("chapterId"))) {
                        comments.add(comment);
                    }
                }
                return ok("success", comments);
            }
            case "userComment/getHottestCommentList": {
                // the question's comments (not the replies), the most praised first
                List<JsonElement> hottest = new ArrayList<>();
                itemsWith("questionComment", "entityId", entityId).forEach(comment -> {
                    if (field(comment.getAsJsonObject(), "parentId").isEmpty()) {
                        hottest.add(comment);
                    }
                });
                hottest.sort((a, b) -> Integer.compare(intField(b, "praiseNum"), intField(a, "praiseNum")));
                JsonArray comments = new JsonArray();
                hottest.forEach(comment -> comments.add(commentRow(comment)));
                return ok("success", comments);
            }
            case "userComment/getCommentList": {
                // the question's hottest comments and, newest first, all its comments (newestComment, one page)
                JsonObject comments = new JsonObject();
                comments.add("hottestComment", examPaper("userComment/getHottestCommentList", params).get("data"));
                List<JsonElement> newest = new ArrayList<>();
                comments.get("hottestComment").getAsJsonArray().forEach(newest::add);
                newest.sort((a, b) -> Long.compare(b.getAsJsonObject().get("createTime").getAsLong(), a.getAsJsonObject().get("createTime").getAsLong()));
                JsonObject page = new JsonObject();
                page.addProperty("total", newest.size());
                page.add("list", new JsonArray());
                newest.forEach(page.getAsJsonArray("list")::add);
                comments.add("newestComment", page);
                return ok("success", comments);
            }
            case "userComment/getContainsSubjectOfUserFavoriteComment": {
                // the subjects and chapters of the seed's answer that hold comments of the user's favourites (type 3), with their counts
                JsonArray subjects = new JsonArray();
                for (JsonElement element : answers.getAsJsonArray(path)) {
                    JsonObject subject = element.getAsJsonObject().deepCopy();
                    JsonArray chapters = new JsonArray();
                    long total = 0;
                    for (JsonElement chapter : subject.getAsJsonArray("children")) {
                        long count = collections.get("questionComment").items.stream().filter(comment -> favorite("3", field(comment, "id")) != null
                                && field(comment, "chapterId").equals(field(chapter.getAsJsonObject(), "id"))).count();
                        chapter.getAsJsonObject().addProperty("totalNum", count);
                        total += count;
                        if (count > 0) {
                            chapters.add(chapter);
                        }
                    }
                    subject.add("children", chapters);
                    subject.addProperty("totalNum", total);
                    if (total > 0) {
                        subjects.add(subject);
                    }
                }
                return ok("success", subjects);
            }
            case "userComment/addComment": {
                // kept under the exam module's user, with its name and avatar as the lists show them
                params.put("userId", examUserId());
                params.put("nickName", userField(examUserId(), "nickname"));
                params.put("avatar", userField(examUserId(), "avatar"));
                // a comment of a question of the bank is of its chapter
                JsonObject question = find(collections.get("bankQuestion"), params.get("entityId"));
                if (question != null) {
                    params.put("chapterId", field(question, "chapterId"));
                }
                return null;
            }
            case "userPraise/addUserPraise": {
                JsonObject comment = find(collections.get("questionComment"), entityId);
                if (comment == null) {
                    return error("评论不存在");
                }
                comment.addProperty("praiseNum", intField(comment, "praiseNum") + 1);
                comment.addProperty("alreadyPraise", true);
                return ok("点赞成功", null);
            }
            case "userNote/saveUserNoteModel": {
                // one note a question (its id the question's), with the paper's question when the note is of a paper
                JsonObject note = find(collections.get("note"), entityId);
                if (note == null) {
                    note = new JsonObject();
                    note.addProperty("id", entityId);
                    collections.get("note").items.add(note);
                }
                params.forEach(note::addProperty);
                note.addProperty("paperId", params.get("secondNodeId"));
                note.addProperty("noteTime", System.currentTimeMillis());
                JsonObject question = paperQuestions(params.get("secondNodeId")).get(entityId);
                if (question != null) {
                    note.add("question", question);
                }
                return ok("保存成功", null);
            }
            case "userBrowsingHistory/getQuestionIdOfBrowsing": {
                String last = "";
                for (JsonElement seen : itemsWith("browsingHistory", "paperId", paperId)) {
                    last = field(seen.getAsJsonObject(), "questionId");
                }
                return ok("success", new JsonPrimitive(last));
            }
            case "mediaResource/getPointVideoToken": {
                JsonObject video = find(collections.get("pointVideo"), params.get("videoId"));
                return video == null ? error("视频不存在") : ok("success", video.get("token"));
            }
            case "file/exportWordOfQuestion": {
                // the export of the posted chapters, served as a file at the address answered
                StringBuilder file = new StringBuilder("file/export/question");
                JsonParser.parseString(params.getOrDefault("list", "[]")).getAsJsonArray().forEach(id -> file.append('_').append(id.getAsString()));
                file.append(".doc");
                files.addProperty(file.toString(), "错题导出: " + params.get("list"));
                return ok("success", new JsonPrimitive(url() + "/" + file));
            }
            default:
                return null;
        }
    }

    /** An exam record posted (paperRecord/addExamRecord) is scored: its right answers out of the paper's questions. */
    private void examRecordAdded(String path, JsonObject item) {
        if (!"paperRecord/addExamRecord".equals(path)) {
            return;
        }
        JsonObject paper = find(collections.get("paper"), field(item, "paperId"));
        int right = (int) recordAnswers(item).values().stream().filter(answer -> answer.get("correct").getAsBoolean()).count();
        int count = paperQuestions(field(item, "paperId")).size();
        double total = paper == null || field(paper, "score").isEmpty() ? 0 : paper.get("score").getAsDouble();
        item.addProperty("totalScore", number(total));
        item.addProperty("userScore", number(count == 0 ? 0 : total * right / count));
        item.addProperty("accuracy", String.valueOf(count == 0 ? 0 : right * 100 / count));
        item.addProperty("commitTime", field(item, "createTime"));
        item.addProperty("userName", userField(field(item, "userId"), "nickname"));
        item.addProperty("userAvatarUrl", userField(field(item, "userId"), "avatar"));
    }

    /**
     * An exercise answer posted ("questionId" and the answer lists) is the user's record of the question, in place of an
     * earlier one: right when the answer given is the bank question's answerList ("bankQuestion").
     */
    private JsonObject questionRecordAdded(Map<String, String> params) {
        String userId = examUserId();
        String questionId = params.get("questionId");
        JsonObject answer = new JsonObject();
        params.forEach((key, value) -> answer.add(key, key.endsWith("List") ? JsonParser.parseString(value) : new JsonPrimitive(value)));
        answer.add("id", answer.remove("questionId"));
        JsonObject question = find(collections.get("bankQuestion"), questionId);
        answer.addProperty("correct", answeredRight(answer, question));
        JsonObject record = new JsonObject();
        record.addProperty("userId", userId);
        record.addProperty("questionId", questionId);
        record.addProperty("record", answer.toString());
        record.add("correct", answer.get("correct"));
        record.addProperty("createTime", System.currentTimeMillis());
        List<JsonObject> records = collections.get("questionRecord").items;
        records.removeIf(item -> field(item, "userId").equals(userId) && field(item, "questionId").equals(questionId));
        records.add(record);
        return ok("提交成功", new JsonPrimitive("ok"));
    }

    /** Drops the user's exercise records of the questions (by id) that match. */
    private JsonObject questionRecordsRemoved(java.util.function.Predicate<String> matching) {
        String userId = examUserId();
        collections.get("questionRecord").items.removeIf(item -> field(item, "userId").equals(userId)
                && matching.test(field(item, "questionId")));
        return ok("重置成功", new JsonPrimitive("ok"));
    }

    /**
     * The user's data for the client's question bank: the records made after "createTimeVersion", and the user's favourites
     * and the notes of the bank's questions (type 2), each by its "questionId".
     */
    private JsonObject userData(Map<String, String> params) {
        String userId = examUserId();
        long after = Long.parseLong(params.getOrDefault("createTimeVersion", "0"));
        JsonObject data = new JsonObject();
        data.add("questionRecordDtoList", new JsonArray());
        collections.get("questionRecord").items.stream().filter(item -> field(item, "userId").equals(userId) && item.get("createTime").getAsLong() > after)
                .forEach(data.getAsJsonArray("questionRecordDtoList")::add);
        data.add("userFavoriteDtoList", new JsonArray());
        data.add("userNoteDtoList", new JsonArray());
        for (String[] kept : new String[][]{{"userFavorite", "userFavoriteDtoList"}, {"note", "userNoteDtoList"}}) {
            for (JsonElement element : itemsWith(kept[0], "type", "2")) {
                if ("userFavorite".equals(kept[0]) && !field(element.getAsJsonObject(), "userId").equals(userId)) {
                    continue; // another user's favourite
                }
                JsonObject item = element.getAsJsonObject().deepCopy();
                item.add("questionId", item.get("entityId"));
                data.getAsJsonArray(kept[1]).add(item);
            }
        }
        return ok("success", data);
    }

    /** The report of the user's last record of the paper, with the average score of all its records. */
    private JsonObject examReport(Map<String, String> params) {
        String paperId = params.get("paperId");
        JsonObject paper = find(collections.get("paper"), paperId);
        if (paper == null) {
            return error("试卷不存在");
        }
        List<JsonObject> mine = myRecords(params);
        JsonObject report = new JsonObject();
        report.addProperty("paperName", field(paper, "name"));
        report.addProperty("existReport", !mine.isEmpty());
        report.addProperty("existRank", !mine.isEmpty());
        if (!mine.isEmpty()) {
            JsonObject last = mine.get(mine.size() - 1);
            for (String key : new String[]{"userScore", "totalScore", "accuracy", "useTime", "commitTime"}) {
                report.add(key, last.get(key));
            }
            double sum = 0;
            JsonArray all = itemsWith("examRecord", "paperId", paperId);
            for (JsonElement record : all) {
                sum += Double.parseDouble(field(record.getAsJsonObject(), "userScore"));
            }
            report.addProperty("averageScore", number(sum / all.size()));
        }
        return ok("success", report);
    }

    /** Ranks each user's best record of the paper by score (a page of "pageNum"/"pageSize"), with the user's own place. */
    private JsonObject userRank(String paperId, Map<String, String> params) {
        Map<String, JsonObject> best = new LinkedHashMap<>();
        for (JsonElement element : itemsWith("examRecord", "paperId", paperId)) {
            JsonObject record = element.getAsJsonObject();
            JsonObject kept = best.get(field(record, "userId"));
            if (kept == null || Double.parseDouble(field(record, "userScore")) > Double.parseDouble(field(kept, "userScore"))) {
                best.put(field(record, "userId"), record);
            }
        }
        List<JsonObject> ranked = new ArrayList<>(best.values());
        ranked.sort((a, b) -> Double.compare(Double.parseDouble(field(b, "userScore")), Double.parseDouble(field(a, "userScore"))));
        int size = Integer.parseInt(params.getOrDefault("pageSize", "20"));
        int from = (Integer.parseInt(params.getOrDefault("pageNum", "1")) - 1) * size;
        JsonObject rank = new JsonObject();
        rank.addProperty("totalUserCount", ranked.size());
        rank.addProperty("totalPageSize", (ranked.size() + size - 1) / size);
        rank.add("rankList", new JsonArray());
        for (int i = 0; i < ranked.size(); i++) {
            JsonObject record = ranked.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("userName", field(record, "userName"));
            row.addProperty("userAvatarUrl", field(record, "userAvatarUrl"));
            row.addProperty("userScore", Double.parseDouble(field(record, "userScore")));
            row.addProperty("userAnswerTime", Long.parseLong(field(record, "useTime")));
            if (i >= from && i < from + size) {
                rank.getAsJsonArray("rankList").add(row);
            }
            if (field(record, "userId").equals(examUserId())) {
                rank.addProperty("currentUserRank", i + 1);
                rank.addProperty("currentUserId", field(record, "userId"));
                rank.addProperty("currentUserName", field(record, "userName"));
                rank.addProperty("currentUserAvatarUrl", field(record, "userAvatarUrl"));
                rank.add("currentUserScore", row.get("userScore"));
                rank.add("currentUserAnswerTime", row.get("userAnswerTime"));
            }
        }
        return ok("success", rank);
    }

    /** A comment as the lists show it: with the user's favourite flag (type 3) and its replies. */
    private JsonObject commentRow(JsonElement comment) {
        JsonObject row = comment.getAsJsonObject().deepCopy();
        row.addProperty("favorite", favorite("3", field(row, "id")) != null);
        row.add("replyList", itemsWith("questionComment", "parentId", field(row, "id")));
        return row;
    }

    /** The items of a collection whose field has the value. */
    private JsonArray itemsWith(String collection, String field, String value) {
        JsonArray list = new JsonArray();
        collections.get(collection).items.stream().filter(item -> field(item, field).equals(value)).forEach(list::add);
        return list;
    }

    private static int intField(JsonElement item, String name) {
        String value = field(item.getAsJsonObject(), name);
        return value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    /** The exam module user's favourite of this type and entity, or null. */
    private JsonObject favorite(String type, String entityId) {
        for (JsonObject item : collections.get("userFavorite").items) {
            if (field(item, "userId").equals(examUserId()) && field(item, "type").equals(type) && field(item, "entityId").equals(entityId)) {
                return item;
            }
        }
        return null;
    }

    /** The paper's questions by id, in section order. */
    private Map<String, JsonObject> paperQuestions(String paperId) {
        Map<String, JsonObject> questions = new LinkedHashMap<>();
        for (JsonElement section : itemsWith("paperQuestion", "paperId", paperId)) {
            section.getAsJsonObject().getAsJsonArray("questionList").forEach(question -> questions.put(field(question.getAsJsonObject(), "id"), question.getAsJsonObject()));
        }
        return questions;
    }

    /**
     * The exam module's user: its host names none, so it is the user who last signed in, before a sign-in the "examRecord"
     * collection's default userId.
     */
    private String examUserId() {
        return signedIn != null ? signedIn : field(collections.get("examRecord").defaults, "userId");
    }

    /** Whether the answer given (its choices, else its blanks) is the question's answerList. */
    private static boolean answeredRight(JsonObject answer, JsonObject question) {
        JsonElement given = answer.has("userChoiceAnswerList") ? answer.get("userChoiceAnswerList") : answer.get("userFillBlankAnswerList");
        return question != null && given != null && given.equals(question.get("answerList"));
    }

    /** The user's records of the paper "paperId" (in the answer pattern "examAnswerPattern" when sent), oldest first. */
    private List<JsonObject> myRecords(Map<String, String> params) {
        Map<String, String> wanted = new LinkedHashMap<>(params);
        wanted.put("userId", examUserId());
        List<JsonObject> mine = new ArrayList<>();
        itemsWith("examRecord", "paperId", params.get("paperId")).forEach(record -> {
            if (matches(record.getAsJsonObject(), wanted, Arrays.asList("userId", "examAnswerPattern"))) {
                mine.add(record.getAsJsonObject());
            }
        });
        return mine;
    }

    /**
     * The answers of an exam record ("questionRecordList", as posted) by question id, each as the question's
     * questionRecord: the answer given and whether it is the paper question's answer (answerList).
     */
    private Map<String, JsonObject> recordAnswers(JsonObject record) {
        Map<String, JsonObject> questions = paperQuestions(field(record, "paperId"));
        Map<String, JsonObject> answers = new LinkedHashMap<>();
        for (JsonElement element : JsonParser.parseString(field(record, "questionRecordList").isEmpty() ? "[]" : field(record, "questionRecordList")).getAsJsonArray()) {
            JsonObject answer = element.getAsJsonObject().deepCopy();
            JsonObject question = questions.get(field(answer, "questionId"));
            answer.addProperty("correct", answeredRight(answer, question));
            answers.put(field(answer, "questionId"), answer);
        }
        return answers;
    }

    /** The choices offered (the seed's answer) and, under "userExam", the user's saved ones with their names. */
    private JsonObject userExamInfo(Map<String, String> params) {
        JsonObject user = findUser(params.get("userId"));
        if (user == null) {
            return error("用户不存在");
        }
        JsonObject info = answers.has("app/userExam/info") ? answers.getAsJsonObject("app/userExam/info").deepCopy() : new JsonObject();
        if (user.has("userExam")) {
            JsonObject saved = user.getAsJsonObject("userExam").deepCopy();
            saved.addProperty("englishLevelName", optionName(info, "englishLevelList", field(saved, "englishLevel")));
            saved.addProperty("examAreaName", optionName(info, "areaList", field(saved, "examAreaId")));
            saved.addProperty("examMajorName", optionName(info, "examMajorList", field(saved, "examMajorId")));
            info.add("userExam", saved);
        }
        return ok("success", info);
    }

    private static String optionName(JsonObject info, String list, String id) {
        if (info.has(list)) {
            for (JsonElement option : info.getAsJsonArray(list)) {
                if (field(option.getAsJsonObject(), "id").equals(id)) {
                    return field(option.getAsJsonObject(), "name");
                }
            }
        }
        return "";
    }

    /** Keeps the posted exam choices (area, major, English level, scores) on the user "userId". */
    private JsonObject updateUserExam(Map<String, String> params) {
        JsonObject user = findUser(params.get("userId"));
        if (user == null) {
            return error("用户不存在");
        }
        JsonObject saved = new JsonObject();
        params.forEach(saved::addProperty);
        user.add("userExam", saved);
        return ok("保存成功", null);
    }

    private JsonObject register(Map<String, String> params) {
        String mobile = params.get("username");
        if (empty(params, "username") || empty(params, "password") || empty(params, "code")) {
            return error("手机号、密码和验证码不能为空");
        }
        if (!smsCode.equals(params.get("code"))) {
            return error("验证码错误");
        }
        if (users.containsKey(mobile)) {
            return error("该手机号已注册");
        }
        JsonObject user = new JsonObject();
        user.addProperty("userId", String.valueOf(ids.incrementAndGet()));
        user.addProperty("mobile", mobile);
        user.addProperty("nickname", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
        user.addProperty("password", params.get("password"));
        user.addProperty("isPerfect", "true"); // the profile is still to complete (完善资料)
        users.put(mobile, user);
        signedIn = field(user, "userId");
        return ok("注册成功", withoutPassword(user));
    }

    private JsonObject login(Map<String, String> params, String secret) {
        if (empty(params, "username") || empty(params, secret)) {
            return error("password".equals(secret) ? "手机号和密码不能为空" : "手机号和验证码不能为空");
        }
        JsonObject user = users.get(params.get("username"));
        if (user == null) {
            return error("用户不存在");
        }
        if ("password".equals(secret) ? !user.get("password").getAsString().equals(params.get("password"))
                : !smsCode.equals(params.get("code"))) {
            return error("password".equals(secret) ? "密码错误" : "验证码错误");
        }
        signedIn = field(user, "userId");
        return ok("登录成功", withoutPassword(user));
    }

    private JsonObject updatePassword(Map<String, String> params) {
        String password = params.containsKey("newPwd") ? params.get("newPwd") : params.get("password");
        if (empty(params, "mobile") || empty(params, "code") || password == null || password.isEmpty()) {
            return error("手机号、验证码和新密码不能为空");
        }
        JsonObject user = users.get(params.get("mobile"));
        if (user == null) {
            return error("用户不存在");
        }
        if (!smsCode.equals(params.get("code"))) {
            return error("验证码错误");
        }
        user.addProperty("password", password);
        return ok("密码已修改", null);
    }

    private JsonObject userInfo(Map<String, String> params) {
        JsonObject user = findUser(params.get("userId"));
        return user == null ? error("用户不存在") : ok("success", withoutPassword(user));
    }

    /**
     * Merges the posted profile fields into the user "userId", so app/user/info answers them.
     */
    private JsonObject updateUser(Map<String, String> params) {
        JsonObject user = findUser(params.get("userId"));
        if (user == null) {
            return error("用户不存在");
        }
        params.forEach(user::addProperty);
        user.addProperty("isPerfect", "false"); // the profile saved is complete
        // the chosen option's name beside its id (hospital as hospitalName, examSchoolId as examSchoolName), from the pickers'
        // options: app/subject/child/list's, and the lists of school.txt, regular_ and subject_<appType>.txt
        for (String[] key : new String[][]{{"hospital", "workOption"}, {"department", "workOption"}, {"workTime", "workOption"},
                {"examSchoolId", "schoolOption"}, {"examTargetSchoolId", "schoolOption"}, {"examMajorId", "majorOption"},
                {"examTargetMajorId", "targetMajorOption"}}) {
            JsonObject option = params.containsKey(key[0]) ? find(collections.get(key[1]), params.get(key[0])) : null;
            if (option != null) {
                user.addProperty(key[0].replaceFirst("Id$", "") + "Name", field(option, "name"));
            }
        }
        return ok("修改成功", null);
    }

    private JsonObject findUser(String userId) {
        for (JsonObject user : users.values()) {
            if (user.get("userId").getAsString().equals(userId)) {
                return user;
            }
        }
        return null;
    }

    /**
     * The user's default address (isFirst 1), else the first one; no data when the user has none.
     */
    private JsonObject defaultAddress(Map<String, String> params) {
        JsonObject found = null;
        for (JsonObject item : collections.get("address").items) {
            if (item.has("userId") && item.get("userId").getAsString().equals(params.get("userId"))) {
                if (item.has("isFirst") && "1".equals(item.get("isFirst").getAsString())) {
                    return ok("success", item);
                }
                if (found == null) {
                    found = item;
                }
            }
        }
        return ok("success", found);
    }

    /**
     * Changes the address with the posted "id", or adds one when no id is posted; answers the address.
     */
    private JsonObject saveAddress(Map<String, String> params) {
        Collection addresses = collections.get("address");
        JsonObject item;
        if (empty(params, "id")) {
            item = new JsonObject();
            item.addProperty("id", String.valueOf(ids.incrementAndGet()));
            addresses.items.add(item);
        } else if ((item = find(addresses, params.get("id"))) == null) {
            return error("记录不存在");
        }
        if ("1".equals(params.get("isFirst"))) { // the new default: the user's others are not, as setDefaultAddress does
            addresses.items.stream().filter(other -> field(other, "userId").equals(params.get("userId"))).forEach(other -> other.addProperty("isFirst", 0));
        }
        params.forEach(item::addProperty);
        // the region's names beside its ids, from the area tree the picker shows (the app posts no province)
        for (JsonElement province : answers.getAsJsonArray("app/area/query")) {
            for (JsonElement city : province.getAsJsonObject().getAsJsonArray("childAreaList")) {
                if (field(city.getAsJsonObject(), "id").equals(params.get("cityId"))) {
                    item.addProperty("provinceId", field(province.getAsJsonObject(), "id"));
                    item.addProperty("provinceName", field(province.getAsJsonObject(), "areaName"));
                    item.addProperty("cityName", field(city.getAsJsonObject(), "areaName"));
                    for (JsonElement area : city.getAsJsonObject().getAsJsonArray("childAreaList")) {
                        if (field(area.getAsJsonObject(), "id").equals(params.get("areaId"))) {
                            item.addProperty("areaName", field(area.getAsJsonObject(), "areaName"));
                        }
                    }
                }
            }
        }
        return ok("保存成功", item);
    }

    /**
     * Makes the address "userAddressId" the user's default one (isFirst 1) and the others not.
     */
    private JsonObject setDefaultAddress(Map<String, String> params) {
        Collection addresses = collections.get("address");
        JsonObject chosen = find(addresses, params.get("userAddressId"));
        if (chosen == null) {
            return error("记录不存在");
        }
        for (JsonObject item : addresses.items) {
            if (item.has("userId") && item.get("userId").getAsString().equals(params.get("userId"))) {
                item.addProperty("isFirst", 0);
            }
        }
        chosen.addProperty("isFirst", 1);
        return ok("设置成功", null);
    }

    /**
     * Cancels ("type" cancel: trxStatus CANCEL) or deletes ("del") the user's orders whose requestId is in "requestIds".
     */
    private JsonObject updateOrders(Map<String, String> params) {
        List<String> requestIds = Arrays.asList(String.valueOf(params.get("requestIds")).split(","));
        List<JsonObject> orders = collections.get("order").items;
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject item : orders) {
            if (item.has("requestId") && requestIds.contains(item.get("requestId").getAsString())
                    && item.has("userId") && item.get("userId").getAsString().equals(params.get("userId"))) {
                mine.add(item);
            }
        }
        if (mine.isEmpty()) {
            return error("订单不存在");
        }
        if ("del".equals(params.get("type"))) {
            orders.removeAll(mine);
        } else if ("cancel".equals(params.get("type"))) {
            mine.forEach(item -> item.addProperty("trxStatus", "CANCEL"));
        }
        return ok("操作成功", null);
    }

    /**
     * Stores the unpaid order of the posted goods ("goodsId", a membership period's "otherId"; a recharge has "payCash"):
     * the order collection's defaults and the posted fields, a new order number (requestId), the type (the path's, else
     * the goods'), one detail line (a book's model "goodsModel") and the amount: the price times "bookNum", with a book's
     * discount (discountList) and postage to the province of "addressId" (postageMap) as the client counts them. A ¥0
     * order needs no payment: it is stored completed (trxStatus SUCCESS, optionStatus y).
     */
    private JsonObject createOrder(String path, Map<String, String> params) {
        String[] parts = path.split("/");
        String type = parts.length == 5 ? parts[2] : "app/create/cash/order".equals(path) ? "cash" : null;
        JsonObject line = new JsonObject();
        double amount;
        if ("cash".equals(type)) {
            amount = Double.parseDouble(params.getOrDefault("payCash", "0"));
            line.addProperty("goodsName", "余额充值");
            line.addProperty("goodsPrice", money(amount));
        } else {
            Collection from = collections.get(type == null || "live".equals(type) ? "goods"
                    : "questionForm".equals(type) || "vip".equals(type) ? type : "shopGoods");
            JsonObject goods = from == null ? null : find(from, params.containsKey("goodsId") ? params.get("goodsId") : params.get("otherId"));
            if (goods == null) {
                return error("商品不存在");
            }
            type = type == null ? goodsField(goods, "type").getAsString() : type;
            JsonObject priced = goods;
            JsonElement models = goodsField(goods, "modelList");
            for (JsonElement model : models == null ? new JsonArray() : models.getAsJsonArray()) {
                // the posted model, else the first
                if (priced == goods || field(model.getAsJsonObject(), "id").equals(params.get("goodsModel"))) {
                    priced = model.getAsJsonObject();
                }
            }
            double unit = (goodsField(priced, "labelPrice") != null ? goodsField(priced, "labelPrice") : goodsField(priced, "price")).getAsDouble();
            int count = Integer.parseInt(params.getOrDefault("bookNum", "1"));
            double rate = 0;
            JsonElement discounts = goodsField(goods, "discountList");
            for (JsonElement discount : discounts == null ? new JsonArray() : discounts.getAsJsonArray()) {
                // the highest tier reached: "price" 折 from "describe" copies
                rate = count >= Integer.parseInt(field(discount.getAsJsonObject(), "describe")) ? Double.parseDouble(field(discount.getAsJsonObject(), "price")) : rate;
            }
            JsonObject address = find(collections.get("address"), params.get("addressId"));
            JsonElement postageMap = goodsField(goods, "postageMap");
            JsonElement postage = postageMap == null || address == null ? null : postageMap.getAsJsonObject().get(field(address, "provinceId"));
            double fee = 0;
            if (postage != null && ("0".equals(field(postage.getAsJsonObject(), "num")) || count < Integer.parseInt(field(postage.getAsJsonObject(), "num")))) {
                // free from "num" copies, never with "num" 0
                fee = Double.parseDouble(field(postage.getAsJsonObject(), "price")) * count;
            }
            amount = unit * count * (rate > 0 ? rate / 10 : 1) + fee;
            line.addProperty("goodsId", goods.get("id").getAsString());
            line.add("goodsName", goodsField(goods, "name"));
            line.add("goodsLogo", goodsField(goods, "logo"));
            line.addProperty("goodsPrice", money(unit));
            line.addProperty("goodsRuleName", field(priced, "describe"));
        }
        Collection orders = collections.get("order");
        JsonObject order = orders.defaults.deepCopy();
        params.forEach(order::addProperty);
        String id = String.valueOf(ids.incrementAndGet());
        order.addProperty("id", id);
        order.addProperty("requestId", "R" + id);
        order.addProperty("type", type);
        order.addProperty("amount", money(amount));
        order.addProperty("orderAmount", money(amount));
        order.addProperty("createTime", now());
        if (amount == 0) {
            order.addProperty("trxStatus", "SUCCESS");
            order.addProperty("optionStatus", "y");
        }
        line.entrySet().forEach(entry -> order.add(entry.getKey(), entry.getValue()));
        line.addProperty("id", String.valueOf(ids.incrementAndGet()));
        order.add("detailList", new JsonArray());
        order.getAsJsonArray("detailList").add(line);
        orders.items.add(order);
        return ok("下单成功", order);
    }

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    /** A field of the user "userId", "" for a user not known. */
    private String userField(String userId, String name) {
        JsonObject user = findUser(userId);
        return user == null ? "" : field(user, name);
    }

    /**
     * 排行榜 (app/get/{type}/top): the seed's item of "userId" (its reward flags) with the tops of today, this week (from
     * Monday) and this year: the users with right exercise answers ("questionRecord") made in that time, the most first,
     * each with that count as correctNum, its nickname and avatar.
     */
    private JsonObject tops(Map<String, String> params) {
        JsonObject seeded = find(collections.get("rank"), params.get("userId"));
        JsonObject rank = seeded == null ? new JsonObject() : seeded.deepCopy();
        java.time.LocalDate today = java.time.LocalDate.now();
        java.time.LocalDate[] since = {today, today.with(java.time.DayOfWeek.MONDAY), today.withDayOfYear(1)};
        String[] lists = {"dayTopList", "weekTopList", "yearTopList"};
        for (int i = 0; i < lists.length; i++) {
            long from = since[i].atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
            Map<String, Integer> counts = new LinkedHashMap<>();
            collections.get("questionRecord").items.stream().filter(record -> record.get("correct").getAsBoolean() && record.get("createTime").getAsLong() >= from)
                    .forEach(record -> counts.merge(field(record, "userId"), 1, Integer::sum));
            JsonArray list = new JsonArray();
            counts.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(count -> {
                JsonObject user = new JsonObject();
                user.addProperty("userId", count.getKey());
                user.addProperty("nickname", userField(count.getKey(), "nickname"));
                user.addProperty("avatar", userField(count.getKey(), "avatar"));
                user.addProperty("correctNum", count.getValue());
                list.add(user);
            });
            rank.add(lists[i], list);
        }
        return ok("success", rank);
    }

    /** The number of lives of app/topic/getRecentlyGoodsSectionList that start today. */
    private JsonObject todayLiveNum() {
        int count = 0;
        for (JsonElement live : answers.getAsJsonArray("app/topic/getRecentlyGoodsSectionList")) {
            long start = live.getAsJsonObject().get("startTime").getAsLong();
            count += java.time.Instant.ofEpochMilli(start).atZone(java.time.ZoneId.systemDefault()).toLocalDate().equals(java.time.LocalDate.now()) ? 1 : 0;
        }
        return ok("success", new JsonPrimitive(String.valueOf(count)));
    }

    /**
     * The letters between "userId" and "otherUserId" (in the "letter" collection, each from "sendUserId" to "userId"), under
     * the other user's nickname and avatar as their letters carry them.
     */
    private JsonObject letters(Map<String, String> params) {
        String me = params.get("userId");
        String other = params.get("otherUserId");
        JsonObject info = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject letter : collections.get("letter").items) {
            String from = field(letter, "sendUserId");
            if (from.equals(other) && field(letter, "userId").equals(me) || from.equals(me) && field(letter, "userId").equals(other)) {
                list.add(letter);
                if (from.equals(other)) {
                    letter.addProperty("read", true); // the other's letters are read now
                }
            }
            if (from.equals(other)) {
                info.addProperty("nickname", field(letter, "nickname"));
                info.addProperty("avatar", field(letter, "avatar"));
            }
        }
        info.add("noticeList", list);
        return ok("success", info);
    }

    /**
     * The unread counts of "userId": the letters to the user not read yet (letterNum), and the notices of each type sent since
     * the user last listed that type (sysNum, the system's to everyone; userNum, the user's own).
     */
    private JsonObject noticeNum(Map<String, String> params) {
        String me = params.get("userId");
        JsonObject num = new JsonObject();
        for (String type : new String[]{"sys", "user"}) {
            long listed = noticesListed.getOrDefault(me + type, 0L);
            num.addProperty(type + "Num", String.valueOf(collections.get("notice").items.stream().filter(notice -> field(notice, "noticeType").equals(type)
                    && ("sys".equals(type) || field(notice, "userId").equals(me)) && Long.parseLong(field(notice, "id")) > listed).count()));
        }
        num.addProperty("letterNum", String.valueOf(collections.get("letter").items.stream()
                .filter(letter -> unreadBy(letter, me)).count()));
        return ok("success", num);
    }

    /** Whether the letter is to "me" and not read yet. */
    private static boolean unreadBy(JsonObject letter, String me) {
        return field(letter, "userId").equals(me) && !letter.has("read");
    }

    /**
     * The conversations of "userId" (the "letter" collection), the latest first: the other user's id, nickname and avatar,
     * the last letter ("content", "createTime") and the number of the other's letters not read yet ("num").
     */
    private JsonObject conversations(Map<String, String> params) {
        String me = params.get("userId");
        Map<String, JsonObject> byOther = new LinkedHashMap<>();
        for (JsonObject letter : collections.get("letter").items) {
            String other = field(letter, "sendUserId").equals(me) ? field(letter, "userId") : field(letter, "userId").equals(me) ? field(letter, "sendUserId") : null;
            if (other != null) {
                JsonObject row = byOther.remove(other);
                int unread = (row == null ? 0 : row.get("num").getAsInt()) + (unreadBy(letter, me) ? 1 : 0);
                row = new JsonObject();
                row.addProperty("otherUserId", other);
                row.addProperty("nickname", userField(other, "nickname"));
                row.addProperty("avatar", userField(other, "avatar"));
                row.addProperty("content", field(letter, "content"));
                row.addProperty("createTime", field(letter, "createTime"));
                row.addProperty("num", String.valueOf(unread));
                byOther.put(other, row);
            }
        }
        List<JsonObject> latestFirst = new ArrayList<>(byOther.values());
        Collections.reverse(latestFirst);
        JsonArray rows = new JsonArray();
        latestFirst.forEach(rows::add);
        return ok("success", rows);
    }

    /**
     * Keeps the praise of "userId" once: a comment's (app/praise/comment/add) as type "comment" of its "commentId", a post's
     * or an article's as its "type" and "otherId".
     */
    private JsonObject praise(String path, Map<String, String> params) {
        boolean comment = path.endsWith("comment/add");
        String type = comment ? "comment" : params.get("type");
        String otherId = comment ? params.get("commentId") : params.get("otherId");
        keepOnce(collections.get("praise").items, params.get("userId"), type, otherId);
        return ok("点赞成功", null);
    }

    /** Adds the user's row of the kind and item (a favourite, a praise) unless the user has it already. */
    private void keepOnce(List<JsonObject> items, String userId, String type, String otherId) {
        if (items.stream().noneMatch(item -> kept(item, userId, type, otherId))) {
            JsonObject item = new JsonObject();
            item.addProperty("id", String.valueOf(ids.incrementAndGet()));
            item.addProperty("userId", userId);
            item.addProperty("type", type);
            item.addProperty("otherId", otherId);
            items.add(item);
        }
    }

    /**
     * The answer of the path with its locks the viewer's ("userId", the mock list's "paper.userId", else the exam module's
     * user): app/lock/share, app/share/update/lock, app/user/share (a course section's) and app/subject/share (a subject's,
     * "subjectId") first keep the share of "userId" (in "lockShare", with its "otherId" and its "moduleLock" or "type");
     * app/share/update/lock and app/subject/share answer the locks of app/exam/subject/lock/list. A lock (an
     * item's "lock", each of the lock list's) has its num less the viewer's shares for it and is dropped once they reach it.
     */
    private JsonObject shared(String path, Map<String, String> params) {
        if (path.matches("app/lock/share|app/share/update/lock|app/user/share|app/subject/share")) {
            JsonObject share = new JsonObject();
            share.addProperty("id", String.valueOf(ids.incrementAndGet()));
            params.forEach(share::addProperty);
            // the question bank's screens name the shared subject "subjectId"
            share.addProperty("otherId", params.getOrDefault("otherId", params.getOrDefault("subjectId", "")));
            collections.get("lockShare").items.add(share);
        }
        boolean lockList = path.matches("app/exam/subject/lock/list|app/share/update/lock|app/subject/share");
        JsonObject answer = answer(lockList ? "app/exam/subject/lock/list" : path, params);
        if (answer.has("data")) {
            JsonElement data = answer.get("data").deepCopy();
            lift(data, lockList, params.getOrDefault("userId", params.getOrDefault("paper.userId", examUserId())));
            answer.add("data", data);
        }
        return answer;
    }

    /** Lifts the locks in the element (its members are locks when "locks"; else those named "lock", at any depth) by the user's shares. */
    private void lift(JsonElement element, boolean locks, String userId) {
        if (element.isJsonArray()) {
            element.getAsJsonArray().forEach(child -> lift(child, false, userId));
        } else if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            for (String key : new ArrayList<>(object.keySet())) {
                JsonElement child = object.get(key);
                if (!(locks || "lock".equals(key)) || !child.isJsonObject() || !child.getAsJsonObject().has("num")) {
                    lift(child, false, userId);
                    continue;
                }
                JsonObject lock = child.getAsJsonObject();
                // the user's shares of the lock's item ("otherId") and kind ("type": a share's "moduleLock", else its "type" less "_lock")
                long num = lock.get("num").getAsLong() - collections.get("lockShare").items.stream().filter(share -> field(share, "userId").equals(userId)
                        && field(share, "otherId").equals(field(lock, "otherId"))
                        && field(share, share.has("moduleLock") ? "moduleLock" : "type").replaceFirst("_lock$", "").equals(field(lock, "type"))).count();
                if (num > 0) {
                    lock.addProperty("num", num);
                } else {
                    object.remove(key);
                }
            }
        }
    }

    /**
     * What the viewer ("userId", else "queryUserId") sees of a post (app/forum/*, the posts kept in app/user/favorite/list),
     * an article (app/article/*) or a comment (app/new/comment/list): a copy with the counts of what users kept (comments,
     * praises, favourites) and the viewer's own praise, favourite and follow of the author; a post is a row of type 1 (a
     * forum post, as 我的动态 reads it). A comment lists its replies ("childList", when it has any), and a reply is not listed
     * by itself (null)
     * unless replies are asked for ("parentId"). An audio subject (app/audioVip/list) with its lessons kept by the viewer isFavorite. A goods (app/goods/info/{id}) with its reviews (assessNum, trxOrderAssessList)
     * and good-rating percentage (praise) from the assessments kept for it. A study card (app/card/info) with the viewer's
     * steps done. Other items as they are.
     */
    private JsonObject viewed(String path, JsonObject item, Map<String, String> params) {
        if ("app/goods/info/".equals(path)) {
            // a goods' reviews are the assessments kept for it, as app/get/order/assess lists them
            JsonObject goods = item.deepCopy();
            JsonObject assessed = orderAssess(Collections.singletonMap("goodsId", field(item, "id"))).getAsJsonObject("data");
            goods.add("trxOrderAssessList", assessed.get("trxOrderAssessList"));
            goods.addProperty("assessNum", goods.getAsJsonArray("trxOrderAssessList").size());
            // its 好评率 the share of good ones (4 or 5 stars) in percent; with none, the seed's
            int count = intField(assessed.get("countMap"), "count");
            if (count > 0) {
                goods.addProperty("praise", String.valueOf(Math.round(100.0 * intField(assessed.get("countMap"), "hp") / count)));
            }
            return goods;
        }
        if ("app/audioVip/list".equals(path)) {
            // a subject's audio lessons, each isFavorite when the viewer keeps it (a favourite of type audioVip)
            JsonObject subject = item.deepCopy();
            subject.getAsJsonArray("vipList").forEach(lesson -> lesson.getAsJsonObject().addProperty("isFavorite", collections.get("favorite").items
                    .stream().anyMatch(row -> kept(row, params.get("userId"), "audioVip", field(lesson.getAsJsonObject(), "id")))));
            return subject;
        }
        if ("app/card/info".equals(path)) {
            // a card's step n is done (isDone1 … isDone4) when the viewer ("userId", else the user last signed in) has a
            // step of type n kept for the card in "cardStatistics" (app/card/statistics/add, a card's test of
            // app/question/record/modify)
            JsonObject card = item.deepCopy();
            String viewer = empty(params, "userId") ? examUserId() : params.get("userId");
            for (int step = 1; step <= 4; step++) {
                String type = String.valueOf(step);
                card.addProperty("isDone" + step, collections.get("cardStatistics").items.stream().anyMatch(row -> field(row, "userId").equals(viewer)
                        && field(row, "pointId").equals(field(item, "id")) && field(row, "type").equals(type)));
            }
            return card;
        }
        String kind = path.startsWith("app/forum/") || "app/user/favorite/list".equals(path) ? "forum"
                : path.startsWith("app/article/") ? "article" : "app/new/comment/list".equals(path) ? "comment" : null;
        boolean reply = !field(item, "parentId").isEmpty();
        if (kind == null || reply && !params.containsKey("parentId")) {
            return kind == null ? item : null;
        }
        String id = field(item, "id");
        String viewer = params.getOrDefault("userId", params.get("queryUserId"));
        JsonObject shown = item.deepCopy();
        java.util.function.Predicate<JsonObject> praiseOf = row -> field(row, "otherId").equals(id)
                && ("forum".equals(kind) ? field(row, "type").matches("topic|forum") : field(row, "type").equals(kind));
        shown.addProperty("praiseNum", collections.get("praise").items.stream().filter(praiseOf).count());
        shown.addProperty("isPraise", collections.get("praise").items.stream().filter(praiseOf).anyMatch(row -> field(row, "userId").equals(viewer)));
        if ("comment".equals(kind)) {
            Map<String, String> under = new LinkedHashMap<>(params);
            under.put("parentId", id);
            JsonArray replies = new JsonArray();
            collections.get("comment").items.stream().filter(child -> field(child, "parentId").equals(id)).forEach(child -> replies.add(viewed(path, child, under)));
            if (replies.size() > 0) {
                shown.add("childList", replies);
            }
            return shown;
        }
        shown.addProperty("commentNum", itemsWith("comment", "otherId", id).size());
        shown.addProperty("favoriteNum", collections.get("favorite").items.stream().filter(row -> kept(row, field(row, "userId"), kind, id)).count());
        shown.addProperty("isFavorite", collections.get("favorite").items.stream().anyMatch(row -> kept(row, viewer, kind, id)));
        if ("forum".equals(kind)) {
            shown.addProperty("isFollow", collections.get("follow").items.stream().anyMatch(row -> field(row, "followerId").equals(viewer)
                    && field(row, "userId").equals(field(item, "userId"))));
            shown.addProperty("type", 1);
            // its pictures ("imagePath", joined by commas) as its imageList
            JsonArray images = new JsonArray();
            Arrays.stream(field(item, "imagePath").split(",")).filter(image -> !image.isEmpty()).forEach(images::add);
            shown.add("imageList", images);
        }
        return shown;
    }

    /**
     * The assessments posted for the goods "goodsId" (the "orderAssess" collection), the latest first: all, or those of a
     * "mark" (1 good: 4 or 5 stars, 2 middle: 2 or 3, 3 bad: 1), or with images ("isQueryImg"); with their counts by kind
     * ("countMap") and each one's images ("imagePath", joined by commas) as its imageList.
     */
    private JsonObject orderAssess(Map<String, String> params) {
        JsonObject counts = new JsonObject();
        for (String key : new String[]{"count", "hp", "zp", "cp", "imgNum"}) {
            counts.addProperty(key, 0);
        }
        JsonArray assessed = itemsWith("orderAssess", "goodsId", params.get("goodsId"));
        JsonArray shown = new JsonArray();
        for (int i = assessed.size() - 1; i >= 0; i--) {
            JsonObject item = assessed.get(i).getAsJsonObject().deepCopy();
            int stars = intField(item, "mark");
            String mark = stars >= 4 ? "1" : stars >= 2 ? "2" : "3";
            JsonArray images = new JsonArray();
            for (String image : field(item, "imagePath").split(",")) {
                if (!image.isEmpty()) {
                    JsonObject path = new JsonObject();
                    path.addProperty("path", image);
                    images.add(path);
                }
            }
            item.add("imageList", images);
            for (String key : new String[]{"count", "1".equals(mark) ? "hp" : "2".equals(mark) ? "zp" : "cp", images.size() > 0 ? "imgNum" : null}) {
                if (key != null) {
                    counts.addProperty(key, counts.get(key).getAsInt() + 1);
                }
            }
            if ((empty(params, "mark") || mark.equals(params.get("mark"))) && (empty(params, "isQueryImg") || images.size() > 0)) {
                shown.add(item);
            }
        }
        JsonObject page = new JsonObject();
        page.addProperty("currentPage", 1);
        page.addProperty("totalPageSize", 1);
        page.addProperty("totalResultSize", shown.size());
        JsonObject answer = new JsonObject();
        answer.add("page", page);
        answer.add("countMap", counts);
        answer.add("trxOrderAssessList", shown);
        return ok("success", answer);
    }

    private static String money(double value) {
        return String.format(java.util.Locale.ROOT, "%.2f", value);
    }

    /** A field of the goods, or of an object the goods holds (e.g. a form's "questionForm"); null when neither has it. */
    private static JsonElement goodsField(JsonObject goods, String name) {
        if (goods.has(name)) {
            return goods.get(name);
        }
        for (Map.Entry<String, JsonElement> entry : goods.entrySet()) {
            if (entry.getValue().isJsonObject() && entry.getValue().getAsJsonObject().has(name)) {
                return entry.getValue().getAsJsonObject().get(name);
            }
        }
        return null;
    }

    /**
     * The pay info of the order "requestId": the seed's answer of app/order/pay/info (the merchant's fixed fields) with the
     * order's number and amount in the Alipay order string and WeChat's pay request (wxPayMap); nothing is paid here.
     */
    private JsonObject payInfo(Map<String, String> params) {
        JsonObject order = null;
        for (JsonObject item : collections.get("order").items) {
            order = field(item, "requestId").equals(params.get("requestId")) ? item : order;
        }
        if (order == null) {
            return error("订单不存在");
        }
        JsonObject info = answers.getAsJsonObject("app/order/pay/info").deepCopy();
        info.addProperty("aliPayOrderInfo", field(info, "aliPayOrderInfo") + "&out_trade_no=" + field(order, "requestId")
                + "&total_amount=" + field(order, "amount") + "&pay_type=" + params.get("type"));
        JsonObject wxPayMap = info.getAsJsonObject("wxPayMap");
        wxPayMap.addProperty("prepayid", "wx" + field(order, "requestId"));
        wxPayMap.addProperty("noncestr", Long.toHexString(System.nanoTime()));
        wxPayMap.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return ok("success", info);
    }

    /**
     * Courses and the study plan: app/course/{id} answers the download token of the section "id"; app/course/info answers
     * a section ("courseSectionId"), a bought course ("courseId", of "myCourse") or a goods' details ("id", of "goods");
     * app/new/course/list the goods of the posted "type" beside the courses and lives (live goods) of the posted
     * "subjectId"; app/course/calendar and app/topic/getGoodsSectionByMonth (getMyGoodsSectionByMonth: of the user's
     * courses) the month asked (see byDay); a section is answered with the user's isOk (see owned);
     * app/clear/plan/subject clears what was studied of the subject "subjectId" and answers the plan's subjects (those of
     * app/plan/review); app/card/info also takes the card "cardId". Null for another path.
     */
    private JsonObject courseOrPlan(String path, Map<String, String> params) {
        if (path.matches("app/course/\\d+")) {
            JsonObject section = find(collections.get("section"), path.substring("app/course/".length()));
            return section == null ? error("记录不存在") : ok("success", section.get("token"));
        }
        switch (path) {
            case "app/course/info": {
                String[] by = params.containsKey("courseSectionId") ? new String[]{"section", "courseSectionId"}
                        : params.containsKey("courseId") ? new String[]{"myCourse", "courseId"} : new String[]{"goods", "id"};
                JsonObject item = find(collections.get(by[0]), params.get(by[1]));
                return item == null ? error("记录不存在") : ok("success", owned(collections.get(by[0]), item, params));
            }
            case "app/new/course/list": {
                // the goods of the posted type (精品课程: course, 直播课: live), each a course row, beside the courses and
                // the live goods of the posted subject
                JsonObject page = answers.getAsJsonObject(path).deepCopy();
                JsonArray courses = new JsonArray();
                page.getAsJsonArray("courseList").forEach(course -> {
                    if (matches(course.getAsJsonObject(), params, Collections.singletonList("subjectId"))) {
                        courses.add(course);
                    }
                });
                page.add("courseList", courses);
                JsonArray goodsList = new JsonArray();
                JsonArray liveList = new JsonArray();
                for (JsonObject goods : collections.get("goods").items) {
                    JsonObject info = goods.getAsJsonObject("goodsInfo");
                    if (field(info, "type").equals(params.get("type"))) {
                        JsonObject row = info.deepCopy();
                        row.addProperty("type", "classCourse");
                        goodsList.add(row);
                    }
                    if ("live".equals(field(info, "type")) && matches(info, params, Collections.singletonList("subjectId"))) {
                        liveList.add(info);
                    }
                }
                page.add("goodsList", goodsList);
                page.add("liveList", liveList);
                return ok("success", page);
            }
            case "app/course/calendar":
            case "app/topic/getGoodsSectionByMonth":
            case "app/topic/getMyGoodsSectionByMonth":
                return ok("success", byDay(path, params));
            case "app/clear/plan/subject": {
                JsonObject subject = find(collections.get("planSubject"), params.get("subjectId"));
                if (subject == null) {
                    return error("记录不存在");
                }
                subject.addProperty("userDoNum", 0);
                for (JsonElement task : subject.getAsJsonArray("taskList")) {
                    task.getAsJsonObject().addProperty("isDo", false);
                    task.getAsJsonObject().getAsJsonArray("childPointListMap").forEach(point -> point.getAsJsonObject().addProperty("isDo", false));
                }
                JsonArray subjects = new JsonArray();
                collections.get("planSubject").items.forEach(subjects::add);
                return ok("已清空", subjects);
            }
            case "app/card/info":
                // the review starts a card by "cardId", the other screens name it "pointId"
                params.putIfAbsent("pointId", params.getOrDefault("cardId", ""));
                return null;
            default:
                return null;
        }
    }

    /**
     * The month asked by day of month ("5"): the days of app/course/calendar ("date", yyyy-MM-dd) in "year"/"month", or
     * the lives of app/topic/getGoodsSectionByMonth that start ("startTime") in the month of "currentMonth" (s), each
     * with its place in the month's list ("index"); app/topic/getMyGoodsSectionByMonth only those whose course ("courseId")
     * the user "userId" owns.
     */
    private JsonObject byDay(String path, Map<String, String> params) {
        boolean lives = path.startsWith("app/topic/");
        java.time.ZoneId zone = java.time.ZoneId.systemDefault();
        java.time.YearMonth asked = lives
                ? java.time.YearMonth.from(java.time.Instant.ofEpochSecond(Long.parseLong(params.get("currentMonth"))).atZone(zone))
                : java.time.YearMonth.of(Integer.parseInt(params.get("year")), Integer.parseInt(params.get("month")));
        JsonObject days = new JsonObject();
        int index = 0;
        for (JsonElement entry : answers.getAsJsonArray(lives ? "app/topic/getGoodsSectionByMonth" : path)) {
            JsonObject item = entry.getAsJsonObject().deepCopy();
            java.time.LocalDate date = lives ? java.time.Instant.ofEpochMilli(item.get("startTime").getAsLong()).atZone(zone).toLocalDate()
                    : java.time.LocalDate.parse(field(item, "date"));
            String day = String.valueOf(date.getDayOfMonth());
            if (!java.time.YearMonth.from(date).equals(asked)
                    || "app/topic/getMyGoodsSectionByMonth".equals(path) && !owns(params.get("userId"), field(item, "courseId"))) {
                continue;
            }
            if (lives) {
                item.addProperty("index", index++);
                if (!days.has(day)) {
                    days.add(day, new JsonArray());
                }
                days.getAsJsonArray(day).add(item);
            } else {
                days.add(day, item);
            }
        }
        return days;
    }

    /**
     * A section as the user "userId" gets it: isOk when it is free ("freeFlag") or its course is the user's; a goods: isBuy
     * when its course is the user's; another item as it is.
     */
    private JsonObject owned(Collection collection, JsonObject item, Map<String, String> params) {
        if (collection == collections.get("goods") && item.has("goodsInfo")) {
            JsonObject goods = item.deepCopy();
            JsonObject info = goods.getAsJsonObject("goodsInfo");
            info.addProperty("isBuy", owns(params.get("userId"), field(info, "courseId")));
            return goods;
        }
        if (collection != collections.get("section")) {
            return item;
        }
        JsonObject section = item.deepCopy();
        // a lesson's section names its lesson as "courseId" (the key its list is asked by); its course is the lesson's course
        JsonObject lesson = find(collection, field(item, "courseId"));
        if (lesson != null) {
            section.addProperty("courseId", field(lesson, "courseId"));
        }
        section.addProperty("isOk", "true".equals(field(item, "freeFlag")) || owns(params.get("userId"), field(section, "courseId")));
        return section;
    }

    /** Whether the course is the user's: one of "myCourse" kept with the user's "userId", or the course of a goods of the user's completed order. */
    private boolean owns(String userId, String courseId) {
        JsonObject course = find(collections.get("myCourse"), courseId);
        if (course != null && field(course, "userId").equals(userId)) {
            return true;
        }
        for (JsonObject order : collections.get("order").items) {
            JsonObject goods = find(collections.get("goods"), field(order, "goodsId"));
            if (goods != null && field(order, "userId").equals(userId) && "SUCCESS".equals(field(order, "trxStatus"))
                    && field(goods.getAsJsonObject("goodsInfo"), "courseId").equals(courseId)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject withoutPassword(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    private static JsonObject find(Collection collection, String id) {
        for (JsonObject item : collection.items) {
            if (item.has("id") && item.get("id").getAsString().equals(id)) {
                return item;
            }
        }
        return null;
    }

    private static boolean matches(JsonObject item, Map<String, String> params, List<String> filter) {
        for (String entry : filter) {
            if (entry.contains("~")) {
                // "param~field|field": a keyword (a search) that one of the fields contains
                String keyword = params.get(entry.substring(0, entry.indexOf('~')));
                if (keyword != null && Arrays.stream(entry.substring(entry.indexOf('~') + 1).split("\\|")).noneMatch(name -> field(item, name).contains(keyword))) {
                    return false;
                }
                continue;
            }
            // "param:field" matches the param against another field (e.g. queryUserId:userId)
            String key = entry.contains(":") ? entry.substring(0, entry.indexOf(':')) : entry;
            String field = entry.substring(entry.indexOf(':') + 1);
            String wanted = params.get(key);
            if (wanted != null && !wanted.isEmpty()
                    && (!item.has(field) || !item.get(field).getAsString().equals(wanted))) {
                return false;
            }
        }
        return true;
    }

    private static boolean empty(Map<String, String> params, String key) {
        String value = params.get(key);
        return value == null || value.trim().isEmpty();
    }

    private static JsonObject ok(String msg, JsonElement data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", OK);
        envelope.addProperty("msg", msg);
        if (data != null) {
            envelope.add("data", data);
        }
        return envelope;
    }

    private static JsonObject error(String msg) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", ERROR);
        envelope.addProperty("msg", msg);
        return envelope;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void readForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.put(key, value);
        }
    }
}
