/*
 * Builds a single-line input row by inflating a shared layout through initView: an optional left
 * label or icon, an EditText, an optional right icon and a bottom line. Each init method calls
 * initView first and then shows the pieces it needs, so one of them has to run before any setter
 * or getter that touches the child views. In password mode the right icon toggles between visible
 * and masked input; this view handles the click and mIsPasswordShow tracks the current state.
 * Further helpers set hints and length limits, validate the text against a regex and shake the row
 * sideways.
 */
package com.quarotec.androidp2pclientwithlt.ext;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarotec.androidp2pclientwithlt.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 类名称：SjLineEdit
 */
public class SjLineEdit extends RelativeLayout implements View.OnClickListener {

    TextView left_tv; // 左侧的文字
    ImageView left_icon; // 左侧的图标
    EditText et_text_content;
    ImageView right_icon;
    TextView bottom_line;
    RelativeLayout mRootView;

    /**
     * Icons for the password toggle, -1 until an init method or setRightIcon assigns them. The
     * hide icon shows while the password is visible, the show icon while it is masked.
     */
    int mResHidePwdIcon = -1;
    int mResShowPwdIcon = -1;

    /**
     * A tap on the right icon toggles the password only when this is true; the text-input init
     * methods leave it false.
     */
    boolean mIsInPwdMode = false;
    boolean mIsPasswordShow = true;
    /**
     * Text color read from the EditText in initView; resetContenColor restores it after
     * setContenColor has changed the color.
     */
    int mContentDefaultColor = -1;

