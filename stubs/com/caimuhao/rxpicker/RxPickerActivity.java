// Stand-in for RxPicker's picking screen (RxPicker is not served from Maven Central).
package com.caimuhao.rxpicker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.caimuhao.rxpicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The picking screen behind {@link RxPicker#start}: a grid of the device's images (newest first,
 * from MediaStore), with a camera cell first when asked. Single choice returns the tapped image;
 * multiple choice selects up to the maximum and "完成" returns them once the minimum is reached.
 * A photo taken with the camera is returned at once. The pick goes to RxPicker's subscriber.
 */
public class RxPickerActivity extends Activity {
    private static final int REQUEST_PERMISSION_STORAGE = 1;
    private static final int REQUEST_TAKE_PICTURE = 1001;

    private final List<String> paths = new ArrayList<>();
    private final List<String> selected = new ArrayList<>();
    private boolean single;
    private boolean camera;
    private int minValue;
    private int maxValue;
    private boolean delivered;
    private GridAdapter adapter;
    private TextView completeButton;
    private int cellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        single = getIntent().getBooleanExtra(RxPicker.EXTRA_SINGLE, true);
        camera = getIntent().getBooleanExtra(RxPicker.EXTRA_CAMERA, false);
        minValue = getIntent().getIntExtra(RxPicker.EXTRA_MIN, 1);
        maxValue = getIntent().getIntExtra(RxPicker.EXTRA_MAX, 9);
        float density = getResources().getDisplayMetrics().density;
        cellSize = getResources().getDisplayMetrics().widthPixels / 3;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);

        LinearLayout topBar = new LinearLayout(this);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.setBackgroundColor(Color.parseColor("#303135"));
        int padding = (int) (12 * density);
        topBar.setPadding(padding, 0, padding, 0);
        TextView back = barText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topBar.addView(back);
        TextView title = barText("图片");
        title.setGravity(Gravity.CENTER);
        topBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        completeButton = barText("完成");
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected.size() >= minValue) {
                    deliver(selected);
                }
            }
        });
        completeButton.setVisibility(single ? View.INVISIBLE : View.VISIBLE);
        topBar.addView(completeButton);
        root.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onCellClick(position);
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateCompleteButton();

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_STORAGE);
        }
    }

    private TextView barText(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImages();
            } else {
                Toast.makeText(this, "权限被禁止，无法选择本地图片", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reads the images' paths from MediaStore off the main thread, newest first, then shows them.
     */
    private void loadImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> found = new ArrayList<>();
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA}, null, null,
                        MediaStore.Images.Media.DATE_ADDED + " DESC");
                if (cursor != null) {
                    try {
                        int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        while (cursor.moveToNext()) {
                            String path = cursor.getString(column);
                            if (path != null && new File(path).exists()) {
                                found.add(path);
                            }
                        }
                    } finally {
                        cursor.close();
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        paths.clear();
                        paths.addAll(found);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    private void onCellClick(int position) {
        if (camera) {
            if (position == 0) {
                takePicture();
                return;
            }
            position--;
        }
        String path = paths.get(position);
        if (single) {
            deliver(Collections.singletonList(path));
            return;
        }
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() < maxValue) {
            selected.add(path);
        } else {
            Toast.makeText(this, "最多选择" + maxValue + "张图片", Toast.LENGTH_SHORT).show();
        }
        updateCompleteButton();
        adapter.notifyDataSetChanged();
    }

    private void updateCompleteButton() {
        completeButton.setText("完成(" + selected.size() + "/" + maxValue + ")");
        completeButton.setEnabled(selected.size() >= minValue);
    }

    private void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_TAKE_PICTURE);
        } else {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TAKE_PICTURE && resultCode == RESULT_OK
                && data != null && data.getExtras() != null) {
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            if (photo != null) {
                File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
                File file = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    deliver(Collections.singletonList(file.getAbsolutePath()));
                } catch (IOException e) {
                    Toast.makeText(this, "照片保存失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void deliver(List<String> picked) {
        List<ImageItem> items = new ArrayList<>();
        for (String path : picked) {
            items.add(new ImageItem(path));
        }
        delivered = true;
        RxPicker.deliver(items);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (isFinishing() && !delivered) {
            RxPicker.deliver(null);
        }
        super.onDestroy();
    }

    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return paths.size() + (camera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return camera && position == 0 ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (getItemViewType(position) == 0) {
                if (convertView == null) {
                    TextView cameraCell = new TextView(RxPickerActivity.this);
                    cameraCell.setText("拍照");
                    cameraCell.setTextColor(Color.WHITE);
                    cameraCell.setGravity(Gravity.CENTER);
                    cameraCell.setBackgroundColor(Color.parseColor("#3C3C3C"));
                    cameraCell.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
                    convertView = cameraCell;
                }
                return convertView;
            }
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(RxPickerActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
                ImageView image = new ImageView(RxPickerActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(cellSize, cellSize));
                TextView check = new TextView(RxPickerActivity.this);
                check.setText("✓");
                check.setTextColor(Color.WHITE);
                check.setGravity(Gravity.CENTER);
                check.setBackgroundColor(Color.parseColor("#1AAD19"));
                int size = cellSize / 5;
                cell.addView(check, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
            }
            String path = paths.get(camera ? position - 1 : position);
            ImageView image = (ImageView) cell.getChildAt(0);
            if (RxPicker.sImageLoader != null) {
                RxPicker.sImageLoader.display(image, path, cellSize, cellSize);
            }
            cell.getChildAt(1).setVisibility(selected.contains(path) ? View.VISIBLE : View.GONE);
            return cell;
        }
    }
}
