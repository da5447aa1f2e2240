package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.widget.LinearLayout;

import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;

/**
 * Base of the device setting screens. It keeps the behaviour of BaseActivity (fixed font scale,
 * keyboard hiding, swipe back) and holds the views that several setting layouts share.
 */
public abstract class SettingBaseActivity extends BaseActivity {
    /**
     * Row of the automatic open/close option. Bound by the screens whose layout has it; public
     * because the ButterKnife bindings of other packages assign it.
     */
    public LinearLayout ll_auto_open_close;
}
