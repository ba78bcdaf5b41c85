package standin;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the backend's chart endpoints, all counted from the store's gifts given: the anchors'
 * popularity (apples received), star (coins of gifts received) and the users' wealth (coins given)
 * charts of a day, week, month or all time; the weekly star gifts with their top three; the families
 * by reputation (their members' gifts) of the day or in total.
 */
class ChartsApi {
    static final int TOP = 20;

    static void register(final BackendServer server) {
        server.route("/app/charts/popular.php", request -> users(server.store(), request.get("type"), true, true));
        server.route("/app/charts/star.php", request -> users(server.store(), request.get("type"), true, false));
        server.route("/app/charts/wealth.php", request -> users(server.store(), request.get("type"), false, false));
        server.route("/app/charts/week_star.php", request -> week(server.store(), request.get("type"), true));
        server.route("/app/charts/week_rich.php", request -> week(server.store(), request.get("type"), false));
        server.route("/app/charts/family_reputationv2.php", request -> families(server.store(), request.get("type")));
    }

    /** From and to of a chart type: day, week, week_old (last week), month; anything else all time. */
    static long[] period(String type) {
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        if (type.startsWith("week")) {
            start.add(Calendar.DAY_OF_MONTH, -((start.get(Calendar.DAY_OF_WEEK) + 5) % 7));
            if (type.equals("week_old")) {
                long to = start.getTimeInMillis();
                start.add(Calendar.DAY_OF_MONTH, -7);
                return new long[] {start.getTimeInMillis(), to};
            }
        } else if (type.equals("month")) {
            start.set(Calendar.DAY_OF_MONTH, 1);
        } else if (!type.equals("day")) {
            return new long[] {0, Long.MAX_VALUE};
        }
        return new long[] {start.getTimeInMillis(), Long.MAX_VALUE};
    }

    static boolean within(Store.Given given, long[] period) {
        return given.time >= period[0] && given.time < period[1];
    }

    /** Apples or coins summed by receiver (anchors) or by giver, most first. */
    static JSONObject users(Store store, String type, boolean received, boolean apples) throws Exception {
        Map<Integer, Integer> sums = new LinkedHashMap<Integer, Integer>();
        long[] period = period(type);
        for (Store.Given given : store.given) {
            if (within(given, period) && (given.giftId == 0) == apples) {
                add(sums, received ? given.to : given.from, apples ? given.count : given.coins);
            }
        }
        JSONArray rows = new JSONArray();
        for (Map.Entry<Integer, Integer> sum : sorted(sums, TOP)) {
            rows.put(store.user(sum.getKey()).toJson().put("gift_count", sum.getValue()));
        }
        return BackendServer.result(1, "").put("msg", rows);
    }

    /** Each gift given in the week with its count, and the three who got (or gave) most of it. */
    static JSONObject week(Store store, String type, boolean anchors) throws Exception {
        Map<Integer, Map<Integer, Integer>> byGift = new LinkedHashMap<Integer, Map<Integer, Integer>>();
        long[] period = period(type);
        for (Store.Given given : store.given) {
            if (within(given, period) && given.giftId != 0) {
                if (!byGift.containsKey(given.giftId)) {
                    byGift.put(given.giftId, new LinkedHashMap<Integer, Integer>());
                }
                add(byGift.get(given.giftId), anchors ? given.to : given.from, given.count);
            }
        }
        JSONArray rows = new JSONArray();
        for (Map.Entry<Integer, Map<Integer, Integer>> gift : byGift.entrySet()) {
            JSONArray users = new JSONArray();
            int total = 0;
            for (Map.Entry<Integer, Integer> sum : sorted(gift.getValue(), Integer.MAX_VALUE)) {
                if (users.length() < 3) {
                    users.put(store.user(sum.getKey()).toJson().put("gift_count", sum.getValue()));
                }
                total += sum.getValue();
            }
            rows.put(new JSONObject().put("gift_id", gift.getKey() + "").put("base_number", total + "")
                    .put("users", users));
        }
        return BackendServer.result(1, "").put("msg", rows);
    }

    /** Founded families by the coins their members gave today (day) or ever (top). */
    static JSONObject families(Store store, String type) throws Exception {
        Map<Integer, Integer> sums = new LinkedHashMap<Integer, Integer>();
        for (Store.Family family : store.families.values()) {
            if (store.user(family.leader).createState == 2) {
                sums.put(family.id, FamilyApi.reputation(store, family, period(type.equals("day") ? "day" : "")));
            }
        }
        JSONArray rows = new JSONArray();
        for (Map.Entry<Integer, Integer> sum : sorted(sums, TOP)) {
            rows.put(FamilyApi.familyJson(store, store.families.get(sum.getKey())).put("reputation", sum.getValue()));
        }
        return BackendServer.result(1, "").put("msg", rows);
    }

    static void add(Map<Integer, Integer> sums, int key, int value) {
        Integer sum = sums.get(key);
        sums.put(key, (sum == null ? 0 : sum) + value);
    }

    static List<Map.Entry<Integer, Integer>> sorted(Map<Integer, Integer> sums, int top) {
        List<Map.Entry<Integer, Integer>> list = new ArrayList<Map.Entry<Integer, Integer>>(sums.entrySet());
        list.sort((a, b) -> b.getValue() - a.getValue());
        return list.subList(0, Math.min(top, list.size()));
    }
}
