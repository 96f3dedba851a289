/*
 * Serves a fixed list of fragments as pager pages by index, while the state pager base class saves
 * and restores page state.
 */
package chat.appointment.play.Zimui.adapter;

import androidx.fragment.app.Fragment;

import java.util.List;

public class FragmentListPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    public FragmentListPagerAdapter(androidx.fragment.app.FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    // Always recreate pages when the data set changes.
    @Override
    public int getItemPosition(Object object) {
        // -2 is POSITION_NONE, so notifyDataSetChanged destroys and rebuilds every page, even one
        // whose fragment is unchanged.
        return -2;
    }
}
