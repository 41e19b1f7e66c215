/*
 * Part of the stand-in for the app's backend (see StandInServer): the Storage (net disk) API
 * (/Storage/...) as QhDataProvider calls it - a tree per user with root and recycle folders, stored
 * bytes looked up by md5, upload, instant upload, move, copy, rename, delete, empty recycle,
 * download.
 */
package standin.server;

import static standin.server.StandInServer.route;
import static standin.server.State.need;

import java.util.*;
import standin.server.Model.*;
import standin.server.StandInServer.Fail;
import standin.server.StandInServer.Raw;
import standin.server.StandInServer.Upload;

final class StorageApi {
    private StorageApi() {}

    private static final int QUOTA_MB = 10240;

    static void register() {
        route("GET", "/Storage/space/total", (s, r) -> {
            s.user(r);
            return QUOTA_MB;
        });
        route("GET", "/Storage/space/used", (s, r) -> {
            User u = s.user(r);
            long bytes = 0;
            for (Node n : s.nodes.values()) if (n.owner.equals(u.id) && n.type == 2) bytes += n.size;
            return (int) ((bytes + (1 << 20) - 1) >> 20);
        });
        route("GET", "/Storage/roots", (s, r) -> {
            User u = s.user(r);
            s.ensureRoots(u);
            return List.of(s.nodes.get(u.rootId), s.nodes.get(u.recycleId));
        });
        route("GET", "/Storage/list/*", (s, r) -> {
            User u = s.user(r);
            Node n = s.node(u, r.seg(2));
            if (n.type == 2) throw new Fail("不是文件夹");
            return s.children(n.id);
        });
        route("POST", "/Storage/newfolder", (s, r) -> {
            User u = s.user(r);
            Node parent = s.folder(u, r.p("folderid"));
            return s.addNode(u, 1, parent.id, need(r.p("name"), "请输入文件夹名称"));
        });
        route("POST", "/Storage/upload", (s, r) -> {
            User u = s.user(r);
            Node parent = s.folder(u, r.p("folderid"));
            if (r.files.isEmpty()) throw new Fail("没有收到文件");
            List<Node> out = new ArrayList<>();
            for (Upload f : r.files) out.add(s.addFile(u, parent.id, f.name, s.putBlob(f.bytes), f.bytes.length));
            return out;
        });
        route("POST", "/Storage/move", (s, r) -> {
            User u = s.user(r);
            Node target = s.folder(u, r.p("targetid"));
            int count = 0;
            for (Node n : movable(s, u, r.p("nodeids"), target)) {
                n.parentId = target.id;
                n.orgParentId = "";
                n.isDeleted = false;
                n.modified = State.now();
                count++;
            }
            return count;
        });
        route("POST", "/Storage/delete", (s, r) -> {
            User u = s.user(r);
            int count = 0;
            for (Node n : selected(s, u, r.p("nodeids"))) {
                if (n.parentId.equals(u.recycleId)) {
                    s.purge(n);
                } else {
                    n.orgParentId = n.parentId;
                    n.parentId = u.recycleId;
                    n.isDeleted = true;
                    n.modified = State.now();
                }
                count++;
            }
            s.gcBlobs();
            return count;
        });
        route("POST", "/Storage/empty/recycle", (s, r) -> {
            User u = s.user(r);
            s.ensureRoots(u);
            List<Node> items = s.children(u.recycleId);
            for (Node n : items) s.purge(n);
            s.gcBlobs();
            return items.size();
        });
        // Instant upload, step 1: is there already a stored file with these bytes?
        route("POST", "/Storage/fileinfo", (s, r) -> {
            User u = s.user(r);
            String md5 = need(r.p("md5"), "缺少md5").toLowerCase();
            if (!s.blobs.containsKey(md5)) return null;
            Node any = null;
            for (Node n : s.nodes.values()) {
                if (!md5.equals(n.md5)) continue;
                if (n.owner.equals(u.id)) return n;
                if (any == null) any = n;
            }
            return State.fileNode("", u.id, "", any == null ? md5 : any.name, md5, s.blobs.get(md5).length);
        });
        // Instant upload, step 2: "md5|name" makes a file on the stored bytes.
        route("POST", "/Storage/upload/md5", (s, r) -> {
            User u = s.user(r);
            Node parent = s.folder(u, r.p("folderid"));
            String entry = need(r.p("md5list"), "缺少md5");
            int bar = entry.indexOf('|');
            String md5 = (bar < 0 ? entry : entry.substring(0, bar)).trim().toLowerCase();
            String name = bar < 0 || entry.substring(bar + 1).trim().isEmpty() ? md5 : entry.substring(bar + 1).trim();
            byte[] b = s.blobs.get(md5);
            if (b == null) throw new Fail("服务器上没有该文件，请直接上传");
            return List.of(s.addFile(u, parent.id, name, md5, b.length));
        });
        route("POST", "/Storage/rename", (s, r) -> {
            User u = s.user(r);
            Node n = s.node(u, r.p("nodeid"));
            if (n.isSystem) throw new Fail("不能重命名系统文件夹");
            State.setName(n, need(r.p("name"), "请输入名称"));
            n.modified = State.now();
            return true;
        });
        route("POST", "/Storage/copy", (s, r) -> {
            User u = s.user(r);
            Node target = s.folder(u, r.p("targetid"));
            for (Node n : movable(s, u, r.p("nodeids"), target)) copy(s, u, n, target.id);
            return true;
        });
        route("GET", "/Storage/open/*", (s, r) -> {
            User u = s.user(r);
            Node n = s.node(u, r.seg(2));
            byte[] b = n.type == 2 ? s.blobs.get(n.md5) : null;
            if (b == null) return Raw.notFound();
            n.accessed = State.now();
            return new Raw(200, n.mimeType, b);
        });
        route("GET", "/Storage/*", (s, r) -> s.node(s.user(r), r.seg(1)));
    }

    /** The caller's nodes named in a comma list, without root and recycle. */
    private static List<Node> selected(State s, User u, String ids) {
        List<Node> out = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty()) continue;
            Node n = s.node(u, id.trim());
            if (n.isSystem) throw new Fail("不能操作系统文件夹");
            out.add(n);
        }
        if (out.isEmpty()) throw new Fail("请选择文件");
        return out;
    }

    private static List<Node> movable(State s, User u, String ids, Node target) {
        List<Node> out = selected(s, u, ids);
        for (Node n : out) if (s.isWithin(target, n.id)) throw new Fail("不能移动或复制到自身或其子文件夹中");
        return out;
    }

    private static void copy(State s, User u, Node n, String parentId) {
        if (n.type == 2) {
            s.addFile(u, parentId, n.name, n.md5, n.size);
        } else {
            Node c = s.addNode(u, 1, parentId, n.name);
            for (Node child : s.children(n.id)) copy(s, u, child, c.id);
        }
    }
}
