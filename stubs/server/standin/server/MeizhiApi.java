/*
 * Part of the stand-in for the app's backend (see StandInServer): the Meizhi API (/Meizhi/...) as
 * QhDataProvider calls it - meizhi records from draft to publication (review is accepted at once),
 * lists by status, category, tag, author, follow and album, search, comments, favourites, follows,
 * footprints, albums, and the cover images the app loads.
 */
package standin.server;

import static standin.server.StandInServer.route;
import static standin.server.State.need;

import java.util.*;
import java.util.stream.Collectors;
import standin.server.Model.*;
import standin.server.StandInServer.Fail;

final class MeizhiApi {
    private MeizhiApi() {}

    static void register() {
        route("POST", "/Meizhi/create", (s, r) -> {
            User u = s.user(r);
            Meizhi m = new Meizhi();
            m.id = s.newId("m");
            m.owner = u;
            m.title = need(r.p("title"), "请输入标题");
            m.desc = r.p("desc");
            m.cover = r.p("cover");
            m.status = 0;
            m.createTime = m.lastEditTime = State.now();
            m.editSeq = s.nextSeq();
            String fileid = r.p("fileid").trim();
            if (!fileid.isEmpty()) {
                // A net-disk file of the caller, or a file sent earlier to upload/doc.
                Node f = s.docUploads.get(fileid);
                if (f == null) f = s.nodes.get(fileid);
                if (f == null || !f.owner.equals(u.id) || f.type != 2) throw new Fail("附件文件不存在");
                Doc d = new Doc(f, u.nickname);
                s.docs.put(d.guid, d);
                m.docName = f.name;
                m.docUrl = d.guid;
                s.docUploads.remove(fileid);
            }
            s.meizhis.put(m.id, m);
            return s.prep(m);
        });
        route("POST", "/Meizhi/save", (s, r) -> {
            Meizhi m = s.owned(r.p("id"), s.user(r));
            m.title = need(r.p("title"), "请输入标题");
            m.desc = r.p("desc");
            m.cover = r.p("cover");
            m.content = r.p("content");
            m.lastEditTime = State.now();
            m.editSeq = s.nextSeq();
            return true;
        });
        route("POST", "/Meizhi/delete", (s, r) -> {
            s.removeMeizhi(s.owned(r.p("id"), s.user(r)));
            return true;
        });
        route("GET", "/Meizhi/view/*", (s, r) -> {
            User viewer = s.userOrNull(r);
            Meizhi m = s.visibleMeizhi(r.seg(2), viewer);
            m.readed++;
            return s.info(m, viewer);
        });
        route("POST", "/Meizhi/pull", (s, r) -> {
            Meizhi m = s.owned(r.p("id"), s.user(r));
            m.status = 0;
            m.lastEditTime = State.now();
            m.editSeq = s.nextSeq();
            return true;
        });
        route("POST", "/Meizhi/publish", (s, r) -> {
            Meizhi m = s.owned(r.p("id"), s.user(r));
            String catid = r.p("catid").trim();
            Cate cat = null;
            for (Cate c : s.cats) if (c.id.equals(catid)) cat = c;
            if (cat == null && !catid.isEmpty()) throw new Fail("分类不存在");
            m.cat = cat;
            if (cat != null && cat.type == 1) m.cat1 = cat.name;
            if (cat != null && cat.type == 0) m.cat2 = cat.name;
            publish(s, m, r.intP("type"));
            return true;
        });
        route("POST", "/Meizhi/publish2", (s, r) -> {
            Meizhi m = s.owned(r.p("id"), s.user(r));
            Set<String> tags = new LinkedHashSet<>();
            for (String t : r.p("tags").split(",")) {
                if (t.trim().isEmpty()) continue;
                if (t.matches(".*[/?#%].*")) throw new Fail("标签不能包含 / ? # %");
                tags.add(t.trim());
            }
            m.cat1 = r.p("cat1").trim();
            m.cat2 = r.p("cat2").trim();
            m.tag2 = String.join(",", tags);
            publish(s, m, r.intP("type"));
            return true;
        });
        route("GET", "/Meizhi/list/keywords", (s, r) -> s.keywords);
        route("GET", "/Meizhi/list/tags", (s, r) -> s.tags);
        route("GET", "/Meizhi/list/cats", (s, r) -> s.cats);
        route("GET", "/Meizhi/list/rectags", (s, r) -> s.rectags);
        route("GET", "/Meizhi/list2/cats/*", (s, r) -> {
            int type = r.intSeg(3);
            return s.cats.stream().filter(c -> c.type == type).map(c -> c.name).collect(Collectors.toList());
        });
        route("GET", "/Meizhi/list/his", (s, r) -> {
            User u = s.user(r);
            List<MeizhiFootprint> out = new ArrayList<>();
            for (Footprint f : mine(s, u)) {
                Meizhi m = s.meizhis.get(f.mzId);
                if (m == null || !State.visible(m, u)) continue;
                out.add(new MeizhiFootprint(f, s.prep(m)));
            }
            return out;
        });
        route("GET", "/Meizhi/list/albums", (s, r) -> s.albumsOf(s.user(r)));
        route("GET", "/Meizhi/list/followed/*", (s, r) -> {
            User u = s.user(r);
            return s.infoPage(s.published(m -> s.isFollowing(u.id, m.owner.id)), r.intSeg(3), u);
        });
        route("GET", "/Meizhi/list/lasted/*", (s, r) -> s.infoPage(s.published(m -> true), r.intSeg(3), s.userOrNull(r)));
        route("GET", "/Meizhi/list/myfavs/*", (s, r) -> {
            User u = s.user(r);
            List<Meizhi> items = new ArrayList<>();
            s.favs.stream().filter(e -> e.from.equals(u.id)).sorted(Comparator.comparingLong((Edge e) -> e.seq).reversed())
                    .map(e -> s.meizhis.get(e.to)).filter(m -> m != null && State.visible(m, u)).forEach(items::add);
            return s.infoPage(items, r.intSeg(3), u);
        });
        route("GET", "/Meizhi/list/my/*/*", (s, r) -> {
            User u = s.user(r);
            int status = r.intSeg(3);
            List<Meizhi> items = s.meizhis.values().stream().filter(m -> m.owner == u && m.status == status)
                    .sorted(Comparator.comparingLong((Meizhi m) -> m.editSeq).reversed()).map(s::prep).collect(Collectors.toList());
            return State.page(items, r.intSeg(4));
        });
        route("GET", "/Meizhi/list/author/*/*", (s, r) -> {
            String id = r.seg(3);
            return s.infoPage(s.published(m -> m.owner.id.equals(id)), r.intSeg(4), s.userOrNull(r));
        });
        route("GET", "/Meizhi/list/album/meizhi/*/*", (s, r) ->
                s.infoPage(s.albumMembers(s.album(r.seg(4))), r.intSeg(5), s.userOrNull(r)));
        route("GET", "/Meizhi/list/*/*/*", (s, r) -> {
            int type = r.intSeg(2);
            String catid = r.seg(3);
            return s.infoPage(s.published(m -> type == 0 && m.cat != null && m.cat.id.equals(catid)), r.intSeg(4), s.userOrNull(r));
        });
        route("GET", "/Meizhi/find/*/*", (s, r) -> {
            String tag = r.seg(2).trim();
            return s.infoPage(s.published(m -> State.tagsOf(m).contains(tag)), r.intSeg(3), s.userOrNull(r));
        });
        route("GET", "/Meizhi/list2/*/*/*/*", (s, r) -> {
            int publishType = r.intSeg(2), cateType = r.intSeg(3);
            String cat = r.seg(4);
            return s.infoPage(s.published(m -> publishType == 0 && (cateType == 1 ? m.cat1 : m.cat2).equals(cat)), r.intSeg(5), s.userOrNull(r));
        });
        route("POST", "/Meizhi/search", (s, r) -> {
            String[] words = r.p("keywords").trim().toLowerCase(Locale.ROOT).split("\\s+");
            return s.infoPage(s.published(m -> {
                String text = (m.title + "\n" + m.desc + "\n" + m.tag1 + "," + m.tag2 + "\n" + m.cat1 + "\n" + m.cat2).toLowerCase(Locale.ROOT);
                for (String w : words) if (!text.contains(w)) return false;
                return true;
            }), r.intP("page"), s.userOrNull(r));
        });
        route("POST", "/Meizhi/search/users", (s, r) -> {
            User viewer = s.userOrNull(r);
            String key = r.p("keywords").trim().toLowerCase(Locale.ROOT);
            List<UserInfo> out = new ArrayList<>();
            for (User u : s.users.values())
                if (u.nickname.toLowerCase(Locale.ROOT).contains(key) || u.account.toLowerCase(Locale.ROOT).contains(key)) out.add(s.userInfo(u, viewer));
            return State.page(out, r.intP("page"));
        });
        route("POST", "/Meizhi/add/comment", (s, r) -> {
            User u = s.user(r);
            Meizhi m = s.visibleMeizhi(r.p("mzid"), u);
            Comment c = new Comment();
            c.seq = s.nextSeq();
            c.id = "c" + c.seq;
            c.owner = u;
            c.content = need(r.p("content"), "请输入评论内容");
            c.time = State.now();
            m.comments.add(c);
            return c;
        });
        route("POST", "/Meizhi/upload/cover", (s, r) -> {
            Meizhi m = s.owned(r.p("id"), s.user(r));
            if (r.files.isEmpty()) throw new Fail("没有收到图片");
            m.coverBytes = r.files.get(0).bytes;
            m.cover = "/Meizhi/cover/" + m.id;
            return true;
        });
        // A document file for a new meizhi, kept apart from the net disk until create takes it.
        route("POST", "/Meizhi/upload/doc", (s, r) -> {
            User u = s.user(r);
            if (r.files.isEmpty()) throw new Fail("没有收到文件");
            StandInServer.Upload f = r.files.get(0);
            Node n = State.fileNode(s.newId("d"), u.id, "", f.name, s.putBlob(f.bytes), f.bytes.length);
            n.isHidden = true;
            s.docUploads.put(n.id, n);
            return n;
        });
        route("GET", "/Meizhi/user/cover/*", (s, r) -> {
            User u = s.users.get(r.seg(3));
            return State.image(u == null ? null : u.cover);
        });
        route("GET", "/Meizhi/user/*", (s, r) -> s.userInfo(s.userById(r.seg(2)), s.userOrNull(r)));
        route("POST", "/Meizhi/follow", (s, r) -> {
            User u = s.user(r);
            User target = s.userById(r.p("userid"));
            if (target == u) throw new Fail("不能关注自己");
            if (!s.isFollowing(u.id, target.id)) s.follows.add(new Edge(u.id, target.id, s.nextSeq()));
            return true;
        });
        route("POST", "/Meizhi/unfollow", (s, r) -> {
            User u = s.user(r);
            String id = r.p("userid");
            s.follows.removeIf(e -> e.from.equals(u.id) && e.to.equals(id));
            return true;
        });
        route("GET", "/Meizhi/myfollowed/*", (s, r) -> {
            User u = s.user(r);
            return State.page(s.follows.stream().filter(e -> e.from.equals(u.id)).sorted(Comparator.comparingLong((Edge e) -> e.seq).reversed())
                    .map(e -> s.userInfo(s.users.get(e.to), u)).collect(Collectors.toList()), r.intSeg(2));
        });
        route("GET", "/Meizhi/myfans/*", (s, r) -> {
            User u = s.user(r);
            return State.page(s.follows.stream().filter(e -> e.to.equals(u.id)).sorted(Comparator.comparingLong((Edge e) -> e.seq).reversed())
                    .map(e -> s.userInfo(s.users.get(e.from), u)).collect(Collectors.toList()), r.intSeg(2));
        });
        route("POST", "/Meizhi/fav", (s, r) -> {
            User u = s.user(r);
            Meizhi m = s.visibleMeizhi(r.p("id"), u);
            for (Edge e : s.favs) if (e.from.equals(u.id) && e.to.equals(m.id)) return false;
            s.favs.add(new Edge(u.id, m.id, s.nextSeq()));
            return true;
        });
        route("POST", "/Meizhi/unfav", (s, r) -> {
            User u = s.user(r);
            String id = r.p("id");
            s.favs.removeIf(e -> e.from.equals(u.id) && e.to.equals(id));
            return true;
        });
        route("POST", "/Meizhi/save/user", (s, r) -> {
            User u = s.user(r);
            if (r.files.isEmpty()) throw new Fail("没有收到图片");
            u.cover = r.files.get(0).bytes;
            return true;
        });
        route("GET", "/Meizhi/mycomments/*", (s, r) -> {
            User u = s.user(r);
            List<MeizhiComment> out = new ArrayList<>();
            for (Meizhi m : s.meizhis.values()) {
                for (Comment c : m.comments) {
                    if (c.owner == u) out.add(new MeizhiComment(c, s.prep(m)));
                }
            }
            out.sort(Comparator.comparingLong((MeizhiComment mc) -> mc.comment.seq).reversed());
            return State.page(out, r.intSeg(2));
        });
        // Footprints are written by the document viewer, which readers may open without logging
        // in, so a missing login is a plain failure here rather than a 401.
        route("POST", "/Meizhi/new/his", (s, r) -> {
            User u = reader(s, r);
            Meizhi m = s.visibleMeizhi(r.p("mzid"), u);
            Footprint f = null;
            for (Footprint x : s.footprints) if (x.owner == u && x.mzId.equals(m.id)) f = x;
            if (f == null) {
                f = new Footprint();
                f.id = s.newId("h");
                f.owner = u;
                f.mzId = m.id;
                s.footprints.add(f);
            }
            touch(s, f, r.intP("page"));
            return f;
        });
        route("POST", "/Meizhi/save/his", (s, r) -> {
            User u = reader(s, r);
            for (Footprint f : s.footprints) {
                if (f.id.equals(r.p("hisid")) && f.owner == u) {
                    touch(s, f, r.intP("page"));
                    return true;
                }
            }
            throw new Fail("足迹不存在");
        });
        route("POST", "/Meizhi/clear/his", (s, r) -> {
            User u = s.user(r);
            s.footprints.removeIf(f -> f.owner == u);
            return "ok";
        });
        route("POST", "/Meizhi/remove/his", (s, r) -> {
            User u = s.user(r);
            String mzid = r.p("mzid");
            s.footprints.removeIf(f -> f.owner == u && f.mzId.equals(mzid));
            return true;
        });
        route("GET", "/Meizhi/info/album/*", (s, r) -> {
            Album a = s.album(r.seg(3));
            return new AlbumInfo(s.albumView(a), s.albumMembers(a).stream().map(m -> m.id).toArray(String[]::new));
        });
        route("GET", "/Meizhi/albums/*", (s, r) -> s.albumsOf(s.userById(r.seg(2))));
        route("GET", "/Meizhi/cover/*", (s, r) -> {
            Meizhi m = s.meizhis.get(r.seg(2));
            return State.image(m == null ? null : m.coverBytes);
        });
        route("GET", "/Meizhi/album/cover/*", (s, r) -> {
            for (Album a : s.albums) {
                if (!a.id.equals(r.seg(3))) continue;
                for (Meizhi m : s.albumMembers(a)) if (m.coverBytes != null) return State.image(m.coverBytes);
            }
            return StandInServer.Raw.notFound();
        });
    }

    /** Type 0 is public: it goes to review (2), which accepts at once (3). Type 1 is private (4). */
    private static void publish(State s, Meizhi m, int type) {
        if (type != 0 && type != 1) throw new Fail("发布类型错误");
        m.status = type == 0 ? 3 : 4;
        m.reason = "";
        m.publishTime = State.now();
        m.pubSeq = s.nextSeq();
    }

    private static User reader(State s, StandInServer.Req r) {
        User u = s.userOrNull(r);
        if (u == null) throw new Fail("登录后才能记录阅读足迹");
        return u;
    }

    private static void touch(State s, Footprint f, int page) {
        f.page = page;
        f.time = State.now();
        f.seq = s.nextSeq();
    }

    private static List<Footprint> mine(State s, User u) {
        return s.footprints.stream().filter(f -> f.owner == u)
                .sorted(Comparator.comparingLong((Footprint f) -> f.seq).reversed()).collect(Collectors.toList());
    }
}
