/*
 * Shows three membership tiers and an automatically scrolling list built from a fixed table that
 * the constructor fills. Tapping a tier stores its number in the static vipType and opens
 * ZimEnsurePayActivity with a tier label. Because vipType is static, it keeps the last chosen tier
 * after this screen closes, and onCreate resets it to 0. A Handler runs scrollRunnable every
 * second after a first 100 ms delay, and onDestroy removes it. Back returns result code 101 with a
 * "jump" extra only when the "isOnVideo" extra was true.
 */
package chat.appointment.play.Zimui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import chat.appointment.play.R;
import chat.appointment.play.Zimconfig.ZimRecyclerViewBugLayoutManager;
import chat.appointment.play.Zimui.adapter.ZimHandleFeeAdapter;
import chat.appointment.play.Zimui.entity.ZimHandFeeEntity;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.ZimCustomReclerView;
import chat.appointment.play.common.util.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZimVIPActivity extends AppCompatActivity {

    @BindView(R.id.freeRecycler)
    ZimCustomReclerView freeRecycler;

    private ZimHandleFeeAdapter feeAdapter;
    /**
     * Maps each display name to the line shown beside it; nameList decides the order and may
     * repeat keys.
     */
    private Map<String, String> infoMap = new HashMap<>();
    private List<ZimHandFeeEntity> feeList = new ArrayList<>();
    private List<String> nameList = new ArrayList<>();
    /**
     * 0 means no tier chosen yet; the diamond, platinum and gold buttons set 1, 2 and 3.
     */
    public static int vipType = 0;
    /**
     * Read from the "isOnVideo" extra in onCreate and used only by the back button to decide
     * whether to set a result.
     */
    private boolean fromVideo;

    /**
     * A no-argument Handler binds to the Looper of the creating thread, which is the main thread
     * for an activity, so the scroll runs on the UI thread.
     */
    final Handler handler = new Handler();
    // Scrolls the fee list a little further every second
    Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // The 30 dp step is converted to pixels for the screen density, so it covers the same
            // physical distance on every device.
            freeRecycler.autoScrollBy(0, DensityUtils.dp2px(getApplicationContext(), 30.0F));
            // Reposting itself makes the scroll repeat until onDestroy removes the callback.
            handler.postDelayed(this, 1000);
        }
    };

    @OnClick({R.id.diamond_vip,R.id.platinum_vip,R.id.gold_vip,R.id.back})
    public void onClick(View view){
        Intent it;
        switch (view.getId()){
            case R.id.back:
                // setResult must come before finish for the caller to receive it; otherwise the
                // activity ends with the default cancelled result.
                if(fromVideo){
                    Intent in = new Intent();
                    in.putExtra("jump","回去");
                    setResult(101,in);
                }
                finish();
                break;
            case R.id.diamond_vip:
                // vipType is set before startActivity, so it already holds the tier when the pay
                // screen starts.
                vipType = 1;
                it = new Intent(ZimVIPActivity.this,ZimEnsurePayActivity.class);
                it.putExtra("type","钻石会员");
                startActivity(it);
                break;
            case R.id.platinum_vip:
                vipType = 2;
                it = new Intent(ZimVIPActivity.this,ZimEnsurePayActivity.class);
                it.putExtra("type","铂金会员");
                startActivity(it);
                break;
            case R.id.gold_vip:
                vipType = 3;
                it = new Intent(ZimVIPActivity.this,ZimEnsurePayActivity.class);
                it.putExtra("type","黄金会员");
                startActivity(it);
                break;
        }
    }

    private void setupFeeList(){
        // Builds one entity per nameList entry, looked up in infoMap. A name missing from the map
        // would get null info. With 48 names, the list has 48 rows.
        for(int i=0;i<nameList.size();i++){
            ZimHandFeeEntity entity = new ZimHandFeeEntity();
            entity.setInfo(infoMap.get(nameList.get(i)));
            entity.setName(nameList.get(i));
            feeList.add(entity);
        }
        // The layout manager and adapter are set once here, after feeList is complete, so no
        // change notification is needed.
        freeRecycler.setLayoutManager(new ZimRecyclerViewBugLayoutManager(this));
        feeAdapter = new ZimHandleFeeAdapter(feeList);
        freeRecycler.setAdapter(feeAdapter);
    }

    /**
     * The tables are filled at construction, before onCreate, so setupFeeList finds them ready.
     */
    public ZimVIPActivity() {
        infoMap.put("[一夜奈良山]", "135****0001完成签到并领取了话费");
        infoMap.put("[听梦的风尘女]", "136****0002完成签到并领取了话费");
        infoMap.put("[指上菁芜]", "186****0003完成签到并领取了话费");
        infoMap.put("[嘴角的樱桃汁]", "159****0004完成签到并领取了话费");
        infoMap.put("[桃花下浅酌]", "189****0005完成签到并领取了话费");
        infoMap.put("[孤帆去悠悠]", "186****0006完成签到并领取了话费");
        infoMap.put("[逃避全世界]", "137****0007完成签到并领取了话费");
        infoMap.put("[独留清风醉]", "158****0008完成签到并领取了话费");
        infoMap.put("[南馆潇湘]", "176****0009完成签到并领取了话费");
        infoMap.put("[被冲淡的悲伤]", "199****0010完成签到并领取了话费");
        infoMap.put("[醉酒鞭名马]", "137****0011完成签到并领取了话费");
        infoMap.put("[软妹贩卖机]", "138****0012完成签到并领取了话费");
        infoMap.put("[青丝茧]", "131****0013完成签到并领取了话费");
        infoMap.put("[勇敢的小萝卜]", "176****0014完成签到并领取了话费");
        infoMap.put("[潮起潮落]", "186****0015完成签到并领取了话费");
        infoMap.put("[深渊的那支花]", "155****0016完成签到并领取了话费");
        nameList.add("[一夜奈良山]");
        nameList.add("[听梦的风尘女]");
        nameList.add("[指上菁芜]");
        nameList.add("[嘴角的樱桃汁]");
        nameList.add("[桃花下浅酌]");
        nameList.add("[孤帆去悠悠]");
        nameList.add("[逃避全世界]");
        nameList.add("[独留清风醉]");
        nameList.add("[南馆潇湘]");
        nameList.add("[被冲淡的悲伤]");
        nameList.add("[醉酒鞭名马]");
        nameList.add("[软妹贩卖机]");
        nameList.add("[青丝茧]");
        nameList.add("[勇敢的小萝卜]");
        nameList.add("[潮起潮落]");
        nameList.add("[深渊的那支花]");
        // The same 16 names are added three times in the same order, giving 48 rows for the
        // automatic scroll to move through.
        nameList.add("[一夜奈良山]");
        nameList.add("[听梦的风尘女]");
        nameList.add("[指上菁芜]");
        nameList.add("[嘴角的樱桃汁]");
        nameList.add("[桃花下浅酌]");
        nameList.add("[孤帆去悠悠]");
        nameList.add("[逃避全世界]");
        nameList.add("[独留清风醉]");
        nameList.add("[南馆潇湘]");
        nameList.add("[被冲淡的悲伤]");
        nameList.add("[醉酒鞭名马]");
        nameList.add("[软妹贩卖机]");
        nameList.add("[青丝茧]");
        nameList.add("[勇敢的小萝卜]");
        nameList.add("[潮起潮落]");
        nameList.add("[深渊的那支花]");
        nameList.add("[一夜奈良山]");
        nameList.add("[听梦的风尘女]");
        nameList.add("[指上菁芜]");
        nameList.add("[嘴角的樱桃汁]");
        nameList.add("[桃花下浅酌]");
        nameList.add("[孤帆去悠悠]");
        nameList.add("[逃避全世界]");
        nameList.add("[独留清风醉]");
        nameList.add("[南馆潇湘]");
        nameList.add("[被冲淡的悲伤]");
        nameList.add("[醉酒鞭名马]");
        nameList.add("[软妹贩卖机]");
        nameList.add("[青丝茧]");
        nameList.add("[勇敢的小萝卜]");
        nameList.add("[潮起潮落]");
        nameList.add("[深渊的那支花]");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);

        Intent it = getIntent();
        // Resetting on each open means a tier chosen on an earlier visit is not carried into this
        // one.
        vipType = 0;
        fromVideo = it.getBooleanExtra("isOnVideo",false);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.select_page_top));
        }
        AppUtils.initActivity(this);

        ButterKnife.bind(this);

        setupFeeList();
        // Scrolling starts 100 ms after setup, once the adapter is attached, and then repeats
        // every 1000 ms.
        handler.postDelayed(scrollRunnable, 100);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending runnable stops it from scrolling the view and reposting itself
        // after the activity is destroyed.
        handler.removeCallbacks(scrollRunnable);
        super.onDestroy();
    }

}
