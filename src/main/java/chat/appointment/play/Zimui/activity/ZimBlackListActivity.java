/*
 * Shows a vertical RecyclerView with divider lines, backed by a ZimBlackListAdapter. onCreate sets
 * the layout and window, binds views with ButterKnife, then attaches the layout manager and
 * adapter. The back button only finishes the activity.
 */
package chat.appointment.play.Zimui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import chat.appointment.play.R;
import chat.appointment.play.Zimconfig.ZimRecyclerViewBugLayoutManager;
import chat.appointment.play.Zimui.adapter.ZimBlackListAdapter;
import chat.appointment.play.Zimutils.AppUtils;

public class ZimBlackListActivity extends AppCompatActivity {

    @BindView(R.id.rv_black_list)
    RecyclerView recyclerView;

    @OnClick(R.id.back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Must run after ButterKnife.bind, since recyclerView is unset until then. The adapter
     * receives this activity as its context.
     */
    public void initRecyclerView() {
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // ZimRecyclerViewBugLayoutManager takes the activity as its context, just like a stock
        // LinearLayoutManager would.
        recyclerView.setLayoutManager(new ZimRecyclerViewBugLayoutManager(this));
        ZimBlackListAdapter adapter = new ZimBlackListAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);
        AppUtils.setupWindow(this);
        ButterKnife.bind(this);
        initRecyclerView();
    }

}
