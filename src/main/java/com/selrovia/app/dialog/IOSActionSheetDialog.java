/*
 * Builds and shows a bottom action sheet. builder() must be called first: it creates the binding
 * and the Dialog that every other method uses, and both fields stay null until then. Each
 * addSheetItem call appends a row to lLayoutContent in call order, and show() displays the dialog.
 * A row tap dismisses the dialog before it calls the listener, and the cancel row only dismisses
 * it.
 */
package com.selrovia.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrovia.app.databinding.IosToastViewActionsheetBinding;
import com.selrovia.app.utils.DeviceUtil;

/**
 * A bottom action sheet: one row for each item added, then a cancel row; a tap on a row closes the
 * sheet and calls that row's listener with its position (1 for the first).
 */
public class IOSActionSheetDialog {

    /**
     * Hex strings parsed by Color.parseColor each time a row is created.
     */
    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }
    }

    /**
     * which is 1-based and follows the order in which rows were added.
     */
    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context context;
    private Dialog dialog;
    private IosToastViewActionsheetBinding binding;

    public IOSActionSheetDialog(Context context) {
        this.context = context;
    }

    /**
     * The root gets the screen width as its minimum width, and the window is set to full width and
     * content height at the bottom. The cancel lambda reads the dialog field when it is clicked,
     * so it is safe that the Dialog is only assigned on the next line.
     */
    public IOSActionSheetDialog builder() {
        binding = IosToastViewActionsheetBinding.inflate(LayoutInflater.from(context));
        binding.getRoot().setMinimumWidth(DeviceUtil.getScreenWidth());
        binding.txtCancel.setOnClickListener(v -> dialog.dismiss());
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(binding.getRoot());
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.START | Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public IOSActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public IOSActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public IOSActionSheetDialog addSheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
        // The position is the current child count plus one, captured as final so each listener
        // keeps its own number: with two rows present, the new row gets 3.
        final int which = binding.lLayoutContent.getChildCount() + 1;
        TextView item = new TextView(context);
        item.setText(name);
        item.setTextSize(18);
        item.setGravity(Gravity.CENTER);
        // A null color falls back to Blue.
        item.setTextColor(Color.parseColor((color == null ? SheetItemColor.Blue : color).color));
        // Each row is 50dp high, converted to pixels.
        item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.dip2px(50)));
        item.setOnClickListener(v -> {
            // The dialog is dismissed even when no listener was given.
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(which);
            }
        });
        binding.lLayoutContent.addView(item);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
