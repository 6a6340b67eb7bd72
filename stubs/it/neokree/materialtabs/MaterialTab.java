package it.neokree.materialtabs;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the tab library's tab: a text label in a MaterialTabHost, light when selected.
 */
public class MaterialTab {

    final TextView mView;
    MaterialTabListener mListener;
    int mPosition;

    /**
     * This stub's tab holds text only, while the library's tab can also show an icon.
     */
    MaterialTab(Context context) {
        mView = new TextView(context);
        mView.setGravity(Gravity.CENTER);
        setSelected(false);
    }

    public MaterialTab setText(CharSequence text) {
        mView.setText(text);
        return this;
    }

    public MaterialTab setTabListener(MaterialTabListener listener) {
        mListener = listener;
        return this;
    }

    public int getPosition() {
        return mPosition;
    }

    void setSelected(boolean selected) {
        mView.setSelected(selected);
        mView.setBackgroundColor(selected ? Color.rgb(0x30, 0x3F, 0x9F) : Color.rgb(0x1A, 0x23, 0x7E));
        mView.setTextColor(selected ? Color.WHITE : Color.rgb(0xB0, 0xB8, 0xE0));
    }
}
