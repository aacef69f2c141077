/*
 * Builds a reusable title bar by inflating a header layout into this FrameLayout, then exposes its
 * left, center and right slots through setters and getters. The constructor binds every view field
 * first and only then applies the XML title and the two theme flags, because those setters
 * dereference the fields. By default both left buttons call onBack, which finishes the hosting
 * Activity, until a caller replaces their listeners. The mRightTextBtnLightTheme flag is shared
 * state: once set, the white and transparent themes leave the right text color alone.
 */
package com.selrovia.app.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrovia.app.R;
import com.selrovia.app.utils.DeviceUtil;

/**
 * 试定义公用头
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
     * Set only by rightTextBtnLightTheme and never cleared, so after the first call the theme
     * switches stop recoloring the right text button.
     */
    private boolean mRightTextBtnLightTheme;

    public CommonHeader(Context context) {
        this(context, null);
    }

    public CommonHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before the attribute reads below, since setTitle and the theme methods use the
        // view fields bound here.
        initCommonUI(context);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CommonHeader);
        String text = array.getString(R.styleable.CommonHeader_commonHeaderTitle);
        setTitle(text);
        boolean titleTheme = array.getBoolean(R.styleable.CommonHeader_commonHeaderWhiteTheme, false);
        if (titleTheme) {
            switchToWhiteTheme();
        }
        // Read after the white theme is applied, so with both flags set the right text still gets
        // the dark color; the flag only stops later theme switches from recoloring it.
        boolean rightTheme = array.getBoolean(R.styleable.CommonHeader_commonHeaderRightTextBtnLightTheme, false);
        if (rightTheme) {
            rightTextBtnLightTheme();
        }
        // The TypedArray must not be read after recycle, so all attributes are read above.
        array.recycle();
    }

    private void initCommonUI(Context context) {
        //surface layout
        inflate(context, R.layout.base_common_header, this);
        setBackgroundResource(R.drawable.bg_app_header);

        //left
        mLeftLayout = findViewById(R.id.common_header_left_layout);
        mLeftImageButton = findViewById(R.id.common_header_left_btn);
        mCloseImageButton = findViewById(R.id.common_header_left_btn_2);
        mLeftTextButton = findViewById(R.id.common_header_left_btn_text);
        //center
        mCenterLayout = findViewById(R.id.common_header_center_layout);
        mTitleView = findViewById(R.id.common_header_title);
        //right
        mRightLayout = findViewById(R.id.common_header_right_layout);
        mRightImageButton = findViewById(R.id.common_header_right_btn_image);
        mRightButton = findViewById(R.id.common_header_right_btn);
        //event default implement
        mLeftImageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        mLeftTextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
    }

    /**
     * the header layout default action for left-button-click when extend class not cover this method
     */
    public void onBack() {
        Context context = getContext();
        if (context instanceof Activity) {
            Activity act = (Activity) context;
            act.finish();
            // The return skips the unwrap branch, which an Activity would otherwise enter because
            // Activity extends ContextWrapper.
            return;
        }
        // Unwraps exactly one wrapper layer; a deeper wrapper chain or a context that is not an
        // Activity makes onBack do nothing.
        if (context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
            if (context instanceof Activity) {
                Activity act = (Activity) context;
                act.finish();
            }
        }
    }

    public void setLeftButtonImage(int resId) {
        mLeftImageButton.setImageResource(resId);
    }

    /**
     * Replaces the default onBack listener on the image button only; the left text button keeps
     * its own listener.
     */
    public void setLeftButtonClickListener(OnClickListener clickListener) {
        mLeftImageButton.setOnClickListener(clickListener);
    }

    public void setLeftButtonText(String content) {
        // Setting text always makes the left text button visible; nothing in this class hides it
        // again.
        mLeftTextButton.setVisibility(VISIBLE);
        mLeftTextButton.setText(content);
    }

    public void setLeftButtonText(int id) {
        setLeftButtonText(getResources().getString(id));
    }

    public void setLeftTextButtonClickListener(OnClickListener clickListener) {
        mLeftTextButton.setOnClickListener(clickListener);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    /**
     * TextView.setText(int) resolves the int as a string resource.
     */
    public void setTitle(int resId) {
        mTitleView.setText(resId);
    }

    public void setRightButtonImage(int resId) {
        mRightImageButton.setVisibility(VISIBLE);
        mRightImageButton.setImageResource(resId);
    }

    public void setRightButtonImage(Drawable drawable) {
        mRightImageButton.setVisibility(VISIBLE);
        mRightImageButton.setImageDrawable(drawable);
    }

    public void setRightImageButtonClickListener(OnClickListener clickListener) {
        mRightImageButton.setOnClickListener(clickListener);
    }

    public void setRightButtonText(String content) {
        setRightButtonText(content, false);
    }

    /**
     * Here the int is a drawable resource drawn left of the text, unlike the single-int overload,
     * where it is a string resource.
     */
    public void setRightButtonText(int resId, String content) {
        setRightButtonText(resId, content, false);
    }

    public void setRightButtonText(String content, boolean isLightTheme) {
        mRightButton.setVisibility(VISIBLE);
        mRightButton.setText(content);

        // Passing false does not undo a light theme that was applied earlier.
        if (isLightTheme) {
            rightTextBtnLightTheme();
        }
    }

    public void setRightButtonText(int resId, String content, boolean isLightTheme) {
        mRightButton.setVisibility(VISIBLE);
        mRightButton.setText(content);
        // Puts a 5dp gap between icon and text, converted to pixels with DeviceUtil.dp2px.
        mRightButton.setCompoundDrawablePadding(DeviceUtil.dp2px(getContext(), 5));
        Drawable drawable = getContext().getResources().getDrawable(resId);
        // Places the drawable in the left slot at its intrinsic size and clears the top, right and
        // bottom slots.
        mRightButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        if (isLightTheme) {
            rightTextBtnLightTheme();
        }
    }

    public void setRightButtonText(int id) {
        setRightButtonText(getResources().getString(id));
    }

    public void setRightTextButtonClickListener(OnClickListener clickListener) {
        mRightButton.setOnClickListener(clickListener);
    }

    /**
     * The getters return the live views, so callers can change them directly, without the
     * visibility and theme handling of the setters.
     */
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

    //透明的theme
    public void switchToTransparentTheme() {
        // A one-argument call, so it goes to View.setBackgroundColor rather than the two-argument
        // overload below.
        setBackgroundColor(Color.TRANSPARENT);
        if (!mRightTextBtnLightTheme)
            mRightButton.setTextColor(0xFFFFFFFF);
        mLeftImageButton.setImageResource(R.drawable.base_common_header_back);
        // Resource id 0 removes any background drawable from the back button.
        mLeftImageButton.setBackgroundResource(0);
        mLeftTextButton.setTextColor(0xFFFFFFFF);
        mTitleView.setTextColor(0xFFFFFFFF);
    }

    public void switchToWhiteTheme() {
        setBackgroundColor(0xFFFFFFFF);
        if (!mRightTextBtnLightTheme)
            mRightButton.setTextColor(0xFF1A1A1A);
        mLeftImageButton.setImageResource(R.drawable.app_header_back_black);
        mLeftImageButton.setBackgroundResource(0);
        mLeftTextButton.setTextColor(0xFF1A1A1A);
        mTitleView.setTextColor(0xFF1A1A1A);
    }

    //设置不同的背景色
    public void setBackgroundColor(int colorInt, float alpha) {
        // Only the RGB of colorInt is kept; its alpha comes from the float. Example: colorInt
        // 0xFF336699 with alpha 0.5 gives (int)127.5 = 127, so 0x7F336699; alpha above 1 is capped
        // at 255.
        setBackgroundColor(Color.argb((int) (Math.min(alpha, 1) * 255), Color.red(colorInt), Color.green(colorInt), Color.blue(colorInt)));
    }

    //右侧文字
    public void rightTextBtnLightTheme() {
        // The guard makes repeated calls no-ops, so padding and size are applied only once.
        if (mRightTextBtnLightTheme)
            return;

        mRightTextBtnLightTheme = true;

        // The params object is changed in place, so requestLayout is needed for the new height to
        // take effect.
        mRightButton.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        mRightButton.requestLayout();
        mRightButton.setPadding(0, 0, 0, 0);

        // Replaces any earlier padding on the whole right layout with 15dp on the right only.
        mRightLayout.setPadding(0, 0, DeviceUtil.dp2px(getContext(), 15), 0);

        // The one-argument setTextSize uses scaled pixels, so this is 14sp.
        mRightButton.setTextSize(14);
    }
}
