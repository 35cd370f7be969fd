/*
 * Shows a map where the user picks a shop. Once the location permission is settled, it posts to
 * member/shop and fills pointList, draws one marker per shop and builds a ViewPager with one
 * ServiceFra page per shop. Each marker's period is its index plus one, which ties a marker to its
 * page: tapping a marker selects that page, and selecting a page redraws the markers and centers
 * the camera on that shop. A name search posts to the same endpoint and lists the matches. Picking
 * a shop from either list stores it in the session, posts a type-1 MessageEvent and closes the
 * screen. A type-6 event moves the camera to a chosen city, and the map view is driven by the
 * activity's lifecycle calls.
 */
package com.lx.jishixian.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapOptions;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.lx.jishixian.R;
import com.lx.jishixian.adapter.HintAddressAdapter;
import com.lx.jishixian.adapter.SearchShopNameAdapter;
import com.lx.jishixian.adapter.SelectShiChangAdapter;
import com.lx.jishixian.base.BaseActivity;
import com.lx.jishixian.bean.MenShopList;
import com.lx.jishixian.common.MessageEvent;
import com.lx.jishixian.common.MyPageTransformer;
import com.lx.jishixian.common.MyPagerAdapter;
import com.lx.jishixian.common.ServiceFra;
import com.lx.jishixian.http.BaseCallback;
import com.lx.jishixian.http.OkHttpHelper;
import com.lx.jishixian.net.NetClass;
import com.lx.jishixian.utils.KeyboardUtil;
import com.lx.jishixian.utils.SPTool;
import com.lx.jishixian.utils.ToastFactory;
import com.zhy.m.permission.MPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择市场
 */
public class SelectShiChangActivity extends BaseActivity implements View.OnClickListener, AMap.InfoWindowAdapter, GeocodeSearch.OnGeocodeSearchListener, Inputtips.InputtipsListener {

    private static final String TAG = "SelectShiChangActivity";
    private MapView mapView;
    AMapLocationClient mLocationClient = null;

    private String sWei, sJing;
    private AMap aMap;
    /**
     * Grows with every marker drawn by drawMarker and is never reset in this class.
     */
    private LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
    /**
     * Holds only the markers made by drawMarker, so clearAllMarker can remove them. Shop markers
     * from addMark are not kept here and are removed by aMap.clear().
     */
    List<Marker> mAllMarker = new ArrayList<>();
    private EditText etKeywords;
    private ListView lv;
    private HintAddressAdapter hintAdapter;
    /**
     * Backs the horizontal recyclerView's adapter; it starts empty.
     */
    private List<MenShopList.DataListBean> allList;
    private RecyclerView recyclerView;
    private SelectShiChangAdapter selectShiChangAdapter;
    private Button btnSearch;
    //根据名称查询商铺列表
    private RecyclerView recyclerViewShop;
    private TextView cityTv;

    private ViewPager viewPager;
    ArrayList<Fragment> fragments;
    /**
     * Shops from the latest member/shop response. Index i is ViewPager page i and the marker with
     * period i + 1.
     */
    private List<MenShopList.DataListBean> pointList;
    /**
     * Index of the selected page. onPageSelected sets it, and onRegeocodeSearched applies it
     * again.
     */
    int selectPosition;

    /**
     * Built on the first camera stop after xianCity and reused after that. mGeocodeSearch is a
     * separate instance, built by getAddress.
     */
    GeocodeSearch geocoderSearch;

    /**
     * Set as strings to the camera target's coordinates each time the camera stops.
     */
    private String lng;
    private String lat;
    private String town;
    private String province;
    private String city;
    /**
     * City name from the last type-6 MessageEvent.
     */
    private String keyWord1;
    private GeocodeSearch mGeocodeSearch;

    /**
     * 方法必须重写
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // init looks up views by id from this layout, so the layout is set before init runs.
        setContainer(R.layout.selectshichang_activity);
        init(savedInstanceState);
    }

    /**
     * Called through the permission proxy when request 1003 is denied; a toast is shown and no
     * shops are loaded.
     */
    public void pmsLocationError() {
        ToastFactory.getToast(this, "权限被拒绝，无法使用该功能！").show();
    }
    /**
     * 获取附近的商铺信息
     */
    public void pmsLocationSuccess() {
        // Reached when request 1003 is granted, or called directly below Android M.
        getHomeList();
    }

