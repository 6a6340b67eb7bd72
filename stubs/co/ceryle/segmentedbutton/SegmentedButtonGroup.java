package co.ceryle.segmentedbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the segmented button library: a row whose child buttons are its segments. A tap on
 * child i marks it selected and calls onClickedButton(i).
 */
public class SegmentedButtonGroup extends LinearLayout {

    private OnClickedButtonListener mListener;

    public SegmentedButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            // Here the first segment always starts selected, while the library takes the starting
            // one from the layout's sbg_position attribute.
            getChildAt(i).setSelected(i == 0);
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < getChildCount(); j++) {
                        getChildAt(j).setSelected(j == position);
                    }
                    if (mListener != null) {
                        mListener.onClickedButton(position);
                    }
                }
            });
        }
    }

    public void setOnClickedButtonListener(OnClickedButtonListener listener) {
        mListener = listener;
    }

    public interface OnClickedButtonListener {
        void onClickedButton(int position);
    }
}
