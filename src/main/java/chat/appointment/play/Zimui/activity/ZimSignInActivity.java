/*
 * Shows a month calendar of check-ins for the stored user: this month's count, the consecutive
 * streak, and a highlighted circle on each signed day. onCreate binds the layout, then
 * initCalendarViews resolves the 31 day cells and their status labels, resets their colors, and
 * starts loadSignData. That request posts the user id and parses the JSON reply on the OkHttp
 * thread. It then hands the decoded ZimSignWrapper to the UI thread, where the counters are filled
 * and cells are hidden, shown or highlighted. The calendar and counters are made visible only
 * after a reply with code 0.
 */
package chat.appointment.play.Zimui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import chat.appointment.play.R;
import chat.appointment.play.Zimmodel.entity.ZimSignWrapper;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.JsonUtils;
import chat.appointment.play.Zimutils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ZimSignInActivity extends AppCompatActivity {
    private static final String TAG = ZimSignInActivity.class.getSimpleName();

    @BindView(R.id.ll_calendar)
    LinearLayout ll_calendar; // 月历布局

    @BindView(R.id.signInCurMon)
    TextView signInCurMon;    // 本月签到天数

    @BindView(R.id.signInNum)
    TextView signInNum;       // 连续签到天数

    // 月历控件
    int[] dayIds = new int[]{R.id.d1, R.id.d2, R.id.d3, R.id.d4, R.id.d5, R.id.d6, R.id.d7, R.id.d8,
            R.id.d9, R.id.d10, R.id.d11, R.id.d12, R.id.d13, R.id.d14, R.id.d15, R.id.d16, R.id.d17,
            R.id.d18, R.id.d19,R.id.d20,R.id.d21, R.id.d22, R.id.d23, R.id.d24, R.id.d25,R.id.d26,
            R.id.d27,R.id.d28,R.id.d29,R.id.d30,R.id.d31
    };

    int [] signDayIds = new int[] {
            R.id.sign_d1, R.id.sign_d2, R.id.sign_d3, R.id.sign_d4, R.id.sign_d5, R.id.sign_d6,
            R.id.sign_d7, R.id.sign_d8,R.id.sign_d9, R.id.sign_d10, R.id.sign_d11, R.id.sign_d12,
            R.id.sign_d13, R.id.sign_d14, R.id.sign_d15, R.id.sign_d16, R.id.sign_d17,R.id.sign_d18,
            R.id.sign_d19, R.id.sign_d20, R.id.sign_d21, R.id.sign_d22, R.id.sign_d23, R.id.sign_d24,
            R.id.sign_d25, R.id.sign_d26, R.id.sign_d27, R.id.sign_d28, R.id.sign_d29, R.id.sign_d30,
            R.id.sign_d31
    };

    /**
     * Filled by initCalendarViews and indexed 0 to 30, so day n lives at index n-1.
     */
    TextView[] dayViews = new TextView[31];
    TextView[] signTextViews = new TextView[31];

    private void loadSignData() {
        // Empty string when no user id has been stored; it is still sent.
        String userId = SpUtils.getString(getApplicationContext(), "userid", "");
        OkHttpClient client = new OkHttpClient();

        // param
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", userId);
        FormBody requestBody = builder.build();

        Request request = new Request.Builder()
                .url("http://api.example/chatserver//api/sign/list")
                .post(requestBody)
                .build();

        // enqueue runs the call off the main thread and invokes the callbacks on an OkHttp worker
        // thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures are only logged, and the calendar stays in its initial state.
                Log.d(TAG, "http request error");

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() consumes the whole body, so it cannot be read a second time.
                String ret = response.body().string();
                if(ret != null && ret.length() > 0) {
                    if(JsonUtils.isJson(ret)) {
                        JSONObject retObj = JSON.parseObject(ret);
                        int code = retObj.getInteger("code");
                        // Only code 0 counts as success. The payload sits as a JSON string under
                        // "data" and is parsed a second time into ZimSignWrapper.
                        if(code == 0) {
                            String data = retObj.getString("data");
                            final ZimSignWrapper signWrapper = JSON.parseObject(data, ZimSignWrapper.class);

                            // Views may only be touched on the main thread, so the update is
                            // posted there.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(signWrapper != null) {
                                        ll_calendar.setVisibility(View.VISIBLE);
                                        signInCurMon.setVisibility(View.VISIBLE);
                                        signInNum.setVisibility(View.VISIBLE);

                                        signInCurMon.setText("本月签到天数" + signWrapper.getSignInCurMonth()+ "天");
                                        signInNum.setText("您已经连续签到" + signWrapper.getSignNumAmount()+ "天");

                                        // Hides cells past the month's last day. Example: maxDate
                                        // 30 hides index 30 only, so day 31 disappears, and
                                        // maxDate 28 hides indices 28 to 30.
                                        for(int i = signWrapper.getMaxDate(); i < 31; i++) {
                                            dayViews[i].setVisibility(View.INVISIBLE);
                                            signTextViews[i].setVisibility(View.INVISIBLE);
                                        }

                                        // Days up to today keep their cell and label, and later
                                        // days lose only the label. Example: curDay 15 shows
                                        // indices 0 to 14 fully and hides the labels at 15 to 30.
                                        // Cells hidden by the loop above stay hidden, because the
                                        // else branch touches only labels.
                                        for (int i = 0; i < 31; i++) {
                                            if(i <= signWrapper.getCurDay() - 1) {
                                                dayViews[i].setVisibility(View.VISIBLE);
                                                signTextViews[i].setVisibility(View.VISIBLE);
                                            } else {
                                                signTextViews[i].setVisibility(View.INVISIBLE);
                                            }
                                        }
                                        // Each signed day is a 1-based day number mapped to index
                                        // day-1, so values are expected in 1 to 31.
                                        if(signWrapper.getSignDays() != null && signWrapper.getSignDays().size() > 0) {
                                            for(Integer day: signWrapper.getSignDays()) {
                                                dayViews[day - 1].setBackgroundResource(R.drawable.shape_circle_pink);
                                                dayViews[day - 1].setTextColor(getResources().getColor(R.color.white));
                                                dayViews[day - 1].setTextSize(16);
                                                signTextViews[day - 1].setTextColor(getResources().getColor(R.color.pink));
                                                signTextViews[day - 1].setText("已签到");
                                            }
                                        }
                                    }
                                }
                            });

                        }
                    }
                }


            }
        });

    }

    /**
     * Must run after setContentView, since findViewById searches the inflated layout, and before
     * loadSignData, whose callback indexes these arrays.
     */
    private void initCalendarViews() {
        for (int i = 0; i < 31; i++) {
            dayViews[i] = findViewById(dayIds[i]);
            signTextViews[i] = findViewById(signDayIds[i]);
            // Resets every cell to the unsigned look, so only days from the reply end up
            // highlighted.
            dayViews[i].setBackgroundResource(R.color.white);
            dayViews[i].setTextColor(getResources().getColor(R.color.black));
            signTextViews[i].setTextColor(getResources().getColor(R.color.gray));
        }

        loadSignData();

    }


    @OnClick({R.id.back})
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applies the shared window setup from AppUtils before the layout is inflated.
        AppUtils.initWindow(this);

        setContentView(R.layout.activity_sign_in);
        ButterKnife.bind(this);

        initCalendarViews();
    }
}