    /**
     * Posts with an empty aid and an empty shopName, so the request filters only by the session
     * user and coordinates. The failure and error callbacks do nothing, so the map and pager keep
     * their earlier state.
     */
    private void getHomeList() {
        Map<String, String> params = new HashMap<>();
        params.put("mid", SPTool.getSessionValue("uid"));
        params.put("aid", "");
        params.put("lng", SPTool.getSessionValue("sstringj"));//当前经度
        params.put("lat", SPTool.getSessionValue("sstringw"));//当前纬度
        params.put("shopName", "");
        //网络请求数据
        OkHttpHelper.getInstance().post(this, NetClass.BASE_URL + "member/shop", params, new BaseCallback<MenShopList>() {
            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onResponse(Response response) {
            }

            @Override
            public void onSuccess(Response response, MenShopList resultBean) {
                // The list is cleared first so that a repeat response replaces the old shops
                // instead of adding to them. A null dataList leaves the list empty.
                pointList.clear();
                if (resultBean.getDataList() != null) {
                    pointList.addAll(resultBean.getDataList());
                }
                // Removes every overlay, old shop markers included, before one marker is drawn per
                // shop.
                aMap.clear();
                for (int i = 0; i < pointList.size(); i++) {
                    addMark(i);
                }
                // Centers on the first shop at zoom 13; with no shops the camera does not move.
                // parseDouble throws on a non-numeric lat or lng.
                if (pointList.size() > 0) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(pointList.get(0).getLat()),
                            Double.parseDouble(pointList.get(0).getLng())), 13));
                }

                // The pager is rebuilt from the same list, so page i and the marker with period i
                // + 1 show the same shop.
                initViewPager();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    /**
     * Each page gets its shop as a Serializable argument under "bean". A new MyPagerAdapter
     * replaces the old one on every call.
     */
    private void initViewPager() {
        fragments.clear();
        for (int i = 0; i < pointList.size(); i++) {
            ServiceFra serviceFra = new ServiceFra();
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", pointList.get(i));
            serviceFra.setArguments(bundle);
            fragments.add(serviceFra);
        }
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments);
        viewPager.setAdapter(adapter);

