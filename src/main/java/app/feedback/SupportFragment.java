/*
 * Shows the support screen as swipeable pages under a tab bar whose tabs are labelled Suggestions
 * and Email Us. onCreateView records the screen in AppState and gives the ViewPager2 a
 * SupportPagerAdapter. It then links the pager to the TabLayout with a TabLayoutMediator, whose
 * callback builds a custom icon-and-label view for each tab by its position.
 */
package app.feedback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.valmetec.folderlock_v1.R;

import app.AppState;
import app.adapters.SupportPagerAdapter;

public class SupportFragment extends Fragment  {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_support, container, false);

        AppState.currentScreen = AppState.StartScreen.Support.toString();

        TabLayout tabLayout = rootView.findViewById(R.id.tabLayout2);
        ViewPager2 viewPager2 = rootView.findViewById(R.id.viewPager2);

        SupportPagerAdapter ppa = new SupportPagerAdapter(requireActivity());
        viewPager2.setAdapter(ppa);

        // attach() creates one tab per adapter page, calling this callback for each, and keeps tab
        // selection and page position in sync.
        new TabLayoutMediator(tabLayout, viewPager2, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                // Inflated without a parent, since setCustomView places the view inside the tab.
                View customView = LayoutInflater.from(requireContext()).inflate(R.layout.custom_tab_horizontal, null);
                ImageView tabIcon = customView.findViewById(R.id.tab_icon);
                TextView tabText = customView.findViewById(R.id.tab_text);

                // Only positions 0 and 1 get an icon and label; any further page would show the
                // custom layout without them.
                switch (position) {
                    case 0:
                        tabIcon.setImageResource(R.drawable.tab_icon_suggestions_selector);
                        tabText.setText("Suggestions");
                        break;
                    case 1:
                        tabIcon.setImageResource(R.drawable.tab_icon_email_selector);
                        tabText.setText("Email Us");
                        break;
                }
                tab.setCustomView(customView);
            }
        }).attach();


        return rootView;
    }
}
