// Stands in for the Firebase Realtime Database Android SDK (com.google.firebase:firebase-database, not served):
// the in-memory data tree, query evaluation and listener bookkeeping behind FirebaseDatabase.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * The tree holds null, Boolean, Long, Double, String or a TreeMap of children (keys in database order); a map is
 * never changed once stored (writes copy the path they touch), so snapshots stay valid. Empty maps are not kept.
 * Listener calls are posted to the main looper, as the SDK delivers them.
 */
final class MemoryStore {
    /** Keys that are 32-bit integers come first, in numeric order, then the others in string order. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer ia = intKey(a), ib = intKey(b);
        if (ia != null && ib != null) return Integer.compare(ia, ib);
        if (ia != null) return -1;
        if (ib != null) return 1;
        return a.compareTo(b);
    };

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static long lastPushTime;
    private static final int[] lastRandom = new int[12];

    private Object root;
    private final List<Registration> registrations = new ArrayList<>();

    private static final class Registration {
        final Query query;
        final Object listener;
        final boolean once;
        Object lastValue;
        LinkedHashMap<String, Object> lastChildren;
        volatile boolean active = true;

        Registration(Query query, Object listener, boolean once) {
            this.query = query;
            this.listener = listener;
            this.once = once;
        }
    }

    static List<String> path(String pathString) {
        List<String> p = new ArrayList<>();
        for (String s : pathString.split("/")) {
            if (s.isEmpty()) continue;
            // Only these five characters are rejected here; the SDK also rejects ASCII control
            // characters (0 to 31 and 127) in keys.
            if (s.contains(".") || s.contains("#") || s.contains("$") || s.contains("[") || s.contains("]")) {
                throw new DatabaseException("Invalid path: " + pathString);
            }
            p.add(s);
        }
        return p;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** 8 characters of the time in ms, then 12 random ones (incremented within the same ms), so keys sort by time. */
    static synchronized String pushKey() {
        long now = System.currentTimeMillis();
        boolean sameMs = now == lastPushTime;
        lastPushTime = now;
        char[] key = new char[20];
        for (int i = 7; i >= 0; i--) {
            key[i] = PUSH_CHARS.charAt((int) (now % 64));
            now /= 64;
        }
        if (!sameMs) {
            for (int i = 0; i < 12; i++) lastRandom[i] = RANDOM.nextInt(64);
        } else {
            int i = 11;
            while (i >= 0 && lastRandom[i] == 63) lastRandom[i--] = 0;
            if (i >= 0) lastRandom[i]++;
        }
        for (int i = 0; i < 12; i++) key[8 + i] = PUSH_CHARS.charAt(lastRandom[i]);
        return new String(key);
    }

    // --- writes ---------------------------------------------------------------------------------------------

    synchronized Object root() {
        return root;
    }

    void set(List<String> path, Object value) {
        List<Runnable> events = new ArrayList<>();
        synchronized (this) {
            root = with(root, path, 0, toData(value));
            for (Registration r : registrations) collectEvents(r, events, false);
        }
        for (Runnable e : events) post(e);
    }

