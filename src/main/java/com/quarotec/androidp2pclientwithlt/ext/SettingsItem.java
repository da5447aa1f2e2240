/*
 * Builds one row of a settings list by inflating a shared row layout into this LinearLayout, then
 * lets callers configure it through chained setters that each return the row. One of the init
 * methods has to run first, because every setter works on child views that are only looked up
 * after inflation. A touch listener on the inner root flips a pressed flag and requests a redraw,
 * and onDraw paints the row grey while pressed and white otherwise. Clicks on the row and on the
 * right arrow are wired separately, and each stores a caller-supplied tag on the clicked view
 * before calling its listener.
 */
package com.quarotec.androidp2pclientwithlt.ext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.quarotec.androidp2pclientwithlt.utils.LittleScaleAnimation;
import com.suke.widget.SwitchButton;

/**
 * 类名称：SettingsItem
 * 类描述：实现造型列表的一行布局
 */
public class SettingsItem extends LinearLayout {
    private static final String TAG = "SettingsItem";

    private LinearLayout llRoot;
    private View dividerTop;
    private View dividerBottom;
    private ImageView ivLeftIcon;
    private TextView tvTextContent;
    private TextView tvTextContentSub;
    private TextView tvRightText;
    private ImageView ivRightIcon;
    private SwitchButton sbButton;

    /**
     * Opaque payload attached by callers through setUser and handed back by getUser; nothing else
     * in the row reads it.
     */
    private Object mUser;

    /**
     * When true, a row click first plays a scale animation on the main text and calls the root
     * listener only when that animation ends.
     */
    private boolean mAnimEnable = false;
    Paint mPaint;
    /**
     * Set on ACTION_DOWN over the inner root and cleared on ACTION_UP or ACTION_CANCEL; onDraw
     * picks the fill color from it.
     */
    boolean mPressed = false;

    public SettingsItem(Context context) {
        super(context);
    }

    public SettingsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingsItem enableAnimation(boolean anim) {
        mAnimEnable = anim;
        return this;
    }

    public SettingsItem setUser(Object user) {
        mUser = user;
        return this;
    }

    public Object getUser() {
        return mUser;
    }

    /**
     * Inflates the row layout into this view and caches its children. Every other setter
     * dereferences these fields, so this method or one of the init overloads must be called before
     * them.
     */
    public SettingsItem init() {
        // A LinearLayout, being a ViewGroup, skips onDraw by default; turning this off lets the
        // pressed and normal fill below be painted.
        setWillNotDraw(false);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_settings_item, this, true);
        llRoot = (LinearLayout) findViewById(R.id.ll_root);
        dividerTop = findViewById(R.id.divider_top);
        dividerBottom = findViewById(R.id.divider_bottom);
        ivLeftIcon = (ImageView) findViewById(R.id.iv_left_icon);
        tvTextContent = (TextView) findViewById(R.id.tv_text_content);
        tvTextContentSub = (TextView) findViewById(R.id.tv_text_content_sub);
        tvRightText = (TextView) findViewById(R.id.tv_right_text);
        ivRightIcon = (ImageView) findViewById(R.id.iv_right_icon);
        sbButton = (SwitchButton)findViewById(R.id.sb_cloud_storage);

