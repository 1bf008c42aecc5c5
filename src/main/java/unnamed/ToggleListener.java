/*
 * Callback that receives each toggle state together with its image.
 */
package unnamed;

/**
 * Hears a toggle's state, with the image that shows it.
 */
public interface ToggleListener {
    void onToggleChanged(ToggleController controller, boolean on, int imageResId, boolean fromUser);
}
