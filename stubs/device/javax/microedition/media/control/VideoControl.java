/*
 * Stand-in for the phone's video control (MMAPI VideoControl), which the emulator lacks: only the
 * members the app uses. The player behind it produces no picture; the control just records what
 * it is told.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

public interface VideoControl extends Control {

    /** Display mode in which the video is drawn straight onto a Canvas given as the argument. */
    int USE_DIRECT_VIDEO = 1;

    Object initDisplayMode(int mode, Object arg);

    void setDisplayFullScreen(boolean fullScreenMode) throws MediaException;

    void setVisible(boolean visible);
}
