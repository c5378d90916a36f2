// Stand-in for the app's own backend (the server and passport bases of http/UrlManager), which
// can't be had here. A small HTTP server on the JDK's com.sun.net.httpserver that answers the
// endpoints http/HttpManager posts to, under /api/<name> and /passport/<name>, with the
// {code, msg, data} envelope that bean/BaseResultBean reads (code 1 = success, data always an
// object, always HTTP 200). State is kept in memory, seeded from seed.json beside this file; the
// covers, start image and promotion images (solid-colour PNGs it draws), the reader fonts (read
// from this machine's font files at run time), uploaded avatars and the upgrade package are served
// under /static/. Recharge orders stay unpaid: billing is not rebuilt. Only tests call credit,
// payLastOrder, verifyCode, uid and feedback.
package bookserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BookServer {
    public static final int DEFAULT_PORT = 8700;

    // Answer codes (SERVER-API.md §8); 1 is success, 200110 is fixed by the client.
    static final int OK = 1;
    static final int BAD_PARAM = 100001;
    static final int NOT_LOGGED_IN = 100100;
    static final int WRONG_LOGIN = 100101;
    static final int PHONE_TAKEN = 100102;
    static final int PHONE_UNKNOWN = 100103;
    static final int WRONG_CODE = 100104;
    static final int WRONG_OLD_PASSWORD = 100105;
    static final int BOOK_OFFLINE = 200110;
    static final int NO_CHAPTER = 200120;
    static final int SHORT_OF_COINS = 200200;
    static final int NOT_AVAILABLE = 200300;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final long CODE_LIFETIME = 600;
    /** This server's merchant number at the QQ wallet, which the app signs each order with. */
    private static final String QQ_MERCHANT_ID = "1900000001";
    private static final Pattern BIRTHDAY = Pattern.compile("\\d{4}/\\d{1,2}/\\d{1,2}");

    private final int requestedPort;
    private final Seed seed;
    private final Map<Long, Book> books = new LinkedHashMap<>();
    private final Map<Long, Chapter> chapters = new HashMap<>();
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, VerifyCode> codes = new HashMap<>();
    private final Map<Long, Bookmark> bookmarks = new LinkedHashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<String> feedback = new ArrayList<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextUid = 10001;
    private long nextMarkId = 1;
    private long nextOrderId = 1;
    private long nextRecordId = 1;
    private long nextAvatarId = 1;
    private volatile int port;

    /** Seeded from stubs/bookserver/seed.json. */
    public BookServer(int port) {
        this(port, Paths.get("stubs/bookserver/seed.json"));
    }

    public BookServer(int port, Path seedFile) {
        this.requestedPort = port;
        this.port = port;
        this.seed = loadSeed(seedFile);
        for (Book book : seed.books) {
            books.put(book.book_id, book);
            int n = book.chapters.size();
            for (int i = 0; i < n; i++) {
                Chapter chapter = book.chapters.get(i);
                chapter.book_id = book.book_id;
                chapter.index = i;
                chapter.update_time = book.updated_at - (n - 1 - i) * 86400L;
                chapters.put(chapter.chapter_id, chapter);
                for (String paragraph : chapter.content) {
                    book.size += paragraph.length();
                }
            }
            files.put("cover_" + book.book_id + ".png", png(120, 160, book.cover_color));
        }
        files.put("splash.png", png(360, 640, seed.screen_ad.color));
        files.put("avatar_default.png", png(96, 96, seed.default_avatar_color));
        if (seed.activity != null) {
            files.put("activity_pop.png", png(300, 400, seed.activity.pop_color));
            files.put("activity_page.png", png(360, 640, seed.activity.page_color));
        }
        files.put(seed.version.file, upgradePackage(seed.version));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        BookServer server = args.length > 1 ? new BookServer(port, Paths.get(args[1])) : new BookServer(port);
        server.start();
        System.out.println("book server on http://localhost:" + server.port() + "/ (api/, passport/, static/)");
    }

    public synchronized BookServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        ExecutorService executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "bookserver");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        port = http.getAddress().getPort();
        return this;
    }

    public int port() {
        return port;
    }

    // ------------------------------------------------------------------ for tests only

    /** The last verification code made for this phone (register or reset), 0 if none. */
    public synchronized int verifyCode(String phone) {
        VerifyCode code = codes.get(phone);
        return code == null ? 0 : code.code;
    }

    /** The uid registered with this phone, 0 if none. */
    public synchronized long uid(String phone) {
        User user = userByPhone(phone);
        return user == null ? 0 : user.uid;
    }

    /** Adds coins to a user's balance, as a paid recharge would. */
    public synchronized void credit(long uid, long coins) {
        User user = users.get(uid);
        if (user == null) {
            throw new IllegalArgumentException("no user " + uid);
        }
        user.kcoin += coins;
    }

    /** Marks the user's latest unpaid recharge order paid and credits its coins; false if none. */
    public synchronized boolean payLastOrder(long uid) {
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order order = orders.get(i);
            if (order.uid == uid && !order.paid) {
                order.paid = true;
                order.paid_at = now();
                users.get(uid).kcoin += order.coin;
                return true;
            }
        }
        return false;
    }

    /** The feedback texts received, oldest first. */
    public synchronized List<String> feedback() {
        return new ArrayList<>(feedback);
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/static/")) {
                serveStatic(exchange, path.substring("/static/".length()));
                return;
            }
            String name = path.startsWith("/api/") ? path.substring("/api/".length())
                    : path.startsWith("/passport/") ? path.substring("/passport/".length()) : null;
            if (name == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = new HashMap<>();
            Map<String, byte[]> uploads = new HashMap<>();
            readParams(exchange, params, uploads);
            Map<String, Object> envelope = new LinkedHashMap<>();
            Object data;
            try {
                synchronized (this) {
                    data = call(name, params, uploads);
                }
                if (data == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                envelope.put("code", OK);
                envelope.put("msg", "ok");
            } catch (Fail fail) {
                envelope.put("code", fail.code);
                envelope.put("msg", fail.getMessage());
                data = new LinkedHashMap<>();
            } catch (RuntimeException e) {
                e.printStackTrace();
                envelope.put("code", BAD_PARAM);
                envelope.put("msg", "服务器错误: " + e);
                data = new LinkedHashMap<>();
            }
            envelope.put("data", data);
            send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** The endpoint's answer data, or null for an unknown name. */
    private Object call(String name, Map<String, String> p, Map<String, byte[]> uploads) {
        switch (name) {
            case "getUserBookshelf": return bookshelf(p);
            case "book_info": return bookInfo(p);
            case "book_catalog": return bookCatalog(p);
            case "book_read": return bookRead(p);
            case "book_story_reader": return bookStory(p);
            case "chapterPayment": return chapterPayment(p);
            case "getOrder": return getOrder(p);
            case "updateBookMark": return updateBookMark(p);
            case "deleteBookMark":
            case "delSingleBookmark": return deleteBookMark(p);
            case "getBookMark": return getBookMark(p);
            case "initRechargeConfig": return rechargeConfig(p);
            case "putPayment": return putPayment(p);
            case "getRechargeBill": return rechargeBill(p);
            case "register": return register(p);
            case "getVerifyCode": return getVerifyCode(p);
            case "checkCode": return checkCode(p);
            case "login": return login(p);
            case "resetPassword": return resetPassword(p);
            case "initializeUser": return userBean(auth(p));
            case "updateUserInfo": return updateUserInfo(p, uploads);
            case "addOpinion": return addOpinion(p);
            case "getUserBookmarkList": return bookmarkList(p);
            case "editPassword": return editPassword(p);
            case "buyBooklist": return buyBookList(p);
            case "getReadRecordList": return readRecords(p);
            case "delSingleReadRecord": return deleteReadRecord(p);
            case "initServiceConfig": return serviceConfig();
            case "activityIndex": return activityIndex(p);
            case "activityInfo": return activityInfo(p);
            default: return null;
        }
    }

    private void serveStatic(HttpExchange exchange, String name) throws IOException {
        byte[] bytes = files.get(name);
        if (bytes == null && name.startsWith("fonts/") && name.endsWith(".ttf")) {
            bytes = fontBytes(name.substring("fonts/".length(), name.length() - ".ttf".length()));
        }
        if (bytes == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
                : name.endsWith(".gif") ? "image/gif" : name.endsWith(".webp") ? "image/webp"
                : name.endsWith(".ttf") ? "font/ttf" : name.endsWith(".apk") ? "application/vnd.android.package-archive"
                : "application/octet-stream";
        send(exchange, 200, type, bytes);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void readParams(HttpExchange exchange, Map<String, String> params, Map<String, byte[]> uploads)
            throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, params);
        }
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (boundary.find()) {
                parseMultipart(body, boundary.group(1), params, uploads);
            }
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
    }

    private static void parseForm(String form, Map<String, String> params) throws UnsupportedEncodingException {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.put(key, value);
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params,
                                       Map<String, byte[]> uploads) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headersEnd = indexOf(body, headerEnd, start);
            if (headersEnd < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int contentStart = headersEnd + headerEnd.length;
            int next = indexOf(body, delimiter, contentStart);
            if (next < 0) {
                break;
            }
            byte[] content = Arrays.copyOfRange(body, contentStart, Math.max(contentStart, next - 2));
            Matcher name = Pattern.compile(";\\s*name=\"([^\"]*)\"").matcher(headers);
            Matcher fileName = Pattern.compile(";\\s*filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                if (fileName.find()) {
                    uploads.put(name.group(1), content);
                } else {
                    params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ passport

    private Object getVerifyCode(Map<String, String> p) {
        String phone = text(p, "cellphone_number");
        int type = (int) number(p, "type");
        if (type != 1 && type != 2) {
            throw new Fail(BAD_PARAM, "参数错误");
        }
        if (type == 1 && userByPhone(phone) != null) {
            throw new Fail(PHONE_TAKEN, "该手机号已注册");
        }
        if (type == 2 && userByPhone(phone) == null) {
            throw new Fail(PHONE_UNKNOWN, "该手机号未注册");
        }
        codes.put(phone, new VerifyCode(type, 100000 + random.nextInt(900000), now() + CODE_LIFETIME));
        return map();
    }

    private Object checkCode(Map<String, String> p) {
        validCode(text(p, "cellphone_number"), p.get("vcode"), 0);
        return map();
    }

    private Object register(Map<String, String> p) {
        String nickname = text(p, "nickname");
        String phone = text(p, "cellphone_number");
        String password = text(p, "password");
        if (userByPhone(phone) != null) {
            throw new Fail(PHONE_TAKEN, "该手机号已注册");
        }
        validCode(phone, p.get("vcode"), 1);
        codes.remove(phone);
        User user = new User();
        user.uid = nextUid++;
        user.phone = phone;
        user.nickname = nickname;
        user.token = hex(16);
        user.salt = hex(8);
        user.passwordHash = hash(user.salt, password);
        users.put(user.uid, user);
        return map();
    }

    private Object login(Map<String, String> p) {
        User user = userByPhone(text(p, "cellphone_number"));
        if (user == null) {
            throw new Fail(PHONE_UNKNOWN, "该手机号未注册");
        }
        if (!user.passwordHash.equals(hash(user.salt, text(p, "password")))) {
            throw new Fail(WRONG_LOGIN, "账号或密码错误");
        }
        return userBean(user);
    }

    private Object resetPassword(Map<String, String> p) {
        String phone = text(p, "cellphone_number");
        User user = userByPhone(phone);
        if (user == null) {
            throw new Fail(PHONE_UNKNOWN, "该手机号未注册");
        }
        String password = text(p, "password");
        if (!password.equals(p.get("confirmPassword"))) {
            throw new Fail(BAD_PARAM, "两次输入的密码不一致");
        }
        validCode(phone, p.get("vcode"), 2);
        codes.remove(phone);
        user.passwordHash = hash(user.salt, password);
        return map();
    }

    private Object editPassword(Map<String, String> p) {
        User user = auth(p);
        if (!user.passwordHash.equals(hash(user.salt, text(p, "password")))) {
            throw new Fail(WRONG_OLD_PASSWORD, "原密码错误");
        }
        String password = text(p, "new_password");
        if (!password.equals(p.get("confirm_new_password"))) {
            throw new Fail(BAD_PARAM, "两次输入的密码不一致");
        }
        user.passwordHash = hash(user.salt, password);
        return userBean(user);
    }

    private Object updateUserInfo(Map<String, String> p, Map<String, byte[]> uploads) {
        User user = auth(p);
        String type = text(p, "type");
        switch (type) {
            case "nickname":
                user.nickname = text(p, "nickname");
                break;
            case "gender":
                int gender = (int) number(p, "gender");
                if (gender < 0 || gender > 2) {
                    throw new Fail(BAD_PARAM, "参数错误");
                }
                user.gender = gender;
                break;
            case "birthday":
                String birthday = text(p, "birthday");
                if (!BIRTHDAY.matcher(birthday).matches()) {
                    throw new Fail(BAD_PARAM, "参数错误");
                }
                user.birthday = birthday;
                break;
            case "avatar":
                byte[] avatar = uploads.get("avatar");
                String extension = avatar == null ? null : imageExtension(avatar);
                if (extension == null) {
                    throw new Fail(BAD_PARAM, "头像文件无效");
                }
                String name = "avatar/" + user.uid + "_" + nextAvatarId++ + "." + extension;
                files.put(name, avatar);
                user.avatar = name;
                break;
            default:
                throw new Fail(BAD_PARAM, "参数错误");
        }
        return userBean(user);
    }

    // ------------------------------------------------------------------ books

    private Object bookInfo(Map<String, String> p) {
        Book book = book(p);
        User user = viewer(p);
        List<Object> others = new ArrayList<>();
        for (Book other : books.values()) {
            if (other.online && other.book_id != book.book_id) {
                others.add(bookBrief(other));
            }
        }
        Record record = user == null ? null : user.records.get(book.book_id);
        Map<String, Object> readRecord = record == null ? null : map("id", record.id, "uid", user.uid,
                "book_id", book.book_id, "chapter_id", record.chapter_id, "last_read_few", record.chapter_id,
                "init_chapter_id", record.chapter_id, "t", record.t, "step", record.step);
        return map("is_sub", onShelf(user, book) ? 1 : 0, "book_info", bookBean(book, user),
                "ir_book", others, "book_read_record", readRecord);
    }

    private Object bookCatalog(Map<String, String> p) {
        Book book = book(p);
        User user = viewer(p);
        List<Object> list = new ArrayList<>();
        for (Chapter chapter : book.chapters) {
            list.add(chapterBean(chapter, user, false));
        }
        return map("chapter_list", list);
    }

    /** With auto-buy on, a paid chapter the user has not bought arrives bought while the coins suffice. */
    private Object bookRead(Map<String, String> p) {
        Book book = book(p);
        Chapter chapter = chapter(book, p);
        User user = viewer(p);
        if (user != null && user.autoBuy && !bought(user, chapter) && user.kcoin >= chapter.chapter_price) {
            buy(user, book, chapter);
        }
        return map("chapter", chapterBean(chapter, user, true));
    }

    private Object bookStory(Map<String, String> p) {
        Book book = book(p);
        User user = viewer(p);
        return map("is_sub", onShelf(user, book) ? 1 : 0, "book_info", bookBean(book, user),
                "chapter", chapterBean(book.chapters.get(0), user, true));
    }

    private Object chapterPayment(Map<String, String> p) {
        User user = auth(p);
        Book book = book(p);
        Chapter chapter = chapter(book, p);
        user.autoBuy = "1".equals(p.get("auto"));
        if (bought(user, chapter)) {
            return map();
        }
        if (user.kcoin < chapter.chapter_price) {
            throw new Fail(SHORT_OF_COINS, "余额不足，请充值");
        }
        buy(user, book, chapter);
        return map();
    }

    private void buy(User user, Book book, Chapter chapter) {
        user.kcoin -= chapter.chapter_price;
        user.purchases.put(chapter.chapter_id, new Purchase(book.book_id, now()));
    }

    private Object getOrder(Map<String, String> p) {
        User user = auth(p);
        Book book = book(p);
        return map("chapter_info", chapterBean(chapter(book, p), user, false), "user_info", userBean(user));
    }

    private Object buyBookList(Map<String, String> p) {
        User user = auth(p);
        List<Long> bookIds = new ArrayList<>();
        List<Purchase> purchases = new ArrayList<>(user.purchases.values());
        Collections.reverse(purchases);
        purchases.sort((a, b) -> Long.compare(b.t, a.t));
        for (Purchase purchase : purchases) {
            if (!bookIds.contains(purchase.book_id)) {
                bookIds.add(purchase.book_id);
            }
        }
        List<Object> list = new ArrayList<>();
        Page page = new Page(p, bookIds.size(), 10);
        for (Long id : page.slice(bookIds)) {
            Book book = books.get(id);
            list.add(map("book_id", id, "cover", url("cover_" + id + ".png"), "book_name", book.book_name,
                    "author_name", book.author_name, "description", book.description));
        }
        return map("page", page.bean(), "buy_list", list);
    }

    // ------------------------------------------------------------------ shelf and reading records

    private Object bookshelf(Map<String, String> p) {
        User user = auth(p);
        ShelfUpload upload = json(p.get("data"), ShelfUpload.class);
        long time = p.containsKey("operate_time") ? number(p, "operate_time") : upload == null ? 0 : upload.operate_time;
        if (time >= user.shelfTime) {
            List<ShelfEntry> shelf = new ArrayList<>();
            Set<Long> seen = new HashSet<>();
            if (upload != null && upload.list != null) {
                for (ShelfEntry entry : upload.list) {
                    if (entry != null && entry.book_id != null && books.containsKey(entry.book_id) && seen.add(entry.book_id)) {
                        shelf.add(entry);
                    }
                }
            }
            user.shelf = shelf;
            user.shelfTime = time;
        }
        Page page = new Page(p, user.shelf.size(), 100);
        List<Object> list = new ArrayList<>();
        for (ShelfEntry entry : page.slice(user.shelf)) {
            list.add(shelfItem(user, entry));
        }
        return map("list", list, "operate_time", user.shelfTime);
    }

    private Map<String, Object> shelfItem(User user, ShelfEntry entry) {
        Book book = books.get(entry.book_id);
        Record record = user.records.get(book.book_id);
        Chapter resume;
        long step = entry.step;
        int place = entry.current_place;
        long readTime = entry.last_read_time;
        if (record != null) {
            resume = chapters.get(record.chapter_id);
            step = record.step;
            place = resume.index + 1;
            readTime = Math.max(readTime, record.t);
        } else if (chapterOf(book, entry.init_chapter_id) != null) {
            resume = chapterOf(book, entry.init_chapter_id);
        } else if (chapterOf(book, entry.last_read_few) != null) {
            resume = chapterOf(book, entry.last_read_few);
        } else {
            resume = book.chapters.get(0);
            step = 0;
        }
        Map<String, Object> item = bookBrief(book);
        item.put("uid", user.uid);
        item.put("is_sub", 1);
        item.put("count", book.chapters.size());
        item.put("current_place", place);
        item.put("last_read_time", readTime);
        item.put("last_read_few", resume.chapter_id);
        item.put("last_read_few_name", resume.chapter_name);
        item.put("init_chapter_id", resume.chapter_id);
        item.put("step", step);
        return item;
    }

    private Object readRecords(Map<String, String> p) {
        User user = auth(p);
        RecordUpload upload = json(p.get("data"), RecordUpload.class);
        if (upload != null && upload.operate_time >= user.recordTime) {
            Map<Long, Record> records = new LinkedHashMap<>();
            if (upload.list != null) {
                for (RecordEntry entry : upload.list) {
                    Book book = entry == null ? null : books.get(entry.book_id);
                    if (book == null || records.containsKey(book.book_id)) {
                        continue;
                    }
                    Chapter chapter = chapterOf(book, entry.init_chapter_id);
                    if (chapter == null) {
                        chapter = chapterOf(book, entry.chapter_id);
                    }
                    if (chapter == null) {
                        chapter = chapterOf(book, entry.last_read_few);
                    }
                    if (chapter == null) {
                        chapter = book.chapters.get(0);
                    }
                    Record old = user.records.get(book.book_id);
                    records.put(book.book_id, new Record(old != null ? old.id : nextRecordId++, book.book_id,
                            chapter.chapter_id, entry.step, entry.t));
                }
            }
            user.records = records;
            user.recordTime = upload.operate_time;
        }
        List<Record> sorted = new ArrayList<>(user.records.values());
        sorted.sort((a, b) -> Long.compare(b.t, a.t));
        List<Object> list = new ArrayList<>();
        for (Record record : sorted) {
            Book book = books.get(record.book_id);
            list.add(map("id", record.id, "uid", user.uid, "book_id", record.book_id, "chapter_id", record.chapter_id,
                    "last_read_few", record.chapter_id, "init_chapter_id", record.chapter_id, "t", record.t,
                    "step", record.step, "chapter_name", chapters.get(record.chapter_id).chapter_name,
                    "cover", url("cover_" + book.book_id + ".png"), "book_name", book.book_name));
        }
        return map("list", list, "operate_time", user.recordTime);
    }

    private Object deleteReadRecord(Map<String, String> p) {
        User user = auth(p);
        user.records.remove(number(p, "book_id"));
        return map();
    }

    // ------------------------------------------------------------------ bookmarks

    private Object updateBookMark(Map<String, String> p) {
        User user = auth(p);
        Book book = book(p);
        Chapter chapter = chapter(book, p);
        int step = (int) number(p, "step");
        for (Bookmark mark : bookmarks.values()) {
            if (mark.uid == user.uid && mark.chapter_id == chapter.chapter_id && mark.step == step) {
                return markBean(mark);
            }
        }
        Bookmark mark = new Bookmark(nextMarkId++, user.uid, book.book_id, chapter.chapter_id, step, now());
        bookmarks.put(mark.id, mark);
        return markBean(mark);
    }

    private Object getBookMark(Map<String, String> p) {
        User user = auth(p);
        long bookId = number(p, "book_id");
        List<Bookmark> marks = new ArrayList<>();
        for (Bookmark mark : bookmarks.values()) {
            if (mark.uid == user.uid && mark.book_id == bookId) {
                marks.add(mark);
            }
        }
        marks.sort((a, b) -> a.chapterIndex() != b.chapterIndex()
                ? Integer.compare(a.chapterIndex(), b.chapterIndex()) : Integer.compare(a.step, b.step));
        List<Object> list = new ArrayList<>();
        for (Bookmark mark : marks) {
            list.add(markBean(mark));
        }
        return map("list", list);
    }

    private Object bookmarkList(Map<String, String> p) {
        User user = auth(p);
        List<Bookmark> marks = new ArrayList<>();
        for (Bookmark mark : bookmarks.values()) {
            if (mark.uid == user.uid) {
                marks.add(0, mark);
            }
        }
        Page page = new Page(p, marks.size(), 10);
        List<Object> list = new ArrayList<>();
        for (Bookmark mark : page.slice(marks)) {
            list.add(markBean(mark));
        }
        return map("list", list, "page", page.bean());
    }

    private Object deleteBookMark(Map<String, String> p) {
        User user = auth(p);
        Bookmark mark = bookmarks.get(number(p, "id"));
        if (mark == null || mark.uid != user.uid) {
            throw new Fail(BAD_PARAM, "书签不存在");
        }
        bookmarks.remove(mark.id);
        return map();
    }

    private Map<String, Object> markBean(Bookmark mark) {
        Book book = books.get(mark.book_id);
        return map("id", mark.id, "uid", mark.uid, "book_id", mark.book_id, "chapter_id", mark.chapter_id,
                "init_chapter_id", mark.chapter_id, "chapter_name", chapters.get(mark.chapter_id).chapter_name,
                "step", mark.step, "t", mark.t, "use", 1, "cover", url("cover_" + book.book_id + ".png"),
                "book_name", book.book_name);
    }

    // ------------------------------------------------------------------ recharge and promotion

    private Object rechargeConfig(Map<String, String> p) {
        User user = auth(p);
        List<Object> list = new ArrayList<>();
        for (Amount amount : seed.recharge) {
            list.add(map("id", amount.amount_id, "amount_id", amount.amount_id, "rmb", amount.rmb, "kb", amount.kb,
                    "is_default", amount.is_default, "is_hot", amount.is_hot));
        }
        return map("user_info", userBean(user), "list", list);
    }

    private Object putPayment(Map<String, String> p) {
        User user = auth(p);
        long amountId = number(p, "amount_id");
        int paymentType = (int) number(p, "payment_type");
        if (paymentType < 1 || paymentType > 3) {
            throw new Fail(BAD_PARAM, "参数错误");
        }
        long activityId = p.containsKey("activity_id") ? number(p, "activity_id") : 0;
        Order order = new Order();
        if (activityId > 0) {
            Activity activity = activity(activityId);
            if (!eligible(user) || activity.amount_id != amountId) {
                throw new Fail(NOT_AVAILABLE, "活动已结束");
            }
            order.rmb = activity.rmb;
            order.coin = activity.coin;
        } else {
            Amount amount = null;
            for (Amount candidate : seed.recharge) {
                if (candidate.amount_id == amountId) {
                    amount = candidate;
                }
            }
            if (amount == null) {
                throw new Fail(NOT_AVAILABLE, "活动已结束");
            }
            order.rmb = amount.rmb;
            order.coin = amount.kb;
        }
        order.order_id = nextOrderId++;
        order.uid = user.uid;
        order.payment_type = paymentType;
        order.t = now();
        orders.add(order);
        String orderNo = String.valueOf(order.order_id);
        String nonce = hex(8);
        switch (paymentType) {
            case 1:
                // Alipay's app SDK expects a signed order string that carries the merchant's
                // app_id and a sign. This stub sends only out_trade_no, total_amount and subject,
                // so the SDK cannot take a real payment from it, and the order stays unpaid.
                return map("ali_pay_sdk_info", map("LinkString", "out_trade_no=" + orderNo + "&total_amount=" + order.rmb
                        + "&subject=" + order.coin + "书币"));
            case 2:
                // WeChat Pay's app SDK needs a merchant appid, a partnerid and a sign, along with
                // a prepayid issued by WeChat's own order API. Here the first three are empty
                // strings and prepayid is just this server's local order number, so WeChat cannot
                // open a payment from this answer.
                return map("wx_pay_info", map("appid", "", "partnerid", "", "prepayid", orderNo, "noncestr", nonce,
                        "timestamp", String.valueOf(order.t), "packages", "Sign=WXPay", "sign", ""));
            default:
                return map("qq_pay_code_sdk_info", map("prepay_id", orderNo, "nonce_str", nonce, "mch_id", QQ_MERCHANT_ID));
        }
    }

    private Object rechargeBill(Map<String, String> p) {
        User user = auth(p);
        List<Order> paid = new ArrayList<>();
        for (Order order : orders) {
            if (order.uid == user.uid && order.paid) {
                paid.add(0, order);
            }
        }
        // This list's p counts from 0.
        long limit = Math.max(1, p.containsKey("limit") ? number(p, "limit") : 15);
        int from = (int) Math.min(paid.size(), Math.max(0, p.containsKey("p") ? number(p, "p") : 0) * limit);
        List<Object> list = new ArrayList<>();
        for (Order order : paid.subList(from, (int) Math.min(paid.size(), from + limit))) {
            String type = order.payment_type == 1 ? "支付宝充值" : order.payment_type == 2 ? "微信充值" : "QQ钱包充值";
            list.add(map("type", type, "t", order.paid_at, "coin", order.coin));
        }
        return map("list", list);
    }

    private Object activityIndex(Map<String, String> p) {
        if (seed.activity == null || !seed.activity.online) {
            return map();
        }
        User user = viewer(p);
        return map("info", activityBean(seed.activity, user), "user_info", user == null ? null : userBean(user));
    }

    private Object activityInfo(Map<String, String> p) {
        Activity activity = activity(number(p, "activity_id"));
        User user = viewer(p);
        return map("info", activityBean(activity, user), "user_info", user == null ? null : userBean(user));
    }

    private Activity activity(long id) {
        Activity activity = seed.activity;
        if (activity == null || !activity.online || activity.id != id) {
            throw new Fail(NOT_AVAILABLE, "活动已结束");
        }
        return activity;
    }

    /** A new-user promotion is open to guests and to users who have not paid a recharge yet. */
    private boolean eligible(User user) {
        if (!seed.activity.new_user_only || user == null) {
            return true;
        }
        for (Order order : orders) {
            if (order.uid == user.uid && order.paid) {
                return false;
            }
        }
        return true;
    }

    private Map<String, Object> activityBean(Activity activity, User user) {
        return map("id", activity.id, "name", activity.name, "pop_img_url", url("activity_pop.png"),
                "activity_img_url", url("activity_page.png"), "is_pop", eligible(user) ? 1 : 0,
                "amount_id", activity.amount_id, "rmb", activity.rmb, "coin", activity.coin);
    }

    // ------------------------------------------------------------------ feedback and configuration

    private Object addOpinion(Map<String, String> p) {
        auth(p);
        String content = text(p, "content").trim();
        if (content.isEmpty()) {
            throw new Fail(BAD_PARAM, "参数错误");
        }
        feedback.add(content);
        return map();
    }

    private Object serviceConfig() {
        List<Object> fonts = new ArrayList<>();
        for (Font font : seed.fonts) {
            fonts.add(map("name", font.name, "url", url("fonts/" + font.name + ".ttf")));
        }
        Version v = seed.version;
        return map("screen_ad", map("img_url", url("splash.png"), "content", String.valueOf(seed.screen_ad.book_id)),
                "font_list", fonts,
                "version", map("id", v.id, "new_version_name", v.new_version_name, "new_version", v.new_version,
                        "update_version", v.update_version, "url_version", url(v.file), "channel", v.channel,
                        "update_info", v.update_info, "ct", v.ct, "review_version", v.review_version,
                        "version_size", String.format(Locale.ROOT, "%.1fK", files.get(v.file).length / 1024.0)));
    }

    // ------------------------------------------------------------------ beans and lookups

    private Map<String, Object> userBean(User user) {
        return map("uid", user.uid, "token", user.token, "nickname", user.nickname,
                "avatar", url(user.avatar), "gender", user.gender, "birthday", user.birthday,
                "cellphone_number", user.phone, "kcoin", user.kcoin, "ticket", user.ticket);
    }

    private Map<String, Object> bookBrief(Book book) {
        return map("book_id", book.book_id, "book_name", book.book_name, "author_name", book.author_name,
                "cover", url("cover_" + book.book_id + ".png"), "description", book.description, "is_short", book.is_short);
    }

    private Map<String, Object> bookBean(Book book, User user) {
        Map<String, Object> bean = bookBrief(book);
        bean.put("category_name", book.category_name);
        bean.put("size", book.size);
        bean.put("count", book.chapters.size());
        bean.put("is_finish", book.is_finish);
        bean.put("is_sub", onShelf(user, book) ? 1 : 0);
        bean.put("lastRecommendChapter", chapterBean(book.chapters.get(book.chapters.size() - 1), user, false));
        return bean;
    }

    /** A vip chapter that is not bought carries only its first paragraph as content. */
    private Map<String, Object> chapterBean(Chapter chapter, User user, boolean withContent) {
        boolean bought = chapter.is_vip == 1 && bought(user, chapter);
        Map<String, Object> bean = map("id", chapter.chapter_id, "chapter_id", chapter.chapter_id,
                "book_id", chapter.book_id, "book_name", books.get(chapter.book_id).book_name,
                "chapter_name", chapter.chapter_name, "is_vip", chapter.is_vip, "chapter_price", chapter.chapter_price,
                "update_time", chapter.update_time, "is_buy", bought ? 1 : 0);
        if (withContent) {
            bean.put("content", chapter.is_vip == 0 || bought ? chapter.content : chapter.content.subList(0, 1));
        }
        return bean;
    }

    private boolean bought(User user, Chapter chapter) {
        return chapter.is_vip == 0 || (user != null && user.purchases.containsKey(chapter.chapter_id));
    }

    private boolean onShelf(User user, Book book) {
        if (user != null) {
            for (ShelfEntry entry : user.shelf) {
                if (entry.book_id == book.book_id) {
                    return true;
                }
            }
        }
        return false;
    }

    private Book book(Map<String, String> p) {
        Book book = books.get(number(p, "book_id"));
        if (book == null) {
            throw new Fail(BAD_PARAM, "书籍不存在");
        }
        if (!book.online) {
            throw new Fail(BOOK_OFFLINE, "该书已下架");
        }
        return book;
    }

    private Chapter chapter(Book book, Map<String, String> p) {
        Chapter chapter = chapterOf(book, number(p, "chapter_id"));
        if (chapter == null) {
            throw new Fail(NO_CHAPTER, "章节不存在");
        }
        return chapter;
    }

    private Chapter chapterOf(Book book, Long chapterId) {
        Chapter chapter = chapterId == null ? null : chapters.get(chapterId);
        return chapter != null && chapter.book_id == book.book_id ? chapter : null;
    }

    /** The user named by uid and token, or the answer 100100. */
    private User auth(Map<String, String> p) {
        User user = viewer(p);
        if (user == null) {
            throw new Fail(NOT_LOGGED_IN, "请先登录");
        }
        return user;
    }

    /** The user named by uid and token, or null for a guest. */
    private User viewer(Map<String, String> p) {
        try {
            User user = users.get(Long.parseLong(p.getOrDefault("uid", "0")));
            return user != null && user.token.equals(p.get("token")) ? user : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private User userByPhone(String phone) {
        for (User user : users.values()) {
            if (user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    /** type 0 accepts a code of either kind. */
    private void validCode(String phone, String vcode, int type) {
        VerifyCode code = codes.get(phone);
        boolean valid;
        try {
            valid = code != null && code.code == Integer.parseInt(vcode) && code.expires >= now()
                    && (type == 0 || code.type == type);
        } catch (NumberFormatException e) {
            valid = false;
        }
        if (!valid) {
            throw new Fail(WRONG_CODE, "验证码错误");
        }
    }

    private String url(String file) {
        return "http://localhost:" + port + "/static/" + file;
    }

    private static String text(Map<String, String> p, String key) {
        String value = p.get(key);
        if (value == null || value.isEmpty()) {
            throw new Fail(BAD_PARAM, "参数错误");
        }
        return value;
    }

    private static long number(Map<String, String> p, String key) {
        try {
            return Long.parseLong(text(p, key).trim());
        } catch (NumberFormatException e) {
            throw new Fail(BAD_PARAM, "参数错误");
        }
    }

    private static <T> T json(String text, Class<T> type) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(text, type);
        } catch (JsonParseException e) {
            throw new Fail(BAD_PARAM, "参数错误");
        }
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private String hex(int bytes) {
        byte[] value = new byte[bytes];
        random.nextBytes(value);
        StringBuilder text = new StringBuilder();
        for (byte b : value) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }

    private static String hash(String salt, String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder text = new StringBuilder();
            for (byte b : digest) {
                text.append(String.format("%02x", b));
            }
            return text.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String imageExtension(byte[] bytes) {
        if (bytes.length > 8 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G') {
            return "png";
        }
        if (bytes.length > 3 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8) {
            return "jpg";
        }
        if (bytes.length > 6 && bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F') {
            return "gif";
        }
        if (bytes.length > 12 && bytes[0] == 'R' && bytes[8] == 'W' && bytes[9] == 'E' && bytes[10] == 'B') {
            return "webp";
        }
        return null;
    }

    // ------------------------------------------------------------------ files it serves

    private static Seed loadSeed(Path file) {
        try {
            return GSON.fromJson(new String(Files.readAllBytes(file), StandardCharsets.UTF_8), Seed.class);
        } catch (IOException e) {
            throw new IllegalStateException("seed not readable: " + file, e);
        }
    }

    /** The named font's file on this machine, else any TrueType font the machine has. */
    private byte[] fontBytes(String name) {
        for (Font font : seed.fonts) {
            if (!font.name.equals(name)) {
                continue;
            }
            try {
                Path path = Paths.get(font.file);
                if (!Files.isRegularFile(path)) {
                    try (Stream<Path> found = Files.walk(Paths.get("/usr/share/fonts"))) {
                        path = found.filter(f -> f.toString().toLowerCase(Locale.ROOT).endsWith(".ttf")).sorted()
                                .findFirst().orElse(null);
                    }
                }
                return path == null ? null : Files.readAllBytes(path);
            } catch (IOException e) {
                return null;
            }
        }
        return null;
    }

    /** A solid-colour RGB PNG; colour is "#RRGGBB". */
    static byte[] png(int width, int height, String colour) {
        int rgb = Integer.parseInt(colour.substring(1), 16);
        byte[] raw = new byte[height * (1 + width * 3)];
        for (int y = 0, at = 0; y < height; y++) {
            raw[at++] = 0;
            for (int x = 0; x < width; x++) {
                raw[at++] = (byte) (rgb >> 16);
                raw[at++] = (byte) (rgb >> 8);
                raw[at++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            compressed.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height)
                .put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", compressed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(typeBytes, 0, 4);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }

    /** A small zip standing in for the newer APK. */
    private static byte[] upgradePackage(Version version) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write(("Placeholder upgrade package " + version.new_version_name + " (versionCode "
                    + version.new_version + ") from the stand-in book server.\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    // ------------------------------------------------------------------ state

    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** p (1-based) and limit of a paged list, with the page object the client reads. */
    private static final class Page {
        final int p;
        final int limit;
        final int total;

        Page(Map<String, String> params, int total, int defaultLimit) {
            this.p = (int) Math.max(1, params.containsKey("p") ? number(params, "p") : 1);
            this.limit = (int) Math.max(1, params.containsKey("limit") ? number(params, "limit") : defaultLimit);
            this.total = total;
        }

        <T> List<T> slice(List<T> all) {
            int from = (int) Math.min(all.size(), (long) (p - 1) * limit);
            return all.subList(from, Math.min(all.size(), from + limit));
        }

        Map<String, Object> bean() {
            int pages = Math.max(1, (total + limit - 1) / limit);
            return map("p", p, "total_page", pages);
        }
    }

    private static final class User {
        long uid;
        String phone;
        String salt;
        String passwordHash;
        String nickname;
        String avatar = "avatar_default.png";
        int gender;
        String birthday = "1990/1/1";
        long kcoin;
        long ticket;
        /** The last auto-buy choice sent with chapterPayment ("1" on, "2" off). */
        boolean autoBuy;
        String token;
        long shelfTime;
        List<ShelfEntry> shelf = new ArrayList<>();
        long recordTime;
        Map<Long, Record> records = new LinkedHashMap<>();
        final Map<Long, Purchase> purchases = new LinkedHashMap<>();
    }

    private static final class VerifyCode {
        final int type;
        final int code;
        final long expires;

        VerifyCode(int type, int code, long expires) {
            this.type = type;
            this.code = code;
            this.expires = expires;
        }
    }

    private static final class Purchase {
        final long book_id;
        final long t;

        Purchase(long book_id, long t) {
            this.book_id = book_id;
            this.t = t;
        }
    }

    private static final class Record {
        final long id;
        final long book_id;
        final long chapter_id;
        final int step;
        final long t;

        Record(long id, long book_id, long chapter_id, int step, long t) {
            this.id = id;
            this.book_id = book_id;
            this.chapter_id = chapter_id;
            this.step = step;
            this.t = t;
        }
    }

    private final class Bookmark {
        final long id;
        final long uid;
        final long book_id;
        final long chapter_id;
        final int step;
        final long t;

        Bookmark(long id, long uid, long book_id, long chapter_id, int step, long t) {
            this.id = id;
            this.uid = uid;
            this.book_id = book_id;
            this.chapter_id = chapter_id;
            this.step = step;
            this.t = t;
        }

        int chapterIndex() {
            return chapters.get(chapter_id).index;
        }
    }

    private static final class Order {
        long order_id;
        long uid;
        long rmb;
        long coin;
        int payment_type;
        long t;
        boolean paid;
        long paid_at;
    }

    // Shapes of the JSON the client uploads (shelf and reading records); other keys are ignored.

    private static final class ShelfUpload {
        List<ShelfEntry> list;
        long operate_time;
    }

    private static final class ShelfEntry {
        Long book_id;
        long last_read_time;
        Long last_read_few;
        Long init_chapter_id;
        long step;
        int current_place;
    }

    private static final class RecordUpload {
        List<RecordEntry> list;
        long operate_time;
    }

    private static final class RecordEntry {
        long book_id;
        long chapter_id;
        long init_chapter_id;
        long last_read_few;
        int step;
        long t;
    }

    // Shapes of seed.json.

    private static final class Seed {
        List<Book> books;
        ScreenAd screen_ad;
        String default_avatar_color;
        List<Font> fonts;
        Version version;
        Activity activity;
        List<Amount> recharge;
    }

    private static final class Book {
        long book_id;
        String book_name;
        String author_name;
        String category_name;
        String description;
        int is_finish;
        int is_short;
        boolean online;
        String cover_color;
        long updated_at;
        List<Chapter> chapters;
        transient long size;
    }

    private static final class Chapter {
        long chapter_id;
        String chapter_name;
        int is_vip;
        long chapter_price;
        List<String> content;
        transient long book_id;
        transient int index;
        transient long update_time;
    }

    private static final class ScreenAd {
        long book_id;
        String color;
    }

    private static final class Font {
        String name;
        String file;
    }

    private static final class Version {
        long id;
        String new_version_name;
        int new_version;
        int update_version;
        int channel;
        String update_info;
        long ct;
        String review_version;
        String file;
    }

    private static final class Activity {
        long id;
        String name;
        long amount_id;
        long rmb;
        long coin;
        boolean new_user_only;
        boolean online;
        String pop_color;
        String page_color;
    }

    private static final class Amount {
        long amount_id;
        long rmb;
        long kb;
        int is_default;
        int is_hot;
    }
}
