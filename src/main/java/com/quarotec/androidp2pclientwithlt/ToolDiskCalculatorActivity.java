/*
 * Estimates how much disk space a set of cameras uses and how many days a chosen disk can hold.
 * The user adds camera groups through a dialog that suggests a bitrate from the chosen resolution,
 * codec and frame rate, and each confirmed group is appended to mIpcList. After every add or
 * delete, the list UI is rebuilt, then daily and monthly usage are recomputed, then the days for
 * the selected capacity. Both calculations read the shared mIpcList through getStorageOnDayInKB,
 * and the capacity spinner feeds mCapacityIndex into the day count.
 */
package com.quarotec.androidp2pclientwithlt;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;

import deadline.statebutton.StateButton;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.LinkedList;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;

public class ToolDiskCalculatorActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ToolDiskCalculator";
    @BindView(R.id.btn_add_ipc)
    StateButton btn_add_ipc;
    @BindView(R.id.id_ipc_list_container)
    LinearLayout ipc_list_container;
    Typeface mIconfont;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.sp_storage_capacity)
    Spinner sp_storage_capacity;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.tv_show_day_total)
    TextView tv_show_day_total;
    @BindView(R.id.tv_show_month_total)
    TextView tv_show_month_total;
    @BindView(R.id.tv_show_rec_day)
    TextView tv_show_rec_day;
    /**
     * Index into the capacity list built in onCreate; the default 8 selects the ninth entry
     * (capacity_4T), which calculateDaysOfCapacity maps to 4,294,967,296 KB.
     */
    int mCapacityIndex = 8;
    /**
     * Camera groups the user has added; rebuilt into views by loadIpcListToUi and summed by
     * getStorageOnDayInKB.
     */
    LinkedList<IPC_ITEM_INFO> mIpcList = new LinkedList<>();

    /**
     * One camera group. bitrate_cfg is in kbps, num is how many identical cameras share these
     * settings, and the string fields hold the spinner texts shown in the list row.
     */
    class IPC_ITEM_INFO {
        public int bitrate_cfg = 1000;
        public String codec = "H265";
        public String framerate = "15";
        public boolean isConstantRate = true;
        /**
         * Unique key used to find the entry again when its delete arrow is tapped; the add dialog
         * sets it to the current time in milliseconds.
         */
        public long item_magic_num = 0;
        public String item_name = "";
        public int num = 1;
        public String resolution = "1080P";

        IPC_ITEM_INFO() {
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_tool_disk_calculator);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        ButterKnife.bind(this);
        this.mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        this.main_toolbar_iv_left.setTypeface(this.mIconfont);
        this.main_toolbar_iv_right.setTypeface(this.mIconfont);
        this.main_toolbar_iv_left.setText(R.string.icon_back);
        this.toolbar_title.setText(R.string.disk_calculator);
        this.main_toolbar_iv_left.setOnClickListener(this);
        this.btn_add_ipc.setOnClickListener(this);

        // The order of this array must match the case numbers in calculateDaysOfCapacity: position
        // i there means 2^(24+i) KB, so 16G is position 0 and 512T is position 15.
        String capacityNameList[] = new String[]{getString(R.string.capacity_16G), getString(R.string.capacity_32G), getString(R.string.capacity_64G),
                getString(R.string.capacity_128G), getString(R.string.capacity_256G), getString(R.string.capacity_512G), getString(R.string.capacity_1T),
                getString(R.string.capacity_2T), getString(R.string.capacity_4T), getString(R.string.capacity_8T), getString(R.string.capacity_16T),
                getString(R.string.capacity_32T), getString(R.string.capacity_64T), getString(R.string.capacity_128T), getString(R.string.capacity_256T),
                getString(R.string.capacity_512T)};
        ArrayAdapter<String> spinnerAapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item_center_in, capacityNameList);
        this.sp_storage_capacity.setAdapter(spinnerAapter);
        // Selects the default before the listener is attached; the listener below is what copies
        // later changes into mCapacityIndex.
        this.sp_storage_capacity.setSelection(this.mCapacityIndex);
        this.sp_storage_capacity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                ToolDiskCalculatorActivity.this.mCapacityIndex = position;
                // Only the day count depends on capacity, so daily and monthly totals are not
                // recomputed here.
                ToolDiskCalculatorActivity.this.calculateDaysOfCapacity();
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
                ToolDiskCalculatorActivity.this.mCapacityIndex = 0;
            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_ipc:
                // The custom view for the add dialog; its fields are captured as finals so both
                // the bitrate listener and the OK handler can read them.
                View view = LayoutInflater.from(this).inflate(R.layout.dialog_disk_calculator_add_ipc, null);
                final EditText et_device_name = (EditText) view.findViewById(R.id.et_device_name);
                final EditText et_device_num = (EditText) view.findViewById(R.id.et_device_num);
                final Spinner sp_codec = (Spinner) view.findViewById(R.id.sp_codec);
                final Spinner sp_resolution = (Spinner) view.findViewById(R.id.sp_resolution);
                final Spinner sp_framerate = (Spinner) view.findViewById(R.id.sp_framrate);
                final Spinner sp_bitrate_type = (Spinner) view.findViewById(R.id.sp_bitrate_type);
                final EditText et_bitrate = (EditText) view.findViewById(R.id.et_bitrate);
                // 2500 is the value the listener computes for the default selections set below:
                // 1080p at position 3, first codec, 25 fps.
                et_bitrate.setText("2500");

                // Shared by the codec, resolution, frame-rate and bitrate-type spinners. Any
                // change overwrites et_bitrate with a suggested value and replaces whatever the
                // user typed there.
                AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                        // 5000 is left in place for resolution positions 8 and 9, which the inner
                        // switch passes through without a change.
                        int bitrate = 5000;
                        switch (sp_resolution.getSelectedItemPosition()) {
                            case 0:
                                bitrate = 1500;
                                break;
                            case 1:
                                bitrate = 2000;
                                break;
                            case 2:
                                bitrate = 2200;
                                break;
                            case 3:
                                bitrate = 2500;
                                break;
                            case 4:
                                bitrate = 2600;
                                break;
                            case 5:
                                bitrate = 3000;
                                break;
                            case 6:
                                bitrate = 3500;
                                break;
                            case 7:
                                bitrate = 4000;
                                break;
                            default:
                                switch (sp_resolution.getSelectedItemPosition()) {
                                    case 8:
                                    case 9:
                                        break;
                                    case 10:
                                        bitrate = 6000;
                                        break;
                                    case 11:
                                        bitrate = 7500;
                                        break;
                                    default:
                                        // Any position outside 0 to 11, such as -1 when nothing is
                                        // selected, falls back to 2500.
                                        bitrate = 2500;
                                        break;
                                }
                        }
                        // Scale factor by codec position: 0.9 for the second entry, 1.5 for the
                        // third, and 1.0 otherwise.
                        float s = 1.0f;
                        if (sp_codec.getSelectedItemPosition() == 1) {
                            s = 0.9f;
                        } else if (sp_codec.getSelectedItemPosition() == 2) {
                            s = 1.5f;
                        }
                        // Scales the base rate by codec, then by frame rate over 25, since
                        // position p means p+1 fps. Example: position 2 with 4K gives 1.5×7500 =
                        // 11250, and at 15 fps (position 14) 11250×15/25 = 6750.
                        int i = (int) (((float) ((int) (s * ((float) bitrate)))) * (((float) (sp_framerate.getSelectedItemPosition() + 1)) / 25.0f));
                        et_bitrate.setText(String.valueOf(i));
                    }

                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                };

                String codecList[] = new String[]{getString(R.string.codec_h265_name), getString(R.string.codec_h265_smart_name), getString(R.string.codec_h264_name)};
                ArrayAdapter<String> adapterCodec = new ArrayAdapter<>(this, R.layout.simple_spinner_item_center_in, codecList);
                sp_codec.setAdapter(adapterCodec);
                sp_codec.setOnItemSelectedListener(itemSelectedListener);

                String resolutionList[] = new String[]{getString(R.string.res_720p), getString(R.string.res_960P), getString(R.string.res_1024P),
                        getString(R.string.res_1080p), getString(R.string.res_1200p), getString(R.string.res_3MP), getString(R.string.res_3MP_4x3),
                        getString(R.string.res_4MP), getString(R.string.res_5MP_1620), getString(R.string.res_5MP), getString(R.string.res_6MP),
                        getString(R.string.res_4K)};
                ArrayAdapter<String> adapterRes = new ArrayAdapter<>(this, R.layout.simple_spinner_item_center_in, resolutionList);
                sp_resolution.setAdapter(adapterRes);
                sp_resolution.setOnItemSelectedListener(itemSelectedListener);
                // The adapter positions of the resolution list line up with the cases in the
                // listener, so position 3 is the 1080p entry with a base of 2500.
                sp_resolution.setSelection(3);

                String framerateList[] = new String[30];
                for (int i = 0; i < 30; i++) {
                    framerateList[i] = String.valueOf(i + 1);
                }
                ArrayAdapter<String> adapterFr = new ArrayAdapter<>(this, R.layout.simple_spinner_item_center_in, framerateList);
                sp_framerate.setAdapter(adapterFr);
                sp_framerate.setOnItemSelectedListener(itemSelectedListener);
                // Position 24 is the string "25", which makes the frame-rate factor exactly 1.
                sp_framerate.setSelection(24);

                String bitrateTypeList[] = new String[]{getString(R.string.tool_bitrate_constant), getString(R.string.tool_bitrate_variable)};
                ArrayAdapter<String> adapterBt = new ArrayAdapter<>(this, R.layout.simple_spinner_item_center_in, bitrateTypeList);
                sp_bitrate_type.setAdapter(adapterBt);
                // The bitrate type does not change the suggested number, but because the listener
                // is attached, changing it still rewrites et_bitrate.
                sp_bitrate_type.setSelection(1);
                sp_bitrate_type.setOnItemSelectedListener(itemSelectedListener);

                MessageDialog.show(this, getString(R.string.add_ipc), "", getString(R.string.ok), getString(R.string.cancel)).setCustomView(view)
                        .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            public boolean onClick(BaseDialog baseDialog, View v) {
                            	int bitRate;
                            	try {
                                	// Both this parse and the device-count parse throw on empty or
                                	// non-numeric text, and the catch below handles both cases.
                                	bitRate = Integer.parseInt(et_bitrate.getText().toString());
                                    IPC_ITEM_INFO info = new IPC_ITEM_INFO();
                                    // Two entries added within the same millisecond would share a
                                    // key, and deletion removes only the first match.
                                    info.item_magic_num = System.currentTimeMillis();
                                    info.item_name = et_device_name.getText().toString();
                                    info.num = Integer.parseInt(et_device_num.getText().toString());
                                    info.codec = sp_codec.getSelectedItem().toString();
                                    info.resolution = sp_resolution.getSelectedItem().toString();
                                    info.framerate = sp_framerate.getSelectedItem().toString();
                                    // Position 0 is the constant-bitrate entry; anything else
                                    // counts as variable in getStorageOnDayInKB.
                                    info.isConstantRate = sp_bitrate_type.getSelectedItemPosition() == 0;
                                    info.bitrate_cfg = bitRate;
                                    // The list is appended only after every field has parsed, so a
                                    // failed parse leaves mIpcList untouched.
                                    mIpcList.add(info);
                                } catch (Exception e) {
                                	e.printStackTrace();
                                    Toast.makeText(ToolDiskCalculatorActivity.this, R.string.tip_out_of_range, 0).show();
                                    // Returning true intercepts the click, so the dialog stays
                                    // open for the user to correct the input after the toast.
                                    return true;
                                }
                                // Order matters only in that mIpcList must already hold the new
                                // entry; each of the three calls reads it afresh.
                                loadIpcListToUi();
                                calculateStorageConsume();
                                calculateDaysOfCapacity();
                                return false;
                            }
                        });
                return;
            case R.id.main_toolbar_iv_left:
                finish();
                return;
            default:
                return;
        }
    }

    /**
     * Divides the selected capacity by the daily usage in KB and shows the result with at most one
     * decimal place. Example: 4T (4,294,967,296 KB) with one constant 2500 kbps camera (27,000,000
     * KB/day) gives about 159.07, shown as "159.1".
     */
    private void calculateDaysOfCapacity() {
        DecimalFormat numFormat = new DecimalFormat("#.#");
        double captity_kb = 0.0d;
        double record_days;
        double totalKbOnDay = getStorageOnDayInKB();
        // Each case is 16×2^i GB expressed in KB, i.e. 2^(24+i); an index outside 0 to 15 leaves
        // captity_kb at 0.
        switch (this.mCapacityIndex) {
            case 0:
                captity_kb = 1.6777216E7d;
                break;
            case 1:
                captity_kb = 3.3554432E7d;
                break;
            case 2:
                captity_kb = 6.7108864E7d;
                break;
            case 3:
                captity_kb = 1.34217728E8d;
                break;
            case 4:
                captity_kb = 2.68435456E8d;
                break;
            case 5:
                captity_kb = 5.36870912E8d;
                break;
            case 6:
                captity_kb = 1.073741824E9d;
                break;
            case 7:
                captity_kb = 2.147483648E9d;
                break;
            case 8:
                captity_kb = 4.294967296E9d;
                break;
            case 9:
                captity_kb = 8.589934592E9d;
                break;
            case 10:
                captity_kb = 1.7179869184E10d;
                break;
            case 11:
                captity_kb = 3.4359738368E10d;
                break;
            case 12:
                captity_kb = 6.8719476736E10d;
                break;
            case 13:
                captity_kb = 1.37438953472E11d;
                break;
            case 14:
                captity_kb = 2.74877906944E11d;
                break;
            case 15:
                captity_kb = 5.49755813888E11d;
                break;
        }
        // This is double division, so an empty list (0.0 per day) gives an infinite or NaN result
        // rather than an exception.
        record_days = captity_kb / totalKbOnDay;
        try {
            this.tv_show_rec_day.setText(numFormat.format(record_days));
        } catch (Exception e) {
            this.tv_show_rec_day.setText("0");
        }
    }

    /**
     * Sums each group's kbps times its camera count, then converts a day of bits to kilobytes.
     */
    private double getStorageOnDayInKB() {
        double totalKbOnDay = 0.0d;
        Iterator<IPC_ITEM_INFO> it = this.mIpcList.iterator();
        while (it.hasNext()) {
            IPC_ITEM_INFO ipc = it.next();
            if (ipc.isConstantRate) {
                totalKbOnDay += (double) (ipc.bitrate_cfg * ipc.num);
            } else if (ipc.codec.equals(getString(R.string.codec_h265_smart_name))) {
                totalKbOnDay += (double) (ipc.bitrate_cfg * 0.4f * ipc.num);
            } else {
                totalKbOnDay += (double) (ipc.bitrate_cfg * 0.6f * ipc.num);
            }
        }
        // 86400 seconds per day, divided by 8 bits per byte. Example: 2500 kbps × 86400 / 8 =
        // 27,000,000 KB.
        return totalKbOnDay * 86400.0d / 8.0d;
    }

    /**
     * Shows daily and 30-day usage, switching units to TB when a value reaches 1024.
     */
    private void calculateStorageConsume() {
        DecimalFormat numFormat = new DecimalFormat("#.#");
        double totalKbOnDay = getStorageOnDayInKB();
        // Dividing KB by 1024 twice gives the figure that the code below labels GB. Example:
        // 27,000,000 KB ≈ 25.7, so a day shows "25.7 GB" and a month (×30 ≈ 772.5) shows "772.5
        // GB".
        double mbOnDay = (totalKbOnDay / 1024.0d) / 1024.0d;
        double gbOnDay, tbOnDay;
        // Once a day reaches 1024 or more, both day and month are shown in TB, and the month is 30
        // times the daily TB value.
        if (mbOnDay >= 1024.0d) {
            tbOnDay = mbOnDay / 1024.0d;
            gbOnDay = tbOnDay;
            this.tv_show_day_total.setText(numFormat.format(tbOnDay) + " TB");
            this.tv_show_month_total.setText(numFormat.format(30.0d * gbOnDay) + " TB");
            return;
        }
        gbOnDay = mbOnDay;
        double gbOnMonth = 30.0d * gbOnDay;
        this.tv_show_day_total.setText(numFormat.format(gbOnDay) + " GB");
        // The day stayed under 1024 GB, but 30 days can still cross it. Example: 40 GB/day gives
        // 1200 GB, shown as about "1.2 TB".
        if (gbOnMonth >= 1024.0d) {
            gbOnMonth /= 1024.0d;
            this.tv_show_month_total.setText(numFormat.format(gbOnMonth) + " TB");
            return;
        }
        this.tv_show_month_total.setText(numFormat.format(gbOnMonth) + " GB");
    }

    /**
     * Rebuilds every row from scratch. One shared arrow listener handles deletion for all rows
     * and, like the add path, refreshes the list and both calculations.
     */
    private void loadIpcListToUi() {
        this.ipc_list_container.removeAllViews();
        SettingsItem.OnArrowClickListener arrowListener = new SettingsItem.OnArrowClickListener() {
            public void onArrowClick(View v) {
                try {
                    // Expects the clicked view's tag to be the Long key passed with
                    // setOnArrowClickListener below. A missing or differently typed tag throws and
                    // is caught, leaving the list unchanged.
                    long magicNum = ((Long) v.getTag()).longValue();
                    for (int i = 0; i < ToolDiskCalculatorActivity.this.mIpcList.size(); i++) {
                        if (ToolDiskCalculatorActivity.this.mIpcList.get(i).item_magic_num == magicNum) {
                            ToolDiskCalculatorActivity.this.mIpcList.remove(i);
                            break;
                        }
                    }
                    // The list is rebuilt from inside a row's own click handler. The old rows,
                    // including the one being clicked, are removed at the start of
                    // loadIpcListToUi.
                    ToolDiskCalculatorActivity.this.loadIpcListToUi();
                    ToolDiskCalculatorActivity.this.calculateStorageConsume();
                    ToolDiskCalculatorActivity.this.calculateDaysOfCapacity();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        for (int i = 0; i < this.mIpcList.size(); i++) {
            IPC_ITEM_INFO info = this.mIpcList.get(i);
            StringBuilder sb = new StringBuilder();
            sb.append(info.item_name);
            sb.append("(");
            sb.append(getString(R.string.tool_device_num));
            sb.append(info.num);
            sb.append(")");
            // The title row shows the group's name followed by the device-count label and camera
            // count in parentheses.
            SettingsItem i_settings = new SettingsItem(this).initMine(R.drawable.camera_default, sb.toString(), "", true).setRootPaddingTopBottom(4, 4).setLeftIconSize(32, 32).setTextContentSize(16).setSubTextContentSize(14);
            StringBuilder sb2 = new StringBuilder();
            sb2.append(info.codec);
            sb2.append("|");
            sb2.append(info.resolution);
            sb2.append("|");
            sb2.append(info.framerate);
            sb2.append("fps|");
            sb2.append(info.bitrate_cfg);
            sb2.append("kbps|");
            sb2.append(info.isConstantRate ? getString(R.string.tool_bitrate_constant) : getString(R.string.tool_bitrate_variable));
            sb2.append("|");
            // The row's subtitle joins codec, resolution, frame rate, bitrate and rate type with
            // "|". The magic number is attached with the listener so the delete arrow can find
            // this entry.
            i_settings.setSubTextContent(sb2.toString()).setOnArrowClickListener(arrowListener, info.item_magic_num).setRightIconSize(68, 40).setIvRightIcon(R.drawable.delete_red);
            ipc_list_container.addView(i_settings);
        }
    }
}
