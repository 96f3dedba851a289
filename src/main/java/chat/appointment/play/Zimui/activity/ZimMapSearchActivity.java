/*
 * A single high-accuracy location fix starts the flow. Its callback hands the coordinates to
 * loadNearby, which reverse-geocodes them and searches nearby places on a worker thread, then
 * fills poiList on the UI thread. Typing into edtSearch swaps which of the two lists is visible
 * and calls search, which queries in the city that loadNearby stored. Both lists share one adapter
 * type and one row-tap handler, and select keeps at most one entity flagged across them. City is
 * the only state the two searches share, so a keyword search made before the location arrives goes
 * out with no city.
 */
package chat.appointment.play.Zimui.activity;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import chat.appointment.play.R;
import chat.appointment.play.Zimui.adapter.ZimSearchMapAddressAdapter;
import chat.appointment.play.Zimui.entity.ZimSearchMapAddressEntity;
import chat.appointment.play.Zimutils.AppUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.poisearch.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Picks the place of an appointment (ZimReleaseDateActivity, request 525). Without a search word
 * the list holds the current location and the places around it; with one it holds the places
 * found for the word. A tapped row is the chosen one; "确定" returns its name as extra
 * "locationPoint" with RESULT_OK.
 */
public class ZimMapSearchActivity extends AppCompatActivity {
    private static final String TAG = "ZimMapSearchActivity";

    @BindView(R.id.ivLeft)
    ImageView ivLeft;
    @BindView(R.id.tvSure)
    TextView tvSure;
    @BindView(R.id.searchRecycler)
    RecyclerView searchRecycler;
    @BindView(R.id.poiRecycler)
    RecyclerView poiRecycler;
    @BindView(R.id.edtSearch)
    AutoCompleteTextView edtSearch;

    /**
     * poiList backs poiAdapter and searchList backs searchAdapter. Both are cleared and refilled
     * in place and never replaced, so each adapter keeps seeing the same list object.
     */
    private List<ZimSearchMapAddressEntity> poiList = new ArrayList<>();
    private List<ZimSearchMapAddressEntity> searchList = new ArrayList<>();
    private ZimSearchMapAddressAdapter poiAdapter;
    private ZimSearchMapAddressAdapter searchAdapter;
    /**
     * The one row marked as chosen, in either list. It is null until the first tap, and tvSure
     * will not finish while it is null.
     */
    private ZimSearchMapAddressEntity selected;
    private AMapLocationClient locationClient;
    // The city of the current location, "" until it is known; keyword searches are made in it.
    private String city = "";

