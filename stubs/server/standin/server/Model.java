/*
 * Part of the stand-in for the app's backend (see StandInServer): the records it keeps and sends.
 * Field names are the JSON keys the app's Gson data classes (com.melnoto.easyshare.classes.*,
 * QhPagedResult, QhDataProvider.LoginResult) read; transient fields stay on the server.
 */
package standin.server;

import java.util.*;

final class Model {
    private Model() {}

    /** EsUser. */
    static final class User {
        String id;
        boolean needChangePass;
        int role;
        String headIcon = "", nickname = "", phone = "", email = "", title = "", account = "", openId = "";
        transient String password = "", org = "", rootId, recycleId;
        transient boolean phoneVerified;
        transient byte[] icon, cover;
        transient long seq;
    }

    /** EsFolder (type 0 root, 1 folder, 3 recycle) or EsFile (type 2, with size, md5, mimeType, ext). */
    static final class Node {
        String id;
        boolean isDeleted, isEditing, isHidden, isSystem;
        String parentId = "", orgParentId = "", name = "", description = "", created = "", modified = "", accessed = "";
        boolean isEditable = true, isMovable = true;
        int type;
        Long size;
        String md5, mimeType, ext;
        transient String owner;
    }

    /** EsMeizhi. albumIds is filled in just before a reply. */
    static final class Meizhi {
        String id;
        String[] albumIds;
        Cate cat;
        User owner;
        int readed, status;
        String title = "", content = "", cover = "", publishTime = "", createTime = "", lastEditTime = "", desc = "";
        String docName = "", docUrl = "";
        List<Comment> comments = new ArrayList<>();
        String reason = "", cat1 = "", cat2 = "", cat3 = "", tag1 = "", tag2 = "";
        transient byte[] coverBytes;
        transient long editSeq, pubSeq;
    }

    /** EsCate (seeded). */
    static final class Cate { String id, name; int type; }

    /** EsComment. */
    static final class Comment { String id; User owner; String content = "", time = ""; transient long seq; }

    /** EsFootprint. */
    static final class Footprint { String id; User owner; int page; String time = "", mzId = ""; transient long seq; }

    /** EsMeizhiInfo. */
    static final class MeizhiInfo { String id; Meizhi item; boolean isFaved; int stars; }

    /** EsUserInfo. */
    static final class UserInfo { String id; User user; int fans, works, totalreaded; boolean isfollowed; }

    /** EsMeizhiComment. */
    static final class MeizhiComment {
        String id; Comment comment; Meizhi item;
        MeizhiComment(Comment c, Meizhi m) { id = c.id; comment = c; item = m; }
    }

    /** EsMeizhiFootprint. */
    static final class MeizhiFootprint {
        String id; Meizhi item; int page; String time;
        MeizhiFootprint(Footprint f, Meizhi m) { id = f.id; item = m; page = f.page; time = f.time; }
    }

    /** EsSms (its id is an Int). */
    static final class Sms {
        int id; String phone, time;
        transient String purpose, code; transient long expires; transient boolean used;
    }

    /** A seeded album: the owner account's public meizhi carrying one of the tags, oldest first. */
    static final class Album { String id, owner, name = "", desc = ""; List<String> tags = new ArrayList<>(); }

    /** EsAlbum as sent (owerId is the app's spelling; tag carries the item count). */
    static final class AlbumView { String id, owerId, name, desc, cover = "", createTime, modifiedTime, tag; }

    /** EsAlbumInfo. */
    static final class AlbumInfo {
        String id; AlbumView info; String[] mzIds;
        AlbumInfo(AlbumView v, String[] ids) { id = v.id; info = v; mzIds = ids; }
    }

    /** A document made from an attached file; pages are drawn on first request and kept. */
    static final class Doc {
        final String guid = State.uuid(), name, ext, md5, author, time = State.now();
        final long size;
        byte[][] pages, thumbs;
        Doc(Node f, String author) {
            name = f.name;
            ext = f.ext.isEmpty() ? "" : f.ext.substring(1);
            md5 = f.md5;
            size = f.size;
            this.author = author;
        }
    }

    /** EsDocInfo (with PageInfo). */
    static final class DocInfo {
        String id, name, time, guid, author, tags = "", group = "", doneTime, type;
        int progress = 100, status;
        boolean isEnabled = true, hasThumb = true;
        long size;
        Map<String, Integer> info;
        DocInfo(Doc d, int pages) {
            id = guid = d.guid;
            name = d.name;
            type = d.ext;
            size = d.size;
            author = d.author;
            time = doneTime = d.time;
            info = Map.of("count", pages);
        }
    }

    /** QhPagedResult. */
    static final class Paged { Object data; int pageSize, pageCount, currPage; }

    /** QhDataProvider.LoginResult. */
    static final class LoginResult {
        String token; User user;
        LoginResult(String token, User user) { this.token = token; this.user = user; }
    }

    /** A follow (user -> user) or a favourite (user -> meizhi). */
    static final class Edge {
        String from, to; long seq;
        Edge(String from, String to, long seq) { this.from = from; this.to = to; this.seq = seq; }
    }
}
