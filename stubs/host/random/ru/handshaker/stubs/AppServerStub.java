/*
 * Stand-in for the app's own HTTPS server (Parser.serverUrl + "clients/get" ...), which can't be had
 * here: clients and their coins, the four kinds of orders (followers, likes, reposts, photos) with
 * their audiences, and paying users who finish an order. Kept in memory, seeded from
 * stubs/data/app.json, on a free port of 127.0.0.1, reached as localhost.
 */
package random.ru.handshaker.stubs;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppServerStub extends FormServer {

    private final JSONObject clients;
    private final JSONObject orders;
    private final JSONArray unfollowed;
    private int nextId = 1;

    private AppServerStub(JSONObject data) throws Exception {
        clients = data.getJSONObject("clients");
        orders = data.getJSONObject("orders");
        unfollowed = data.getJSONArray("unfollowed");
    }

    /** Starts the stand-in with the seed data. */
    public static AppServerStub start() throws Exception {
        AppServerStub stub = new AppServerStub(seed("app.json"));
        stub.serve(0);
        return stub;
    }

    /** What Parser.serverUrl is set to. */
    public String url() {
        return "https://localhost:" + port() + "/api/";
    }

    @Override
    Reply answer(String path, Map<String, String> form) throws Exception {
        String[] parts = path.split("/");
        if (parts.length != 4 || !parts[1].equals("api")) {
            return error(404, "Нет такого адреса");
        }
        String kind = parts[2];
        String action = parts[3];
        if (kind.equals("clients")) {
            JSONObject client = clients.optJSONObject(form.get("user_id"));
            if (client == null) {
                return error(404, "Пользователь не найден");
            }
            if (action.equals("get")) {
                return new Reply(200, new JSONObject().put("client", client));
            }
            if (action.equals("reduceCoins")) {
                client.put("coins", client.getInt("coins") - Integer.parseInt(form.get("coins")));
                return new Reply(200, new JSONObject().put("balance", client.getInt("coins")));
            }
            return error(404, "Нет такого адреса");
        }
        JSONArray list = orders.optJSONArray(kind);
        if (list == null) {
            return error(404, "Нет такого адреса");
        }
        switch (action) {
            case "getEarnItems":
                return new Reply(200, earnItems(list, form));
            case "active":
                JSONArray active = new JSONArray();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject order = list.getJSONObject(i);
                    if (order.getString("user_id").equals(form.get("user_id")) && isOpen(order)) {
                        active.put(order);
                    }
                }
                return new Reply(200, active);
            case "remove":
                for (int i = 0; i < list.length(); i++) {
                    if (list.getJSONObject(i).getString("_id").equals(form.get("objectId"))) {
                        list.remove(i);
                        return new Reply(200, new JSONObject());
                    }
                }
                return error(404, "Заявка не найдена");
            case "checkFinish":
                return checkFinish(kind, list, form);
            case "add":
                return add(kind, list, form);
            case "allUnFollowedSubs":
                JSONArray dropped = new JSONArray();
                for (int i = 0; i < unfollowed.length(); i++) {
                    JSONObject sub = unfollowed.getJSONObject(i);
                    if (kind.equals("followers") && sub.getString("user_id").equals(form.get("user_id"))) {
                        dropped.put(new JSONObject().put("type", sub.getString("type")).put("page_id", sub.getString("page_id")));
                    }
                }
                return new Reply(200, dropped);
        }
        return error(404, "Нет такого адреса");
    }

    private static boolean isOpen(JSONObject order) throws Exception {
        return order.getInt("now_count") < order.getInt("preffer_count");
    }

    /** The open orders whose audience admits the asking user (empty or 0 admits anyone). */
    private static JSONArray earnItems(JSONArray list, Map<String, String> form) throws Exception {
        int age = Integer.parseInt(form.get("age_current"));
        JSONArray items = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            JSONObject order = list.getJSONObject(i);
            int from = order.getInt("age_from");
            int to = order.getInt("age_to");
            if (isOpen(order)
                    && admits(order.getString("country"), form.get("country"))
                    && admits(order.getString("town"), form.get("town"))
                    && admits(String.valueOf(order.getInt("sex")), form.get("sex"))
                    && admits(String.valueOf(order.getInt("status")), form.get("status"))
                    && (from == 0 || to == 0 || (from <= age && age <= to))) {
                JSONObject item = new JSONObject(order.toString());
                item.remove("paid");
                items.put(item);
            }
        }
        return items;
    }

    private static boolean admits(String wanted, String value) {
        return wanted.isEmpty() || wanted.equals("0") || wanted.equals(value);
    }

    /** Pays the user once for an open order of this kind on that page (and post). */
    private Reply checkFinish(String kind, JSONArray list, Map<String, String> form) throws Exception {
        JSONObject client = clients.optJSONObject(form.get("user_id"));
        for (int i = 0; client != null && i < list.length(); i++) {
            JSONObject order = list.getJSONObject(i);
            JSONArray paid = order.getJSONArray("paid");
            if (isOpen(order) && order.getString("page_id").equals(form.get("page_id"))
                    && (kind.equals("followers") || order.getString("post_id").equals(form.get("post_id")))
                    && !contains(paid, form.get("user_id"))) {
                paid.put(form.get("user_id"));
                order.put("now_count", order.getInt("now_count") + 1);
                int reward = kind.equals("followers") ? 5 : kind.equals("reposts") ? 3 : 1;
                client.put("coins", client.getInt("coins") + reward);
                return new Reply(200, new JSONObject().put("success", true).put("balance", client.getInt("coins")));
            }
        }
        return new Reply(200, new JSONObject().put("success", false));
    }

    /** A new order; 401 when the same post already has an open order of this kind. */
    private Reply add(String kind, JSONArray list, Map<String, String> form) throws Exception {
        String type = form.get("type");
        String prefix = kind.equals("likes") ? "LIKES_" : kind.equals("reposts") ? "REPOST_" : null;
        if (prefix == null || type == null || !type.startsWith(prefix)) {
            return error(400, "Неизвестный тип заявки");
        }
        if (!clients.has(form.get("user_id"))) {
            return error(400, "Пользователь не найден");
        }
        int count = Integer.parseInt(form.get("preffer_count"));
        if (count < 1) {
            return error(400, "Неверное количество");
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject order = list.getJSONObject(i);
            if (isOpen(order) && order.getString("page_id").equals(form.get("page_id"))
                    && order.getString("post_id").equals(form.get("post_id"))) {
                return error(401, "Запись уже опубликована");
            }
        }
        JSONObject order = new JSONObject()
                .put("_id", "new" + nextId++)
                .put("type", type)
                .put("user_id", form.get("user_id"))
                .put("page_id", form.get("page_id"))
                .put("post_id", form.get("post_id"))
                .put("now_count", 0)
                .put("preffer_count", count)
                .put("age_from", Integer.parseInt(form.get("age_from")))
                .put("age_to", Integer.parseInt(form.get("age_to")))
                .put("country", form.get("country"))
                .put("town", form.get("town"))
                .put("sex", Integer.parseInt(form.get("sex")))
                .put("status", Integer.parseInt(form.get("status")))
                .put("paid", new JSONArray());
        list.put(order);
        return new Reply(200, order);
    }

    private static Reply error(int status, String message) throws Exception {
        return new Reply(status, new JSONObject().put("error", message));
    }

    /** The orders of this kind as the server now holds them. */
    public JSONArray orders(String kind) throws Exception {
        return orders.getJSONArray(kind);
    }

    /** The client with that id, as the server now holds it. */
    public JSONObject client(String user_id) throws Exception {
        return clients.getJSONObject(user_id);
    }
}