    /**
     * Called with the result of the single fix requested in onCreate. An error code of 0 means
     * success; any other code is only logged, which leaves the nearby list empty and city unset.
     */
    private AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location.getErrorCode() == 0) {
                loadNearby(location.getLatitude(), location.getLongitude());
            } else {
                Log.e(TAG, "location Error, ErrCode:" + location.getErrorCode()
                        + ", errInfo:" + location.getErrorInfo());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setWindowStyle(this);
        setContentView(R.layout.activity_map_search);
        ButterKnife.bind(this);

        poiAdapter = createAdapter(poiList);
        poiRecycler.setLayoutManager(new LinearLayoutManager(this));
        poiRecycler.setAdapter(poiAdapter);
        searchAdapter = createAdapter(searchList);
        searchRecycler.setLayoutManager(new LinearLayoutManager(this));
        searchRecycler.setAdapter(searchAdapter);

        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing has been tapped yet, so a toast is shown and the activity stays open;
                // the caller never gets RESULT_OK without a name.
                if (selected == null) {
                    Toast.makeText(ZimMapSearchActivity.this, "请选择地点", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                // Only the name goes back. For a nearby place it is the POI title; for the
                // current-location row it is the geocoded address line.
                intent.putExtra("locationPoint", selected.getName());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so text made only of spaces counts as empty and brings the
                // nearby list back without a search. Every other change starts a new search
                // thread, and answers for older text are dropped inside search.
                String keyword = s.toString().trim();
                if (keyword.length() == 0) {
                    searchRecycler.setVisibility(View.GONE);
                    poiRecycler.setVisibility(View.VISIBLE);
                } else {
                    poiRecycler.setVisibility(View.GONE);
                    searchRecycler.setVisibility(View.VISIBLE);
                    search(keyword);
                }
            }
        });

        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationListener(locationListener);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Asks for one fix only, so the listener fires once and the nearby list is built once per
        // activity start.
        option.setOnceLocation(true);
        locationClient.setLocationOption(option);
        locationClient.startLocation();
    }

    private ZimSearchMapAddressAdapter createAdapter(List<ZimSearchMapAddressEntity> list) {
        ZimSearchMapAddressAdapter adapter = new ZimSearchMapAddressAdapter(list);
        // The handler reads the entity from the adapter the tap came from, so the same code serves
        // both lists.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                select((ZimSearchMapAddressEntity) adapter.getData().get(position));
            }
        });
        return adapter;
    }

    /**
     * Unflags the old choice before flagging the new one, so at most one entity across both lists
     * is marked. Both adapters are refreshed because the old and new rows may sit in different
     * lists. Tapping the row that is already chosen unflags and reflags it, so it stays chosen.
     */
    private void select(ZimSearchMapAddressEntity entity) {
        if (selected != null) {
            selected.setSelect(false);
        }
        entity.setSelect(true);
        selected = entity;
        poiAdapter.notifyDataSetChanged();
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * The current location (its address, when the Geocoder knows it) and the places within 1 km.
     * Geocoder and searchPOI block, so both run on their own thread.
     */
    private void loadNearby(final double latitude, final double longitude) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ZimSearchMapAddressEntity> found = new ArrayList<>();
                try {
                    // Asks for one result only. An IOException or an empty answer skips the
                    // current-location row and leaves city as it was.
                    List<Address> addresses = new Geocoder(ZimMapSearchActivity.this, Locale.CHINA).getFromLocation(latitude, longitude, 1);
                    if (addresses != null && addresses.size() > 0 && addresses.get(0).getAddressLine(0) != null) {
                        Address address = addresses.get(0);
                        ZimSearchMapAddressEntity current = new ZimSearchMapAddressEntity();
                        current.setName(address.getAddressLine(0));
                        current.setAddress("当前位置");
                        found.add(current);
                        // City is set here, before the POI query below, so that query and
                        // toEntities already use the newly found city.
                        if (address.getLocality() != null) {
                            city = address.getLocality();
                        }
                    }
                } catch (IOException e) {
                    Log.e(TAG, "geocoder error", e);
                }
                // Uses an empty keyword with a fixed type, and the search is bounded below to a
                // 1000 m circle around the fix. Page 0 with size 20 gives at most the first 20
                // places, so the list holds at most 21 rows.
                PoiSearch.Query query = new PoiSearch.Query("", "地名地址信息", city);
                query.setPageSize(20);
                query.setPageNum(0);
                PoiSearch poiSearch = new PoiSearch(ZimMapSearchActivity.this, query);
                poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 1000));
                found.addAll(toEntities(searchPois(poiSearch)));
                // Adapter data must change on the UI thread, so the finished list is swapped in
                // there in one step. Clearing first means the new rows replace the old ones rather
                // than being appended.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        poiList.clear();
                        poiList.addAll(found);
                        poiAdapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /**
     * The places found for keyword in the current city; the answer is dropped when the search
     * word has changed meanwhile.
     */
    private void search(final String keyword) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PoiSearch.Query query = new PoiSearch.Query(keyword, "", city);
                query.setPageSize(20);
                query.setPageNum(0);
                final List<ZimSearchMapAddressEntity> found = toEntities(searchPois(new PoiSearch(ZimMapSearchActivity.this, query)));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Drops stale answers. If the user types "a" and then "ab", the answer for
                        // "a" arrives while the box reads "ab" and is ignored, whichever thread
                        // finishes last.
                        if (!keyword.equals(edtSearch.getText().toString().trim())) {
                            return;
                        }
                        searchList.clear();
                        searchList.addAll(found);
                        searchAdapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /**
     * Never returns null: a failed search and a result without POIs both give an empty list, so
     * callers use the result directly.
     */
    private List<PoiItem> searchPois(PoiSearch poiSearch) {
        try {
            PoiResult result = poiSearch.searchPOI();
            if (result != null && result.getPois() != null) {
                return result.getPois();
            }
        } catch (AMapException e) {
            Log.e(TAG, "poi search error", e);
        }
        return new ArrayList<>();
    }

    private List<ZimSearchMapAddressEntity> toEntities(List<PoiItem> items) {
        List<ZimSearchMapAddressEntity> entities = new ArrayList<>();
        for (PoiItem item : items) {
            ZimSearchMapAddressEntity entity = new ZimSearchMapAddressEntity();
            entity.setName(item.getTitle());
            // Every row gets the current city as its address, not the POI's own address; while
            // city is still unset, that address stays empty.
            entity.setAddress(city);
            entities.add(entity);
        }
        return entities;
    }
}
