/*
 * Shows the settings screen: a toolbar whose up arrow closes the activity, and a nested preference
 * fragment holding a push-notification switch. The fragment loads its entries from XML and
 * switches the push setting on when PreferencesUtil reports "YES" for the first-check flag,
 * calling setFirstCheck first. Each later toggle saves the new boolean through PreferencesUtil and
 * sends a matching "ON" or "OFF" tag to GrowthPush.
 */
package jp.co.veltario;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.growthpush.GrowthPush;

import jp.co.veltario.util.PreferencesUtil;

public class PreferenceSetActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_preference_set);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // These calls rely on the toolbar installed just above as the support action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle( "設定" );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The up arrow enabled in onCreate arrives as android.R.id.home; finishing returns to
            // the screen below instead of starting a new one.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public static class PrefFrag extends PreferenceFragment
    {
        @Override
        public void onCreate( Bundle savedInstanceState )
        {

            super.onCreate(savedInstanceState);
            addPreferencesFromResource( R.xml.preferences);

            // The key must match an entry in R.xml.preferences, and the cast needs that entry to
            // be a SwitchPreference.
            SwitchPreference switchPush = (SwitchPreference)findPreference("pushconfig");
            //2回目以降の起動でない場合
            if ("YES".equals(PreferencesUtil.getFirstCheck())) {
                PreferencesUtil.setFirstCheck();
                switchPush.setChecked(true);

            }
            switchPush.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {

                    // The switch reports its new state as a Boolean; returning true lets the
                    // preference keep it. Example: switching off saves false and tags
                    // PushNotification "OFF".
                    Boolean b = (Boolean) newValue;
                    String status;
                    if(b) {
                        status = "ON";
                    } else {
                        status = "OFF";
                    }

                    PreferencesUtil.setPushConfig(b);

                    GrowthPush.getInstance().setTag("PushNotification", status);

                    return true;
                }
            });
        }
    }
}
