/*
 * Pager adapter whose page objects are the page views themselves, supplied as a list that
 * setmViews can replace.
 */
package com.project.haocai.voicechat.module.discovery.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the vertical video screen: page i is views.get(i). After setmViews every page is
 * rebuilt, so the pager drops its old page views on notifyDataSetChanged.
 */
public class VideoAdapter extends PagerAdapter {
    private List<View> mViews;

    public VideoAdapter(List<View> views) {
        mViews = views;
    }

    public void setmViews(List<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the view itself as its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // A view may still sit in a container from an earlier round of pages; detaching it first
        // avoids the error of adding a view that already has a parent.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
