/*
 * Edits a device's temperature, humidity and air-quality (VOC) alarm settings and sends them to
 * the device. onCreate parses the XML of the controller's cached alarm into a working alarm
 * object. It fills the switches, limit fields, range labels and a five-level spinner from that
 * object, and hides the sections whose intent flags are 0. On save, onClick checks all four limits
 * against the device ranges and against each other, writes them into the working object, starts a
 * timeout and sends the object's XML as config 833. The main-thread Event subscriber finishes the
 * flow when a matching reply arrives, while the timeout listener reports failure if none arrives
 * first.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.temprature_set;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DialogTimeoutChecker;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.blankj.utilcode.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.suke.widget.SwitchButton;

import deadline.statebutton.StateButton;

import ipc.android.sdk.com.NetSDK_TemperatureHumilityAlarm;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself on the default EventBus in onCreate and unregisters in onDestroy, so Event only
 * receives messages while the screen exists.
 */
public class TempratureHumidityActivity extends SettingBaseActivity implements View.OnClickListener {
    private static final String TAG = "TempratureHumidity";

    @BindView(R.id.id_toolbar_normal) RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left) Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right) Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title) TextView toolbar_title;
    @BindView(R.id.id_temperature_settings_layout) LinearLayout id_temperature_settings_layout;
    @BindView(R.id.id_humidity_settings_layout) LinearLayout id_humidity_settings_layout;
    @BindView(R.id.id_gas_settings_layout) LinearLayout id_gas_settings_layout;

    @BindView(R.id.le_temp_lower)  SjLineEdit le_temp_lower;
    @BindView(R.id.temperature_lower_range)  TextView temperature_lower_range;
    @BindView(R.id.le_temp_upper) SjLineEdit le_temp_upper;
    @BindView(R.id.temperature_upper_range)  TextView temperature_upper_range;
    @BindView(R.id.le_humility_lower) SjLineEdit le_humility_lower;
    @BindView(R.id.humility_lower_range) TextView humility_lower_range;
    @BindView(R.id.le_humility_upper) SjLineEdit le_humility_upper;
    @BindView(R.id.humility_upper_range) TextView humility_upper_range;

    @BindView(R.id.sb_temp_open) SwitchButton sb_temp_open;
    @BindView(R.id.sb_humility_open) SwitchButton sb_humility_open;
    @BindView(R.id.sb_gas_open) SwitchButton sb_gas_open;

    @BindView(R.id.btn_save)
    StateButton btn_save;

    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;

    /**
     * Icon font loaded from assets so the toolbar buttons can show glyph strings such as the back
     * icon.
     */
    Typeface mIconfont;

    /**
     * Created in onCreate, started by a valid save, stopped by a matching reply or by onDestroy,
     * which also sets it back to null.
     */
    DialogTimeoutChecker timeoutChecker = null;

    public static final String ARG_TEMP_HUMIDITY = "ARG_TEMP_HUMIDITY";
    /**
     * Flag from the launching intent, 0 when the extra is absent; 0 hides both the temperature and
     * humidity sections.
     */
    private int tempHumidity;

    public static final String ARG_VOC = "ARG_VOC";
    /**
     * Flag from the launching intent, 0 when absent; 0 hides the gas (air-quality) section.
     */
    private int voc;
    /**
     * Air-quality level 1 to 5 picked in the spinner, written into the alarm on save.
     */
    public int voc_HeavyPollution;

    private Spinner voc_spinner;
    /**
     * Holds the five level labels; their order matters because position i stands for level i+1.
     */
    private List<String> list = new ArrayList<>();  //下拉选项内容稍后会存进去
    private ArrayAdapter<String> adapter;

    /**
     * Working alarm: it holds the device ranges used for validation and is the object sent on save
     * and cached on success.
     */
    NetSDK_TemperatureHumilityAlarm mTempHumilityAlarm = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temprature_humidity);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        // Must stay paired with the unregister in onDestroy, or the bus keeps a reference to a
        // destroyed activity.
        EventBus.getDefault().register(this);

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(R.string.temp_and_humility);

        // Both extras are read before the sections are hidden, so a missing extra (default 0)
        // hides its section.
        tempHumidity = getIntent().getIntExtra(ARG_TEMP_HUMIDITY, 0);
        Log.d(TAG, "onCreate:溫濕度屬性值：" + tempHumidity);
        voc = getIntent().getIntExtra(ARG_VOC, 0);
        if (tempHumidity == 0) {
            id_temperature_settings_layout.setVisibility(View.GONE);
            id_humidity_settings_layout.setVisibility(View.GONE);
        }
        if (voc == 0) {
            id_gas_settings_layout.setVisibility(View.GONE);
        }

        // On timeout the spinner is hidden and the save label restored, so the user can try again;
        // the cached alarm is left unchanged. The dialog's button only closes it.
        timeoutChecker = DialogTimeoutChecker.createChecker(this, wait_spin_view, new DialogTimeoutChecker.OnTimeOutListener() {
            @Override
            public void onTimeOut(Object arg) {
                wait_spin_view.hide();
                btn_save.setText(R.string.save);
                //弹出提示框表示修改失败
                TipDialogs.showNormalInfoDialog(TempratureHumidityActivity.this,
                        getString(R.string.error),
                        getString(R.string.setting_change_fail),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
            }
        });

        // The working object is parsed from the cached alarm's XML instead of using the cached
        // field directly; the cached field is reassigned only in Event after a successful reply.
        mTempHumilityAlarm = (NetSDK_TemperatureHumilityAlarm) NetSDK_TemperatureHumilityAlarm.fromXML(
                CurrentCtrl.getInstance().getCurrentCtrl().mTemperatureHumilityAlarm.toXMLString());

        //---------------------- 初始化温度控件------------------------------------
        sb_temp_open.setChecked(mTempHumilityAlarm.temp_enable != 0);
        le_temp_lower.initTextInput(R.string.lower_limit);
        le_temp_lower.getLeftTextView().setTextSize(14);
        le_temp_lower.getInputEdit().setTextSize(14);
        // A phone keypad lets the user type a minus sign for negative limits; the text is parsed
        // later with Integer.parseInt, and anything it rejects fails the save.
        le_temp_lower.getInputEdit().setInputType(InputType.TYPE_CLASS_PHONE);
        le_temp_lower.setContent(String.valueOf(mTempHumilityAlarm.temp_lower_limit));

        le_temp_upper.initTextInput(R.string.upper_limit);
        le_temp_upper.getLeftTextView().setTextSize(14);
        le_temp_upper.getInputEdit().setTextSize(14);
        le_temp_upper.getInputEdit().setInputType(InputType.TYPE_CLASS_PHONE);
        le_temp_upper.setContent(String.valueOf(mTempHumilityAlarm.temp_upper_limit));

        // Both temperature labels show the same allowed range, e.g. "(-20 - 60)" for a lower bound
        // of -20 and an upper bound of 60, because both limits are checked against it.
        temperature_lower_range.setText("(" + mTempHumilityAlarm.temp_range_lower + " - " + mTempHumilityAlarm.temp_range_upper + ")");
        temperature_upper_range.setText("(" + mTempHumilityAlarm.temp_range_lower + " - " + mTempHumilityAlarm.temp_range_upper + ")");

        //---------------------- 初始化湿度控件------------------------------------
        sb_humility_open.setChecked(mTempHumilityAlarm.humidity_enable != 0);

        le_humility_lower.initTextInput(R.string.lower_limit);
        le_humility_lower.getLeftTextView().setTextSize(14);
        le_humility_lower.getInputEdit().setTextSize(14);
        le_humility_lower.getInputEdit().setInputType(InputType.TYPE_CLASS_PHONE);
        le_humility_lower.setContent(String.valueOf(mTempHumilityAlarm.humidity_lower_limit));

        le_humility_upper.initTextInput(R.string.upper_limit);
        le_humility_upper.getLeftTextView().setTextSize(14);
        le_humility_upper.getInputEdit().setTextSize(14);
        le_humility_upper.getInputEdit().setInputType(InputType.TYPE_CLASS_PHONE);
        le_humility_upper.setContent(String.valueOf(mTempHumilityAlarm.humidity_upper_limit));

        // Both humidity labels show the shared humidity range in the same "(lower - upper)" form.
        humility_lower_range.setText("(" + mTempHumilityAlarm.humidity_range_lower + " - " + mTempHumilityAlarm.humidity_range_upper + ")");
        humility_upper_range.setText("(" + mTempHumilityAlarm.humidity_range_lower + " - " + mTempHumilityAlarm.humidity_range_upper + ")");


        //---------------------- 初始化空气质量控件------------------------------------
        sb_gas_open.setChecked(mTempHumilityAlarm.voc_enable != 0);

        // Added in level order so the spinner position and the device level differ by exactly one.
        list.add(getString(R.string.voc_good));
        list.add(getString(R.string.voc_TracePollution));
        list.add(getString(R.string.voc_LightPollution));
        list.add(getString(R.string.voc_ModeratePollution));
        list.add(getString(R.string.voc_HeavyPollution));

        voc_spinner = findViewById(R.id.voc_spinner);
        adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        voc_spinner.setAdapter(adapter);

        Log.d(TAG, "onCreate:获取到的空气质量值：" + mTempHumilityAlarm.voc_HeavyPollution);
        // Maps device level 1..5 to spinner position 0..4, e.g. level 3 selects position 2. Any
        // other value leaves the spinner's default first item selected.
        switch(mTempHumilityAlarm.voc_HeavyPollution) {
            case 1: voc_spinner.setSelection(0);break;
            case 2: voc_spinner.setSelection(1);break;
            case 3: voc_spinner.setSelection(2);break;
            case 4: voc_spinner.setSelection(3);break;
            case 5: voc_spinner.setSelection(4);break;
        }
        // Maps the chosen position back to a level, e.g. position 3 sets voc_HeavyPollution to 4;
        // that value is what save sends.
        voc_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch(position) {
                    case 0: voc_HeavyPollution = 1;break;
                    case 1: voc_HeavyPollution = 2;break;
                    case 2: voc_HeavyPollution = 3;break;
                    case 3: voc_HeavyPollution = 4;break;
                    case 4: voc_HeavyPollution = 5;break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        main_toolbar_iv_left.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy.");
        EventBus.getDefault().unregister(this);
        try {
            timeoutChecker.stop();
            timeoutChecker = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;

            case R.id.btn_save:
                // Empty fields are checked in a fixed order: temperature upper, temperature lower,
                // humidity lower, humidity upper. The first empty one shakes and the save is
                // abandoned.
                if (le_temp_upper.getInputString().length() == 0) {
                    le_temp_upper.shake();
                    return;
                }
                if (le_temp_lower.getInputString().length() == 0) {
                    le_temp_lower.shake();
                    return;
                }
                if (le_humility_lower.getInputString().length() == 0) {
                    le_humility_lower.shake();
                    return;
                }
                if (le_humility_upper.getInputString().length() == 0) {
                    le_humility_upper.shake();
                    return;
                }

                int temp_up;
                try {
                    // A parse failure and an out-of-range value both end in the catch below.
                    // Bounds are inclusive: with a range of -20..60, "60" and "-20" pass, while
                    // "75" or "abc" shake the field and show the out-of-range toast.
                    temp_up = Integer.parseInt(le_temp_upper.getInputString());
                    if (temp_up > mTempHumilityAlarm.temp_range_upper || temp_up < mTempHumilityAlarm.temp_range_lower) {
                        throw new Exception("out range");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    le_temp_upper.shake();
                    ToastUtils.showShort(R.string.tip_out_of_range);
                    return;
                }

                int temp_low;
                try {
                    // Same inclusive temperature-range check for the lower limit.
                    temp_low = Integer.parseInt(le_temp_lower.getInputString());
                    if (temp_low > mTempHumilityAlarm.temp_range_upper || temp_low < mTempHumilityAlarm.temp_range_lower) {
                        throw new Exception("out range");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    le_temp_lower.shake();
                    ToastUtils.showShort(R.string.tip_out_of_range);
                    return;
                }

                int humility_up;
                try {
                    // Humidity limits are checked against the humidity range, not the temperature
                    // range.
                    humility_up = Integer.parseInt(le_humility_upper.getInputString());
                    if (humility_up > mTempHumilityAlarm.humidity_range_upper || humility_up < mTempHumilityAlarm.humidity_range_lower) {
                        throw new Exception("out range");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    le_humility_upper.shake();
                    ToastUtils.showShort(R.string.tip_out_of_range);
                    return;
                }

                int humility_low;
                try {
                    humility_low = Integer.parseInt(le_humility_lower.getInputString());
                    if (humility_low > mTempHumilityAlarm.humidity_range_upper || humility_low < mTempHumilityAlarm.humidity_range_lower) {
                        throw new Exception("out range");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    le_humility_lower.shake();
                    ToastUtils.showShort(R.string.tip_out_of_range);
                    return;
                }

                // Upper must not be below lower; equal limits pass. For example, upper 30 and
                // lower 30 pass, but upper 20 and lower 25 shake the upper field.
                if (temp_up < temp_low) {
                    le_temp_upper.shake();
                    ToastUtils.showShort(R.string.tip_limit_check_fail);
                    return;
                }

                if (humility_up < humility_low) {
                    le_humility_upper.shake();
                    ToastUtils.showShort(R.string.tip_limit_check_fail);
                    return;
                }

                // The working object is changed only after every check has passed, so a rejected
                // save leaves it as it was. Each switch is stored as 1 or 0.
                mTempHumilityAlarm.temp_enable = sb_temp_open.isChecked() ? 1 : 0;
                mTempHumilityAlarm.temp_upper_limit = temp_up;
                mTempHumilityAlarm.temp_lower_limit = temp_low;

                mTempHumilityAlarm.humidity_enable = sb_humility_open.isChecked() ? 1 : 0;
                mTempHumilityAlarm.humidity_upper_limit = humility_up;
                mTempHumilityAlarm.humidity_lower_limit = humility_low;

                //空气质量
                mTempHumilityAlarm.voc_enable = sb_gas_open.isChecked() ? 1 : 0;
                mTempHumilityAlarm.voc_HeavyPollution = voc_HeavyPollution;

                mTempHumilityAlarm.addHead(false);
                // The checker is started (6*1000 = 6000) and the spinner shown before the request
                // goes out, so a reply handled by Event always finds them running.
                timeoutChecker.start(6*1000);
                wait_spin_view.show();
                // Sends the whole alarm as XML under config code 833. Event accepts the reply
                // whose cmd is 0x341, which is 833 in decimal.
                CurrentCtrl.getInstance().getCurrentCtrl().P2PSetDevConfig(833, mTempHumilityAlarm.toXMLString());
                break;

            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        switch (msg._msg_type) {
            case 12289:
                try {
                    // A body of another type or a null body throws here and is only logged by the
                    // catch below.
                    if (((EventMsg.LanSettingExchangeResult) msg._msg_body).cmd == 0x341) {
                        wait_spin_view.hide();
                        timeoutChecker.stop();
                        btn_save.setText(R.string.save);

                        //弹出提示框表示修改成功
                        Toast.makeText(this, getString(R.string.modify_success), Toast.LENGTH_SHORT).show();

                        //更新本地缓存
                        CurrentCtrl.getInstance().getCurrentCtrl().mTemperatureHumilityAlarm = mTempHumilityAlarm;

                        // Closes the screen once the change is confirmed; the spinner and checker
                        // were already stopped above.
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }
}
