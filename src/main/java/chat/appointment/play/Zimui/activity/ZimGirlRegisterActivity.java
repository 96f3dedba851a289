package chat.appointment.play.Zimui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import chat.appointment.play.R;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimwidget.ZimWheelView;

import java.util.Arrays;
import java.util.Random;

public class ZimGirlRegisterActivity extends AppCompatActivity {
    private static final String[] ageOptions = {"18岁","19岁","20岁","21岁","22岁","23岁","24岁","25岁","26岁","27岁","28岁",
            "29岁","30岁","30岁","31岁","32岁","33岁","34岁","35岁","36岁","37岁","38岁","39岁","40岁","41岁","42岁","43岁","44岁",
            "45岁","46岁","47岁","48岁","49岁","50岁","51岁","52岁","53岁","54岁","55岁","56岁","57岁","58岁","59岁","60岁","61岁",
            "62岁","63岁","64岁","65岁","66岁","67岁","68岁","69岁"};
    @BindView(R.id.age_wv)
    ZimWheelView age_wv;
    String selectedAge;
    private ProgressDialog progressDialog;

    @BindView(R.id.nickName)
    EditText nickName;
    @BindView(R.id.invite_code)
    EditText inviteCode;

    private void hideKeyboard(IBinder windowToken) {
        if (windowToken != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private boolean isTouchOutsideEditText(View view, MotionEvent event) {
        if (view != null && (view instanceof EditText)) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + view.getHeight(), right = left + view.getWidth();
            if (((event.getX() > left) && (event.getX() < right)
                    && (event.getY() > top) && (event.getY() < bottom))) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, event)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @OnClick({R.id.register_back,R.id.next_step,R.id.random_name})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.register_back:

                finish();
                break;
            case R.id.random_name:
                int nameIndex = new Random().nextInt(AppUtils.getNickNames().length);
                String name =AppUtils.getNickNames()[nameIndex];
                nickName.setText(name);
                nickName.setSelection(nickName.getText().length());
                break;
            case R.id.next_step:
                //邀请码校验
                if(inviteCode.getText()==null||inviteCode.getText().length()==0){
                    Toast.makeText(this,"邀请码不能为空",Toast.LENGTH_SHORT).show();
                    break;
                }
                //随机延迟后提示邀请码不正确
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ZimGirlRegisterActivity.this,"邀请码不正确",Toast.LENGTH_SHORT).show();
                    }
                },(new Random().nextInt(3)+1)*1000);
                break;
        }
    }
    private Handler handler=new Handler();
    @BindView(R.id.register_boy_tv)
    TextView boyTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_girl_register);
        AppUtils.init(this);
        ButterKnife.bind(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("正在登陆...");
        progressDialog.setCancelable(true);
        boyTv.setText(Html.fromHtml("选择<font color='#E91E63'>真实</font>的年龄，帮你推荐合适的对象哦"));

        age_wv.setOffset(1);
        age_wv.setItems(Arrays.asList(ageOptions));
        age_wv.setSeletion(15);
        age_wv.setOnWheelViewListener(new ZimWheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                selectedAge = item;
            }
        });
        int nameIndex = new Random().nextInt(AppUtils.getNickNames().length);
        String name =AppUtils.getNickNames()[nameIndex];
        nickName.setText(name);
        nickName.setSelection(nickName.getText().length());
    }

}
