// Stand-in for the unserved StateButton library (deadline.statebutton): only the members this app calls.
// A button whose background follows its state: pressed, disabled ("unable") or normal colour.
package deadline.statebutton;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class StateButton extends AppCompatButton {
    private Integer mNormalColor;
    private Integer mPressedColor;
    private Integer mUnableColor;

    public StateButton(Context context) {
        super(context);
    }

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNormalBackgroundColor(int color) {
        mNormalColor = color;
        applyBackground();
    }

    public void setPressedBackgroundColor(int color) {
        mPressedColor = color;
        applyBackground();
    }

    public void setUnableBackgroundColor(int color) {
        mUnableColor = color;
        applyBackground();
    }

    /** Colours not given yet fall back to the normal one. */
    private void applyBackground() {
        int normal = mNormalColor != null ? mNormalColor : 0;
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{-android.R.attr.state_enabled},
                new ColorDrawable(mUnableColor != null ? mUnableColor : normal));
        states.addState(new int[]{android.R.attr.state_pressed},
                new ColorDrawable(mPressedColor != null ? mPressedColor : normal));
        states.addState(new int[]{}, new ColorDrawable(normal));
        setBackground(states);
    }
}
