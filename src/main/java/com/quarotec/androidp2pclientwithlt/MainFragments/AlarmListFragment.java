/*
 * Inflates the fragment_alarm_list layout as this fragment's view, with no state and no listeners.
 */
package com.quarotec.androidp2pclientwithlt.MainFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.quarotec.androidp2pclientwithlt.R;

public class AlarmListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_alarm_list, container, false);
        return view;
    }

}
