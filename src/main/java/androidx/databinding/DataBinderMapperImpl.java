/*
 * Maps a layout resource id to a constructor of that layout's binding class, so that a binding can
 * be built from an inflated root view. The static block fills the table once, when the class is
 * first initialised. Nothing writes to the table after that, and getDataBinder only reads it. Each
 * lookup returns either a new binding object or null, and the caller decides what null means.
 */
package androidx.databinding;

import android.util.SparseArray;
import android.view.View;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityCustomAlarmPyrotechnicBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityCustomAlarmVoiceBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityFirmwareUpdateBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityGunballDevBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityHumandetectSet2BindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityNetSetBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityNewHumandetectSettingBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityNewPyrotechnicSettingBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityOverStepDrawBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityPtzCorrectBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityPushAlarmTimeSetBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityPyrotechnicDrawBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityPyrotechnicSetBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityRegionDrawBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityVoiceAlarmTimeSetBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityStepOverSet2BindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityDefenderAlarmTimeSetBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityLightAlarmTimeSetBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormal2BindingImpl;

/**
 * The app's binder mapper: DataBindingUtil finds it by name and asks it for the binding of each
 * bound layout. One entry per layout that has a *BindingImpl class.
 */
public class DataBinderMapperImpl implements DataBinderMapper {
    /**
     * Every class registered below must have a constructor that accepts a DataBindingComponent and
     * a View, or its ::new reference would not compile against this interface.
     */
    private interface Factory {
        ViewDataBinding create(DataBindingComponent bindingComponent, View root);
    }

    /**
     * Keyed by the int from R.layout, so ids need no boxing; putting the same id twice keeps only
     * the later factory.
     */
    private static final SparseArray<Factory> sFactories = new SparseArray<>();
    static {
        // The order of the puts does not matter, because SparseArray keeps its keys sorted and get
        // searches them. A new bound layout needs its own line here, or getDataBinder gives null
        // for it.
        sFactories.put(R.layout.activity_custom_alarm_pyrotechnic, ActivityCustomAlarmPyrotechnicBindingImpl::new);
        sFactories.put(R.layout.activity_custom_alarm_voice, ActivityCustomAlarmVoiceBindingImpl::new);
        sFactories.put(R.layout.activity_firmware_update, ActivityFirmwareUpdateBindingImpl::new);
        sFactories.put(R.layout.activity_gunball_dev, ActivityGunballDevBindingImpl::new);
        sFactories.put(R.layout.activity_humandetect_set2, ActivityHumandetectSet2BindingImpl::new);
        sFactories.put(R.layout.activity_net_set, ActivityNetSetBindingImpl::new);
        sFactories.put(R.layout.activity_new_humandetect_setting, ActivityNewHumandetectSettingBindingImpl::new);
        sFactories.put(R.layout.activity_new_pyrotechnic_setting, ActivityNewPyrotechnicSettingBindingImpl::new);
        sFactories.put(R.layout.activity_over_step_draw, ActivityOverStepDrawBindingImpl::new);
        sFactories.put(R.layout.activity_ptz_correct, ActivityPtzCorrectBindingImpl::new);
        sFactories.put(R.layout.activity_push_alarm_time_set, ActivityPushAlarmTimeSetBindingImpl::new);
        sFactories.put(R.layout.activity_pyrotechnic_draw, ActivityPyrotechnicDrawBindingImpl::new);
        sFactories.put(R.layout.activity_pyrotechnic_set, ActivityPyrotechnicSetBindingImpl::new);
        sFactories.put(R.layout.activity_voice_alarm_time_set, ActivityVoiceAlarmTimeSetBindingImpl::new);
        sFactories.put(R.layout.activity_light_alarm_time_set, ActivityLightAlarmTimeSetBindingImpl::new);
        sFactories.put(R.layout.activity_defender_alarm_time_set, ActivityDefenderAlarmTimeSetBindingImpl::new);
        sFactories.put(R.layout.activity_step_over_set2, ActivityStepOverSet2BindingImpl::new);
        sFactories.put(R.layout.toolbar_normal2, ToolbarNormal2BindingImpl::new);
        sFactories.put(R.layout.activity_region_draw, ActivityRegionDrawBindingImpl::new);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View root, int layoutId) {
        // An id with no entry, such as a layout without bindings, yields a null factory.
        Factory factory = sFactories.get(layoutId);
        // Nothing is cached: each call builds a new binding over the given root, so two inflations
        // of activity_net_set give two separate ActivityNetSetBindingImpl objects.
        return factory == null ? null : factory.create(bindingComponent, root);
    }
}
