/*
 * Custom title bar that inflates a fixed layout with left back, close and text buttons, a centered
 * title, and right image and text buttons, then applies the title, white theme and light
 * right-button style from XML attributes. Unless a caller replaces their listeners, the back image
 * and back text buttons finish the hosting Activity through onBack. switchToTransparentTheme and
 * switchToWhiteTheme recolor the views, but they leave the right text button's color alone once
 * rightTextBtnLightTheme has set mRightTextBtnLightTheme. That flag must therefore be set before a
 * theme switch for it to protect the button's color.
 */
package com.elvovia.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.elvovia.R;
import com.selrovia.app.utils.DeviceUtil;

/**
 * Common header view
 */

public class CommonHeader extends FrameLayout {

    private LinearLayout mLeftLayout;
    private ImageView mLeftImageButton;
    private ImageView mCloseImageButton;
    private TextView mLeftTextButton;

    private LinearLayout mCenterLayout;
    private TextView mTitleView;

    private LinearLayout mRightLayout;
    private ImageButton mRightImageButton;
    private TextView mRightButton;

    /**
     * Set by rightTextBtnLightTheme and never cleared. While it is true, both theme switches skip
     * the right text button's color and further light-theme calls return early.
     */
    private boolean mRightTextBtnLightTheme;

    public CommonHeader(Context context) {
        this(context, null);
    }

