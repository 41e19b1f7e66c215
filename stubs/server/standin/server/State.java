/*
 * Part of the stand-in for the app's backend (see StandInServer): all in-memory state (accounts,
 * tokens, SMS codes, net-disk nodes and stored bytes, meizhi, comments, favourites, follows,
 * footprints, documents) plus the seed lists from data.json, and the helpers the API classes share.
 * Every request runs while holding this object's lock.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import standin.server.Model.*;
import standin.server.StandInServer.Fail;
import standin.server.StandInServer.Req;
import standin.server.StandInServer.Unauthorized;

final class State {
    static final int PAGE_SIZE = 20;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    // seed (data.json)
    final List<Cate> cats = new ArrayList<>();
    final List<String> tags = new ArrayList<>(), rectags = new ArrayList<>(), keywords = new ArrayList<>();
    final List<Album> albums = new ArrayList<>();
    final String startTime = now();

    // live state
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final List<Sms> sms = new ArrayList<>();
    final Map<String, Node> nodes = new LinkedHashMap<>();
    final Map<String, Node> docUploads = new HashMap<>();
    final Map<String, byte[]> blobs = new HashMap<>();
    final Map<String, Meizhi> meizhis = new LinkedHashMap<>();
    final List<Edge> follows = new ArrayList<>(), favs = new ArrayList<>();
    final List<Footprint> footprints = new ArrayList<>();
    final Map<String, Doc> docs = new HashMap<>();
    final Map<String, String[]> wechatTokens = new HashMap<>();

    private long seq;
    private int smsSeq;

    State(JsonObject data) {
        for (JsonElement e : arr(data, "categories")) cats.add(StandInServer.GSON.fromJson(e, Cate.class));
        for (JsonElement e : arr(data, "tags")) tags.add(e.getAsString());
        for (JsonElement e : arr(data, "rectags")) rectags.add(e.getAsString());
        for (JsonElement e : arr(data, "keywords")) keywords.add(e.getAsString());
        for (JsonElement e : arr(data, "albums")) albums.add(StandInServer.GSON.fromJson(e, Album.class));
    }

    private static Iterable<JsonElement> arr(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new ArrayList<>();
    }

    // ---------------------------------------------------------------- basics

    static String now() { return LocalDateTime.now().format(TIME); }

    long nextSeq() { return ++seq; }

    String newId(String prefix) { return prefix + nextSeq(); }

    int nextSmsId() { return ++smsSeq; }

    static String uuid() { return UUID.randomUUID().toString().replace("-", ""); }

    static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** ".pdf" style extension (lower case, with the dot), "" if none. */
    static String ext(String name) {
        int i = name.lastIndexOf('.');
        return i <= 0 || i == name.length() - 1 ? "" : name.substring(i).toLowerCase(Locale.ROOT);
    }

    private static final Map<String, String> MIME = Map.of(".pdf", "application/pdf", ".doc", "application/msword",
            ".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", ".xls", "application/vnd.ms-excel",
            ".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", ".ppt", "application/vnd.ms-powerpoint",
            ".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation", ".txt", "text/plain");

    static String mime(String name) {
        String m = MIME.getOrDefault(ext(name), URLConnection.guessContentTypeFromName(name));
        return m == null ? "application/octet-stream" : m;
    }

    /** Content type of stored image bytes by their signature. */
    static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P') return "image/png";
        if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "image/jpeg";
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "image/gif";
        if (b.length > 12 && b[0] == 'R' && b[8] == 'W' && b[9] == 'E' && b[10] == 'B') return "image/webp";
        if (b.length > 2 && b[0] == 'B' && b[1] == 'M') return "image/bmp";
        return "application/octet-stream";
    }

    static StandInServer.Raw image(byte[] b) {
        return b == null ? StandInServer.Raw.notFound() : new StandInServer.Raw(200, imageType(b), b);
    }

    static <T> Paged page(List<T> all, int page) {
        Paged p = new Paged();
        p.pageSize = PAGE_SIZE;
        p.pageCount = (all.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        p.currPage = page;
        int from = Math.max(page, 0) * PAGE_SIZE;
        p.data = from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
        return p;
    }

    static String need(String v, String error) {
        if (v == null || v.trim().isEmpty()) throw new Fail(error);
        return v.trim();
    }

    // ---------------------------------------------------------------- users and tokens

    /** The caller, or null without a valid token. */
    User userOrNull(Req r) {
        String id = r.token.isEmpty() ? null : tokens.get(r.token);
        return id == null ? null : users.get(id);
    }

    /** The caller; 401 without a valid token. */
    User user(Req r) {
        User u = userOrNull(r);
        if (u == null) throw new Unauthorized();
        return u;
    }

    User userById(String id) {
        User u = users.get(id);
        if (u == null) throw new Fail("用户不存在");
        return u;
    }

    User userByAccount(String account) {
        for (User u : users.values()) if (u.account.equals(account)) return u;
        return null;
    }

    /** Several accounts may carry one phone: prefer one that verified it, then the newest. */
    User userByPhone(String phone) {
        User best = null;
        for (User u : users.values()) {
            if (!u.phone.equals(phone)) continue;
            if (best == null || (u.phoneVerified && !best.phoneVerified) || (u.phoneVerified == best.phoneVerified && u.seq > best.seq)) best = u;
        }
        return best;
    }

    User userByOpenId(String openId) {
        for (User u : users.values()) if (u.openId.equals(openId)) return u;
        return null;
    }

    User newUser(String account, String nickname) {
        User u = new User();
        u.seq = nextSeq();
        u.id = "u" + u.seq;
        u.account = account;
        u.nickname = nickname;
        users.put(u.id, u);
        return u;
    }

    LoginResult login(User u) {
        LoginResult lr = new LoginResult(uuid(), u);
        tokens.put(lr.token, u.id);
        return lr;
    }

    boolean isFollowing(String from, String to) {
        for (Edge e : follows) if (e.from.equals(from) && e.to.equals(to)) return true;
        return false;
    }

    UserInfo userInfo(User u, User viewer) {
        UserInfo i = new UserInfo();
        i.id = u.id;
        i.user = u;
        for (Edge e : follows) if (e.to.equals(u.id)) i.fans++;
        for (Meizhi m : meizhis.values()) {
            if (m.owner == u && m.status == 3) i.works++;
            if (m.owner == u) i.totalreaded += m.readed;
        }
        i.isfollowed = viewer != null && isFollowing(viewer.id, u.id);
        return i;
    }

    // ---------------------------------------------------------------- meizhi

    Meizhi meizhi(String id) {
        Meizhi m = meizhis.get(id);
        if (m == null) throw new Fail("作品不存在");
        return m;
    }

    /** Published (3) and link-shared (4) items are open to anyone; others only to their owner. */
    static boolean visible(Meizhi m, User viewer) {
        return m.status == 3 || m.status == 4 || (viewer != null && m.owner == viewer);
    }

    Meizhi visibleMeizhi(String id, User viewer) {
        Meizhi m = meizhi(id);
        if (!visible(m, viewer)) throw new Fail("作品不存在或未公开");
        return m;
    }

    Meizhi owned(String id, User u) {
        Meizhi m = meizhi(id);
        if (m.owner != u) throw new Fail("只能操作自己的作品");
        return m;
    }

    static List<String> tagsOf(Meizhi m) {
        List<String> out = new ArrayList<>();
        for (String t : (m.tag1 + "," + m.tag2).split(",")) if (!t.trim().isEmpty()) out.add(t.trim());
        return out;
    }

    /** Fills albumIds before the item is sent. */
    Meizhi prep(Meizhi m) {
        List<String> ids = new ArrayList<>();
        for (Album a : albums) if (albumMembers(a).contains(m)) ids.add(a.id);
        m.albumIds = ids.toArray(new String[0]);
        return m;
    }

    MeizhiInfo info(Meizhi m, User viewer) {
        MeizhiInfo i = new MeizhiInfo();
        i.id = m.id;
        i.item = prep(m);
        for (Edge e : favs) {
            if (!e.to.equals(m.id)) continue;
            i.stars++;
            if (viewer != null && e.from.equals(viewer.id)) i.isFaved = true;
        }
        return i;
    }

    /** Public (status 3) items matching test, newest publication first. */
    List<Meizhi> published(Predicate<Meizhi> test) {
        return meizhis.values().stream().filter(m -> m.status == 3 && test.test(m))
                .sorted(Comparator.comparingLong((Meizhi m) -> m.pubSeq).reversed()).collect(Collectors.toList());
    }

    Paged infoPage(List<Meizhi> items, int page, User viewer) {
        Paged p = page(items, page);
        p.data = ((List<?>) p.data).stream().map(m -> info((Meizhi) m, viewer)).collect(Collectors.toList());
        return p;
    }

    void removeMeizhi(Meizhi m) {
        meizhis.remove(m.id);
        favs.removeIf(e -> e.to.equals(m.id));
        footprints.removeIf(f -> f.mzId.equals(m.id));
        if (!m.docUrl.isEmpty()) docs.remove(m.docUrl);
        gcBlobs();
    }

    // ---------------------------------------------------------------- albums

    Album album(String id) {
        for (Album a : albums) if (a.id.equals(id)) return a;
        throw new Fail("专辑不存在");
    }

    List<Meizhi> albumMembers(Album a) {
        User owner = userByAccount(a.owner);
        List<Meizhi> out = new ArrayList<>();
        if (owner == null) return out;
        for (Meizhi m : meizhis.values())
            if (m.owner == owner && m.status == 3 && tagsOf(m).stream().anyMatch(a.tags::contains)) out.add(m);
        out.sort(Comparator.comparingLong(m -> m.pubSeq));
        return out;
    }

    AlbumView albumView(Album a) {
        AlbumView v = new AlbumView();
        User owner = userByAccount(a.owner);
        v.id = a.id;
        v.owerId = owner == null ? "" : owner.id;
        v.name = a.name;
        v.desc = a.desc;
        v.createTime = v.modifiedTime = startTime;
        List<Meizhi> members = albumMembers(a);
        if (!members.isEmpty()) v.modifiedTime = members.get(members.size() - 1).publishTime;
        v.tag = String.valueOf(members.size());
        return v;
    }

    List<AlbumView> albumsOf(User u) {
        List<AlbumView> out = new ArrayList<>();
        for (Album a : albums) if (a.owner.equals(u.account)) out.add(albumView(a));
        return out;
    }

    // ---------------------------------------------------------------- net disk

    /** Root and recycle folders of u, made on first use. */
    void ensureRoots(User u) {
        if (u.rootId != null) return;
        u.rootId = addNode(u, 0, "", "我的网盘").id;
        u.recycleId = addNode(u, 3, "", "回收站").id;
        nodes.get(u.rootId).isSystem = nodes.get(u.recycleId).isSystem = true;
        nodes.get(u.rootId).isMovable = nodes.get(u.recycleId).isMovable = false;
    }

    Node addNode(User u, int type, String parentId, String name) {
        Node n = newNode(newId("n"), u.id, type, parentId, name);
        nodes.put(n.id, n);
        return n;
    }

    Node addFile(User u, String parentId, String name, String md5, long size) {
        Node n = fileNode(newId("n"), u.id, parentId, name, md5, size);
        nodes.put(n.id, n);
        return n;
    }

    static Node newNode(String id, String owner, int type, String parentId, String name) {
        Node n = new Node();
        n.id = id;
        n.owner = owner;
        n.type = type;
        n.parentId = parentId;
        n.created = n.modified = n.accessed = now();
        setName(n, name);
        return n;
    }

    /** A file node, not yet placed in any tree. */
    static Node fileNode(String id, String owner, String parentId, String name, String md5, long size) {
        Node n = newNode(id, owner, 2, parentId, name);
        n.md5 = md5;
        n.size = size;
        return setName(n, name);
    }

    /** Names a node; a file's ext and mimeType follow its name. */
    static Node setName(Node n, String name) {
        n.name = name;
        if (n.type == 2) {
            n.ext = ext(name);
            n.mimeType = mime(name);
        }
        return n;
    }

    /** Stores bytes under their md5 and returns it. */
    String putBlob(byte[] b) {
        String md5 = md5(b);
        blobs.putIfAbsent(md5, b);
        return md5;
    }

    Node node(User u, String id) {
        ensureRoots(u);
        Node n = nodes.get(id.isEmpty() ? u.rootId : id);
        if (n == null || !n.owner.equals(u.id)) throw new Fail("文件或文件夹不存在");
        return n;
    }

    Node folder(User u, String id) {
        Node n = node(u, id);
        if (n.type != 0 && n.type != 1) throw new Fail("目标不是文件夹");
        return n;
    }

    List<Node> children(String parentId) {
        List<Node> out = new ArrayList<>();
        for (Node n : nodes.values()) if (n.parentId.equals(parentId)) out.add(n);
        out.sort(Comparator.comparingInt((Node n) -> n.type == 2 ? 1 : 0).thenComparing(n -> n.name.toLowerCase(Locale.ROOT)));
        return out;
    }

    boolean isWithin(Node n, String ancestorId) {
        for (Node p = n; p != null; p = nodes.get(p.parentId)) if (p.id.equals(ancestorId)) return true;
        return false;
    }

    void purge(Node n) {
        for (Node c : children(n.id)) purge(c);
        nodes.remove(n.id);
    }

    /** Drops stored bytes no file, pending document upload or document still refers to. */
    void gcBlobs() {
        Set<String> used = new HashSet<>();
        for (Collection<Node> c : List.of(nodes.values(), docUploads.values())) for (Node n : c) if (n.md5 != null) used.add(n.md5);
        for (Doc d : docs.values()) used.add(d.md5);
        blobs.keySet().retainAll(used);
    }

    // ---------------------------------------------------------------- SMS

    Sms sendSms(String phone, String purpose) {
        Sms m = new Sms();
        m.id = nextSmsId();
        m.phone = phone;
        m.purpose = purpose;
        m.code = String.format("%06d", new java.util.Random().nextInt(1_000_000));
        m.time = now();
        m.expires = System.currentTimeMillis() + 10 * 60_000L;
        sms.add(m);
        System.out.println("SMS " + phone + " " + purpose + " " + m.code);
        System.out.flush();
        return m;
    }

    /** Checks and uses up the newest unexpired code for phone + purpose. */
    void checkSms(String phone, String purpose, String code) {
        for (int i = sms.size() - 1; i >= 0; i--) {
            Sms m = sms.get(i);
            if (!m.phone.equals(phone) || !m.purpose.equals(purpose)) continue;
            if (m.used || m.expires < System.currentTimeMillis() || !m.code.equals(code.trim())) break;
            m.used = true;
            return;
        }
        throw new Fail("验证码错误或已过期");
    }
}
