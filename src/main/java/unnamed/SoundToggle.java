/*
 * Maps the phone ringer onto ToggleController: on means normal ringing and off means silent.
 * getInstance keeps one controller per application context.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

import bth.studio.batterydoctor.R;

/**
 * The ringer: normal when on, silent when off.
 */
public class SoundToggle extends ToggleController {
    private static SoundToggle instance;
    private final AudioManager audioManager;

    private SoundToggle(Context context) {
        super(context, R.drawable.sound, R.drawable.sound_c);
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static SoundToggle getInstance(Context context) {
        // The instance is rebuilt when the caller's application context differs from the stored
        // one, so the AudioManager always comes from the current context.
        if (isStale(instance, context)) {
            instance = new SoundToggle(context);
        }
        return instance;
    }

    @Override
    public boolean isEnabled() {
        // Vibrate mode also reads as off, because only the normal mode counts as on.
        return audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    @Override
    public void setEnabled(boolean on, boolean fromUser) {
        audioManager.setRingerMode(on ? AudioManager.RINGER_MODE_NORMAL
                : AudioManager.RINGER_MODE_SILENT);
        // The listener is told the requested state, not a value read back from AudioManager.
        notifyListener(on, fromUser);
    }
}
