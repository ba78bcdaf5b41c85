/*
 * All shared state is guarded by the instance lock. Listener lists are copied under the lock and
 * called outside it, so a listener may register others. A reply's callback is removed from the map
 * when it runs, so it runs at most once. Frames queued before the connection are sent in order
 * when it opens. A b() call made before then makes the reader close the new socket. A "disconnect"
 * listener added after the loss is told at once.
 */
package com.b.a;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import lib.json.JsonObject;

/**
 * Stand-in for the pomelo client: one JSON frame per line over a TCP socket to the host and port given.
 * a() connects on its own thread, and requests made before the connection is up wait for it. Out:
 * {"id":n,"route":r,"body":{...}}. In: a reply {"id":n,"body":{...}} goes to the request's callback with
 * its body, a push {"route":name,"body":{...}} to the listeners of that name as a whole. When the
 * connection fails or the server ends it, the "disconnect" listeners hear it; b() closes it quietly.
 */
public class d {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final String host;
    private final int port;
    private final Map<String, List<c>> listeners = new HashMap<String, List<c>>();
    private final Map<Integer, a_2> callbacks = new HashMap<Integer, a_2>();
    private final List<String> pending = new ArrayList<String>();
    private Socket socket;
    private Writer out;
    private int lastId;
    private boolean closed;
    private boolean lost;

    public d(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public void a() {
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                read();
            }
        }, "pomelo " + host + ":" + port);
        reader.setDaemon(true);
        reader.start();
    }

    private void read() {
        try {
            Socket s = new Socket(host, port);
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), UTF8));
            synchronized (this) {
                socket = s;
                if (closed) {
                    s.close();
                    return;
                }
                out = new OutputStreamWriter(s.getOutputStream(), UTF8);
                for (String frame : pending) {
                    out.write(frame);
                }
                out.flush();
                pending.clear();
            }
            String line;
            while ((line = in.readLine()) != null) {
                dispatch(new JsonObject(line));
            }
        } catch (IOException e) {
            // the connection failed or ended
        }
        List<c> lostListeners;
        synchronized (this) {
            if (closed) {
                return;
            }
            lost = true;
            lostListeners = listenersOf("disconnect");
        }
        for (c listener : lostListeners) {
            listener.a(new b_2(new JsonObject()));
        }
    }

    private void dispatch(JsonObject frame) {
        JsonObject body = frame.optJsonObject("body");
        if (frame.has("id")) {
            a_2 callback;
            synchronized (this) {
                callback = callbacks.remove(frame.optInt("id"));
            }
            if (callback != null) {
                callback.a(body == null ? new JsonObject() : body);
            }
            return;
        }
        List<c> eventListeners;
        synchronized (this) {
            eventListeners = listenersOf(frame.optString("route"));
        }
        for (c listener : eventListeners) {
            listener.a(new b_2(frame));
        }
    }

    private List<c> listenersOf(String event) {
        List<c> list = listeners.get(event);
        return list == null ? new ArrayList<c>() : new ArrayList<c>(list);
    }

    /** Closes the connection without telling the "disconnect" listeners. */
    public void b() {
        synchronized (this) {
            closed = true;
            if (socket == null) {
                return;
            }
        }
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    /** Sends a request; the callback gets the reply's body. A null msg goes out as {}. */
    public void a(String route, JsonObject msg, a_2 callback) {
        JsonObject frame = new JsonObject();
        synchronized (this) {
            int id = ++lastId;
            frame.put("id", id);
            frame.put("route", route);
            frame.put("body", msg == null ? new JsonObject() : msg);
            callbacks.put(id, callback);
            if (out == null) {
                pending.add(frame + "\n");
                return;
            }
            try {
                out.write(frame + "\n");
                out.flush();
            } catch (IOException e) {
                // the reader hears the loss and tells the "disconnect" listeners
            }
        }
    }

    /** Registers a listener for the pushes named event, or for "disconnect". */
    public void a(String event, c listener) {
        boolean alreadyLost;
        synchronized (this) {
            List<c> list = listeners.get(event);
            if (list == null) {
                list = new ArrayList<c>();
                listeners.put(event, list);
            }
            list.add(listener);
            alreadyLost = lost && "disconnect".equals(event);
        }
        if (alreadyLost) {
            listener.a(new b_2(new JsonObject()));
        }
    }
}
