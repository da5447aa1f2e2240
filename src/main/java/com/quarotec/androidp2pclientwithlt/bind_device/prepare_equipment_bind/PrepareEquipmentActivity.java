/*
 * Shows the device-preparation screen, which plays a bundled voice prompt when created and offers
 * three tap actions. The back button closes the screen, the scan panel opens QRCodeActivity with
 * type 2, and the LAN search panel sends an implicit intent limited to one external package. The
 * MediaPlayer is created in onCreate, stopped in onStop if it is still playing, and released in
 * onDestroy.
 */
package com.quarotec.androidp2pclientwithlt.bind_device.prepare_equipment_bind;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.bind_device.scan_qr_code_bind.QRCodeActivity;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.jaeger.library.StatusBarUtil;

public class PrepareEquipmentActivity extends BaseActivity implements View.OnClickListener {

    private static final String typeIntentKey = "typeIntentKey";
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.ll_scan_add)
    LinearLayout ll_scan_add;
    @BindView(R.id.ll_lan_search_add)
    LinearLayout ll_lan_search_add;
    private Typeface mIconfont;
    private MediaPlayer mediaPlayer;
    private String type;

    /**
     * Callers start the screen through this helper, so the extra key can stay private to the
     * class.
     */
    public static void startActivity(Context context, int type) {
        Intent intent = new Intent(context, PrepareEquipmentActivity.class);
        intent.putExtra(typeIntentKey, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepare_equipment);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        // Binding must come after setContentView, because the generated binder looks the views up
        // in the window's decor view and throws when a required view is missing. Every use of the
        // fields below depends on this.
        ButterKnife.bind(this);
        // The toolbar buttons show glyphs from an icon font, so the back text resource only
        // renders as an icon once this typeface is set.
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(getString(R.string.lan_search_dev_prepare_dev));
        getIntentData();
        playVoice();
    }


    /**
     * 获取意图数据
     */
    private void getIntentData() {
        type = getIntent().getStringExtra(typeIntentKey);
        // Click listeners are attached here, after binding, and all three are routed to onClick.
        main_toolbar_iv_left.setOnClickListener(this);
        ll_scan_add.setOnClickListener(this);
        ll_lan_search_add.setOnClickListener(this);
    }

    private void playVoice() {
        mediaPlayer = MediaPlayer.create(this, R.raw.lan_search);
        mediaPlayer.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            case R.id.ll_scan_add:
                // Type 2 makes QRCodeActivity's add-device button take its non-1 branch, which
                // sends the LAN action rather than the 4G one.
                QRCodeActivity.startActivity(PrepareEquipmentActivity.this, 2);
                break;
            case R.id.ll_lan_search_add:
                Intent lan_intent = new Intent("com.example.androidtest.LAN_ACTION");
                // setPackage restricts resolution to the named package, so only an activity in
                // that package can receive this action.
                lan_intent.setPackage("com.pinning.home");
                startActivity(lan_intent);
                break;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback halts when the screen leaves view, but the player stays allocated until
        // onDestroy releases it.
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            mediaPlayer.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // MediaPlayer.create returns null when it cannot build a player, and this check covers
        // that case.
        if (mediaPlayer != null)
            mediaPlayer.release();
    }
}
