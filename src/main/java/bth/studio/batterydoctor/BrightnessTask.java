package bth.studio.batterydoctor;

import android.os.AsyncTask;
import android.provider.Settings;

import unnamed.AppPreferences;

/**
 * Saves the current brightness and brightness mode in the background, then switches to automatic
 * mode on the main thread. This order stores the previous values before the mode changes; Stop on
 * Home puts them back.
 */
class BrightnessTask extends AsyncTask<Void, Void, Void> {
    final HomeFragment homeFragment;
    BrightnessTask(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();
    }

    protected Void saveBrightness(Void... params) {
        AppPreferences.setSavedBrightnessMode(homeFragment.getActivity().getApplicationContext(),
                Settings.System.getInt(homeFragment.getActivity().getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL));
        try {
            int brightness = Settings.System.getInt(homeFragment.getActivity().
                            getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
            AppPreferences.setSavedBrightness(homeFragment.getActivity().getApplicationContext(), brightness);
        } catch (Settings.SettingNotFoundException e) {
            // A missing setting leaves the saved preference untouched, but automatic mode is still
            // applied.
            e.printStackTrace();
        }
        return null;
    }

    protected void setAutoBrightnessMode(Void param) {
        Settings.System.putInt(homeFragment.getActivity().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return saveBrightness(params);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        setAutoBrightnessMode(aVoid);
    }
}
