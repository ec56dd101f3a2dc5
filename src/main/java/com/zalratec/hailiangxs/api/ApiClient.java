/*
 * Declares the server's endpoints as Retrofit methods, each returning an Observable whose reply
 * Gson turns into the named bean. Instance builds the single client the first time getInstance
 * touches it, reading the base URL from a string resource through ResponseCodes, so App.onCreate
 * must have run by then. MainThreadCallAdapterFactory wraps the RxJava2 adapter: the wrapped
 * adapter subscribes on the io scheduler, and adapt appends observeOn the main thread, so an
 * ApiSubscriber's callbacks can touch views.
 */
package com.zalratec.hailiangxs.api;

import com.zalratec.hailiangxs.R;
import com.zalratec.hailiangxs.bean.*;
import com.zalratec.hailiangxs.utils.ResponseCodes;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.*;

/** The app server's requests: made on the io thread, answered on the main thread. */
public interface ApiClient {
  @GET("binding/list") Observable<BindingListResp> getBindingList();
  /**
   * AccountBinder.bind sends the sign-in SDK's code here, with w_type set to "wx" or "alipay".
   */
  @FormUrlEncoded @POST("binding/bind") Observable<BindingResp> bind(@Field("w_type") String wType, @Field("auth_code") String authCode);
  @FormUrlEncoded @POST("binding/unbind") Observable<BaseBean> unbind(@Field("w_type") String wType);
  @GET("cate/mode") Observable<CateMode2Resp> getCateMode();
  /**
   * RankCache keys saved replies by this same page and gender pair.
   */
  @GET("cate/rank") Observable<CateRankResp> getCateRank(@Query("page") int page, @Query("gender") int gender);
  @GET("cate/books") Observable<Books> getCateBooks(@Query("type_id") String typeId);
  @GET("rank") Observable<Books> getRank(@Query("gender") int gender);
  @GET("invite") Observable<MyInviteResp> getMyInvite();
  @GET("vip") Observable<VipInfoResp> getVipInfo();
  /**
   * AccountBinder.Payer calls createOrder, pays, then checks the resulting order_id with
   * getOrderStatus.
   */
  @FormUrlEncoded @POST("order/create") Observable<OrderResp> createOrder(@Field("product_id") int productId, @Field("pay_type") String payType);
  @GET("order/status") Observable<OrderStatusResp> getOrderStatus(@Query("order_id") String orderId);

  static ApiClient getInstance() {
    return Instance.API;
  }

  class Instance {
    static final ApiClient API = new Retrofit.Builder()
        .baseUrl(ResponseCodes.INSTANCE.getString(R.string.api_base_url))
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(new MainThreadCallAdapterFactory())
        .build()
        .create(ApiClient.class);
  }

  class MainThreadCallAdapterFactory extends CallAdapter.Factory {
    /**
     * Each adapter this factory hands out subscribes on the io scheduler.
     */
    private final CallAdapter.Factory rx = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());

    @Override
    @SuppressWarnings("unchecked")
    public CallAdapter<?, ?> get(Type type, Annotation[] annotations, Retrofit retrofit) {
      // The unchecked cast holds because every endpoint above returns an Observable.
      CallAdapter<Object, Observable<?>> adapter = (CallAdapter<Object, Observable<?>>) rx.get(type, annotations, retrofit);
      return new CallAdapter<Object, Observable<?>>() {
        @Override
        public Type responseType() {
          // Delegated so that Gson converts the body to the type the wrapped adapter expects.
          return adapter.responseType();
        }

        @Override
        public Observable<?> adapt(Call<Object> call) {
          return adapter.adapt(call).observeOn(AndroidSchedulers.mainThread());
        }
      };
    }
  }
}
