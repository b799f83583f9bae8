// Stand-in for the tooltip library (com.tooltip), which no registry serves. It holds only the
// members the app calls (SpecialSongsAdapter) and shows the text in a PopupWindow next to the view.
package com.tooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Builder collects the anchor, style, text, gravity, corner radius and the cancel and click flags,
 * and its show() builds a Tooltip and displays it at once. The constructor puts the text in a
 * padded TextView styled by the resource, gives it a rounded background when the radius is
 * positive, and wraps it in a PopupWindow. show() measures that view and places it above, beside
 * or, for any other gravity, below the anchor.
 */
public final class Tooltip {

    private final PopupWindow popupWindow;
    private final View anchor;
    private final int gravity;

    private Tooltip(Builder builder) {
        anchor = builder.anchor;
        gravity = builder.gravity;
        Context context = anchor.getContext();
        // The style's attributes (text colour, background, ...) are applied to the text view.
        TextView textView = new TextView(context, null, 0, builder.styleRes);
        textView.setText(builder.text);
        int padding = Math.round(8 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        Drawable background = textView.getBackground();
        if (builder.cornerRadius > 0) {
            GradientDrawable rounded = new GradientDrawable();
            rounded.setColor(background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : Color.DKGRAY);
            rounded.setCornerRadius(builder.cornerRadius);
            textView.setBackground(rounded);
        } else if (background == null) {
            textView.setBackgroundColor(Color.DKGRAY);
        }

        popupWindow = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A cancelable tooltip closes on a touch outside it (and on back).
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(builder.cancelable);
        popupWindow.setFocusable(builder.cancelable);
        if (builder.dismissOnClick) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /** Shows the text on the side of the anchor that the gravity names, centred along it. */
    private void show() {
        View content = popupWindow.getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int x;
        int y;
        switch (gravity) {
            case Gravity.TOP:
                x = location[0] + (anchor.getWidth() - width) / 2;
                y = location[1] - height;
                break;
            case Gravity.START:
            case Gravity.LEFT:
                x = location[0] - width;
                y = location[1] + (anchor.getHeight() - height) / 2;
                break;
            case Gravity.END:
            case Gravity.RIGHT:
                x = location[0] + anchor.getWidth();
                y = location[1] + (anchor.getHeight() - height) / 2;
                break;
            default:
                x = location[0] + (anchor.getWidth() - width) / 2;
                y = location[1] + anchor.getHeight();
                break;
        }
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    private void dismiss() {
        popupWindow.dismiss();
    }

    public static final class Builder {
        private final View anchor;
        private final int styleRes;
        private boolean cancelable;
        private boolean dismissOnClick;
        private float cornerRadius;
        private int gravity = Gravity.BOTTOM;
        private CharSequence text;

        public Builder(View anchor, int styleRes) {
            this.anchor = anchor;
            this.styleRes = styleRes;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setDismissOnClick(boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
            return this;
        }

        public Builder setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Tooltip show() {
            Tooltip tooltip = new Tooltip(this);
            tooltip.show();
            return tooltip;
        }
    }
}
