/*
 * Gives typed references to the widgets of the activity_custom_alarm_voice layout, and the static
 * methods that inflate or attach it. Its fields and constructor parameters match
 * ActivityCustomAlarmPyrotechnicBinding one for one; only the layout id differs. Each inflate
 * overload ends in ViewDataBinding.inflateInternal with R.layout.activity_custom_alarm_voice, and
 * each bind overload in the protected ViewDataBinding.bind with that id. The fields are final and
 * filled only through the protected constructor, which ActivityCustomAlarmVoiceBindingImpl calls
 * with the views it found.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quarotec.androidp2pclientwithlt.R;

import io.github.krtkush.lineartimer.LinearTimerView;

public abstract class ActivityCustomAlarmVoiceBinding extends ViewDataBinding {
    @NonNull
    public final TextView btnListen;

    @NonNull
    public final TextView btnListen1;

    @NonNull
    public final TextView btnUpload;

    @NonNull
    public final TextView btnUpload1;

    @NonNull
    public final ConstraintLayout clRecordVoice;

    @NonNull
    public final ConstraintLayout clText2Voice;

    @NonNull
    public final EditText etInputVoiceText;

    @NonNull
    public final LinearLayout idRoomsListContainer;

    @NonNull
    public final ImageView ivTalk;

    /**
     * Declared with the LinearTimerView class from io.github.krtkush.lineartimer; the subclass
     * casts to it directly, so the layout's view for this id must be of that class.
     */
    @NonNull
    public final LinearTimerView linearTimer;

    @NonNull
    public final LinearLayoutCompat llLayoutRecordVoice;

    @NonNull
    public final LinearLayoutCompat llLayoutText2Voice;

    @NonNull
    public final LinearLayoutCompat llReset;

    @NonNull
    public final LinearLayoutCompat llReset1;

    @NonNull
    public final LinearLayout llSetTabBar;

    @NonNull
    public final LinearLayoutCompat llShowInputText;

    @NonNull
    public final RadioButton rbBoyVoice;

    @NonNull
    public final RadioButton rbGirlVoice;

    @NonNull
    public final AppCompatSpinner spinnerVoiceList;

    @NonNull
    public final Chronometer timer;

    @Nullable
    public final ToolbarNormal2Binding toolbar;

    @NonNull
    public final TextView tvTempTab1;

    @NonNull
    public final TextView tvTempTab2;

    @NonNull
    public final View viewBottomLineRecord;

    @NonNull
    public final View viewBottomLineText2Voice;

    /**
     * Stores each argument in the same-named field, so the parameter order is a contract with the
     * subclass. _localFieldCount sets how many observed fields ViewDataBinding tracks; the Impl
     * passes 1, for the toolbar.
     */
    protected ActivityCustomAlarmVoiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView btnListen, TextView btnListen1, TextView btnUpload, TextView btnUpload1,
            ConstraintLayout clRecordVoice, ConstraintLayout clText2Voice, EditText etInputVoiceText,
            LinearLayout idRoomsListContainer, ImageView ivTalk, LinearTimerView linearTimer,
            LinearLayoutCompat llLayoutRecordVoice, LinearLayoutCompat llLayoutText2Voice,
            LinearLayoutCompat llReset, LinearLayoutCompat llReset1, LinearLayout llSetTabBar,
            LinearLayoutCompat llShowInputText, RadioButton rbBoyVoice, RadioButton rbGirlVoice,
            AppCompatSpinner spinnerVoiceList, Chronometer timer, ToolbarNormal2Binding toolbar,
            TextView tvTempTab1, TextView tvTempTab2, View viewBottomLineRecord,
            View viewBottomLineText2Voice) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnListen = btnListen;
        this.btnListen1 = btnListen1;
        this.btnUpload = btnUpload;
        this.btnUpload1 = btnUpload1;
        this.clRecordVoice = clRecordVoice;
        this.clText2Voice = clText2Voice;
        this.etInputVoiceText = etInputVoiceText;
        this.idRoomsListContainer = idRoomsListContainer;
        this.ivTalk = ivTalk;
        this.linearTimer = linearTimer;
        this.llLayoutRecordVoice = llLayoutRecordVoice;
        this.llLayoutText2Voice = llLayoutText2Voice;
        this.llReset = llReset;
        this.llReset1 = llReset1;
        this.llSetTabBar = llSetTabBar;
        this.llShowInputText = llShowInputText;
        this.rbBoyVoice = rbBoyVoice;
        this.rbGirlVoice = rbGirlVoice;
        this.spinnerVoiceList = spinnerVoiceList;
        this.timer = timer;
        this.toolbar = toolbar;
        this.tvTempTab1 = tvTempTab1;
        this.tvTempTab2 = tvTempTab2;
        this.viewBottomLineRecord = viewBottomLineRecord;
        this.viewBottomLineText2Voice = viewBottomLineText2Voice;
    }

    @NonNull
    public static ActivityCustomAlarmVoiceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies DataBindingUtil's default component. With a non-null root, attachToRoot true
        // adds the inflated tree to root; false only borrows root's layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityCustomAlarmVoiceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflation and binding happen in one call; component reaches binding adapters that ask
        // for it and may be null.
        return ViewDataBinding.<ActivityCustomAlarmVoiceBinding>inflateInternal(inflater, R.layout.activity_custom_alarm_voice, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityCustomAlarmVoiceBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given and nothing is attached, so the root view receives no layout
        // parameters from a container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityCustomAlarmVoiceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<ActivityCustomAlarmVoiceBinding>inflateInternal(inflater, R.layout.activity_custom_alarm_voice, null, false, component);
    }

    public static ActivityCustomAlarmVoiceBinding bind(@NonNull View view) {
        // Wraps an already inflated activity_custom_alarm_voice tree rather than inflating; this
        // overload has no @NonNull.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityCustomAlarmVoiceBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The cast relies on the view having been inflated from activity_custom_alarm_voice, so
        // that ViewDataBinding.bind yields a binding of this type.
        return (ActivityCustomAlarmVoiceBinding)bind(component, view, R.layout.activity_custom_alarm_voice);
    }
}