        // 默认的触摸监听，不消费事件；设置箭头点击监听时会被移除
        ivRightIcon.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        // Returning false leaves the event unconsumed, so the click listener set by
        // setOnRootClickListener still fires. This listener only tracks press state for onDraw.
        llRoot.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        mPressed = true;
                        // Invalidates this row rather than the inner root, because the fill is
                        // drawn in this view's onDraw.
                        invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mPressed = false;
                        invalidate();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mPressed) {
            mPaint.setColor(Color.parseColor("#efefef"));
        }
        else {
            mPaint.setColor(getResources().getColor(R.color.white));
        }

        // Painted after super.onDraw but before the children are dispatched, so it covers this
        // view's own background while the row's contents stay on top.
        canvas.drawRect(new RectF(0, 0, getWidth(), getHeight()), mPaint);
    }

    /**
     * 只有一个TextContent
     *
     * @param textContent
     */
    public SettingsItem init(String textContent) {
        // Text-only row: the right text is cleared and the left icon hidden, so only the main text
        // shows.
        init();
        setTextContent(textContent);
        setRightText("");
        showLeftIcon(false);
        return this;
    }

    /**
     * textContent左侧有带一个图标
     */
    public SettingsItem init(int resId, String textContent) {
        // Icon row: hides the top divider and shows the bottom one, so stacked rows show a single
        // line between them, and shows the arrow.
        init();
        showDivider(false, true);
        setLeftIcon(resId);
        setTextContent(textContent);
        setRightText("");
        showArrow(true);
        return this;
    }

    /**
     * 我的界面Item
     */
    public SettingsItem initMine(int resId, String textContent, String rightText, boolean showArrow) {
        // Starts from the icon row, then overrides its right text and arrow; the switch is always
        // hidden in this variant.
        init(resId, textContent);
        setRightText(rightText);
        showArrow(showArrow);
        showStateButton(false);
        return this;
    }

    /**
    * 我的界面Item
    */
    public SettingsItem initMine(int resId, String textContent, String rightText, boolean showArrow, boolean showStateButton) {
        // Same as the four-argument initMine, except that the caller chooses whether the switch is
        // visible.
        init(resId, textContent);
        setRightText(rightText);
        showArrow(showArrow);
        showStateButton(showStateButton);
        return this;
    }

    /**
     * 带编辑功能的？
     */
    public SettingsItem initItemWidthEdit(int resId, String textContent, String rightText) {
        // Builds an icon row and then hides its arrow.
        init(resId, textContent);
        showArrow(false);
        return this;
    }

    /**
     * param rootBgRes 背景
     */
    public SettingsItem setBackground(int rootBgRes) {
        // Sets the drawable resource on the inner root, which is drawn over this row's own onDraw
        // fill.
        llRoot.setBackground(getResources().getDrawable(rootBgRes));
        return this;
    }

    /**
     * 设置关于item中的LinearLayout的上下边距
     */
    public SettingsItem setRootPaddingTopBottom(int topDp, int bottomDp) {
        // Each call replaces all four paddings, and left and right are fixed at 20 dp here. A
        // later setRootPaddingLeftRight call fixes top and bottom at 15 dp, so calling this with
        // (10, 10) and then that with (5, 5) leaves 5/15/5/15 dp.
        llRoot.setPadding(
                DensityUtils.dp2px(getContext(),20),
                DensityUtils.dp2px(getContext(),topDp),
                DensityUtils.dp2px(getContext(),20),
                DensityUtils.dp2px(getContext(),bottomDp));
        return this;
    }

    public SettingsItem setRootPaddingLeftRight(int leftDp, int rightDp) {
        // Mirror of setRootPaddingTopBottom, with top and bottom fixed at 15 dp.
        llRoot.setPadding(
                DensityUtils.dp2px(getContext(),leftDp),
                DensityUtils.dp2px(getContext(),15),
                DensityUtils.dp2px(getContext(),rightDp),
                DensityUtils.dp2px(getContext(),15));
        return this;
    }

    /**
     * 设置Item的Left、Top、Right、Bottom
     */
    public SettingsItem setMargins(int left,int top,int right, int bottom){
        // Inside this class LayoutParams resolves to LinearLayout.LayoutParams, so the cast
        // expects the inner root's params to be of that type. The margins are taken in pixels,
        // unlike the dp-based padding setters.
        LayoutParams params =  (LayoutParams)llRoot.getLayoutParams();
        params.setMargins(left,top,right,bottom);
        llRoot.setLayoutParams(params);
        return this;
    }

    /**
     * 设置上下分割线是否显示
     */
    public SettingsItem showDivider(Boolean showTop, Boolean showBottom) {
        // The Boolean parameters are unboxed here, so passing null throws a NullPointerException.
        if (showTop) {
            dividerTop.setVisibility(VISIBLE);
        } else {
            dividerTop.setVisibility(GONE);
        }
        if (showBottom) {
            dividerBottom.setVisibility(VISIBLE);
        } else {
            dividerBottom.setVisibility(GONE);
        }
        return this;
    }

    /**
     * 设置上下分割线颜色
     */
    public SettingsItem setDividerTopColor(int colorId) {
        dividerTop.setBackgroundColor(getResources().getColor(colorId));
        return this;
    }

    public SettingsItem setDividerTopHight(float height) {
        ViewGroup.LayoutParams top = dividerTop.getLayoutParams();
        // The height is given in dp and converted through DensityUtils.dp2px; the divider's width
        // is left as laid out.
        top.height = DensityUtils.dp2px(getContext(),height);
        dividerTop.setLayoutParams(top);
        return this;
    }

    public SettingsItem setDividerBottomColor(int colorId) {
        dividerBottom.setBackgroundColor(getResources().getColor(colorId));
        return this;
    }

    public SettingsItem setDividerBottomHeight(float height) {
        ViewGroup.LayoutParams bottom = dividerBottom.getLayoutParams();
        bottom.height = DensityUtils.dp2px(getContext(),height);
        dividerBottom.setLayoutParams(bottom);
        return this;
    }

    /**
     * 左侧图片
     */
    public SettingsItem setLeftIcon(int res) {
        ivLeftIcon.setImageResource(res);
        return this;
    }

    /**
     * 设置左侧图片是否隐藏
     * @param isVisible
     */
    public SettingsItem showLeftIcon(boolean isVisible){
        if(isVisible){
            ivLeftIcon.setVisibility(VISIBLE);
        } else {
            ivLeftIcon.setVisibility(GONE);
        }
        return this;
    }

    /**
     * 设置左侧图片的大小
     * width:图片的宽;height:图片的高;
     */
    public SettingsItem setLeftIconSize(int width, int height) {
        ViewGroup.LayoutParams pr = ivLeftIcon.getLayoutParams();
        // Both sizes go through DensityUtils.dp2px, so the arguments are dp values like those of
        // the divider height setters.
        pr.width = DensityUtils.dp2px(getContext(),width);
        pr.height = DensityUtils.dp2px(getContext(),height);

        ivLeftIcon.setLayoutParams(pr);
        return this;
    }

    /**
     * 右侧内容
     */
    public SettingsItem setTextContent(String txt) {
        tvTextContent.setText(txt);
        return this;
    }
    public SettingsItem setTextContentColor(int color) {
        tvTextContent.setTextColor(getResources().getColor(color));
        return this;
    }
    public SettingsItem setTextContentSize(int size) {
        // TextView.setTextSize reads the value in sp, so size 16 means 16 sp.
        tvTextContent.setTextSize(size);
        return this;
    }

    /**
     * 再往右侧一行的内容
     */
    public SettingsItem setSubTextContent(String txt) {
        // Setting the sub text also makes that line visible; nothing in this class hides it again.
        tvTextContentSub.setText(txt);
        tvTextContentSub.setVisibility(View.VISIBLE);
        return this;
    }
    public SettingsItem setSubTextContentColor(int color) {
        tvTextContentSub.setTextColor(getResources().getColor(color));
        return this;
    }
    public SettingsItem setSubTextContentSize(int size) {
        tvTextContentSub.setTextSize(size);
        return this;
    }

    public SettingsItem setRightText(String text) {
        tvRightText.setText(text);
        return this;
    }

    /**
     * Despite its name, this returns the switch exactly as getSwitchButton does and changes
     * nothing.
     */
    public SwitchButton setSwitchButton(){
        return sbButton;
    }

    public SwitchButton getSwitchButton(){
        return sbButton;
    }

    public SettingsItem setRightTextColor(int colorId) {
        tvRightText.setTextColor(getResources().getColor(colorId));
        return this;
    }

    public SettingsItem setRightTextSize(int size) {
        tvRightText.setTextSize(size);
        return this;
    }

    public SettingsItem setRightTextGravity(int gravity) {
        tvRightText.setGravity(gravity);
        return this;
    }

    public String getRightText() {
        // Reads whatever text the view holds at the moment of the call.
        return tvRightText.getText().toString();
    }

    /**
     * 右侧内容是否显示
     */
    public SettingsItem showArrow(boolean show) {
        if (show) {
            ivRightIcon.setVisibility(VISIBLE);
        } else {
            ivRightIcon.setVisibility(GONE);
        }
        return this;
    }

    /**
     * 右侧开关按钮是否显示
     */
    public SettingsItem showStateButton(boolean show) {
        if (show) {
            sbButton.setVisibility(SwitchButton.VISIBLE);
        } else {
            sbButton.setVisibility(SwitchButton.GONE);
        }
        return this;
    }

    /**
     * 右侧内容
     */
    public SettingsItem setIvRightIcon(int resId) {
        ivRightIcon.setImageResource(resId);
        return this;
    }

    public ImageView getIvRightIcon() {
        return ivRightIcon;
    }

    public SettingsItem setRightIconSize(int width, int height) {
        ViewGroup.LayoutParams pr = ivRightIcon.getLayoutParams();
        pr.width = DensityUtils.dp2px(getContext(),width);
        pr.height = DensityUtils.dp2px(getContext(),height);
        ivRightIcon.setLayoutParams(pr);
        return this;
    }

    /**
     * Receives the inner root view, not this SettingsItem; the tag passed at registration can be
     * read from it with getTag.
     */
    public interface OnRootClickListener {
        void onRootClick(View view);
    }

    public interface OnArrowClickListener {
        void onArrowClick(View view);
    }

    /**
     * Each click first stores the tag on the inner root, so a listener shared by several rows can
     * tell them apart through the view it receives.
     */
    public SettingsItem setOnRootClickListener(final OnRootClickListener onRootClickListener, final Object tag) {
        llRoot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                llRoot.setTag(tag);
                if (mAnimEnable) {
                    // With animation on, the main text is scaled to 1.1 over 300 ms and the
                    // listener runs from the animation's end callback, outside the try block used
                    // in the other branch.
                    LittleScaleAnimation.animate(tvTextContent, 300L, 1.1f, new LittleScaleAnimation.LittleScaleInterface() {

                        @Override
                        public void onAnimationEnd(View view) {
                            onRootClickListener.onRootClick(llRoot);
                        }
                    });
                } else {
                    // Without animation the listener runs at once, and any exception it throws is
                    // printed and swallowed.
                    try {
                        onRootClickListener.onRootClick(llRoot);
                    }
                    catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        return this;
    }

    public SettingsItem setOnArrowClickListener(final OnArrowClickListener onArrowClickListener, final Object tag) {
        // Removes the pass-through touch listener installed by init before the click listener
        // takes over the arrow.
        ivRightIcon.setOnTouchListener(null);
        ivRightIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Same tag pattern as the root: the tag is set on the arrow at click time, then
                // the arrow view is handed to the listener.
                ivRightIcon.setTag(tag);
                onArrowClickListener.onArrowClick(ivRightIcon);
            }
        });
        return this;
    }
}
