/*
 * Declares an abstract expandable-list adapter with no list methods of its own. It also holds an
 * inner ExpandableListView that ignores the size its parent offers and measures within fixed
 * limits chosen by screen class.
 */
package com.valmetec.folderlock_v1.adapters;

import android.content.Context;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import app.AppState;

public abstract class TreeAdapter extends BaseExpandableListAdapter {

    static Context getContext(TreeAdapter adapter) {
        throw null;
    }

    /**
     * Expandable list view whose measured size is capped by the screen class.
     */
    public class CustExpListview extends ExpandableListView{


        /**
         * The incoming specs are replaced. Large and extra-large screens allow up to 1920 by 3000
         * pixels, and all other screens up to 960 by 1500, each as an AT_MOST limit.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

            int heightSpec;

            int widthSpec;

            // Here getContext is the view's own context inherited from View. Large is tested
            // first, and both large branches set the same limits.
            if (AppState.isLargeScreen(getContext()))
            {
                widthSpec = View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST);

                heightSpec = View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST);
            }
            else if (AppState.isExtraLargeScreen(getContext()))
            {
                widthSpec = View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST);

                heightSpec = View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST);
            }
            else
            {
                widthSpec = View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.AT_MOST);
                heightSpec = View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.AT_MOST);

            }
            super.onMeasure(widthSpec, heightSpec);
        }

        /**
         * Being a non-static inner class, it can only be created through an instance of a
         * TreeAdapter subclass.
         */
        protected CustExpListview(Context context) {
            super(context);
        }

    }

}
