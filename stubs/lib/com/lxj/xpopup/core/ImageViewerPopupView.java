// Stand-in for XPopup 1.x ImageViewerPopupView: a full-screen pager over the pictures.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.util.List;

public class ImageViewerPopupView {
    private final Dialog dialog;
    private final ViewPager pager;
    private final int startPosition;
    private ImageView srcView;

    public ImageViewerPopupView(Context context, ImageView srcView, int position, final List<Object> urls,
                                final OnSrcViewUpdateListener listener, final XPopupImageLoader loader) {
        this.srcView = srcView;
        this.startPosition = position;
        // This stub opens a plain full-screen dialog that appears without animation and closes on
        // a tap on any page, where XPopup zooms the viewer out of the source view and back into
        // it.
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        pager = new ViewPager(context);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int i) {
                ImageView iv = new ImageView(container.getContext());
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                if (i == startPosition && ImageViewerPopupView.this.srcView != null) {
                    // the tapped picture shows at once while the loader fetches the full one
                    iv.setImageDrawable(ImageViewerPopupView.this.srcView.getDrawable());
                }
                loader.loadImage(i, urls.get(i), iv);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int i, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                if (listener != null) {
                    listener.onSrcViewUpdate(ImageViewerPopupView.this, i);
                }
            }
        });
        dialog.setContentView(pager);
    }

    /** Sets the view the viewer was opened from; its picture stands in for the first page. */
    public void updateSrcView(ImageView srcView) {
        this.srcView = srcView;
    }

    public ImageViewerPopupView show() {
        pager.setCurrentItem(startPosition, false);
        dialog.show();
        return this;
    }
}
