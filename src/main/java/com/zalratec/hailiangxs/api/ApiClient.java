package com.zalratec.hailiangxs.api;

import com.zalratec.hailiangxs.R;
import com.zalratec.hailiangxs.bean.BaseBean;
import com.zalratec.hailiangxs.bean.BindingListResp;
import com.zalratec.hailiangxs.bean.BindingResp;
import com.zalratec.hailiangxs.bean.Books;
import com.zalratec.hailiangxs.bean.CateMode2Resp;
import com.zalratec.hailiangxs.bean.CateRankResp;
import com.zalratec.hailiangxs.bean.MyInciteResp;
import com.zalratec.hailiangxs.bean.OrderResp;
import com.zalratec.hailiangxs.bean.OrderStatusResp;
import com.zalratec.hailiangxs.bean.VipInfoResp;
import com.zalratec.hailiangxs.utils.ResponseCodes;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The app server's requests: made on the io thread, answered on the main thread. */
public class ApiClient {
    private static ApiClient instance;
    private final Api api;

    interface Api {
        @GET("binding/list") Observable<BindingListResp> getBindingList();
        @FormUrlEncoded @POST("binding/bind") Observable<BindingResp> bind(@Field("w_type") String wType, @Field("auth_code") String authCode);
        @FormUrlEncoded @POST("binding/unbind") Observable<BaseBean> unbind(@Field("w_type") String wType);
        @GET("cate/mode") Observable<CateMode2Resp> getCateMode();
        @GET("cate/rank") Observable<CateRankResp> getCateRank(@Query("page") int page, @Query("gender") int gender);
        @GET("cate/books") Observable<Books> getCateBooks(@Query("type_id") String typeId);
        @GET("rank") Observable<Books> getRank(@Query("gender") int gender);
        @GET("invite") Observable<MyInciteResp> getMyInvite();
        @GET("vip") Observable<VipInfoResp> getVipInfo();
        @FormUrlEncoded @POST("order/create") Observable<OrderResp> createOrder(@Field("product_id") int productId, @Field("pay_type") String payType);
        @GET("order/status") Observable<OrderStatusResp> getOrderStatus(@Query("order_id") String orderId);
    }

    private ApiClient() {
        api = new Retrofit.Builder()
                .baseUrl(ResponseCodes.INSTANCE.getString(R.string.api_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Api.class);
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) instance = new ApiClient();
        return instance;
    }

    private static <T> Observable<T> io(Observable<T> request) {
        return request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BindingListResp> getBindingList() { return io(api.getBindingList()); }

    public Observable<BindingResp> bind(String wType, String authCode) { return io(api.bind(wType, authCode)); }

    public Observable<BaseBean> unbind(String wType) { return io(api.unbind(wType)); }

    public Observable<CateMode2Resp> getCateMode() { return io(api.getCateMode()); }

    public Observable<CateRankResp> getCateRank(int page, int gender) { return io(api.getCateRank(page, gender)); }

    public Observable<Books> getCateBooks(String typeId) { return io(api.getCateBooks(typeId)); }

    public Observable<Books> getRank(int gender) { return io(api.getRank(gender)); }

    public Observable<MyInciteResp> getMyInvite() { return io(api.getMyInvite()); }

    public Observable<VipInfoResp> getVipInfo() { return io(api.getVipInfo()); }

    public Observable<OrderResp> createOrder(int productId, String payType) { return io(api.createOrder(productId, payType)); }

    public Observable<OrderStatusResp> getOrderStatus(String orderId) { return io(api.getOrderStatus(orderId)); }
}
