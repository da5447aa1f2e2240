package com.soldevio.advancedtextview;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Row of actions shown over selected text; CustomActionMenuCallBack fills it with its own items.
 */
public class ActionMenu extends LinearLayout {

    public ActionMenu(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }
}
