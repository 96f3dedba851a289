/*
 * Shows one place's detail screen. It reads the place passed in the launching Intent, fills in a
 * default people count and photos, and posts the item id to the detail endpoint. The reply passes
 * through DetailCallback, DetailResponseTask and ParseDetailTask, which bind the title, photo,
 * people count and content list. Collect state is kept per item in SpUtils under "placeCollect_"
 * plus the item id, and collected places are kept as one JSON array under "collectPlaceList"; the
 * collect button updates both. onCreate's order matters: views are bound first, placeEntity is set
 * before bindDetail dereferences it, and the adapter exists before the reply calls
 * notifyDataSetChanged.
 */
package chat.appointment.play.Zimui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import chat.appointment.play.R;
import chat.appointment.play.Zimconfig.AppConfig;
import chat.appointment.play.Zimui.adapter.ZimPlaceDescAdapter;
import chat.appointment.play.Zimui.entity.ZimChatPlaceEntity;
import chat.appointment.play.Zimui.entity.ZimChatPlaceListEntity;
import chat.appointment.play.Zimui.entity.ZimPlaceDescEntity;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.ImageLoader;
import chat.appointment.play.Zimutils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ZimPlaceDescActivity extends AppCompatActivity {

    @BindView(R.id.ivLeft)
    ImageView ivLeft;
    @BindView(R.id.descRecycler)
    RecyclerView descRecycler;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.llCollectPlace)
    LinearLayout llCollectPlace;
    @BindView(R.id.ivWantLike)
    ImageView ivWantLike;
    @BindView(R.id.tv_people_num)
    TextView tvPeople;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.ivPhoto)
    ImageView ivPhoto;
    /**
     * Set by ParseDetailTask from the reply's data and null until then, which the collect click
     * handler checks before doing anything.
     */
    ZimPlaceDescEntity detail;//详情
    /**
     * The same list instance the adapter was built over, so it must be changed in place and never
     * replaced. DetailResponseTask and bindDetail clear it, and ParseDetailTask fills it.
     */
    List<ZimPlaceDescEntity> contentList = new ArrayList<>();//详情列表
    /**
     * Taken from the "itemid" Intent extra, 0 when absent. It is sent as the form field and used
     * in the "wantToPeople_" keys.
     */
    private long itemId;
    ZimPlaceDescAdapter adapter;
    /**
     * Mirrors the stored placeCollect_ flag. bindDetail reads it, and it is read again on each
     * click.
     */
    private boolean collected;
    /**
     * Flips between 0 and 1 on each collect click. It is reset to 0 before each click is handled,
     * so the stored placeCollect_ flag alone picks which branch of the click handler runs.
     */
    private int likeState = 0;//点击收藏时的切换状态
    //携带过来view的entity
    private ZimChatPlaceListEntity placeEntity;
    //viwe 点赞图标
    @BindView(R.id.item_place_photo1)
    ImageView placePhotot1;
    @BindView(R.id.item_place_photo2)
    ImageView placePhotot2;
    @BindView(R.id.item_place_photo3)
    ImageView placePhotot3;
    @BindView(R.id.item_place_photo4)
    ImageView placePhotot4;
    @BindView(R.id.item_place_photo5)
    ImageView placePhotot5;



    /**
     * Parses "collectPlaceList" with fastjson and drops every entry whose serialid equals id, so
     * duplicates all go, then writes the list back. An id of 0 or an empty stored string leaves
     * the preferences untouched.
     */
    public void removeCollected(long id) {
        String collectPlaceList = SpUtils.getString(this, "collectPlaceList", "");
        if (id != 0 && !TextUtils.isEmpty(collectPlaceList)) {
            List<ZimChatPlaceEntity> likeCollects = JSON.parseArray(collectPlaceList, ZimChatPlaceEntity.class);

            Iterator<ZimChatPlaceEntity> iterator = likeCollects.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getSerialid() == id) {
                    // Removing through the iterator keeps the loop from throwing
                    // ConcurrentModificationException.
                    iterator.remove();
                }
            }
            SpUtils.putString(this, "collectPlaceList", JSON.toJSONString(likeCollects));
        }
    }

    //添加收藏
    public void addCollected(ZimChatPlaceEntity chatPlace) {
        // Appends without checking for an entry with the same serialid, so each add stores another
        // copy. A missing or empty stored string starts a new list.
        String oldPlaceList = SpUtils.getString(this, "collectPlaceList", "");
        List<ZimChatPlaceEntity> placeList = null;
        if (!TextUtils.isEmpty(oldPlaceList)) {//之前有数据
            placeList = JSON.parseArray(oldPlaceList, ZimChatPlaceEntity.class);
        } else {
            placeList = new ArrayList<>();
        }
        placeList.add(chatPlace);
        SpUtils.putString(this, "collectPlaceList", JSON.toJSONString(placeList));

    }

    /**
     * Fills the five liker slots from buty indices 1 to 5, so buty needs at least six entries;
     * index 0 is not used. When liked, slot 1 shows the user's stored "photoUrl" and buty[1..4]
     * shift to slots 2 to 5, dropping buty[5].
     */
    public void refreshPhotos(boolean islike){//islike 是否点赞

        if (islike){

            String url = SpUtils.getString(getApplicationContext(), "photoUrl", "");
            AppUtils.loadPhoto(placePhotot1,this,url);
            ImageLoader.loadImage(this,placeEntity.getButy()[1],placePhotot2);
            ImageLoader.loadImage(this,placeEntity.getButy()[2],placePhotot3);
            ImageLoader.loadImage(this,placeEntity.getButy()[3],placePhotot4);
            ImageLoader.loadImage(this,placeEntity.getButy()[4],placePhotot5);

        }else {
            ImageLoader.loadImage(this,placeEntity.getButy()[1],placePhotot1);
            ImageLoader.loadImage(this,placeEntity.getButy()[2],placePhotot2);
            ImageLoader.loadImage(this,placeEntity.getButy()[3],placePhotot3);
            ImageLoader.loadImage(this,placeEntity.getButy()[4],placePhotot4);
            ImageLoader.loadImage(this,placeEntity.getButy()[5],placePhotot5);

        }
    }

    /**
     * The Intent must carry a Serializable "entity", because placeEntity is dereferenced right
     * after it is read.
     */
    public void readIntentData() {
        Intent intent = getIntent();
        itemId = intent.getLongExtra("itemid", 0);
        //点击view 传递过来的entity
        placeEntity = (ZimChatPlaceListEntity) intent.getSerializableExtra("entity");

        String[] butyPhotos = placeEntity.getButy();

        /**
         * 设置默认人数
         */
        if (placeEntity.getPlaceNum() == 0) {
            // nextInt(500)+16 yields 16 to 515. The value is written back into placeEntity, so
            // bindDetail later shows it minus one, from 15 to 514.
            int peopleNum = new Random().nextInt(500) + 16;
            placeEntity.setPlaceNum(peopleNum);
        }


        // With no photos passed, it takes the first six URLs from AppConfig.getPhotoUrls, so that
        // list needs at least six entries. The drawable array fixes only the count at six; its ids
        // are not used.
        if (butyPhotos == null || butyPhotos.length == 0) {
            List<String> list = AppConfig.getPhotoUrls();
            int[] ints = new int[]{R.drawable.buty1, R.drawable.buty5, R.drawable.buty4, R.drawable.buty3, R.drawable.buty1, R.drawable.buty4};
            String photoArray[] = new String[ints.length];
            for (int i = 0; i < ints.length; i++) {
                photoArray[i] = list.get(i);

            }
            placeEntity.setButy(photoArray);
        }
    }

    public void initRecycler() {
        // Nested scrolling is turned off on the RecyclerView itself.
        descRecycler.setLayoutManager(new LinearLayoutManager(this));
        descRecycler.setNestedScrollingEnabled(false);

        // The adapter wraps contentList, so later changes to that list appear after
        // notifyDataSetChanged.
        adapter = new ZimPlaceDescAdapter(contentList);

        descRecycler.setAdapter(adapter);
    }

    /**
     * Builds a new OkHttpClient for each call and posts itemid as a form field. enqueue runs
     * DetailCallback on an OkHttp background thread, which is why the callback posts its work to
     * the UI thread.
     */
    public void requestDetail() {
        OkHttpClient client = new OkHttpClient();

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("itemid", "" + itemId);

        FormBody formBody = builder.build();
        Request request = new Request.Builder()
                .url("http://api.example/chatserver//api/item/detail")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new DetailCallback(this));
    }

    /**
     * 绑定数据
     */
    public void bindDetail() {
        // Called on the UI thread from ParseDetailTask, and needs detail to be non-null.
        tvTitle.setText(detail.getItemName());
        tvName.setText(detail.getItemName());

        //数据
        contentList.clear();

        LinearLayoutManager recyclerHorizontalManager = new LinearLayoutManager(getApplicationContext()) {
            @Override
            public boolean canScrollHorizontally() {//禁止recyclerView左右滑动
                return false;
            }
        };
        String[] butyPhotos = placeEntity.getButy();
        // Shows placeNum minus one; for example, a stored 100 displays as 99. The other branch
        // reads "wantToPeople_" plus the item id, creating it once as 16 to 315 and reusing it on
        // later visits.
        if (placeEntity!=null){
            tvPeople.setText((placeEntity.getPlaceNum()-1)+"");
        }else {
            if ((SpUtils.getInt(ZimPlaceDescActivity.this, "wantToPeople_"+itemId, -1))!=-1){
                tvPeople.setText(SpUtils.getInt(ZimPlaceDescActivity.this,"wantToPeople_"+itemId,500)+"");
            }else {
                int peopleNum = new Random().nextInt(300) + 16;
                SpUtils.putInt(ZimPlaceDescActivity.this,"wantToPeople_"+itemId,peopleNum);
                tvPeople.setText((SpUtils.getInt(ZimPlaceDescActivity.this,"wantToPeople_"+itemId,500))+"");
            }
        }

        // DiskCacheStrategy.SOURCE keeps the downloaded original image on disk rather than resized
        // copies.
        Glide.with(getApplicationContext()).load(detail.getPhoto()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivPhoto);

        //判断是否收藏
        collected = SpUtils.getBoolean(getApplicationContext(), "placeCollect_" + detail.getItemid(), false);

        // The stored flag, not any server field, picks the icon and the photo set refreshPhotos
        // shows.
        if (collected) {
            ivWantLike.setImageResource(R.drawable.img_014_on);
            refreshPhotos(true);
        } else {
            ivWantLike.setImageResource(R.drawable.img_014);
            refreshPhotos(false);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_desc);
        // Must come before any view field is used, since those fields stay null until bound.
        ButterKnife.bind(this);//绑定视图与事件
        AppUtils.setupWindow(this);
        readIntentData();
        initRecycler();
        // Runs last, so placeEntity and the adapter already exist when the reply's UI tasks run.
        requestDetail();
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //收藏操作
        llCollectPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before the detail reply arrives do nothing.
                if (detail == null) {
                    return;
                }
                // Re-read on every click. The stored flag chooses between collecting and
                // un-collecting.
                collected = SpUtils.getBoolean(getApplicationContext(), "placeCollect_" + detail.getItemid(), false);
                likeState = 0;
                //收藏
                if (collected) {
                    if (likeState != 0) {
                        ivWantLike.setImageResource(R.drawable.img_014_on);
                        SpUtils.putBoolean(getApplicationContext(), "placeCollect_" + detail.getItemid(), true);
                        ZimChatPlaceEntity chatPlace = new ZimChatPlaceEntity();
                        chatPlace.setSerialName(detail.getItemName());
                        chatPlace.setSerialid(detail.getItemid());
                        chatPlace.setPhoto(detail.getPhoto());
                        SharedPreferences p = getSharedPreferences("user", 0);
                        if (p.getString("userphoto", "--") != "--") {//点赞增加
                            if (placeEntity!=null){
                                tvPeople.setText((placeEntity.getPlaceNum()+1-1)+"");//此时收藏+1
                            }else {
                                tvPeople.setText((SpUtils.getInt(ZimPlaceDescActivity.this,"wantToPeople_"+itemId,500)+1-1)+"");//此时收藏+1
                            }
                        }
                        refreshPhotos(true);
                        addCollected(chatPlace);
                        likeState = 0;
                    } else {
                        // Un-collect: clears the flag, removes every matching entry from
                        // collectPlaceList, shows placeNum minus one and restores the photo set
                        // without the user's picture.
                        ivWantLike.setImageResource(R.drawable.img_014);
                        SpUtils.putBoolean(getApplicationContext(), "placeCollect_" + detail.getItemid(), false);
                        removeCollected(detail.getItemid());
                        likeState = 1;
                        if (placeEntity!=null){
                            tvPeople.setText((placeEntity.getPlaceNum()-1)+"");//此时点赞-1

                        }else {
                            tvPeople.setText((SpUtils.getInt(ZimPlaceDescActivity.this,"wantToPeople_"+itemId,500)-1)+"");//此时点赞-1
                        }
                        refreshPhotos(false);
                    }
                } else {
                    if (likeState == 0) {
                        // Collect: sets the flag to true, builds a ZimChatPlaceEntity from
                        // detail's name, id and photo, and appends it to collectPlaceList, with
                        // the user's photo moved into the first liker slot.
                        ivWantLike.setImageResource(R.drawable.img_014_on);
                        SpUtils.putBoolean(getApplicationContext(), "placeCollect_" + detail.getItemid(), true);
                        ZimChatPlaceEntity chatPlace = new ZimChatPlaceEntity();
                        chatPlace.setSerialName(detail.getItemName());
                        chatPlace.setSerialid(detail.getItemid());
                        chatPlace.setPhoto(detail.getPhoto());
                        SharedPreferences p = getSharedPreferences("user", 0);
                        if (p.getString("userphoto", "--") != "--") {//点赞增加
                            if (placeEntity!=null){
                                tvPeople.setText((placeEntity.getPlaceNum()+1-1)+"");//此时收藏+1
                            }else {
                                tvPeople.setText((SpUtils.getInt(ZimPlaceDescActivity.this,"wantToPeople_"+itemId,500)+1-1)+"");//此时收藏+1
                            }
                        }
                        refreshPhotos(true);
                        addCollected(chatPlace);
                        likeState = 1;
                    } else {
                        ivWantLike.setImageResource(R.drawable.img_014);
                        SpUtils.putBoolean(getApplicationContext(), "placeCollect_" + detail.getItemid(), false);
                        removeCollected(detail.getItemid());
                        likeState = 0;
                        if (placeEntity!=null){
                            tvPeople.setText((placeEntity.getPlaceNum()-1)+"");//此时点赞-1

                        }else {
                            tvPeople.setText((SpUtils.getInt(ZimPlaceDescActivity.this,"wantToPeople_"+itemId,500)-1)+"");//此时点赞-1
                        }
                        refreshPhotos(false);

                    }
                }
            }
        });

    }
}
