package it.neokree.materialtabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the tab library's strip of tabs: a row of equal tabs. A tap on a tab selects it and
 * tells its listener; setSelectedNavigationItem only marks a tab selected.
 */
public class MaterialTabHost extends LinearLayout {

    private final List<MaterialTab> mTabs = new ArrayList<>();
    private int mSelected = -1;

    public MaterialTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public MaterialTab newTab() {
        return new MaterialTab(getContext());
    }

    public void addTab(final MaterialTab tab) {
        tab.mPosition = mTabs.size();
        mTabs.add(tab);
        addView(tab.mView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        tab.mView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int previous = mSelected;
                setSelectedNavigationItem(tab.mPosition);
                if (tab.mListener == null) {
                    return;
                }
                if (previous == tab.mPosition) {
                    tab.mListener.onTabReselected(tab);
                    return;
                }
                if (previous >= 0 && mTabs.get(previous).mListener != null) {
                    mTabs.get(previous).mListener.onTabUnselected(mTabs.get(previous));
                }
                tab.mListener.onTabSelected(tab);
            }
        });
        if (mSelected < 0) {
            setSelectedNavigationItem(0);
        }
    }

    /**
     * Any position is accepted here, and one out of range leaves no tab marked; the library throws
     * a RuntimeException for it instead.
     */
    public void setSelectedNavigationItem(int position) {
        for (MaterialTab tab : mTabs) {
            tab.setSelected(tab.mPosition == position);
        }
        mSelected = position;
    }
}
