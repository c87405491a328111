/*
 * Stand-in for the phone's media device (MMAPI Player) returned by Manager.createPlayer: it
 * fetches the locator's bytes and keeps media time by the wall clock as if playing them, but no
 * sound or picture is produced.
 *
 * Duration: for a WAV (RIFF/WAVE) the "data" chunk size (at most the bytes actually fetched)
 * divided by the "fmt " chunk's byte rate; for anything else the fetched byte count at
 * 8000 bytes per second.
 *
 * Listener events (STARTED, STOPPED, END_OF_MEDIA, CLOSED) are queued and delivered in order on a
 * separate daemon thread that holds no lock while calling a listener; the thread ends when the
 * queue is empty and the player is not started.
 */
package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.ContentConnection;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.media.control.VideoControl;
import javax.microedition.media.control.VolumeControl;

final class SilentPlayer implements Player {

    /** Rate at which media other than WAV is taken to play. */
    static final int OTHER_BYTES_PER_SECOND = 8000;

    private final String locator;
    private final Object lock = new Object();

    // All below guarded by lock.
    private int state = UNREALIZED;
    private String contentType;
    private long duration = TIME_UNKNOWN;
    /** Media time in microseconds while not started; the time at startedAtNanos while started. */
    private long baseTime;
    private long startedAtNanos;
    private int loopCount = 1;
    private final List<PlayerListener> listeners = new ArrayList<PlayerListener>();
    private final LinkedList<Object[]> events = new LinkedList<Object[]>();
    private Thread worker;

    private final Volume volume = new Volume();
    private final Video video = new Video();

    SilentPlayer(String locator) {
        this.locator = locator;
    }

    // ---- state changes

    public void realize() throws MediaException {
        synchronized (lock) {
            checkNotClosed();
            if (state != UNREALIZED) {
                return;
            }
        }
        // The fetch runs without the lock so that other calls are not held up by the network.
        Connection c = null;
        InputStream in = null;
        byte[] bytes;
        String type = null;
        try {
            c = Connector.open(locator);
            if (!(c instanceof InputConnection)) {
                throw new MediaException("no input from " + locator);
            }
            if (c instanceof HttpConnection) {
                int code = ((HttpConnection) c).getResponseCode();
                if (code / 100 != 2) {
                    throw new MediaException("HTTP " + code + " for " + locator);
                }
            }
            if (c instanceof ContentConnection) {
                type = ((ContentConnection) c).getType();
            }
            in = ((InputConnection) c).openInputStream();
            bytes = readAll(in);
        } catch (IOException e) {
            throw new MediaException("cannot fetch " + locator + ": " + e);
        } catch (IllegalArgumentException e) {
            throw new MediaException("cannot fetch " + locator + ": " + e);
        } finally {
            closeQuietly(in, c);
        }
        synchronized (lock) {
            if (state == CLOSED) {
                throw new MediaException("player closed while realizing");
            }
            if (state != UNREALIZED) {
                return; // another thread realized it meanwhile
            }
            duration = durationOf(bytes);
            contentType = typeOf(type, locator);
            baseTime = 0;
            state = REALIZED;
        }
    }

    public void prefetch() throws MediaException {
        while (true) {
            synchronized (lock) {
                checkNotClosed();
                if (state >= PREFETCHED) {
                    return;
                }
                if (state == REALIZED) {
                    state = PREFETCHED;
                    return;
                }
            }
            realize();
        }
    }

    public void start() throws MediaException {
        while (true) {
            synchronized (lock) {
                checkNotClosed();
                if (state == STARTED) {
                    return;
                }
                if (state >= REALIZED) {
                    if (baseTime >= duration) {
                        baseTime = 0; // at the end of media: play again from the start
                    }
                    state = STARTED;
                    startedAtNanos = System.nanoTime();
                    post(PlayerListener.STARTED, Long.valueOf(baseTime));
                    return;
                }
            }
            realize();
        }
    }

    public void stop() throws MediaException {
        synchronized (lock) {
            checkNotClosed();
            stopLocked();
        }
    }

    public void deallocate() {
        synchronized (lock) {
            checkNotClosed();
            stopLocked();
            if (state == PREFETCHED) {
                state = REALIZED;
            }
        }
    }

    public void close() {
        synchronized (lock) {
            if (state == CLOSED) {
                return;
            }
            baseTime = mediaTimeLocked();
            state = CLOSED;
            post(PlayerListener.CLOSED, null);
        }
    }

