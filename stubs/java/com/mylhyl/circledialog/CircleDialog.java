// Stand-in for the unserved CircleDialog library (com.mylhyl.circledialog): only the members this app calls.
package com.mylhyl.circledialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/** Builds dialogs shown as DialogFragments. */
public class CircleDialog {

    public interface OnCreateBodyViewListener {
        void onCreateBodyView(View view);
    }

    public static class Builder {
        private boolean dimEnable = true;
        private float width = 0.9f;
        private int bodyLayoutRes;
        private OnCreateBodyViewListener bodyListener;

        public Builder setDimEnable(boolean dimEnable) {
            this.dimEnable = dimEnable;
            return this;
        }

        /** Width as a share of the screen width, e.g. 0.8f. */
        public Builder setWidth(float width) {
            this.width = width;
            return this;
        }

        /** The layout of the dialog body; the listener gets the inflated view. */
        public Builder setBodyView(int layoutRes, OnCreateBodyViewListener listener) {
            this.bodyLayoutRes = layoutRes;
            this.bodyListener = listener;
            return this;
        }

        public DialogFragment create() {
            BodyDialog dialog = new BodyDialog();
            dialog.builder = this;
            return dialog;
        }
    }

    /** The dialog: the body layout, at the set width, over a dimmed or clear background. */
    public static class BodyDialog extends DialogFragment {
        Builder builder;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (builder == null) {
                // Recreated by the system without its builder: nothing to show.
                dismissAllowingStateLoss();
                builder = new Builder();
            }
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            if (getDialog() != null && getDialog().getWindow() != null) {
                getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            }
            if (builder.bodyLayoutRes == 0) {
                return null;
            }
            View body = inflater.inflate(builder.bodyLayoutRes, container, false);
            if (builder.bodyListener != null) {
                builder.bodyListener.onCreateBodyView(body);
            }
            return body;
        }

        @Override
        public void onStart() {
            super.onStart();
            Window window = getDialog() != null ? getDialog().getWindow() : null;
            if (window == null) {
                return;
            }
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (getResources().getDisplayMetrics().widthPixels * builder.width);
            if (!builder.dimEnable) {
                lp.dimAmount = 0f;
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            window.setAttributes(lp);
        }
    }
}
