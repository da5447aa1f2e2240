// Stand-in for the unserved Kongzue DialogV3 library (com.kongzue.dialog): only the members this app calls.
// A list of menu entries in a dialog at the bottom of the screen, with a cancel button.
package com.kongzue.dialog.v3;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class BottomMenu extends BaseDialog {
    private final List<String> items = new ArrayList<>();
    private final OnMenuItemClickListener listener;
    private CharSequence title;
    private View customView;

    private BottomMenu(Context context, List<? extends CharSequence> items, OnMenuItemClickListener listener) {
        super(context);
        for (CharSequence item : items) {
            this.items.add(String.valueOf(item));
        }
        this.listener = listener;
    }

    public static BottomMenu show(Context context, List<? extends CharSequence> items,
            OnMenuItemClickListener listener) {
        BottomMenu menu = new BottomMenu(context, items, listener);
        menu.show();
        return menu;
    }

    public BottomMenu setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public BottomMenu setCustomView(View view) {
        customView = view;
        return this;
    }

    @Override
    protected Dialog createDialog() {
        // This stub builds a platform AlertDialog with a plain item list and a stock cancel
        // button. The library instead lays out its own styled bottom menu.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items.toArray(new String[0]), (d, which) -> {
                    if (listener != null) {
                        listener.onClick(items.get(which), which);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null);
        if (customView != null) {
            builder.setView(detached(customView));
        }
        AlertDialog d = builder.create();
        d.getWindow().setGravity(Gravity.BOTTOM);
        return d;
    }
}
