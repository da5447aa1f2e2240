// Stand-in for the unserved Kongzue DialogV3 library (com.kongzue.dialog): only the members this app calls.
// A list of share targets (icon and name) in a dialog; the listener decides whether it closes.
package com.kongzue.dialog.v3;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.kongzue.dialog.util.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends BaseDialog {
    public interface OnItemClickListener {
        /** @return true to keep the dialog open, false to let it close */
        boolean onClick(ShareDialog dialog, int index, Item item);
    }

    public static class Item {
        private final Drawable icon;
        private final String text;

        public Item(Context context, int iconRes, String text) {
            this.icon = context.getDrawable(iconRes);
            this.text = text;
        }

        public Drawable getIcon() {
            return icon;
        }

        public String getText() {
            return text;
        }
    }

    private final List<Item> items;
    private final OnItemClickListener listener;
    private CharSequence title;

    private ShareDialog(Context context, List<Item> items, OnItemClickListener listener) {
        super(context);
        this.items = new ArrayList<>(items);
        this.listener = listener;
    }

    public static ShareDialog show(Context context, List<Item> items, OnItemClickListener listener) {
        ShareDialog d = new ShareDialog(context, items, listener);
        d.show();
        return d;
    }

    public ShareDialog setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public ShareDialog setTitle(int titleRes) {
        return setTitle(context.getText(titleRes));
    }

    @Override
    protected Dialog createDialog() {
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<Item>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                Item item = getItem(position);
                row.setText(item.getText());
                Drawable icon = item.getIcon();
                if (icon != null) {
                    icon.setBounds(0, 0, dp(32), dp(32));
                }
                row.setCompoundDrawables(icon, null, null, null);
                row.setCompoundDrawablePadding(dp(12));
                return row;
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (listener == null || !listener.onClick(this, position, items.get(position))) {
                doDismiss();
            }
        });
        // This stub shows the targets as a plain list in a platform AlertDialog. The library
        // instead draws its own styled share layout.
        AlertDialog d = new AlertDialog.Builder(context).setTitle(title).setView(list)
                .setNegativeButton(android.R.string.cancel, null).create();
        d.getWindow().setGravity(Gravity.BOTTOM);
        return d;
    }
}
