/*
 * Base class for a switchable phone setting. A subclass reads and writes its setting, then calls
 * notifyListener, which passes the listener the state and the matching on or off image. Subclasses
 * keep a static instance and call isStale to decide when to rebuild it.
 */
package unnamed;

import android.content.Context;

/**
 * One switchable phone setting. The listener hears the current state when it is set and the
 * new state after each change, with the on or off image.
 */
public abstract class ToggleController {
    final Context context;
    private final int offImage;
    private final int onImage;
    private ToggleListener listener;

    ToggleController(Context context, int offImage, int onImage) {
        // Only the application context is kept, so a static subclass instance never holds the
        // caller's activity.
        this.context = context.getApplicationContext();
        this.offImage = offImage;
        this.onImage = onImage;
    }

    public abstract boolean isEnabled();

    public abstract void setEnabled(boolean on, boolean fromUser);

    public void setListener(ToggleListener listener) {
        this.listener = listener;
        // Setting a listener pushes the current state at once, with fromUser false, so the view
        // can draw its first image without waiting for a change.
        notifyListener(isEnabled(), false);
    }

    void notifyListener(boolean on, boolean fromUser) {
        if (listener != null) {
            listener.onToggleChanged(this, on, on ? onImage : offImage, fromUser);
        }
    }

    /**
     * True when there is no instance yet, or it was made with another application context.
     */
    static boolean isStale(ToggleController instance, Context context) {
        // The contexts are compared by reference.
        return instance == null || instance.context != context.getApplicationContext();
    }
}
