/*
 * Builds a BackDialog with the Dialog style from activity_live_back_dialog. The Builder collects a
 * title resource, a message string and two button texts with their listeners; create inflates the
 * layout, fills its views and wires each button to its listener. The title and both button texts
 * are string resource ids passed straight to setText, so call all three setters before create.
 * Clicking a button does not dismiss the dialog by itself; the listener receives the dialog and
 * can dismiss it.
 */
package com.android.doubleui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.doubleui.R;

/**
 * A confirm dialog with a title, a message and two buttons (layout activity_live_back_dialog).
 */
public class BackDialog extends Dialog {

    public BackDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private int title;
        private String message;
        private int positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public BackDialog create() {
            final BackDialog dialog = new BackDialog(context, R.style.Dialog);
            // Inflates with no parent because setContentView supplies the window as the container.
            View layout = LayoutInflater.from(context).inflate(R.layout.activity_live_back_dialog, null);
            ((TextView) layout.findViewById(R.id.title)).setText(title);
            ((TextView) layout.findViewById(R.id.message)).setText(message);
            bind(dialog, (Button) layout.findViewById(R.id.positiveButton), positiveText, positiveListener,
                    DialogInterface.BUTTON_POSITIVE);
            bind(dialog, (Button) layout.findViewById(R.id.negativeButton), negativeText, negativeListener,
                    DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(layout);
            return dialog;
        }

        private void bind(final BackDialog dialog, Button button, int text,
                final DialogInterface.OnClickListener listener, final int which) {
            button.setText(text);
            // Forwards the click as BUTTON_POSITIVE or BUTTON_NEGATIVE, so one
            // DialogInterface.OnClickListener can serve both buttons by checking which.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(dialog, which);
                }
            });
        }
    }
}