    public SjLineEdit(Context context) {
        super(context);
    }
    public SjLineEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 密码输入框（左侧带文字，右侧有显示或隐藏密码的按钮）
     * @param leftTextRes 左侧的文字
     * @param hidePwdIconRes 隐藏密码时的图标
     * @param showPwdIconRes 显示密码时的图标
     * @param isShowPassword 是否显示密码
     */
    public SjLineEdit initPasswordInput(int leftTextRes, int hidePwdIconRes, int showPwdIconRes, boolean isShowPassword) {
        initView();
        mIsInPwdMode = true;
        left_tv.setVisibility(View.VISIBLE);
        right_icon.setVisibility(View.VISIBLE);
        mIsPasswordShow = isShowPassword;
        // Resource lookups are wrapped so that an invalid id is printed rather than thrown. The
        // image set inside this block is replaced below by the branch on mIsPasswordShow.
        try {
            left_tv.setText(leftTextRes);
            right_icon.setImageResource(showPwdIconRes);
            right_icon.setOnClickListener(this);
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        mResHidePwdIcon = hidePwdIconRes;
        mResShowPwdIcon = showPwdIconRes;

        // The icon shows the action a tap would take. While the password is visible the hide icon
        // appears, while it is masked the show icon does, and the input type switches between
        // visible-password and masked text to match.
        if(mIsPasswordShow) {
            right_icon.setImageResource(hidePwdIconRes);
            et_text_content.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        else {
            right_icon.setImageResource(showPwdIconRes);
            et_text_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        return this;
    }

    /**
     * 用户名、密码输入框（左侧图标，右侧有显示或隐藏密码的按钮）
     * @param leftIconRes 左侧图标
     * @param hidePwdIconRes 隐藏密码时的图标
     * @param showPwdIconRes 显示密码时的图标
     * @param isShowPassword 是否显示密码
     */
    public SjLineEdit initPasswordInput1(int leftIconRes, int hidePwdIconRes, int showPwdIconRes, boolean isShowPassword) {
        // Same as initPasswordInput, but the left side shows an icon instead of a text label.
        initView();
        mIsInPwdMode = true;
        left_icon.setVisibility(View.VISIBLE);
        right_icon.setVisibility(View.VISIBLE);
        mIsPasswordShow = isShowPassword;
        try {
            left_icon.setImageResource(leftIconRes);
            right_icon.setImageResource(showPwdIconRes);
            right_icon.setOnClickListener(this);
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        mResHidePwdIcon = hidePwdIconRes;
        mResShowPwdIcon = showPwdIconRes;

        if(mIsPasswordShow) {
            right_icon.setImageResource(hidePwdIconRes);
            et_text_content.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        else {
            right_icon.setImageResource(showPwdIconRes);
            et_text_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        return this;
    }

    /**
     * 左侧带说明的文本输入框
     * @param leftTextRes
     */
    public SjLineEdit initTextInput(int leftTextRes) {
        initView();
        left_tv.setVisibility(View.VISIBLE);
        try {
            left_tv.setText(leftTextRes);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return this;
    }
    /**
     * 左侧带图标的文本输入框
     * @param leftIconRes
     */
    public SjLineEdit initTextInput1(int leftIconRes) {
        initView();
        left_icon.setVisibility(View.VISIBLE);
        try {
            left_icon.setImageResource(leftIconRes);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return this;
    }
    /**
     * 左侧带图标的文本输入框
     * @param leftIconRes
     */
    public SjLineEdit initTextInput(int leftIconRes, int rightIconRes, OnClickListener right_icon_click_listener) {
        // The right icon gets the caller's listener rather than this view, so tapping it never
        // toggles password masking.
        initView();
        left_icon.setVisibility(View.VISIBLE);
        right_icon.setVisibility(View.VISIBLE);
        try {
            left_icon.setImageResource(leftIconRes);
            right_icon.setImageResource(rightIconRes);
            right_icon.setOnClickListener(right_icon_click_listener);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        mResHidePwdIcon = rightIconRes;
        return this;
    }

    public SjLineEdit setContentHint(int hintRes, int color) {
        try {
            et_text_content.setHint(hintRes);
            // A color of -1 leaves the hint color as the layout set it.
            if(color != -1) et_text_content.setHintTextColor(color);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public SjLineEdit setContentEditable(boolean editable) {
        // Read-only mode clears both focus flags and hides the cursor, so the field can no longer
        // take focus or show a caret; passing true restores all three.
        if(!editable) {
            et_text_content.setFocusable(false);
            et_text_content.setFocusableInTouchMode(false);
            et_text_content.setCursorVisible(false);
        }
        else {
            et_text_content.setFocusable(true);
            et_text_content.setFocusableInTouchMode(true);
            et_text_content.setCursorVisible(true);
        }
        return this;
    }

    public SjLineEdit setContent(String content) {
        et_text_content.setText(content);
        // Places the cursor after the last character, so setting "abc" leaves the cursor at 3.
        et_text_content.setSelection(et_text_content.getText().length());
        return this;
    }

    public SjLineEdit setContenColor(int colorVal) {
        et_text_content.setTextColor(colorVal);
        return this;
    }

    public SjLineEdit resetContenColor() {
        et_text_content.setTextColor(mContentDefaultColor);
        return this;
    }

    public SjLineEdit setMaxInputLen(int nMaxlen) {
        // Replaces any filters already on the field with a single length filter, so nMaxlen 6
        // stops input at six characters.
        et_text_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(nMaxlen)});
        return this;
    }

    public TextView getLeftTextView() {
        return this.left_tv;
    }

    public ImageView getRightIconView(){
        return right_icon;
    }

    public TextView getInputEdit(){
        return et_text_content;
    }

    public SjLineEdit setRightIcon(int resId) {
        try {
            // Both toggle icons become the same resource, so a later password toggle shows this
            // image in both states.
            mResHidePwdIcon = resId;
            mResShowPwdIcon= resId;
            right_icon.setVisibility(View.VISIBLE);
            right_icon.setImageResource(resId);
        }
        catch(Exception e){
            e.printStackTrace();
        }

        return this;
    }

    public SjLineEdit setMargins(int left,int top,int right, int bottom){
        // Margins are in pixels; new params are built from the root's current ones before the
        // margins are applied.
        LayoutParams params = new LayoutParams(mRootView.getLayoutParams());
        params.setMargins(left,top,right,bottom);
        mRootView.setLayoutParams(params);
        return this;
    }


    public String getInputString() {
        return et_text_content.getText().toString();
    }

    public SjLineEdit setBottomLineColor(int color) {
        bottom_line.setBackgroundColor(color);
        return this;
    }

    /**
     *  左右摇晃，1秒钟晃动5下
     */
    public void shake() {
        // Focus is requested first and any attached animation is cleared, so each call replaces
        // whatever animation was still set.
        this.requestFocus();
        this.clearAnimation();
        final Animation anim = shakeAnimation(5);
        this.setAnimation(anim);
    }

    /**
     * 正则验证输入的字符串
     * @param regex
     * @return 验证通过返回true
     */
    public boolean validate(String regex) {
        // matches() must cover the whole text, so "\d{4}" accepts 1234 but not 12345. An invalid
        // pattern throws inside the try, and the result stays false.
        boolean matches = false;
        try {
            String str = et_text_content.getText().toString();
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(str);
            matches = m.matches();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return matches;
    }

    private static Animation shakeAnimation(int counts){
        // Moves from 0 to 10 px on the x axis. CycleInterpolator(5) turns the 1000 ms run into
        // five back-and-forth swings, which gives five shakes per second.
        Animation translateAnimation = new TranslateAnimation(0,10,0,0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    private SjLineEdit initView() {
        // Inflates with attachToRoot true, so the layout's views become children of this view and
        // findViewById can resolve them right after.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_sjlineedit, this, true);
        mRootView = (RelativeLayout)findViewById(R.id.root_layout);
        left_icon = (ImageView)findViewById(R.id.left_icon);
        left_tv = (TextView) findViewById(R.id.left_tv);
        et_text_content = (EditText) findViewById(R.id.et_text_content);
        right_icon = (ImageView)findViewById(R.id.right_icon);
        bottom_line = (TextView)findViewById(R.id.bottom_line);
        // Captured before any setContenColor call, so resetContenColor has the layout's original
        // color.
        mContentDefaultColor = et_text_content.getCurrentTextColor();

        // Tapping the left label focuses the input and asks the input method manager to show the
        // soft keyboard; any failure is printed rather than thrown.
        left_tv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                et_text_content.requestFocusFromTouch();
                try
                {
                    InputMethodManager inputManager =
                            (InputMethodManager)et_text_content.getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);

                    inputManager.showSoftInput(et_text_content, 0);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return this;
    }

    @Override
    public void onClick(View v) {
        // Acts only for the right icon, and only in password mode.
        if(v.getId() == R.id.right_icon) {
            if(!mIsInPwdMode)
                return;
            // Flips the state and reapplies the icon and input type with the same mapping the init
            // methods use.
            mIsPasswordShow = !mIsPasswordShow;
            if(mIsPasswordShow) {
                right_icon.setImageResource(mResHidePwdIcon);
                et_text_content.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
            else {
                right_icon.setImageResource(mResShowPwdIcon);
                et_text_content.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            // Puts the cursor back after the last character once the input type has changed.
            et_text_content.setSelection(et_text_content.length());
        }
    }
}
