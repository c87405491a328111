/*
 * Stand-in for the device's push registry (MIDP 2.0 PushRegistry), whose emulator version refuses
 * every alarm: only registerAlarm, which keeps one alarm time per MIDlet class name in memory.
 * Nothing is ever launched when an alarm time passes.
 */
package javax.microedition.io;

import java.util.HashMap;
import java.util.Map;

public class PushRegistry {

    private static final Map<String, Long> ALARMS = new HashMap<String, Long>();

    private PushRegistry() {
    }

    /**
     * Records the wake-up time for the MIDlet class, replacing any earlier one; a time of 0 removes
     * it. The class name is not checked against the suite.
     *
     * @return the time registered before for that name, or 0 if none
     * @throws ClassNotFoundException if midletClassName is null
     * @throws ConnectionNotFoundException never; declared as MIDP does
     */
    public static long registerAlarm(String midletClassName, long time)
            throws ClassNotFoundException, ConnectionNotFoundException {
        if (midletClassName == null) {
            throw new ClassNotFoundException("null MIDlet class name");
        }
        synchronized (ALARMS) {
            Long previous = time != 0 ? ALARMS.put(midletClassName, Long.valueOf(time))
                    : ALARMS.remove(midletClassName);
            return previous != null ? previous.longValue() : 0;
        }
    }

    /**
     * For tests only (not part of MIDP): the alarm time registered for the MIDlet class name, or 0
     * if none.
     */
    public static long alarmFor(String midletClassName) {
        synchronized (ALARMS) {
            Long time = ALARMS.get(midletClassName);
            return time != null ? time.longValue() : 0;
        }
    }
}
