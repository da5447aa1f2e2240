/*
 * Builds an IPv4 entry field from four EditText boxes inflated from a layout, one box per dotted
 * part. Each box gets its own EditNumChange watcher that rewrites typed numbers above 255 to 255
 * and negative ones to 0. setIP splits a dotted string across the boxes, and getIP joins the box
 * contents back with dots. The view lookups in init must finish before setIP or getIP is called,
 * since both read the four fields directly.
 */
package com.quarotec.androidp2pclientwithlt.ext;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.quarotec.androidp2pclientwithlt.R;

/**
 * 汇集输入IP地址的控件
 */
public class IPInputWidget extends RelativeLayout {
    private RelativeLayout mRootView;
    EditText mIpItem0;
    EditText mIpItem1;
    EditText mIpItem2;
    EditText mIpItem3;


    public IPInputWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IPInputWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaching to this view makes the layout's root a child of the widget, so the
        // findViewById call below can locate it.
        inflater.inflate(R.layout.ip_innput_widget_layout, this, true);
        // Find views
        mRootView = (RelativeLayout) findViewById(R.id.root_layout);
        mIpItem0 = (EditText)mRootView.findViewById(R.id.ip0);
        mIpItem1 = (EditText)mRootView.findViewById(R.id.ip1);
        mIpItem2 = (EditText)mRootView.findViewById(R.id.ip2);
        mIpItem3 = (EditText)mRootView.findViewById(R.id.ip3);
        mIpItem0.addTextChangedListener(new EditNumChange(mIpItem0));
        mIpItem1.addTextChangedListener(new EditNumChange(mIpItem1));
        mIpItem2.addTextChangedListener(new EditNumChange(mIpItem2));
        mIpItem3.addTextChangedListener(new EditNumChange(mIpItem3));
    }

    public void setIP(String ip) {
        try {
            // The dot must be escaped because split takes a regex. With fewer than four parts, the
            // earlier boxes are still filled before the index exception is caught below; a null ip
            // is caught here the same way.
            String[] ips = ip.split("\\.");
            mIpItem0.setText(ips[0]);
            mIpItem1.setText(ips[1]);
            mIpItem2.setText(ips[2]);
            mIpItem3.setText(ips[3]);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Contents are joined without validation, so empty boxes give strings such as "10..0.1".
     */
    public String getIP() {
        StringBuilder sb = new StringBuilder();
        sb.append(mIpItem0.getText())
                .append(".")
                .append(mIpItem1.getText())
                .append(".")
                .append(mIpItem2.getText())
                .append(".")
                .append(mIpItem3.getText());
        return sb.toString();
    }


/**
 * Keeps one box within 0 to 255 by rewriting the text whenever the typed number leaves that range.
 */
class EditNumChange implements TextWatcher
{
    EditText mEditor;
    public EditNumChange(EditText editText)
    {
        mEditor = editText;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        if (start >= 0){
            try {
                // An empty box or a lone "-" fails to parse and only logs; a leading minus such as
                // "-5" parses and is rewritten to 0.
                int inNum = Integer.parseInt(s.toString());// 数据有非法情况
                if (inNum > 255) {
                    // Typing "300" sets the text to "255", which fires this watcher again; 255 is
                    // not above 255, so no further setText happens and the cycle ends.
                    mEditor.setText(String.valueOf(255));
                } else if (inNum < 0) {
                    mEditor.setText(String.valueOf(0));
                }
            } catch (NumberFormatException e) {
                Log.e("ontextchanged", "=="+e.toString());
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }
}


}