    private void stopLocked() {
        if (state == STARTED) {
            baseTime = mediaTimeLocked();
            state = PREFETCHED;
            post(PlayerListener.STOPPED, Long.valueOf(baseTime));
        }
    }

    // ---- time

    public long setMediaTime(long now) throws MediaException {
        synchronized (lock) {
            checkNotClosed();
            if (state == UNREALIZED) {
                throw new IllegalStateException("player not realized");
            }
            long t = Math.max(0, Math.min(now, duration));
            baseTime = t;
            if (state == STARTED) {
                startedAtNanos = System.nanoTime();
                lock.notifyAll(); // the end of media moved
            }
            return t;
        }
    }

    public long getMediaTime() {
        synchronized (lock) {
            checkNotClosed();
            return mediaTimeLocked();
        }
    }

    public long getDuration() {
        synchronized (lock) {
            checkNotClosed();
            return duration;
        }
    }

    public int getState() {
        synchronized (lock) {
            return state;
        }
    }

    public String getContentType() {
        synchronized (lock) {
            checkRealized();
            return contentType;
        }
    }

    /** Recorded only: playback never repeats. */
    public void setLoopCount(int count) {
        synchronized (lock) {
            checkNotClosed();
            if (count == 0) {
                throw new IllegalArgumentException("loop count 0");
            }
            if (state == STARTED) {
                throw new IllegalStateException("player started");
            }
            loopCount = count;
        }
    }

    private long mediaTimeLocked() {
        if (state != STARTED) {
            return baseTime;
        }
        long t = baseTime + (System.nanoTime() - startedAtNanos) / 1000;
        return Math.min(t, duration);
    }

    // ---- listeners

