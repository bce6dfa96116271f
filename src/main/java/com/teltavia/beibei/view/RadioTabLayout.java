/*
 * A TabLayout whose tabs, once linked to a ViewPager, each get a custom view inflated from
 * tab_item with text taken from titleList by tab index. The selected tab shows its text in the
 * selected color with its underline visible, and the others use the unselected color with the
 * underline hidden. A tab-selected listener keeps this in step as the selection moves.
 * setTitleList must be called before setupWithViewPager and hold at least as many titles as there
 * are tabs, since getTabView reads one title per tab.
 */
package com.teltavia.beibei.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.teltavia.beibei.R;

import java.util.ArrayList;
import java.util.List;

public class RadioTabLayout extends TabLayout {

    /**
     * Starts empty, so setupWithViewPager with any tabs needs setTitleList first or getTabView
     * fails on the index.
     */
    private List<String> titleList;

    //====color
    private int titleSelectedColor = 0xFF23977E;
    /**
     * Both colors are ARGB values with full alpha, applied by tabFocus and tabBlur.
     */
    private int titleUnSelectedColor = 0xFF999999;

    public RadioTabLayout(Context context) {
        super(context);
        init();
    }

    public RadioTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RadioTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        titleList = new ArrayList<>();
    }

    public void setTitleList(List<String> titleList) {
        this.titleList = titleList;
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager) {
        super.setupWithViewPager(viewPager);
        // A new listener is added on every call to this method.
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                if(tab!=null){
                    View customView = tab.getCustomView();
                    if(customView!=null){
                        TextView textView = customView.findViewById(R.id.tab_item_tv);
                        View underline = customView.findViewById(R.id.underline);
                        if(textView!=null) {
                            tabFocus(textView,underline);
                            tab.setCustomView(customView);
                        }
                    }
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
                if(tab!=null){
                    View customView = tab.getCustomView();
                    if(customView!=null){
                        TextView textView = customView.findViewById(R.id.tab_item_tv);
                        View underline = customView.findViewById(R.id.underline);
                        if(textView!=null) {
                            tabBlur(textView,underline);
                            tab.setCustomView(customView);
                        }
                        // Hides the underline even when the custom view has no text view, a case
                        // where tabBlur was not called.
                        if(underline!=null)
                            underline.setVisibility(GONE);
                    }
                }
            }

            @Override
            public void onTabReselected(Tab tab) {

            }
        });

        // Runs after super.setupWithViewPager so the tabs built from the pager adapter already
        // exist.
        for (int i = 0; i < getTabCount(); i++) {
            Tab tabAt = getTabAt(i);
            if(tabAt!=null) {
                tabAt.setCustomView(getTabView(i));
                if(tabAt.getCustomView()!=null) {
                    // Styling is applied through the custom view's parent. The selected tab starts
                    // focused and the rest start blurred. The parent's tag holds the tab index.
                    View parent = (View) tabAt.getCustomView().getParent();
                    if (tabAt.isSelected()) {
                        tabFocus(parent.findViewById(R.id.tab_item_tv),parent.findViewById(R.id.underline));
                    }else{
                        tabBlur(parent.findViewById(R.id.tab_item_tv),parent.findViewById(R.id.underline));
                    }
                    parent.setTag(i);
                }
            }
        }
    }

    /**
     * tv must not be null while underline may be; the returned view is the same tv.
     */
    private TextView tabFocus(TextView tv,View underline){
        tv.setTextColor(titleSelectedColor);
        if(underline!=null)
            underline.setVisibility(VISIBLE);
        return tv;
    }

    private TextView tabBlur(TextView tv,View underline){
        tv.setTextColor(titleUnSelectedColor);
        if(underline!=null)
            underline.setVisibility(GONE);
        return tv;
    }

    public View getTabView(int index) {

        // A null return leaves the tab without a custom view, and the getCustomView check in
        // setupWithViewPager then skips its styling.
        if(getContext()==null)
            return null;

        // Inflated without a parent; TabLayout attaches it when it is set as the tab's custom
        // view.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.tab_item, null);
        TextView tv = (TextView) v.findViewById(R.id.tab_item_tv);
        tv.setText(titleList.get(index));

        return v;
    }

}
