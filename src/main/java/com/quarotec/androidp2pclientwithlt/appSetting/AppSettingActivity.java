/*
 * Builds the alarm-settings screen in code and saves each switch change straight to
 * PreferencesStore. onCreate binds the views and styles the status bar and toolbar. It then reads
 * the stored alarm config once and adds one switch row per option through addSwitchItem. Each
 * row's listener reloads the config, sets the field chosen by its item constant and writes the
 * whole config back. The toolbar's left button closes the screen.
 */
package com.quarotec.androidp2pclientwithlt.appSetting;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.jaeger.library.StatusBarUtil;
import com.suke.widget.SwitchButton;

/**
 * 应用设置: the app's alarm options (receive alarms, sound, vibration, pop-up), one switch row
 * each, kept in PreferencesStore's alarm config. Every change is saved at once.
 */
public class AppSettingActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;

    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;

    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;

    @BindView(R.id.id_add_item_root)
    LinearLayout add_item_root;

    /**
     * These constants tell a switch row which config field it writes; they only need to be
     * distinct.
     */
    private static final int ITEM_ENABLE = 0;
    private static final int ITEM_SOUND = 1;
    private static final int ITEM_VIBRATOR = 2;
    private static final int ITEM_POPUP = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_setting);
        // Must follow setContentView, because the bound views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        // Light mode asks for dark status-bar icons to suit the toolbar colour.
        StatusBarUtil.setLightMode(this);

        // The icon font turns strings such as R.string.icon_back into glyphs; the right button
        // gets the font but no text or listener here.
        Typeface iconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(iconfont);
        main_toolbar_iv_right.setTypeface(iconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);
        toolbar_title.setText(R.string.app_setting);

        // The config is read once here, so each switch shows the value stored when the screen
        // opened.
        PreferencesStore.CAlarmConfig config = PreferencesStore.GetAlarmConfig(this);
        // Rows appear in the order of these calls: enable, sound, vibrator, popup.
        addSwitchItem(R.string.alarm_enable, config.enable, ITEM_ENABLE);
        addSwitchItem(R.string.alarm_sound, config.sound, ITEM_SOUND);
        addSwitchItem(R.string.alarm_vibrator, config.vibrator, ITEM_VIBRATOR);
        addSwitchItem(R.string.alarm_popup, config.popup, ITEM_POPUP);
    }

    /**
     * textRes is the row label, checked the starting state and item one of the ITEM_ constants.
     */
    private void addSwitchItem(int textRes, boolean checked, final int item) {
        SettingsItem settingsItem = new SettingsItem(this)
                .initMine(0, getString(textRes), "", false, true)
                .showLeftIcon(false)
                .setRootPaddingTopBottom(12, 12)
                .setTextContentSize(15);
        // Set before the listener is attached, so showing the stored value saves nothing.
        settingsItem.getSwitchButton().setChecked(checked);
        settingsItem.getSwitchButton().setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Load, change one field and save the whole config, so the other fields are kept.
                PreferencesStore.CAlarmConfig config = PreferencesStore.GetAlarmConfig(AppSettingActivity.this);
                // An item value outside the four constants changes no field, but the config is
                // still saved unchanged.
                switch (item) {
                    case ITEM_ENABLE:
                        config.enable = isChecked;
                        break;
                    case ITEM_SOUND:
                        config.sound = isChecked;
                        break;
                    case ITEM_VIBRATOR:
                        config.vibrator = isChecked;
                        break;
                    case ITEM_POPUP:
                        config.popup = isChecked;
                        break;
                }
                PreferencesStore.SetAlarmConfig(AppSettingActivity.this, config);
            }
        });
        // Each row is appended to the end of add_item_root.
        add_item_root.addView(settingsItem);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; any other view sent here is ignored.
        if (v.getId() == R.id.main_toolbar_iv_left) {
            finish();
        }
    }
}
