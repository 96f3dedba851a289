/*
 * Full-screen preview of an image list that lets the user delete the shown photo, built on
 * inherited preview state (imageItems, photos, currentPosition, adapter, topBar, titleView,
 * viewPager). The title shows "n of total" and follows paging. A confirmed delete posts the photo
 * id to the server, removes the entry from both parallel lists, then refreshes the pager or leaves
 * the screen when none remain. Leaving returns the remaining items with result code 1005.
 */
package chat.appointment.play.Zimimagepicker;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import chat.appointment.play.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ZimImagePreviewDelActivity extends ZimImagePreviewBaseActivity implements View.OnClickListener {



    /**
     * Sends the id as the form field photoid and returns at once. The request runs on OkHttp's own
     * threads, and its callbacks only log the outcome.
     */
    private void deletePhoto(long photoId) {
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();

        builder.add("photoid",photoId+"");

        FormBody requestBody = builder.build();
        Request request = new Request.Builder()
                .url("http://chat-server.example/chatserver//api/user/photo/delete")
                .post(requestBody)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("ZimImagePreviewDelActivity", "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on a background thread, so it must not touch views.
                Log.i("2021年7月1日",response.body().string());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImageView btn_del = (ImageView) findViewById(R.id.btn_del);
        btn_del.setOnClickListener(this);
        btn_del.setVisibility(View.VISIBLE);
        topBar.findViewById(R.id.btn_back).setOnClickListener(this);
        // currentPosition is zero-based, hence the +1: index 0 of 5 items shows as 1 and 5.
        titleView.setText(getString(R.string.ip_preview_image_count, currentPosition + 1, imageItems.size()));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){

            @Override
            public void onPageSelected(int position) {
                // Keeps currentPosition equal to the visible page, so the delete dialog removes
                // the photo the user is looking at.
                currentPosition=position;
                titleView.setText(getString(R.string.ip_preview_image_count, currentPosition + 1, imageItems.size()));
            }

        });
        // With landscape fixed, the hidden strip is the root width minus the visible frame width,
        // and it becomes right padding on the top bar.
        KeyboardHeightObserver.attach(this, Configuration.ORIENTATION_LANDSCAPE).setListener(new KeyboardHeightObserver.KeyboardListener() {
            @Override
            public void onKeyboardShown(int orientation,int keyboardHeight) {
                //noinspection SuspiciousNameCombination
                topBar.setPadding(0, 0, keyboardHeight, 0);
            }

            @Override
            public void onKeyboardHidden(int orientation) {
                topBar.setPadding(0, 0, 0, 0);
            }
        });
    }

    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ZimImagePreviewDelActivity.this);
        builder.setTitle("提示");
        builder.setMessage("要删除这张照片吗？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                try {
                    // The id is read before any removal; both lists are indexed by currentPosition
                    // and must stay aligned.
                    long photoId = photos.get(currentPosition).getPhotoid();
                    deletePhoto(photoId);
                    imageItems.remove(currentPosition);
                    photos.remove(currentPosition);
                    // If items remain, the adapter gets the shorter list and rebuilds its pages,
                    // since its getItemPosition returns POSITION_NONE. Otherwise the screen closes
                    // and returns the empty list.
                    if (imageItems.size() > 0) {
                        adapter.setItems(imageItems);
                        adapter.notifyDataSetChanged();
                        titleView.setText(getString(R.string.ip_preview_image_count, currentPosition + 1, imageItems.size()));
                    } else {
                        onBackPressed();
                    }
                }catch (Exception e) {
                }
            }
        });
        builder.show();
    }

    @Override public void toggleToolbar() {
        if (topBar.getVisibility() == View.VISIBLE) {
            Animation topAnimation = AnimationUtils.loadAnimation(this, R.anim.top_out);
            topBar.setAnimation(topAnimation);
            topBar.setVisibility(View.GONE);
            // Swaps the tint to resource 0 while the bar is hidden and back to the top bar color
            // when it shows, so the status bar follows the toolbar.
            tintManager.setStatusBarTintResource(0);
        } else {
            Animation topAnimation = AnimationUtils.loadAnimation(this, R.anim.top_in);
            topBar.setAnimation(topAnimation);
            topBar.setVisibility(View.VISIBLE);
            tintManager.setStatusBarTintResource(R.color.delete_album_top);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Hands the remaining items back under extra_image_items so the caller can update its own
        // list after deletions.
        intent.putExtra("extra_image_items", imageItems);
        setResult(1005, intent);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // One listener serves both the top bar's back button and the delete button.
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_del:
                showDeleteDialog();
                break;
            default:
                break;
        }
    }
}