    public CommonHeader(Context context, AttributeSet attrs) {
        super(context, attrs);

        // inflate attaches the layout's children to this FrameLayout, so it must run before the
        // findViewById calls below or they would find nothing.
        inflate(context, R.layout.base_common_header, this);
        setBackgroundResource(R.drawable.bg_app_header);

        mLeftLayout = findViewById(R.id.common_header_left_layout);
        mLeftImageButton = findViewById(R.id.common_header_left_btn);
        mCloseImageButton = findViewById(R.id.common_header_left_btn_2);
        mLeftTextButton = findViewById(R.id.common_header_left_btn_text);

        mCenterLayout = findViewById(R.id.common_header_center_layout);
        mTitleView = findViewById(R.id.common_header_title);

        mRightLayout = findViewById(R.id.common_header_right_layout);
        mRightImageButton = findViewById(R.id.common_header_right_btn_image);
        mRightButton = findViewById(R.id.common_header_right_btn);

        // This is the default back behaviour; setLeftButtonClickListener replaces this listener
        // rather than adding to it.
        mLeftImageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });

        // The text button shares the same finish behaviour until setLeftTextButtonClickListener
        // replaces it.
        mLeftTextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });

        TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.CommonHeader);

        String title = attributes.getString(R.styleable.CommonHeader_commonHeaderTitle);
        setTitle(title);

        // The white theme is applied before the light right-button flag is read. When both
        // attributes are set, the right button therefore takes the dark white-theme color, and the
        // later light-theme call keeps that color because it changes only size and padding.
        boolean enabledWhiteTheme = attributes.getBoolean(
                R.styleable.CommonHeader_commonHeaderWhiteTheme, false);
        if (enabledWhiteTheme) {
            switchToWhiteTheme();
        }

        boolean enabledRightTextBtnWithLightTheme = attributes.getBoolean(
                R.styleable.CommonHeader_commonHeaderRightTextBtnLightTheme, false);
        if (enabledRightTextBtnWithLightTheme) {
            rightTextBtnLightTheme();
        }


        // The styled array must be recycled after the last read; no attribute is read after this
        // point.
        attributes.recycle();
    }

    /**
     * Unwraps one level of ContextWrapper, so a view whose context directly wraps an Activity
     * still finishes it. A non-Activity context, or a deeper chain of wrappers, leaves onBack
     * doing nothing.
     */
    public void onBack() {
        Context context = getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        } else if (context instanceof ContextWrapper) {
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            if (baseContext instanceof Activity) {
                ((Activity) baseContext).finish();
            }
        }
    }

    public void setLeftButtonImage(@DrawableRes int imageResId) {
        mLeftImageButton.setImageResource(imageResId);
    }

    public void setLeftButtonClickListener(OnClickListener listener) {
        mLeftImageButton.setOnClickListener(listener);
    }

    /**
     * The left text button becomes visible on the first call. Nothing here hides it again, so
     * later calls only replace the text.
     */
    public void setLeftButtonText(String text) {
        mLeftTextButton.setVisibility(View.VISIBLE);
        mLeftTextButton.setText(text);
    }

    public void setLeftButtonText(@StringRes int textResId) {
        setLeftButtonText(getResources().getString(textResId));
    }

    public void setLeftTextButtonClickListener(OnClickListener listener) {
        mLeftTextButton.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setTitle(@StringRes int titleResId) {
        mTitleView.setText(titleResId);
    }

    public void setRightButtonImage(@DrawableRes int imageResId) {
        // The right image button is made visible before the image is set; the setter never hides
        // it.
        mRightImageButton.setVisibility(View.VISIBLE);
        mRightImageButton.setImageResource(imageResId);
    }

    public void setRightButtonImage(Drawable drawable) {
        mRightImageButton.setVisibility(View.VISIBLE);
        mRightImageButton.setImageDrawable(drawable);
    }

    public void setRightImageButtonClickListener(OnClickListener listener) {
        mRightImageButton.setOnClickListener(listener);
    }

    public void setRightButtonText(String text) {
        setRightButtonText(text, false);
    }

    public void setRightButtonText(@DrawableRes int imageResId, String text) {
        setRightButtonText(imageResId, text, false);
    }

    /**
     * Passing true switches the right text button to the light style permanently, because
     * rightTextBtnLightTheme cannot be undone.
     */
    public void setRightButtonText(String text, boolean useLightTheme) {
        mRightButton.setVisibility(View.VISIBLE);
        mRightButton.setText(text);
        if (useLightTheme) {
            rightTextBtnLightTheme();
        }
    }

    public void setRightButtonText(@DrawableRes int imageResId, String text, boolean useLightTheme) {
        mRightButton.setVisibility(View.VISIBLE);
        mRightButton.setText(text);
        // The icon and text are separated by a 5 dp gap, which DeviceUtil converts to pixels for
        // this screen. The drawable is placed at the left of the text at its intrinsic size.
        mRightButton.setCompoundDrawablePadding(DeviceUtil.dp2px(getContext(), 5));
        mRightButton.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(imageResId), null, null, null);
        if (useLightTheme) {
            rightTextBtnLightTheme();
        }
    }

    public void setRightButtonText(@StringRes int textResId) {
        setRightButtonText(getResources().getString(textResId));
    }


    public void setRightTextButtonClickListener(OnClickListener listener) {
        mRightButton.setOnClickListener(listener);
    }

    public LinearLayout getLeftLayout() {
        return mLeftLayout;
    }

    public ImageView getLeftImageButton() {
        return mLeftImageButton;
    }

    public ImageView getCloseImageButton() {
        return mCloseImageButton;
    }

    public TextView getLeftTextButton() {
        return mLeftTextButton;
    }

    public LinearLayout getCenterLayout() {
        return mCenterLayout;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public LinearLayout getRightLayout() {
        return mRightLayout;
    }

    public ImageButton getRightImageButton() {
        return mRightImageButton;
    }

    public TextView getRightTextButton() {
        return mRightButton;
    }

    // 改为透明
    public void switchToTransparentTheme() {

        // Fully transparent, which replaces the header background drawable set in the constructor.
        setBackgroundColor(0x00000000);

        if (!mRightTextBtnLightTheme) {
            mRightButton.setTextColor(0xffffffff);
        }

        mLeftImageButton.setImageResource(R.drawable.base_common_header_back);
        // Passing 0 removes the button's background drawable so that only the icon shows.
        mLeftImageButton.setBackgroundResource(0);

        mLeftTextButton.setTextColor(0xffffffff);
        mTitleView.setTextColor(0xffffffff);
    }

    // 改为白色
    public void switchToWhiteTheme() {

        // Opaque white, with the text and the back icon switched to the dark 0xff1a1a1a color
        // below.
        setBackgroundColor(0xffffffff);

        if (!mRightTextBtnLightTheme) {
            mRightButton.setTextColor(0xff1a1a1a);
        }

        mLeftImageButton.setImageResource(R.drawable.app_header_back_black);
        mLeftImageButton.setBackgroundResource(0);

        mLeftTextButton.setTextColor(0xff1a1a1a);
        mTitleView.setTextColor(0xff1a1a1a);

    }

    /**
     * Keeps the color's RGB and replaces its alpha with alpha scaled from the 0..1 range to
     * 0..255, clamped at the top by Math.min. For example, 0.5 gives (int) 127.5 = 127 and 2 gives
     * 255. The input color's own alpha is discarded.
     */
    public void setBackgroundColor(int color, float alpha) {
        setBackgroundColor(Color.argb((int) (255 * Math.min(alpha, 1)), Color.red(color),
                Color.green(color), Color.blue(color)));
    }

    // 轻主题按钮
    public void rightTextBtnLightTheme() {
        // This guard makes repeated calls harmless, because padding and size are applied only on
        // the first call.
        if (mRightTextBtnLightTheme) {
            return;
        }

        mRightTextBtnLightTheme = true;
        // Changing the LayoutParams object in place does not trigger a layout pass, so
        // requestLayout is needed for the wrap-content height to take effect.
        mRightButton.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mRightButton.requestLayout();

        mRightButton.setPadding(0, 0, 0, 0);
        // The button's own padding is cleared and a 15 dp right margin is moved onto the container
        // instead. The 14 passed to setTextSize is in sp.
        mRightLayout.setPadding(0, 0, DeviceUtil.dp2px(getContext(), 15), 0);
        mRightButton.setTextSize(14);
    }
}
