// Stand-in for the MDDialog library (cn.carbs.android.library): only what the app calls,
// handed on to a plain android.app.AlertDialog.
package cn.carbs.android.library;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/** A dialog with a custom content layout and two buttons that never dismiss it on their own. */
public class MDDialog {

    /** Fills the inflated content view before the dialog shows. */
    public interface ContentViewOperator {
        void operate(Dialog dialog, View contentView);
    }

    /** Button callback: the dialog, the button clicked and the content view. */
    public interface OnMultiClickListener {
        void onClick(Dialog dialog, View clicked, View contentView);
    }

    private final Builder b;
    private final AlertDialog dialog;
    private final View content;

    private MDDialog(Builder b) {
        this.b = b;
        content = b.layoutId != 0 ? LayoutInflater.from(b.context).inflate(b.layoutId, null) : null;
        AlertDialog.Builder ab = new AlertDialog.Builder(b.context).setView(content);
        if (b.showTitle) {
            ab.setTitle(b.title);
            if (b.iconId != 0) {
                ab.setIcon(b.iconId);
            }
        }
        if (b.showButtons) {
            // Listeners come in show(): AlertDialog's own ones would dismiss on click.
            ab.setPositiveButton(b.posText, null);
            if (b.showNegative) {
                ab.setNegativeButton(b.negText, null);
            }
        }
        dialog = ab.create();
        dialog.setCancelable(b.cancelable);
        if (b.operator != null) {
            b.operator.operate(dialog, content);
        }
    }

    public void show() {
        // Builds the buttons first, so that their listeners are in place once it shows.
        dialog.create();
        bind(AlertDialog.BUTTON_POSITIVE, b.posClick, b.posMulti);
        bind(AlertDialog.BUTTON_NEGATIVE, b.negClick, b.negMulti);
        dialog.show();
        if (b.widthMaxDp > 0) {
            int max = (int) (b.widthMaxDp * b.context.getResources().getDisplayMetrics().density);
            int screen = b.context.getResources().getDisplayMetrics().widthPixels;
            dialog.getWindow().setLayout(Math.min(max, screen), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void bind(int which, final View.OnClickListener click, final OnMultiClickListener multi) {
        Button button = dialog.getButton(which);
        if (button == null) {
            return;
        }
        if (b.textColor != null) {
            button.setTextColor(b.textColor);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    click.onClick(v);
                }
                if (multi != null) {
                    multi.onClick(dialog, v, content);
                }
            }
        });
    }

    public static class Builder {
        private final Context context;
        private int layoutId;
        private ContentViewOperator operator;
        private String title;
        private int iconId;
        private String posText, negText;
        private View.OnClickListener posClick, negClick;
        private OnMultiClickListener posMulti, negMulti;
        private boolean showNegative = true, showTitle = true, showButtons = true, cancelable = true;
        private Integer textColor;
        private int widthMaxDp;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setContentViewOperator(ContentViewOperator operator) {
            this.operator = operator;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setIcon(int iconId) {
            this.iconId = iconId;
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            posText = text;
            posClick = listener;
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            negText = text;
            negClick = listener;
            return this;
        }

        public Builder setPositiveButtonMultiListener(OnMultiClickListener listener) {
            posMulti = listener;
            return this;
        }

        public Builder setNegativeButtonMultiListener(OnMultiClickListener listener) {
            negMulti = listener;
            return this;
        }

        public Builder setShowNegativeButton(boolean show) {
            showNegative = show;
            return this;
        }

        public Builder setShowTitle(boolean show) {
            showTitle = show;
            return this;
        }

        public Builder setShowButtons(boolean show) {
            showButtons = show;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Text colour of the buttons. */
        public Builder setPrimaryTextColor(int color) {
            textColor = color;
            return this;
        }

        /** Caps the dialog's width at this many dp. */
        public Builder setWidthMaxDp(int dp) {
            widthMaxDp = dp;
            return this;
        }

        public MDDialog create() {
            return new MDDialog(this);
        }
    }
}
