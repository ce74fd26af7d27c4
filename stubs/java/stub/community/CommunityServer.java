/*
 * Stand-in for the community server, which the project does not have. A plain in-memory server on
 * 127.0.0.1:8091 (the JDK's com.sun.net.httpserver) that answers every path the community code
 * calls, computing each reply from what was sent and stored: accounts and sessions, posts,
 * comments, reposts, likes, favourites, follows, private messages, scores and uploaded images.
 * It takes form posts, query strings and multipart uploads, and serves the uploads back under
 * /upload/. A test or the start starts and stops it in process.
 */
package stub.community;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CommunityServer {
    public static final int PORT = 8091;
    /** The address uploads are served back under; stubs/hosts maps the name to this machine. */
    static final String BASE = "http://www.sns-server.example:" + PORT;

    static class User {
        String uid, nickname, pwd, avatar = "";
        final Set<String> games = new LinkedHashSet<>();
        final Set<String> follows = new LinkedHashSet<>();
    }

    static class Post {
        String tid, uid, content, img = "";
        long updated;
        Post origin;
        final Set<String> likes = new LinkedHashSet<>();
        final Set<String> favs = new LinkedHashSet<>();
        final List<Comment> comments = new ArrayList<>();
        final List<Post> reposts = new ArrayList<>();
    }

    static class Comment {
        String uid, text;
        Post post;
        long updated;
    }

    static class Message {
        String id, from, to, text;
        long time;
        boolean read;
    }

    static class Request {
        final Map<String, String> params = new HashMap<>();
        byte[] file;

        String get(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }

        int getInt(String key, int otherwise) {
            try {
                return Integer.parseInt(get(key));
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }
    }

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> visitors = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final List<Post> posts = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private final Map<String, Map<String, int[]>> scores = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Gson gson = new Gson();
    private HttpServer server;
    private long clock;

    /** Starts listening on 127.0.0.1:8091; one thread answers, so the state needs no locks. */
    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        String type = "application/json; charset=UTF-8";
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/upload/")) {
                body = uploads.get(path.substring("/upload/".length()));
                type = "image/png";
                if (body == null) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
            } else {
                Object reply = answer(path, parse(exchange));
                if (reply == null) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            body = gson.toJson(result("ERROR")).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Request parse(HttpExchange exchange) throws IOException {
        Request request = new Request();
        form(exchange.getRequestURI().getRawQuery(), request.params);
        byte[] data = read(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            multipart(data, contentType.substring(contentType.indexOf("boundary=") + 9), request);
        } else {
            form(new String(data, StandardCharsets.UTF_8), request.params);
        }
        return request;
    }

    static void form(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Text parts become parameters; the part with a file name, whatever its field, is the file. */
    static void multipart(byte[] data, String boundary, Request into) {
        String text = new String(data, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary.replace("\"", ""))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            int name = head.indexOf("name=\"");
            if (name < 0) continue;
            String field = head.substring(name + 6, head.indexOf('"', name + 6));
            if (head.contains("filename=")) into.file = bytes;
            else into.params.put(field, new String(bytes, StandardCharsets.UTF_8));
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static Map<String, Object> result(String result) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", result);
        return reply;
    }

    private long now() {
        clock = Math.max(clock + 1, System.currentTimeMillis());
        return clock;
    }

    Object answer(String path, Request r) {
        if (path.equals("/account/login")) return login(r);
        User me = users.get(sessions.get(r.get("sid")));
        if (me == null) return result("INVALID");
        if (!r.get("gid").isEmpty()) me.games.add(r.get("gid"));
        User target = r.get("uid").isEmpty() ? me : users.get(r.get("uid"));
        if (target == null) return result("NO_USER");
        switch (path) {
            case "/account/userinfo": return userInfo(me, target);
            case "/account/games": return games(target);
            case "/account/follow": return follow(me, r);
            case "/account/followers": return followers(me, r);
            case "/account/usercount": return userCount(r.get("gid"));
            case "/account/update_avatar": return updateAvatar(me, r);
            case "/post/list": return page(new ArrayList<>(posts), r);
            case "/post/query": return query(r.get("tid"));
            case "/post/commentlist": return postComments(r);
            case "/post/post_repostlist": return reposts(r);
            case "/post/postLikes": return postLikes(r);
            case "/post/like": return mark(me, r, true);
            case "/post/fav": return mark(me, r, false);
            case "/post/comment": return comment(me, r);
            case "/post/repost": return repost(me, r);
            case "/post/send": return send(me, r);
            case "/post/favList": return page(posts.stream().filter(p -> p.favs.contains(target.uid)).toList(), r);
            case "/post/likeList": return page(posts.stream().filter(p -> p.likes.contains(target.uid)).toList(), r);
            case "/post/postList": return userComments(target, r);
            case "/post/photoList": return photos(target, r);
            case "/post/pmsglist": return conversations(me, r);
            case "/post/pmsgDialogue": return dialogue(me, target, r);
            case "/post/sendmsg": return sendMessage(me, target, r.get("text"));
            case "/post/msgCount": return unread(me);
            case "/ginfo/recommend": return recommend(r);
            case "/integral/upload": return uploadScore(me, r);
            case "/integral/list": return rank(r);
            default: return null;
        }
    }

    private Object login(Request r) {
        User user;
        if (!r.params.containsKey("is_login")) {
            String key = r.get("imei") + "|" + r.get("mac") + "|" + r.get("gid");
            user = users.get(visitors.get(key));
            if (user == null) {
                user = newUser("游客" + (users.size() + 1), "");
                visitors.put(key, user.uid);
            }
        } else {
            String nickname = r.get("nickname");
            user = users.values().stream().filter(u -> u.pwd.length() > 0 && u.nickname.equals(nickname))
                    .findFirst().orElse(null);
            if (r.get("is_login").equals("0")) {
                if (user != null || nickname.isEmpty()) return result("USER_NAME_ERROR");
                user = newUser(nickname, r.get("pwd"));
            } else if (user == null) {
                return result("USER_NAME_ERROR");
            } else if (!user.pwd.equals(r.get("pwd"))) {
                return result("PWD_ERROR");
            }
        }
        if (!r.get("gid").isEmpty()) user.games.add(r.get("gid"));
        String sid = UUID.randomUUID().toString();
        sessions.put(sid, user.uid);
        Map<String, Object> reply = userInfo(user, user);
        reply.put("sid", sid);
        return reply;
    }

    private User newUser(String nickname, String pwd) {
        User user = new User();
        user.uid = String.valueOf(users.size() + 1);
        user.nickname = nickname;
        user.pwd = pwd == null ? "" : pwd;
        users.put(user.uid, user);
        return user;
    }

    private Map<String, Object> person(User user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", user.uid);
        data.put("nickname", user.nickname);
        data.put("avatar", user.avatar);
        return data;
    }

    private Map<String, Object> userInfo(User me, User user) {
        Map<String, Object> reply = result("SUCCESS");
        reply.put("uid", user.uid);
        reply.put("nickname", user.nickname);
        reply.put("avatar", user.avatar);
        reply.put("photoCount", posts.stream().filter(p -> p.uid.equals(user.uid) && !p.img.isEmpty()).count());
        reply.put("favoriteCount", posts.stream().filter(p -> p.favs.contains(user.uid)).count());
        reply.put("commentCount", comments.stream().filter(c -> c.uid.equals(user.uid)).count());
        reply.put("likeCount", posts.stream().filter(p -> p.likes.contains(user.uid)).count());
        reply.put("relation", me.follows.contains(user.uid) ? 1 : 0);
        return reply;
    }

    private Object games(User user) {
        List<Object> games = new ArrayList<>();
        for (String gid : user.games) {
            Map<String, Object> game = new LinkedHashMap<>();
            game.put("name", gid);
            game.put("icon", "");
            game.put("download", "");
            games.add(game);
        }
        Map<String, Object> reply = result("SUCCESS");
        reply.put("games", games);
        return reply;
    }

    private Object follow(User me, Request r) {
        if (users.containsKey(r.get("uid"))) me.follows.add(r.get("uid"));
        String unfollowed = r.get("destid");
        if (!unfollowed.isEmpty()) me.follows.remove(unfollowed);
        Map<String, Object> reply = result("SUCCESS");
        reply.put("relation", me.follows.contains(unfollowed.isEmpty() ? r.get("uid") : unfollowed) ? 1 : 0);
        return reply;
    }

    private Object followers(User me, Request r) {
        List<Object> followed = new ArrayList<>();
        for (String uid : me.follows) followed.add(person(users.get(uid)));
        List<Object> recommend = new ArrayList<>();
        for (User user : users.values()) {
            if (user != me && !me.follows.contains(user.uid) && recommend.size() < 10) recommend.add(person(user));
        }
        Map<String, Object> reply = result("SUCCESS");
        reply.put("data", slice(followed, r));
        reply.put("recommend", recommend);
        return reply;
    }

    private Object userCount(String gid) {
        Map<String, Object> reply = result("SUCCESS");
        reply.put("userCount", users.values().stream().filter(u -> u.games.contains(gid)).count());
        return reply;
    }

    private String store(byte[] file) {
        String name = UUID.randomUUID() + ".png";
        uploads.put(name, file);
        return BASE + "/upload/" + name;
    }

    private Object updateAvatar(User me, Request r) {
        if (r.file == null) return result("NO_FILE");
        me.avatar = store(r.file);
        Map<String, Object> reply = result("SUCCESS");
        reply.put("avatar", me.avatar);
        return reply;
    }

    private Post find(String tid) {
        return posts.stream().filter(p -> p.tid.equals(tid)).findFirst().orElse(null);
    }

    private Map<String, Object> postData(Post post) {
        User author = users.get(post.uid);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("tid", post.tid);
        data.put("uid", post.uid);
        data.put("nickname", author.nickname);
        data.put("avatar", author.avatar);
        data.put("content", post.content);
        data.put("img", post.img);
        data.put("simg", post.img);
        data.put("updated", post.updated);
        data.put("likeCount", post.likes.size());
        data.put("commentCount", post.comments.size());
        data.put("repostCount", post.reposts.size());
        data.put("post", post.origin == null ? null : postData(post.origin));
        return data;
    }

    static <T> List<T> slice(List<T> items, Request r) {
        int size = Math.max(1, r.getInt("pageSize", 10));
        int from = Math.max(0, (r.getInt("pageNum", 1) - 1) * size);
        return new ArrayList<>(items.subList(Math.min(from, items.size()), Math.min(from + size, items.size())));
    }

    static int pageCount(int total, Request r) {
        int size = Math.max(1, r.getInt("pageSize", 10));
        return (total + size - 1) / size;
    }

    /** Posts, newest first, one page of them. */
    private Object page(List<Post> list, Request r) {
        List<Post> sorted = new ArrayList<>(list);
        sorted.sort(Comparator.comparingLong((Post p) -> p.updated).reversed());
        List<Object> data = new ArrayList<>();
        for (Post post : slice(sorted, r)) data.add(postData(post));
        Map<String, Object> reply = result("SUCCESS");
        reply.put("total", sorted.size());
        reply.put("pageCount", pageCount(sorted.size(), r));
        reply.put("data", data);
        return reply;
    }

    private Object query(String tid) {
        Post post = find(tid);
        if (post == null) return result("NO_POST");
        Map<String, Object> reply = result("SUCCESS");
        reply.putAll(postData(post));
        return reply;
    }

    private Map<String, Object> list(List<Object> data) {
        Map<String, Object> reply = result("SUCCESS");
        reply.put("data", data);
        return reply;
    }

    private Map<String, Object> row(User user, long updated, String comment) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("nickname", user.nickname);
        row.put("avatar", user.avatar);
        row.put("updated", updated);
        row.put("comment", comment);
        return row;
    }

    private Object postComments(Request r) {
        Post post = find(r.get("tid"));
        if (post == null) return result("NO_POST");
        List<Object> data = new ArrayList<>();
        for (Comment c : slice(post.comments, r)) data.add(row(users.get(c.uid), c.updated, c.text));
        return list(data);
    }

    private Object reposts(Request r) {
        Post post = find(r.get("tid"));
        if (post == null) return result("NO_POST");
        List<Object> data = new ArrayList<>();
        for (Post p : slice(post.reposts, r)) data.add(row(users.get(p.uid), p.updated, p.content));
        return list(data);
    }

    private Object postLikes(Request r) {
        Post post = find(r.get("tid"));
        if (post == null) return result("NO_POST");
        List<Object> data = new ArrayList<>();
        for (String uid : slice(new ArrayList<>(post.likes), r)) {
            User user = users.get(uid);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("nickname", user.nickname);
            row.put("avatar", user.avatar);
            data.add(row);
        }
        return list(data);
    }

    private Object mark(User me, Request r, boolean like) {
        Post post = find(r.get("tid"));
        if (post == null) return result("NO_POST");
        (like ? post.likes : post.favs).add(me.uid);
        return result("SUCCESS");
    }

    private Object comment(User me, Request r) {
        Post post = find(r.get("tid"));
        if (post == null) return result("NO_POST");
        if (r.get("comment").trim().isEmpty()) return result("EMPTY");
        Comment c = new Comment();
        c.uid = me.uid;
        c.text = r.get("comment");
        c.post = post;
        c.updated = now();
        post.comments.add(c);
        comments.add(c);
        return result("SUCCESS");
    }

    private Post newPost(User me, String content, String img) {
        Post post = new Post();
        post.tid = String.valueOf(posts.size() + 1);
        post.uid = me.uid;
        post.content = content;
        post.img = img;
        post.updated = now();
        posts.add(post);
        return post;
    }

    private Object repost(User me, Request r) {
        Post original = find(r.get("tid"));
        if (original == null) return result("NO_POST");
        Post post = newPost(me, r.get("status"), "");
        post.origin = original.origin == null ? original : original.origin;
        original.reposts.add(post);
        return result("SUCCESS");
    }

    private Object send(User me, Request r) {
        String content = r.get("content").isEmpty() ? r.get("title") : r.get("content");
        if (content.trim().isEmpty() && r.file == null) return result("EMPTY");
        newPost(me, content, r.file == null ? "" : store(r.file));
        return result("SUCCESS");
    }

    private Object userComments(User user, Request r) {
        List<Comment> mine = comments.stream().filter(c -> c.uid.equals(user.uid)).toList();
        List<Object> data = new ArrayList<>();
        for (Comment c : slice(new ArrayList<>(mine), r)) {
            Map<String, Object> post = new LinkedHashMap<>();
            post.put("tid", c.post.tid);
            post.put("nickname", users.get(c.post.uid).nickname);
            post.put("content", c.post.content);
            post.put("img", c.post.img);
            post.put("likeCount", c.post.likes.size());
            post.put("commentCount", c.post.comments.size());
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("post", post);
            row.put("updated", c.updated);
            row.put("comment", c.text);
            data.add(row);
        }
        Map<String, Object> reply = list(data);
        reply.put("total", mine.size());
        reply.put("nickname", user.nickname);
        reply.put("avatar", user.avatar);
        return reply;
    }

    private Object photos(User user, Request r) {
        List<Post> mine = posts.stream().filter(p -> p.uid.equals(user.uid) && !p.img.isEmpty()).toList();
        List<Object> data = new ArrayList<>();
        for (Post p : slice(new ArrayList<>(mine), r)) data.add(Map.of("simg", p.img));
        Map<String, Object> reply = list(data);
        reply.put("total", mine.size());
        return reply;
    }

    private static String other(Message m, User me) {
        return m.from.equals(me.uid) ? m.to : m.from;
    }

    private Object conversations(User me, Request r) {
        Map<String, Message> last = new LinkedHashMap<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message m = messages.get(i);
            if (m.from.equals(me.uid) || m.to.equals(me.uid)) last.putIfAbsent(other(m, me), m);
        }
        List<Object> data = new ArrayList<>();
        for (Message m : slice(new ArrayList<>(last.values()), r)) {
            Map<String, Object> row = person(users.get(other(m, me)));
            row.put("msg", m.text);
            row.put("time", m.time);
            row.put("direction", m.from.equals(me.uid) ? 1 : 0);
            data.add(row);
        }
        Map<String, Object> reply = list(data);
        reply.put("total", last.size());
        return reply;
    }

    /** Page 1 holds the newest messages; each page runs oldest to newest. */
    private Object dialogue(User me, User contact, Request r) {
        List<Message> between = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message m = messages.get(i);
            if (other(m, me).equals(contact.uid) && (m.from.equals(me.uid) || m.to.equals(me.uid))) between.add(m);
        }
        List<Message> page = slice(between, r);
        List<Object> data = new ArrayList<>();
        for (int i = page.size() - 1; i >= 0; i--) {
            Message m = page.get(i);
            if (m.to.equals(me.uid)) m.read = true;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", m.id);
            row.put("sender", m.from);
            row.put("direction", m.from.equals(me.uid) ? 0 : 1);
            row.put("msg", m.text);
            row.put("time", m.time);
            data.add(row);
        }
        Map<String, Object> reply = list(data);
        reply.put("pageCount", pageCount(between.size(), r));
        reply.put("userInfo", person(me));
        reply.put("contactInfo", person(contact));
        return reply;
    }

    private Object sendMessage(User me, User to, String text) {
        if (to == me || text.trim().isEmpty()) return result("FAIL");
        Message m = new Message();
        m.id = String.valueOf(messages.size() + 1);
        m.from = me.uid;
        m.to = to.uid;
        m.text = text;
        m.time = now();
        messages.add(m);
        return result("SUCCESS");
    }

    private Object unread(User me) {
        Map<String, Object> reply = result("SUCCESS");
        reply.put("count", messages.stream().filter(m -> m.to.equals(me.uid) && !m.read).count());
        return reply;
    }

    /** The most-liked posts with a picture are the banners; the most-commented posts are the list. */
    private Object recommend(Request r) {
        List<Post> pictures = new ArrayList<>(posts.stream().filter(p -> !p.img.isEmpty()).toList());
        pictures.sort(Comparator.comparingInt((Post p) -> p.likes.size()).reversed());
        List<Object> ads = new ArrayList<>();
        for (Post p : pictures.subList(0, Math.min(5, pictures.size()))) {
            Map<String, Object> ad = new LinkedHashMap<>();
            ad.put("tid", p.tid);
            ad.put("img", p.img);
            ad.put("commentCount", p.comments.size());
            ad.put("likeCount", p.likes.size());
            ads.add(ad);
        }
        List<Post> talked = new ArrayList<>(posts);
        talked.sort(Comparator.comparingInt((Post p) -> p.comments.size() + p.likes.size()).reversed());
        List<Object> contents = new ArrayList<>();
        for (Post p : slice(talked, r)) contents.add(Map.of("tid", p.tid, "summary", p.content));
        Map<String, Object> reply = result("SUCCESS");
        reply.put("ads", ads);
        reply.put("contents", contents);
        return reply;
    }

    /** Keeps each player's best integral and best wave per game. */
    private Object uploadScore(User me, Request r) {
        int[] best = scores.computeIfAbsent(r.get("gid"), g -> new LinkedHashMap<>())
                .computeIfAbsent(me.uid, u -> new int[2]);
        if (r.params.containsKey("integral")) best[0] = Math.max(best[0], r.getInt("integral", 0));
        if (r.params.containsKey("wave")) best[1] = Math.max(best[1], r.getInt("wave", 0));
        return result("SUCCESS");
    }

    /** The game's scores, highest integral first, or highest wave first when type is 1. */
    private Object rank(Request r) {
        int column = r.get("type").equals("1") ? 1 : 0;
        List<Map.Entry<String, int[]>> entries = new ArrayList<>(scores.getOrDefault(r.get("gid"), Map.of()).entrySet());
        entries.sort(Comparator.comparingInt((Map.Entry<String, int[]> e) -> e.getValue()[column]).reversed());
        List<Object> data = new ArrayList<>();
        for (Map.Entry<String, int[]> e : slice(entries, r)) {
            Map<String, Object> row = person(users.get(e.getKey()));
            row.put("uid", e.getKey());
            row.put("integral", e.getValue()[0]);
            row.put("wave", e.getValue()[1]);
            data.add(row);
        }
        return list(data);
    }
}
