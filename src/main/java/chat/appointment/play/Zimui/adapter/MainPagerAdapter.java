/*
 * Supplies the main screen's pages to a ViewPager from a list of fragments that the adapter owns.
 * The constructor creates every tab fragment up front, then setupFragments picks five of them and
 * chooses the third by the stored "vip" value; showChatPeopleTabs can later replace that list. The
 * other public methods forward refresh and load requests to the message, my and dynamic fragments
 * held in fields, so those calls reach the same instances the pager shows.
 */
package chat.appointment.play.Zimui.adapter;

import android.content.Context;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import chat.appointment.play.Zimui.fragment.ZimChatPeopleFragment;
import chat.appointment.play.Zimui.fragment.ZimNavAppointFragment;
import chat.appointment.play.Zimui.fragment.ZimNavDynamicFragment;
import chat.appointment.play.Zimui.fragment.ZimNavHomeFragment;
import chat.appointment.play.Zimui.fragment.ZimNavMessageFragment;
import chat.appointment.play.Zimui.fragment.ZimNavMyFragment2;
import chat.appointment.play.Zimui.fragment.ZimNavSelectChatFragment;
import chat.appointment.play.Zimui.fragment.ZimNavVideoFragment;
import chat.appointment.play.Zimutils.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页的Adapter
 */

public class MainPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
    /**
     * Pages in display order; getItem and getCount read it directly, so its contents define the
     * tabs.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ZimNavHomeFragment homeFragment = ZimNavHomeFragment.newInstance();
    private ZimNavMessageFragment messageFragment = ZimNavMessageFragment.newInstance();
    private ZimNavMyFragment2 myFragment = ZimNavMyFragment2.newInstance();
    private ZimNavAppointFragment appointFragment;
    private ZimNavVideoFragment videoFragment;

    private ZimNavDynamicFragment dynamicFragment;
    private ZimChatPeopleFragment chatPeopleFragment;
    private ZimNavSelectChatFragment selectChatFragment;

    public MainPagerAdapter(androidx.fragment.app.FragmentManager fragmentManager,Context context) {
        super(fragmentManager);
        selectChatFragment = ZimNavSelectChatFragment.newInstance();
        appointFragment = ZimNavAppointFragment.newInstance();
        videoFragment = ZimNavVideoFragment.newInstance();
        dynamicFragment = ZimNavDynamicFragment.newInstance();
        chatPeopleFragment = ZimChatPeopleFragment.newInstance();
        setupFragments(context);
    }

    private void setupFragments(Context context) {
        // Clearing first keeps the list at exactly five entries if setup runs again.
        fragments.clear();
        fragments.add(homeFragment);
        fragments.add(appointFragment);
        // A stored "vip" above zero puts the video page in slot 2; zero or a missing value, which
        // defaults to 0, puts the dynamic page there.
        if(SpUtils.get(context.getApplicationContext(),"vip",0)>0){
            fragments.add(videoFragment);
        } else {
            fragments.add(dynamicFragment);
        }
        fragments.add(messageFragment);
        fragments.add(myFragment);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public void refreshDynamic() {
        // Acts only when the dynamic page is in the current list, that is, in the non-vip layout.
        if (fragments.contains(dynamicFragment) && dynamicFragment != null) {
            dynamicFragment.doNothing();
        }
    }


    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and re-request every page on notifyDataSetChanged,
        // which lets a replaced fragment list take effect.
        return POSITION_NONE;
    }

    @Override
    public Parcelable saveState() {
        // Returning null means no page state is saved, so pages are rebuilt rather than restored.
        return null;
    }

    public void setMessageListener(ZimNavMessageFragment.UnreadCountListener messageListener) {
        messageFragment.setUnreadCountListener(messageListener);
    }
    public void setMessageFlag(boolean messageFlag) {
        messageFragment.loadRecords(messageFlag);
    }

    public void refreshMyData(){
        myFragment.refreshMessageBadge();
    }
    public void refreshMessages(){
        messageFragment.refreshKefuBadge();
    }

    /**
     * Swaps in the chat-people layout. Select chat takes slot 2 whatever the "vip" value, and the
     * count stays at five.
     */
    public void showChatPeopleTabs(){
        // The pager sees the new list only after notifyDataSetChanged, which this method leaves to
        // the caller.
        fragments.clear();
        fragments.add(homeFragment);
        fragments.add(chatPeopleFragment);
        fragments.add(selectChatFragment);
        fragments.add(messageFragment);
        fragments.add(myFragment);
    }
    public void doNothing() {

    }


    public void loadMyData() {
        myFragment.loadUserInfo();
    }
}
