/*
 * Shows an anchor's profile details in five bound text views. Name and height come from the anchor
 * wrapper, which is rebuilt from JSON arguments after recreation. Weight, hobby and job come from
 * the user-info entity, which is initialised in onViewCreated before any of its getters are read.
 */
package chat.appointment.play.Zimui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;

import butterknife.BindView;
import butterknife.ButterKnife;

import chat.appointment.play.R;
import chat.appointment.play.Zimmodel.entity.ZimAnchorWrapper;
import chat.appointment.play.Zimui.entity.ZimUserInfoEntity;

public class ZimAnchorInfoFragment extends Fragment {
    @BindView(R.id.tvPersonalName)
    TextView tvPersonalName;
    @BindView(R.id.tvGrilHeight)
    TextView tvGrilHeight;
    @BindView(R.id.tvGrilWeight)
    TextView tvGrilWeight;
    @BindView(R.id.tvGrilJob)
    TextView tvGrilJob;
    @BindView(R.id.tvGrilHobby)
    TextView tvGrilHobby;

    private ZimAnchorWrapper anchorWrapper;
    /**
     * Set by the two-argument constructor or created fresh by the no-argument one; it is not
     * stored in the arguments, so a recreated fragment shows a fresh entity's values.
     */
    private ZimUserInfoEntity userInfo;

    public ZimAnchorInfoFragment(ZimUserInfoEntity userInfo, ZimAnchorWrapper anchorWrapper) {
        this.userInfo = userInfo;
        this.anchorWrapper = anchorWrapper;
        Bundle arguments = new Bundle();
        // Only the wrapper is saved for recreation, as JSON under "anchor".
        arguments.putString("anchor", JSON.toJSONString(anchorWrapper));
        setArguments(arguments);
    }

    /**
     * The fragment manager recreates the fragment with this; onCreate reads the wrapper back from
     * the arguments, and onViewCreated fills the new userInfo as it fills a given one.
     */
    public ZimAnchorInfoFragment() {
        userInfo = new ZimUserInfoEntity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null only after the no-argument constructor; the wrapper is then parsed back from the
        // "anchor" argument.
        if (anchorWrapper == null) {
            anchorWrapper = JSON.parseObject(getArguments().getString("anchor"), ZimAnchorWrapper.class);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_anchor_info, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs every time the view is created and must come before the getters below read the
        // entity.
        userInfo.initData();
        // Units are appended as plain text, so a height of 165 shows as "165cm" and a weight of 50
        // as "50kg".
        tvGrilHeight.setText(anchorWrapper.getHeight() + "cm");
        tvPersonalName.setText(anchorWrapper.getNickName());
        tvGrilWeight.setText(userInfo.getWeight() + "kg");
        tvGrilHobby.setText(userInfo.getHobby());
        tvGrilJob.setText(userInfo.getJob());
    }
}
