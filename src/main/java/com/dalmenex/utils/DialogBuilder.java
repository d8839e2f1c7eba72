/*
 * Wraps AlertDialog.Builder so callers can chain a title, a message and up to three buttons, then
 * call show(). The View listeners are kept aside and attached to the real buttons only once the
 * dialog exists.
 */
package com.dalmenex.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

/** Chained building of a prompt dialog; each button dismisses it and then runs its listener. */
public class DialogBuilder {
    private final AlertDialog.Builder builder;
    /**
     * Held until show(), because the dialog's buttons do not exist before then; a null listener
     * means the button only dismisses.
     */
    private View.OnClickListener positive, negative, neutral;

    public DialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public DialogBuilder builder() {
        return this;
    }

    public DialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public DialogBuilder setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public DialogBuilder setPositiveButton(String text, View.OnClickListener listener) {
        // A null listener here still creates the button; its click handling is replaced in show().
        builder.setPositiveButton(text, null);
        positive = listener;
        return this;
    }

    public DialogBuilder setNegativeButton(String text, View.OnClickListener listener) {
        builder.setNegativeButton(text, null);
        negative = listener;
        return this;
    }

    public DialogBuilder setNeutralButton(String text, View.OnClickListener listener) {
        builder.setNeutralButton(text, null);
        neutral = listener;
        return this;
    }

    public void show() {
        // builder.show() creates and displays the dialog, and getButton returns buttons only after
        // that, so binding has to follow it.
        AlertDialog dialog = builder.show();
        bind(dialog, DialogInterface.BUTTON_POSITIVE, positive);
        bind(dialog, DialogInterface.BUTTON_NEGATIVE, negative);
        bind(dialog, DialogInterface.BUTTON_NEUTRAL, neutral);
    }

    private static void bind(AlertDialog dialog, int which, View.OnClickListener listener) {
        Button button = dialog.getButton(which);
        if (button != null) {
            // Replacing the button's own click listener removes the builder's automatic dismiss.
            // So dismiss is called here first, then the caller's listener, which receives the
            // button view.
            button.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) listener.onClick(v);
            });
        }
    }
}