        // setOnPageChangeListener replaces the previous listener, so repeated calls to
        // initViewPager don't stack listeners.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Example: selecting page 2 redraws all markers and centers on pointList.get(2) at
                // zoom 13.
                selectPosition = i;
                aMap.clear();
                for (int j = 0; j < pointList.size(); j++) {
                    addMark(j);
                }
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(pointList.get(selectPosition).getLat()),
                        Double.parseDouble(pointList.get(selectPosition).getLng())), 13));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    //添加商家坐标点
    private void addMark(int positon) {
        //商家图标
        View pointView = LayoutInflater.from(mContext).inflate(R.layout.item_point_map, null);
        // Each marker inflates a fresh view, which BitmapDescriptorFactory.fromView turns into its
        // icon.
        ImageView ivPoint = pointView.findViewById(R.id.ivPoint);
        // shopType "1" and "2" pick an icon, and any other value keeps the layout's image. A null
        // shopType throws NullPointerException in a String switch.
        switch (pointList.get(positon).getShopType()) {
            case "1":
                ivPoint.setImageResource(R.drawable.cuipi);
                break;
            case "2":
                ivPoint.setImageResource(R.drawable.cuiling);
                break;
        }

        BitmapDescriptor des = BitmapDescriptorFactory.fromView(pointView);
        // period is positon + 1, so onMarkerClick gets the page back by subtracting one. For
        // example, the shop at index 0 has period 1 and opens page 0.
        MarkerOptions optionPoint = new MarkerOptions().position(new LatLng(Double.parseDouble(pointList.get(positon).getLat()),
                Double.parseDouble(pointList.get(positon).getLng()))).period(positon + 1).icon(des);
        // The returned Marker is not kept, so only aMap.clear() removes it.
        aMap.addMarker(optionPoint);
    }

    /**
     * 选择城市之后的回调
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = false)
    public void getEventmessage(MessageEvent event) {
        // Only type 6 is handled. keyWord1 is the city name, and keyWord3 and keyWord4 go to
        // xianCity as latitude and longitude.
        if (event.getMessageType() == 6) {
            keyWord1 = event.getKeyWord1();
            String keyWord2 = event.getKeyWord2();
            String keyWord3 = event.getKeyWord3();
            String keyWord4 = event.getKeyWord4();
            Log.i(TAG, "getEventmessage: " + keyWord1 + "----" + keyWord2 + "---" + keyWord3 + "---" + keyWord4);
            //不去调用定位回调，小黄点不变，只是所选择城市的商家发生变化。
            SPTool.addSessionMap("scity", keyWord1);
            cityTv.setText(keyWord1 + " >>>");
            // Only the camera moves; the shop list, markers and pages are not reloaded here.
            xianCity(keyWord3, keyWord4);
        }
    }



    private void init(Bundle savedInstanceState) {
        topTitle.setText("选择商铺");
        rightText.setText("商家列表");
        rightText.setTextSize(16);
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(this);
        //判断EventBus是否注册
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        btnSearch = findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(this);
        recyclerViewShop = findViewById(R.id.recyclerViewShop);

        viewPager = findViewById(R.id.viewPager);
        // fragments and pointList are created before the permission request so that getHomeList's
        // success callback has lists to fill.
        fragments = new ArrayList<Fragment>();
        pointList = new ArrayList<>();
        viewPager.setPageTransformer(false, new MyPageTransformer());
        sJing = SPTool.getSessionValue("sStringJShop");
        sWei = SPTool.getSessionValue("sStringWShop");
        recyclerView = findViewById(R.id.recyclerView);
        //点击上方的搜索框搜索商铺地址的列表。
        lv = findViewById(R.id.lv);
        etKeywords = findViewById(R.id.etKeywords);
        allList = new ArrayList<>();
        selectShiChangAdapter = new SelectShiChangAdapter(mContext, allList);
        LinearLayoutManager ms = new LinearLayoutManager(mContext);
        ms.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(ms);
        recyclerView.setAdapter(selectShiChangAdapter);
        selectShiChangAdapter.setOnItemClickener(new SelectShiChangAdapter.onItemClickener() {
            @Override
            public void onItemCliCk(View view, int positon, String sId, String name, String agenCity) {
                // Only a click on llView selects a shop. It stores sid, ShopName and scity, posts
                // a type-1 event carrying sid, and closes the screen.
                switch (view.getId()) {
                    case R.id.llView:
                        SPTool.addSessionMap("sid", sId);
                        SPTool.addSessionMap("ShopName", name);
                        SPTool.addSessionMap("scity", agenCity);
                        //发送消息通知首页点位改变，同时关闭当前页面
                        //普通类型的sid
                        EventBus.getDefault().post(new MessageEvent(1, sId, null, null, null, null, null));
                        SelectShiChangActivity.this.finish();
                        break;
                }
            }
        });
        // 获取 LinearLayout,获取当前区域提示
        LinearLayout selectCity = findViewById(R.id.selectCity);
        selectCity.setOnClickListener(this);
        // 设置默认显示的选中内容
        cityTv = findViewById(R.id.cityTv);
        // Writes scity back with its current value; cityTv shows it followed by " >>>".
        SPTool.addSessionMap("scity", SPTool.getSessionValue("scity"));
        cityTv.setText(SPTool.getSessionValue("scity") + " >>>");
        //判没判断动态权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The result comes back through MPermissions to the permission proxy, which calls
            // pmsLocationSuccess or pmsLocationError for code 1003.
            MPermissions.requestPermissions(this, 1003, "android.permission.ACCESS_COARSE_LOCATION");
        } else {
            pmsLocationSuccess();
        }
        //获取地图控件引用
        mapView = findViewById(R.id.mapView);
        // The map view gets the saved state before getMap is used. The same map view also receives
        // the activity's save, resume, pause and destroy calls below.
        mapView.onCreate(savedInstanceState);//在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        aMap = mapView.getMap();
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setScaleControlsEnabled(true);   //比例尺
        uiSettings.setZoomControlsEnabled(false);   //缩放按钮
        uiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
        uiSettings.setScrollGesturesEnabled(true);   //滑动手势
        uiSettings.setMyLocationButtonEnabled(true); // 设置默认定位按钮是否显示，非必需设置。
        aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
        Log.i(TAG, "init: 经纬度是---" + sWei + "-----------" + sJing);


        // 自定义系统定位小蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.gps_point));
        myLocationStyle.showMyLocation(true);// 设置是否显示定位小蓝点，用于满足只想使用定位，不想使用定位小蓝点的场景，设置false以后图面上不再有定位蓝点的概念，但是会持续回调位置信息。
        aMap.setMyLocationStyle(myLocationStyle);// 设置定位蓝点的Style
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        // Subtracting one from period gives the page index. Returning false keeps the map's
        // default marker-click handling.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {//点击覆盖物跳转
            @Override
            public boolean onMarkerClick(Marker marker) {
                Log.d("marker", marker.getPeriod() - 1 + "");
                viewPager.setCurrentItem(marker.getPeriod() - 1);
                return false;
            }
        });

        // Moves a view 10 pixels up over 200 ms, then plays once more in reverse, so the view
        // rises and comes back with an overshoot.
        animation = new TranslateAnimation(0, 0, 0, -10);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(200);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
    }

    /**
     * Zoom 10 shows the city around the given point. The camera listener set here replaces any
     * earlier one.
     */
    private void xianCity(String centerLat, String centerLng) {
        LatLng latlng = new LatLng(Double.parseDouble(centerLat), Double.parseDouble(centerLng));
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 10));

        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition arg0) {
                // On every camera stop, the center is saved in lat and lng, and a reverse geocode
                // is run within 200 meters of it.
                CameraPosition cameraPosition = aMap.getCameraPosition();
                lat = cameraPosition.target.latitude + "";
                lng = cameraPosition.target.longitude + "";
                LatLonPoint point = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);//地图中心
                RegeocodeQuery query = new RegeocodeQuery(point, 200, GeocodeSearch.AMAP);
                if (geocoderSearch == null) {
                    geocoderSearch = new GeocodeSearch(SelectShiChangActivity.this);
                    geocoderSearch.setOnGeocodeSearchListener(SelectShiChangActivity.this);
                }
                // Runs asynchronously; the result arrives in onRegeocodeSearched.
                geocoderSearch.getFromLocationAsyn(query);
            }
        });

        Log.i(TAG, "xianCity: 页面重新刷新变化");
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.rightText:
                Intent intentShop = new Intent(mContext, FuJinShopActivity.class);
                // FuJinShopActivity receives "where" = "1".
                intentShop.putExtra("where", "1");
                startActivity(intentShop);
                break;
            case R.id.selectCity:
                //针对所有的城市获取
                startActivity(new Intent(mContext, CuiSelectCityMyAllActivity.class));
                break;
            case R.id.btnSearch:
                // Blank or whitespace-only input shows a toast and sends no request.
                if (TextUtils.isEmpty(etKeywords.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "店铺名称不能为空").show();
                    return;
                }
                getShopByName(etKeywords.getText().toString().trim());
                //关闭键盘
                KeyboardUtil.hideKeyboard(this);
                break;
        }

    }

    /**
     * Same endpoint and parameters as getHomeList, except that shopName is filled in. The results
     * fill recyclerViewShop and do not touch the map, markers or pager.
     */
    private void getShopByName(String shopName) {
        Map<String, String> params = new HashMap<>();
        params.put("mid", SPTool.getSessionValue("uid"));
        params.put("aid", "");
        params.put("lng", SPTool.getSessionValue("sstringj"));//当前经度
        params.put("lat", SPTool.getSessionValue("sstringw"));//当前纬度
        params.put("shopName", shopName);
        //网络请求数据
        OkHttpHelper.getInstance().post(this, NetClass.BASE_URL + "member/shop", params, new BaseCallback<MenShopList>() {
            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onResponse(Response response) {
            }

            @Override
            public void onSuccess(Response response, MenShopList resultBean) {
                if (resultBean.getDataList() != null) {
                    // An empty result shows a toast and leaves the earlier results on screen; a
                    // null dataList does nothing.
                    if (resultBean.getDataList().size() == 0) {
                        ToastFactory.getToast(mContext, "暂无商铺").show();
                        return;
                    }
                    SearchShopNameAdapter searchShopNameAdapter = new SearchShopNameAdapter(mContext, resultBean.getDataList());
                    // Each successful search sets a new layout manager and a new adapter.
                    recyclerViewShop.setLayoutManager(new LinearLayoutManager(mContext));
                    recyclerViewShop.setAdapter(searchShopNameAdapter);
                    searchShopNameAdapter.setOnItemClickListener(new SearchShopNameAdapter.OnItemClickListener() {
                        @Override
                        public void ItemClickListener(String id, String name, String cityName, String lat, String lng) {
                            // Same session writes and type-1 event as a tap in the horizontal
                            // list, followed by closing the screen.
                            SPTool.addSessionMap("sid", id);
                            SPTool.addSessionMap("ShopName", name);
                            SPTool.addSessionMap("scity", cityName);
                            Log.i(TAG, "onClick:传递的城市  " + cityName + "---" + name + "---" + id);
                            //发送消息通知首页点位改变，同时关闭当前页面
                            //普通类型的sid
                            EventBus.getDefault().post(new MessageEvent(1, id, null, null, null, null, null));
                            SelectShiChangActivity.this.finish();
                        }
                    });
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    /**
     * 清理之前的marker
     */
    private void clearAllMarker() {
        // Removes each tracked marker from the map, then empties the list so the markers are not
        // removed twice.
        for (Marker marker : mAllMarker) {
            marker.remove();
        }
        mAllMarker.clear();
    }

    /**
     * 绘制marker
     *
     * @param latLng
     */
    private void drawMarker(LatLng latLng, String title, String snippet) {
        //可以拖拽的gps点位
        MarkerOptions markerOption = new MarkerOptions()
                .title(title)
                .snippet(snippet).position(latLng)
                .draggable(true);
        // Adds a draggable marker with a title and snippet, and tracks it so clearAllMarker can
        // remove it later.
        Marker marker = aMap.addMarker(markerOption);//添加图标到地图中
        mAllMarker.add(marker);
        // The bounds only grow; removing markers does not shrink them.
        boundsBuilder.include(marker.getPosition());
    }

    /**
     * 高德地图InfoWindowAdapter覆盖物
     * 显示自定义信息窗口,这里我们不需要对window整体进行自定义,只需要将信息窗口的内容自定义,返回null即可
     *
     * @param marker
     * @return
     */
    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null from both adapter methods keeps the map's default info window.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onRegeocodeSearched(final RegeocodeResult result, int rCode) {
        // On success the address is only logged, and the pager is set back to selectPosition, so
        // panning the map doesn't change the chosen shop. Other codes are ignored.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            String formatAddress = result.getRegeocodeAddress().getFormatAddress();
            Log.i(TAG, "onRegeocodeSearched: 点击的位置" + formatAddress + "---" + selectPosition);
            viewPager.setCurrentItem(selectPosition);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * Lazily creates its own GeocodeSearch with this activity as listener, so its results also
     * arrive in onRegeocodeSearched.
     */
    public void getAddress(final LatLng position) {
        LatLonPoint latLonPoint = new LatLonPoint(position.latitude, position.longitude);
        if (mGeocodeSearch == null) {
            mGeocodeSearch = new GeocodeSearch(this);
            mGeocodeSearch.setOnGeocodeSearchListener(this);
        }
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        mGeocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the map's state in the same bundle as the activity's.
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mapView.onDestroy();
        // Matches the register call in init.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onGetInputtips(List<Tip> list, int i) {
        // On success lv is shown and hints is replaced with the returned tips. Other codes leave
        // the list as it was.
        if (i == AMapException.CODE_AMAP_SUCCESS) {
            lv.setVisibility(View.VISIBLE);
            hints.clear();
            hints.addAll(list);
            hintAdapter.notifyDataSetChanged();
        }
    }

    private List<MenShopList.DataListBean> maplist = new ArrayList<>();
    /**
     * Filled by onGetInputtips.
     */
    private List<Tip> hints = new ArrayList<>();
    //添加抖动动画
    TranslateAnimation animation;
}
