package chat.appointment.play.Zimui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import chat.appointment.play.R;
import chat.appointment.play.Zimui.adapter.ZimHandleFeeAdapter;
import chat.appointment.play.Zimui.entity.ZimHandFeeEntity;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.SpUtils;
import chat.appointment.play.common.util.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZimHandleFeeActivity extends AppCompatActivity {

    @BindView(R.id.freeRecycler)
    RecyclerView freeRecycler;

    private Map<String,String> feeInfoByName=new HashMap<>();

    private List<ZimHandFeeEntity> entities=new ArrayList<>();

    private List<String> names=new ArrayList<>();

    private ZimHandleFeeAdapter adapter;

    final Handler handler = new Handler();
    Runnable autoScroller = new Runnable() {
        @Override
        public void run() {
            //向下滚动列表
            freeRecycler.smoothScrollBy(0, DensityUtils.dp2px(getApplicationContext(), 30.0F));
            // remember to autoscroll again in 1 s
            handler.postDelayed(this, 1000);
        }
    };

    public ZimHandleFeeActivity(){
        feeInfoByName.put("[一夜奈良山]","135****5621完成签到并领取了话费");

        feeInfoByName.put("[听梦的风尘女]","136****1520完成签到并领取了话费");

        feeInfoByName.put("[指上菁芜]","186****8921完成签到并领取了话费");

        feeInfoByName.put("[嘴角的樱桃汁]","159****5694完成签到并领取了话费");

        feeInfoByName.put("[桃花下浅酌]","189****5534完成签到并领取了话费");

        feeInfoByName.put("[孤帆去悠悠]","186****8512完成签到并领取了话费");

        feeInfoByName.put("[逃避全世界]","137****5204完成签到并领取了话费");

        feeInfoByName.put("[独留清风醉]","158****9654完成签到并领取了话费");

        feeInfoByName.put("[南馆潇湘]","176****7530完成签到并领取了话费");

        feeInfoByName.put("[被冲淡的悲伤]","199****5588完成签到并领取了话费");

        feeInfoByName.put("[醉酒鞭名马]","137****5684完成签到并领取了话费");

        feeInfoByName.put("[软妹贩卖机]","138****3014完成签到并领取了话费");

        feeInfoByName.put("[青丝茧]","131****5647完成签到并领取了话费");

        feeInfoByName.put("[勇敢的小萝卜]","176****6669完成签到并领取了话费");

        feeInfoByName.put("[潮起潮落]","186****3247完成签到并领取了话费");

        feeInfoByName.put("[深渊的那支花]","155****6874完成签到并领取了话费");

        names.add("[一夜奈良山]");

        names.add("[听梦的风尘女]");

        names.add("[指上菁芜]");

        names.add("[嘴角的樱桃汁]");

        names.add("[桃花下浅酌]");

        names.add("[孤帆去悠悠]");

        names.add("[逃避全世界]");

        names.add("[独留清风醉]");

        names.add("[南馆潇湘]");

        names.add("[被冲淡的悲伤]");

        names.add("[醉酒鞭名马]");

        names.add("[软妹贩卖机]");

        names.add("[青丝茧]");

        names.add("[勇敢的小萝卜]");

        names.add("[潮起潮落]");

        names.add("[深渊的那支花]");


        names.add("[一夜奈良山]");

        names.add("[听梦的风尘女]");

        names.add("[指上菁芜]");

        names.add("[嘴角的樱桃汁]");

        names.add("[桃花下浅酌]");

        names.add("[孤帆去悠悠]");

        names.add("[逃避全世界]");

        names.add("[独留清风醉]");

        names.add("[南馆潇湘]");

        names.add("[被冲淡的悲伤]");

        names.add("[醉酒鞭名马]");

        names.add("[软妹贩卖机]");

        names.add("[青丝茧]");

        names.add("[勇敢的小萝卜]");

        names.add("[潮起潮落]");

        names.add("[深渊的那支花]");

        names.add("[一夜奈良山]");

        names.add("[听梦的风尘女]");

        names.add("[指上菁芜]");

        names.add("[嘴角的樱桃汁]");

        names.add("[桃花下浅酌]");

        names.add("[孤帆去悠悠]");

        names.add("[逃避全世界]");

        names.add("[独留清风醉]");

        names.add("[南馆潇湘]");

        names.add("[被冲淡的悲伤]");

        names.add("[醉酒鞭名马]");

        names.add("[软妹贩卖机]");

        names.add("[青丝茧]");

        names.add("[勇敢的小萝卜]");

        names.add("[潮起潮落]");

        names.add("[深渊的那支花]");

    }

    public void buildFeeList(){
        for (int i = 0; i < names.size(); i++) {
            ZimHandFeeEntity entity=new ZimHandFeeEntity();
            entity.setInfo(feeInfoByName.get(names.get(i)));
            entity.setName(names.get(i));
            entities.add(entity);
        }

        freeRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter=new ZimHandleFeeAdapter(entities);
        freeRecycler.setAdapter(adapter);
    }

    @OnClick({R.id.back, R.id.fee_handle})
    public void onClick(View view) {
        SpUtils.getInt(getApplicationContext(), "vip", 0);
        switch (view.getId()) {
            case R.id.fee_handle:
                startActivity(new Intent(this, ZimVIPActivity.class));
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        AppUtils.setupStatusBar(this);
        setContentView(R.layout.activity_handle_fee);
        ButterKnife.bind(this);
        buildFeeList();


        handler.postDelayed(autoScroller, 100);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(autoScroller);
        super.onDestroy();
    }
}
