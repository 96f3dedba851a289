/*
 * Hosts the appointment screen: a custom tab bar over a ViewPager with two pages, people first and
 * chat places second. Tab clicks move the pager through selectTab, and page changes update the tab
 * bar through onPageSelected, so the two stay in step whichever one the user moves. A popup offers
 * a type row that opens an OptionDialog; the chosen name is shown, the popup is dismissed and the
 * matching type id is forwarded to the people page. A broadcast receiver on the application
 * context updates the tab bar's city when a location-report action arrives.
 */
package chat.appointment.play.Zimui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import chat.appointment.play.R;
import chat.appointment.play.Zimui.activity.ZimMyWantActivity;
import chat.appointment.play.Zimui.activity.ZimReleaseDateActivity;
import chat.appointment.play.Zimui.adapter.FragmentListPagerAdapter;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimui.dialog.picker.OptionDialog;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.SpUtils;
import chat.appointment.play.Zimwidget.ZimTabLayoutView;

import java.util.ArrayList;
import java.util.List;

public class ZimNavAppointFragment extends Fragment implements ViewPager.OnPageChangeListener,
        ZimTabLayoutView.OnItemClickListener, ZimTabLayoutView.OnChatPlaceClickListener, ZimTabLayoutView.OnChatPeopleClickListener {

    @BindView(R.id.lltabar)
    LinearLayout lltabar;
    @BindView(R.id.tablayout)
    ZimTabLayoutView tablayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.ivEditMarry)
    ImageView ivEditMarry;
    /**
     * Created in the constructor, so the same instance is both the first pager page and the type
     * listener.
     */
    private ZimChatPeopleFragment peopleFragment;
    private List<Fragment> fragments;
    private PopupWindow popupWindow;
    private TypeSelectListener typeListener;
    private TextView typeNameView;
    /**
     * Registered in onCreateView and unregistered in onDestroy; the two calls must stay paired.
     */
    private LocationReceiver locationReceiver;

    public ZimNavAppointFragment(){
        peopleFragment = new ZimChatPeopleFragment();
    }

    /**
     * Attaches an empty Bundle as arguments; nothing in this fragment reads from it.
     */
    public static ZimNavAppointFragment newInstance() {
        ZimNavAppointFragment fragment = new ZimNavAppointFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void selectTab(int position) {
        viewPager.setCurrentItem(position);
    }


    private void selectPeopleFragment() {
        // This assignment compiles only because ZimChatPeopleFragment implements
        // TypeSelectListener.
        typeListener = peopleFragment;
    }

    public interface TypeSelectListener {
        void onTypeSelected(int type);
    }

    public void showCityPicker(List<String> typeList) {
        OptionDialog optionDialog = new OptionDialog(getActivity());
        optionDialog.setOptions(typeList, 800);
        optionDialog.setOnOptionSelectListener(new OptionDialog.OnOptionSelectListener() {
            @Override
            public void onOptionSelect(String name) {
                // The name is written first and the id is then derived from the view's text by
                // AppUtils.getTypeId, so the id always matches what is shown; typeNameView and
                // popupWindow come from initPopupWindow.
                typeNameView.setText(name);
                popupWindow.dismiss();
                if (typeListener != null) {
                    typeListener.onTypeSelected(AppUtils.getTypeId(typeNameView.getText().toString()));
                }

            }
        });
        optionDialog.create().show();
    }

    @Override
    public void openMyWant() {
        startActivity(new Intent(getContext(), ZimMyWantActivity.class));
    }


    public void initFragments() {
        // Insertion order fixes the page indexes: 0 is the people page and 1 is the place page,
        // which selectTab and onPageSelected rely on.
        fragments = new ArrayList<>();
        fragments.add(peopleFragment);
        fragments.add(new ZimChatPlaceFragment());

    }

    public void initPopupWindow() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popwindow_appoint_layout, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xCC000000));
        popupWindow.setOutsideTouchable(true);
        // Not focusable but touchable, and outside touches are enabled, so a tap outside can
        // dismiss the popup without taking focus from the screen.
        popupWindow.setFocusable(false);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.Animation_Popwindow);
        popupWindow.update();
        LinearLayout llType = contentView.findViewById(R.id.llType);
        typeNameView = contentView.findViewById(R.id.tvTypeName);
        llType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCityPicker(AppUtils.getTypeList());
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissal resets the window background alpha to 1, fully opaque.
                AppUtils.setBackgroundAlpha(1f, getContext());
            }
        });
    }

    public void setupPager() {
        // Builds a new adapter over the fragments list on every call, so initFragments must have
        // run first.
        FragmentListPagerAdapter pagerAdapter = new FragmentListPagerAdapter(getFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_appoint, container, false);
        ButterKnife.bind(this, view);

        viewPager.addOnPageChangeListener(this);
        tablayout.setOnItemClickListener(this);
        tablayout.setOnChatPalceClickListener(this);
        tablayout.setOnChatPeopleClickListener(this);
        // initFragments must precede setupPager, and initPopupWindow must run before any type
        // pick, because the picker uses the popup and its name view.
        initFragments();
        selectPeopleFragment();
        initPopupWindow();
        setupPager();

        ivEditMarry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ZimReleaseDateActivity.class);
                startActivity(intent);
            }
        });

        // When the stored "isvipsuccess" flag is true, the pager is given a second, fresh adapter
        // over the same fragments.
        if (SpUtils.getBoolean(ZimChatApplication.getInstance(),"isvipsuccess",false)){
            setupPager();
        }

        locationReceiver = new LocationReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("location.reportsucc");
        // Registering on the application context makes the receiver's lifetime independent of the
        // activity, so it is released only by the unregister call in onDestroy.
        getActivity().getApplicationContext().registerReceiver(locationReceiver, intentFilter);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().getApplicationContext().unregisterReceiver(locationReceiver);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab bar in step when the user swipes pages rather than tapping tabs.
        tablayout.setSelectItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public class LocationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // tablayout is bound only after onCreateView, hence the null check before the "city"
            // extra is applied.
            if (intent.getAction().equals("location.reportsucc")) {
                //在接收广播后，更新所在城市。
                if (tablayout != null) {
                    String currentaddress = intent.getStringExtra("city");
                    Log.e("接受", "接受" + currentaddress);
                    tablayout.setCity(currentaddress);
                }
            }
        }
    }

}
