/*
 * Stand-in for the phone's media device (MMAPI Player, with its VolumeControl and VideoControl)
 * returned by Manager.createPlayer: realize() fetches the locator's bytes, the duration is their
 * count at 8000 bytes a second, media time runs by the clock while started, and the listeners get
 * END_OF_MEDIA when it reaches the duration. No sound or picture is produced.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.media.control.VideoControl;
import javax.microedition.media.control.VolumeControl;

final class SilentPlayer implements Player, VolumeControl, VideoControl, Runnable {

    private final String locator;
    private final Vector listeners = new Vector();
    private int state = UNREALIZED;
    /** Duration, and media time when last started or stopped, in microseconds. */
    private long duration;
    private long time;
    private long startedAt;
    private int level = 100;

    SilentPlayer(String locator) {
        this.locator = locator;
    }

    public synchronized void realize() throws MediaException {
        // A closed player returns here silently, unlike MMAPI, which throws IllegalStateException.
        if (state != UNREALIZED) {
            return;
        }
        long bytes = 0;
        try {
            InputStream in = Connector.openInputStream(locator);
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0;) {
                bytes += n;
            }
            in.close();
        } catch (IOException e) {
            throw new MediaException("cannot fetch " + locator + ": " + e);
        }
        duration = bytes * 1000000L / 8000;
        state = REALIZED;
    }

    /** At the end of media it plays again from the start; a closed player stays closed. */
    public synchronized void start() throws MediaException {
        realize();
        if (state == REALIZED || state == PREFETCHED) {
            if (time >= duration) {
                time = 0;
            }
            state = STARTED;
            startedAt = System.nanoTime();
            new Thread(this).start();
        }
    }

    public synchronized void stop() {
        if (state == STARTED) {
            time = getMediaTime();
            state = PREFETCHED;
        }
    }

    public synchronized void deallocate() {
        stop();
        if (state == PREFETCHED) {
            state = REALIZED;
        }
    }

    public synchronized void close() {
        state = CLOSED;
    }

    public synchronized int getState() {
        return state;
    }

    public synchronized long getMediaTime() {
        return state == STARTED ? Math.min(duration, time + (System.nanoTime() - startedAt) / 1000) : time;
    }

    public synchronized long getDuration() {
        return duration;
    }

    public void addPlayerListener(PlayerListener listener) {
        listeners.addElement(listener);
    }

    /** Waits for the end of this start's media time, then tells the listeners (without the lock). */
    public void run() {
        synchronized (this) {
            long at = startedAt;
            while (state == STARTED && startedAt == at && getMediaTime() < duration) {
                try {
                    wait(Math.max(1, (duration - getMediaTime()) / 1000));
                } catch (InterruptedException e) {
                    return;
                }
            }
            if (state != STARTED || startedAt != at) {
                return;
            }
            time = duration;
            state = PREFETCHED;
        }
        for (int i = 0; i < listeners.size(); i++) {
            ((PlayerListener) listeners.elementAt(i)).playerUpdate(this, PlayerListener.END_OF_MEDIA,
                    new Long(duration));
        }
    }

    public Control getControl(String type) {
        return type.endsWith("VolumeControl") || type.endsWith("VideoControl") ? this : null;
    }

    public int setLevel(int newLevel) {
        return level = Math.max(0, Math.min(100, newLevel));
    }

    public int getLevel() {
        return level;
    }

    public Object initDisplayMode(int mode, Object arg) {
        return null;
    }

    public void setDisplayFullScreen(boolean fullScreenMode) {
    }

    public void setVisible(boolean visible) {
    }

    // Members the app never calls.

    public void prefetch() {
    }

    /**
     * The requested time is ignored and the current one is returned, unlike MMAPI, which moves the
     * position.
     */
    public long setMediaTime(long now) {
        return time;
    }

    public String getContentType() {
        return null;
    }

    public void setLoopCount(int count) {
    }

    /**
     * Nothing is removed, so a listener still gets END_OF_MEDIA, unlike MMAPI.
     */
    public void removePlayerListener(PlayerListener listener) {
    }

    public Control[] getControls() {
        return null;
    }

    public void setMute(boolean mute) {
    }

    public boolean isMuted() {
        return false;
    }
}