    private static Object with(Object node, List<String> path, int i, Object data) {
        if (i == path.size()) return data;
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) map.putAll(castMap(node));
        Object child = with(map.get(path.get(i)), path, i + 1, data);
        if (child == null) map.remove(path.get(i)); else map.put(path.get(i), child);
        return map.isEmpty() ? null : map;
    }

    /** Plain data from what the app writes: numbers as Long (whole) or Double, lists and maps as child maps. */
    static Object toData(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            return d == Math.rint(d) && Math.abs(d) < 9.007199254740992E15 ? (Object) (long) d : (Object) d;
        }
        if (value instanceof Character || value instanceof Enum) return value.toString();
        if (value.getClass().isArray() && !value.getClass().getComponentType().isPrimitive()) {
            value = Arrays.asList((Object[]) value);
        }
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (value instanceof Map) {
            Map<?, ?> m = (Map<?, ?>) value;
            // The placeholder becomes this device's clock at write time; the SDK gives the
            // server's time once the write reaches the server.
            if (m.size() == 1 && "timestamp".equals(m.get(".sv"))) return System.currentTimeMillis();
            for (Map.Entry<?, ?> e : m.entrySet()) putChild(map, String.valueOf(e.getKey()), e.getValue());
        } else if (value instanceof Iterable) {
            int i = 0;
            for (Object item : (Iterable<?>) value) putChild(map, String.valueOf(i++), item);
        } else {
            for (Map.Entry<String, Object> e : BeanMapper.serialize(value).entrySet()) putChild(map, e.getKey(), e.getValue());
        }
        return map.isEmpty() ? null : map;
    }

    private static void putChild(TreeMap<String, Object> map, String key, Object value) {
        Object data = toData(value);
        if (data != null) map.put(key, data);
    }

    // --- listeners ------------------------------------------------------------------------------------------

    void addValueListener(Query query, ValueEventListener listener, boolean once) {
        register(new Registration(query, listener, once));
    }

    void addChildListener(Query query, ChildEventListener listener) {
        register(new Registration(query, listener, false));
    }

    private void register(Registration r) {
        List<Runnable> events = new ArrayList<>();
        synchronized (this) {
            if (!r.once) registrations.add(r);
            collectEvents(r, events, true);
        }
        for (Runnable e : events) post(e);
    }

    synchronized void removeListener(Object listener) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            Registration r = it.next();
            if (r.listener == listener) {
                r.active = false;
                it.remove();
            }
        }
    }

    /** Compares the query's view now with what the listener last saw and queues the calls that tell the change. */
    private void collectEvents(Registration r, List<Runnable> events, boolean initial) {
        DatabaseReference ref = r.query.getRef();
        Object node = get(r.query.path);
        LinkedHashMap<String, Object> children = view(node, r.query);
        // No call ever reaches onCancelled here, since no read is ever refused; the SDK calls it
        // when a read is denied.
        if (r.listener instanceof ValueEventListener) {
            ValueEventListener l = (ValueEventListener) r.listener;
            Object value = r.query.isFiltered() ? (children.isEmpty() ? null : new TreeMap<>(children)) : node;
            if (!initial && Objects.equals(value, r.lastValue)) return;
            r.lastValue = value;
            DataSnapshot snapshot = new DataSnapshot(ref, value, r.query.isFiltered() ? new ArrayList<>(children.keySet()) : null);
            events.add(() -> {
                if (r.active || r.once) l.onDataChange(snapshot);
            });
            return;
        }
        ChildEventListener l = (ChildEventListener) r.listener;
        LinkedHashMap<String, Object> before = initial || r.lastChildren == null ? new LinkedHashMap<>() : r.lastChildren;
        r.lastChildren = children;
        for (Map.Entry<String, Object> e : before.entrySet()) {
            if (!children.containsKey(e.getKey())) {
                DataSnapshot s = new DataSnapshot(ref.child(e.getKey()), e.getValue(), null);
                events.add(() -> {
                    if (r.active) l.onChildRemoved(s);
                });
            }
        }
        String previous = null;
        List<String> common = new ArrayList<>();
        for (Map.Entry<String, Object> e : children.entrySet()) {
            String prev = previous;
            DataSnapshot s = new DataSnapshot(ref.child(e.getKey()), e.getValue(), null);
            if (!before.containsKey(e.getKey())) {
                events.add(() -> {
                    if (r.active) l.onChildAdded(s, prev);
                });
            } else {
                common.add(e.getKey());
                if (!Objects.equals(before.get(e.getKey()), e.getValue())) {
                    events.add(() -> {
                        if (r.active) l.onChildChanged(s, prev);
                    });
                }
            }
            previous = e.getKey();
        }
        // A child that kept its place among the children present before and after did not move.
        List<String> oldCommon = new ArrayList<>(before.keySet());
        oldCommon.retainAll(common);
        for (int i = 0; i < common.size(); i++) {
            String key = common.get(i);
            int j = oldCommon.indexOf(key);
            String prevNow = i == 0 ? null : common.get(i - 1);
            String prevBefore = j == 0 ? null : oldCommon.get(j - 1);
            if (!Objects.equals(prevNow, prevBefore)) {
                String prev = previousKey(children, key);
                DataSnapshot s = new DataSnapshot(ref.child(key), children.get(key), null);
                events.add(() -> {
                    if (r.active) l.onChildMoved(s, prev);
                });
            }
        }
    }

    private static String previousKey(LinkedHashMap<String, Object> children, String key) {
        String prev = null;
        for (String k : children.keySet()) {
            if (k.equals(key)) return prev;
            prev = k;
        }
        return prev;
    }

    private Object get(List<String> path) {
        Object node = root;
        for (String s : path) {
            if (!(node instanceof Map)) return null;
            node = castMap(node).get(s);
        }
        return node;
    }

    /** The node's children in query order, filtered by the start/end bounds and cut to the last N. */
    static LinkedHashMap<String, Object> view(Object node, Query q) {
        List<Map.Entry<String, Object>> entries = new ArrayList<>();
        if (node instanceof Map) entries.addAll(castMap(node).entrySet());
        if (q.orderByChild != null) {
            List<String> childPath = path(q.orderByChild);
            entries.sort((a, b) -> {
                int c = compareValues(childValue(a.getValue(), childPath), childValue(b.getValue(), childPath));
                return c != 0 ? c : KEY_ORDER.compare(a.getKey(), b.getKey());
            });
            entries.removeIf(e -> {
                Object v = childValue(e.getValue(), childPath);
                return (q.startAt != null && compareValues(v, q.startAt) < 0) || (q.endAt != null && compareValues(v, q.endAt) > 0);
            });
        }
        if (q.limitToLast > 0 && entries.size() > q.limitToLast) {
            entries = entries.subList(entries.size() - q.limitToLast, entries.size());
        }
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : entries) result.put(e.getKey(), e.getValue());
        return result;
    }

    private static Object childValue(Object node, List<String> childPath) {
        for (String s : childPath) {
            if (!(node instanceof Map)) return null;
            node = castMap(node).get(s);
        }
        return node;
    }

    /** Database order of values: null, false, true, numbers, strings, then objects. */
    private static int compareValues(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        if (ra == 3) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (ra == 4) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return (Boolean) v ? 2 : 1;
        if (v instanceof Number) return 3;
        if (v instanceof String) return 4;
        return 5;
    }

    private static Integer intKey(String key) {
        try {
            int i = Integer.parseInt(key);
            return String.valueOf(i).equals(key) ? i : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> castMap(Object node) {
        return (Map<String, Object>) node;
    }
}
