/*
 * Builds a simple dialog entirely in code. builder creates the layout and the Dialog, the setters
 * fill in and show the title and message, each button call appends an equal-width button, and show
 * displays the dialog. builder must run first, because every other method uses the views and
 * dialog it creates.
 */
package com.dorvonor.nj.iyikao.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Confirmation dialog built in steps: new MyAlertDialog(context).builder().setTitle(..)
 * .setMsg(..), then the buttons and show(). A button runs its listener and closes the dialog.
 */
public class MyAlertDialog {
    private final Context context;
    private Dialog dialog;
    private TextView title;
    private TextView msg;
    /**
     * Row that receives the buttons in the order they are added.
     */
    private LinearLayout buttons;

    public MyAlertDialog(Context context) {
        this.context = context;
    }

    public MyAlertDialog builder() {
        // 16 dp in pixels, which is 32 at density 2; the bottom padding gets half of it.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad / 2);
        title = new TextView(context);
        title.setTextSize(18);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        // Title and message stay hidden until their setters are called, so an unused one takes no
        // space.
        title.setVisibility(View.GONE);
        msg = new TextView(context);
        msg.setGravity(Gravity.CENTER);
        msg.setPadding(0, pad, 0, pad);
        msg.setVisibility(View.GONE);
        buttons = new LinearLayout(context);
        root.addView(title);
        root.addView(msg);
        root.addView(buttons);
        dialog = new Dialog(context);
        // Must come before setContentView, because window features cannot be requested after the
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        return this;
    }

    public MyAlertDialog setTitle(String text) {
        title.setText(text);
        title.setVisibility(View.VISIBLE);
        return this;
    }

    public MyAlertDialog setMsg(String text) {
        msg.setText(text);
        msg.setVisibility(View.VISIBLE);
        return this;
    }

    public MyAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        addButton(text, listener);
        return this;
    }

    public MyAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        // Both button setters only append, so the left-to-right order follows the call order, not
        // the kind of button.
        addButton(text, listener);
        return this;
    }

    private void addButton(String text, final View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // The listener runs first, then the dialog closes, whether or not a listener was
                // given.
                dialog.dismiss();
            }
        });
        // Zero width with weight 1 splits the row equally among the buttons.
        buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    public void show() {
        dialog.show();
    }
}
