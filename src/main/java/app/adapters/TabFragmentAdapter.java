/*
 * Holds fragments and their tab titles in two parallel lists for a ViewPager2. addFragment appends
 * to both lists together, so index i of titles names the fragment at index i.
 */
package app.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

public final class TabFragmentAdapter extends FragmentStateAdapter {
    public final ArrayList<Fragment> fragments = new ArrayList<>();

    public final ArrayList<String> titles = new ArrayList<>();

    public TabFragmentAdapter(FragmentActivity activity) {
        super(activity);
    }

    public final void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    public final Fragment getFragmentByTitle(String tabTitle) {
        // Duplicate titles resolve to the first fragment added with that title. A title never
        // added gives index -1, and get then throws IndexOutOfBoundsException.
        return fragments.get(titles.indexOf(tabTitle));
    }

    public final String getTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }
}
