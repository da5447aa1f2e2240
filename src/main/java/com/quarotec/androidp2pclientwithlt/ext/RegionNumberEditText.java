/*
 * Numeric text field that, after setRegion, rejects any edit whose parsed value falls outside min
 * to max. It does so by restoring the text held just before the edit. Until setRegion is called
 * there are no bounds and no watcher.
 */
package com.quarotec.androidp2pclientwithlt.ext;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class RegionNumberEditText extends EditText {
    private int max;

    private int min;

    private Context context;

    public RegionNumberEditText(Context context) {
        super(context);
        this.context = context;
    }

    public RegionNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public RegionNumberEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }


    public void setRegion(int min, int max) {

        setInputType(InputType.TYPE_CLASS_NUMBER);
        this.max = max;
        this.min = min;

        setTextWatcher();
    }

    /**
     * Snapshot of the text taken before each edit, refreshed by beforeTextChanged.
     */
    String mTextBefore = "0";
    private void setTextWatcher() {
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                mTextBefore = RegionNumberEditText.this.getText().toString();

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    int number = Integer.parseInt(editable.toString());
                    if (number > max) {
                        // setText runs the watcher again on the restored text. Example with max
                        // 100: typing 0 after 100 gives 1000, which is replaced by 100.
                        RegionNumberEditText.this.setText(mTextBefore);
                        return;
                    }
                    if (number < min) {
                        RegionNumberEditText.this.setText(mTextBefore);
                        return;
                    }
                } catch (NumberFormatException e) {
                }
            }
        });
    }

}
