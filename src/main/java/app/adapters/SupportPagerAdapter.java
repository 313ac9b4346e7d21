/*
 * Supplies the two pages of a ViewPager2 support screen: suggestions at position 0 and feedback at
 * position 1.
 */
package app.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.feedback.FeedbackFragment;
import app.feedback.SuggestionsFragment;

public class SupportPagerAdapter extends FragmentStateAdapter {
    public SupportPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Builds a new fragment on each call; FragmentStateAdapter decides when to call this and
        // keeps the pages' saved state.
        switch (position) {
            case 0: return new SuggestionsFragment();
            case 1: return new FeedbackFragment();
            // Any position other than 0 or 1 throws; the count of 2 below keeps the pager to those
            // two.
            default:throw new IllegalArgumentException("Invalid position");
        }
    }

    @Override
    public int getItemCount() {
        // Must equal the number of cases handled in createFragment.
        return 2;
    }

}