    public void addPlayerListener(PlayerListener listener) {
        synchronized (lock) {
            checkNotClosed();
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removePlayerListener(PlayerListener listener) {
        synchronized (lock) {
            checkNotClosed();
            listeners.remove(listener);
        }
    }

    /** Queues an event and makes sure the worker thread runs; call with the lock held. */
    private void post(String event, Object data) {
        events.add(new Object[] {event, data});
        wakeLocked();
    }

    private void wakeLocked() {
        if (worker == null) {
            worker = new Thread(new Runnable() {
                public void run() {
                    work();
                }
            }, "SilentPlayer events");
            worker.setDaemon(true);
            worker.start();
        } else {
            lock.notifyAll();
        }
    }

    /** Watches for the end of media and delivers queued events, one at a time, without the lock. */
    private void work() {
        while (true) {
            Object[] event;
            PlayerListener[] targets;
            synchronized (lock) {
                while (true) {
                    long remaining = 0;
                    if (state == STARTED) {
                        remaining = duration - mediaTimeLocked();
                        if (remaining <= 0) {
                            baseTime = duration;
                            state = PREFETCHED;
                            events.add(new Object[] {PlayerListener.END_OF_MEDIA, Long.valueOf(duration)});
                        }
                    }
                    if (!events.isEmpty()) {
                        break;
                    }
                    if (state != STARTED) {
                        worker = null;
                        return;
                    }
                    try {
                        lock.wait((remaining + 999) / 1000);
                    } catch (InterruptedException e) {
                        // keep watching
                    }
                }
                event = events.removeFirst();
                targets = listeners.toArray(new PlayerListener[listeners.size()]);
                if (PlayerListener.CLOSED.equals(event[0])) {
                    listeners.clear();
                }
            }
            for (int i = 0; i < targets.length; i++) {
                try {
                    targets[i].playerUpdate(this, (String) event[0], event[1]);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }

    // ---- controls

    public Control getControl(String type) {
        if (type == null) {
            throw new IllegalArgumentException("control type is null");
        }
        synchronized (lock) {
            checkRealized();
        }
        if (type.equals("VolumeControl") || type.equals("javax.microedition.media.control.VolumeControl")) {
            return volume;
        }
        if (type.equals("VideoControl") || type.equals("javax.microedition.media.control.VideoControl")) {
            return video;
        }
        return null;
    }

    public Control[] getControls() {
        synchronized (lock) {
            checkRealized();
        }
        return new Control[] {volume, video};
    }

    private static final class Volume implements VolumeControl {
        private int level = 100;
        private boolean muted;

        public synchronized void setMute(boolean mute) {
            muted = mute;
        }

        public synchronized boolean isMuted() {
            return muted;
        }

        public synchronized int setLevel(int newLevel) {
            level = Math.max(0, Math.min(100, newLevel));
            return level;
        }

        public synchronized int getLevel() {
            return level;
        }
    }

    /** Records the display mode, full-screen flag and visibility; draws nothing. */
    private static final class Video implements VideoControl {
        private int mode = -1;
        private Object display;
        private boolean fullScreen;
        private boolean visible;

        public synchronized Object initDisplayMode(int newMode, Object arg) {
            if (newMode != USE_DIRECT_VIDEO) {
                throw new IllegalArgumentException("only USE_DIRECT_VIDEO is supported");
            }
            if (!(arg instanceof Canvas)) {
                throw new IllegalArgumentException("USE_DIRECT_VIDEO needs a Canvas");
            }
            if (mode != -1) {
                throw new IllegalStateException("display mode already set");
            }
            mode = newMode;
            display = arg;
            return null;
        }

        public synchronized void setDisplayFullScreen(boolean fullScreenMode) throws MediaException {
            checkInitialized();
            fullScreen = fullScreenMode;
        }

        public synchronized void setVisible(boolean show) {
            checkInitialized();
            visible = show;
        }

        private void checkInitialized() {
            if (mode == -1) {
                throw new IllegalStateException("initDisplayMode not called");
            }
        }
    }

    // ---- helpers

    private void checkNotClosed() {
        if (state == CLOSED) {
            throw new IllegalStateException("player closed");
        }
    }

    private void checkRealized() {
        checkNotClosed();
        if (state == UNREALIZED) {
            throw new IllegalStateException("player not realized");
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void closeQuietly(InputStream in, Connection c) {
        try {
            if (in != null) {
                in.close();
            }
        } catch (IOException e) {
            // nothing to do
        }
        try {
            if (c != null) {
                c.close();
            }
        } catch (IOException e) {
            // nothing to do
        }
    }

    /** Duration in microseconds; see the rule at the top of the file. */
    static long durationOf(byte[] b) {
        long wav = wavDuration(b);
        if (wav >= 0) {
            return wav;
        }
        return b.length * 1000000L / OTHER_BYTES_PER_SECOND;
    }

    /** -1 unless b is a RIFF/WAVE with a usable "fmt " byte rate and a "data" chunk. */
    private static long wavDuration(byte[] b) {
        if (b.length < 12 || !tag(b, 0, "RIFF") || !tag(b, 8, "WAVE")) {
            return -1;
        }
        long byteRate = -1;
        long dataSize = -1;
        long pos = 12;
        while (pos + 8 <= b.length) {
            int p = (int) pos;
            long size = le32(b, p + 4);
            int body = p + 8;
            if (tag(b, p, "fmt ") && size >= 12 && body + 12 <= b.length) {
                byteRate = le32(b, body + 8);
            } else if (tag(b, p, "data")) {
                dataSize = Math.min(size, b.length - body);
            }
            if (byteRate >= 0 && dataSize >= 0) {
                break;
            }
            pos = body + size + (size & 1);
        }
        if (byteRate <= 0 || dataSize < 0) {
            return -1;
        }
        return dataSize * 1000000L / byteRate;
    }

    private static boolean tag(byte[] b, int at, String tag) {
        for (int i = 0; i < 4; i++) {
            if (b[at + i] != tag.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    private static long le32(byte[] b, int at) {
        return (b[at] & 0xFFL) | (b[at + 1] & 0xFFL) << 8 | (b[at + 2] & 0xFFL) << 16
                | (b[at + 3] & 0xFFL) << 24;
    }

    /** The connection's type (without parameters) unless missing or generic, else by extension. */
    private static String typeOf(String connectionType, String locator) {
        if (connectionType != null) {
            int semi = connectionType.indexOf(';');
            connectionType = (semi >= 0 ? connectionType.substring(0, semi) : connectionType).trim();
            if (connectionType.length() > 0 && !connectionType.equals("application/octet-stream")) {
                return connectionType;
            }
        }
        String path = locator;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        path = path.substring(path.lastIndexOf('/') + 1).toLowerCase();
        String ext = path.substring(path.lastIndexOf('.') + 1);
        String[][] known = {
            {"wav", "audio/x-wav"}, {"mp3", "audio/mpeg"}, {"mid", "audio/midi"},
            {"midi", "audio/midi"}, {"amr", "audio/amr"}, {"aac", "audio/aac"},
            {"au", "audio/basic"}, {"3gp", "video/3gpp"}, {"mp4", "video/mp4"},
            {"mpg", "video/mpeg"}, {"mpeg", "video/mpeg"},
        };
        for (int i = 0; i < known.length; i++) {
            if (path.indexOf('.') >= 0 && ext.equals(known[i][0])) {
                return known[i][1];
            }
        }
        return "application/octet-stream";
    }
}
