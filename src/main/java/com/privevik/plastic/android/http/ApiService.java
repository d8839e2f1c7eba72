package com.privevik.plastic.android.http;

import com.gardevo.privacysupport.ProtocolBean;
import com.privevik.plastic.android.bean.ApkVersion;
import com.privevik.plastic.android.bean.AppBasic;
import com.privevik.plastic.android.bean.Banner;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.BlueCert;
import com.privevik.plastic.android.bean.BlueCertResponse;
import com.privevik.plastic.android.bean.BlueConfig;
import com.privevik.plastic.android.bean.BlueOrder;
import com.privevik.plastic.android.bean.Category;
import com.privevik.plastic.android.bean.Chat;
import com.privevik.plastic.android.bean.ChatResponse;
import com.privevik.plastic.android.bean.ConsumerEnquiryResponse;
import com.privevik.plastic.android.bean.ConsumerStockResponse;
import com.privevik.plastic.android.bean.CorporateCert;
import com.privevik.plastic.android.bean.DepositConfig;
import com.privevik.plastic.android.bean.DepositOrder;
import com.privevik.plastic.android.bean.DepositOrderResponse;
import com.privevik.plastic.android.bean.EnquiryActive;
import com.privevik.plastic.android.bean.EnquiryEventLogResponse;
import com.privevik.plastic.android.bean.EnquiryFavorite;
import com.privevik.plastic.android.bean.EnquiryFavoriteResponse;
import com.privevik.plastic.android.bean.EnquiryResponse;
import com.privevik.plastic.android.bean.Feedback;
import com.privevik.plastic.android.bean.FeedbackType;
import com.privevik.plastic.android.bean.HaggleResponse;
import com.privevik.plastic.android.bean.HelpItem;
import com.privevik.plastic.android.bean.ImagePath;
import com.privevik.plastic.android.bean.Invoice;
import com.privevik.plastic.android.bean.InvoiceMemo;
import com.privevik.plastic.android.bean.Keyword;
import com.privevik.plastic.android.bean.MembershipConfig;
import com.privevik.plastic.android.bean.MembershipOrder;
import com.privevik.plastic.android.bean.Message;
import com.privevik.plastic.android.bean.MyEnquiryResponse;
import com.privevik.plastic.android.bean.MyStockResponse;
import com.privevik.plastic.android.bean.Notice;
import com.privevik.plastic.android.bean.OrderPay;
import com.privevik.plastic.android.bean.OrderPayResponse;
import com.privevik.plastic.android.bean.PersonalCert;
import com.privevik.plastic.android.bean.PersonalCertResponse;
import com.privevik.plastic.android.bean.PushAlias;
import com.privevik.plastic.android.bean.QuotationResponse;
import com.privevik.plastic.android.bean.RankMatch;
import com.privevik.plastic.android.bean.RegionSimple;
import com.privevik.plastic.android.bean.ReviewEntityResponse;
import com.privevik.plastic.android.bean.ReviewLogResponse;
import com.privevik.plastic.android.bean.ReviewResponse;
import com.privevik.plastic.android.bean.ReviewResponseTree;
import com.privevik.plastic.android.bean.SearchLogResponse;
import com.privevik.plastic.android.bean.Share;
import com.privevik.plastic.android.bean.StockEventLogResponse;
import com.privevik.plastic.android.bean.StockFavorite;
import com.privevik.plastic.android.bean.StockFavoriteResponse;
import com.privevik.plastic.android.bean.StockResponse;
import com.privevik.plastic.android.bean.SystemConfig;
import com.privevik.plastic.android.bean.Tag;
import com.privevik.plastic.android.bean.Unit;
import com.privevik.plastic.android.bean.User;
import com.privevik.plastic.android.bean.UserAccount;
import com.privevik.plastic.android.bean.UserCorporateCertMatchResponse;
import com.privevik.plastic.android.bean.UserCounter;
import com.privevik.plastic.android.bean.UserPack;
import com.privevik.plastic.android.bean.UserResponse;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/**
 * Retrofit 接口定义层。
 * <p>
 * 所有接口均使用 {@code POST}，参数以 {@link RequestBody} 作为请求体传递；上传接口使用 Multipart。
 */
public interface ApiService {

    // region ========== 用户 ==========

    /** 发送手机验证码 */
    @POST("sms/sms/getSmsCode") Observable<BaseObject<Void>> sendSmsCode(@Body RequestBody body);

    /** 绑定第三方账号 */
    @POST("user/third/party/bind") Observable<BaseObject<UserResponse>> bindThirdParty(@Body RequestBody body);

    /** 登录 */
    @POST("user/user/userLogin") Observable<BaseObject<UserResponse>> loginUser(@Body RequestBody body);

    /** 第三方登录 */
    @POST("user/third/party/login") Observable<BaseObject<UserResponse>> thirdPartyLogin(@Body RequestBody body);

    /** 获取用户信息 */
    @POST("user/user/info") Observable<BaseObject<UserResponse>> getUserInfo(@Body RequestBody body);

    /** 校验验证码 */
    @POST("sms/sms/verify") Observable<BaseObject<Void>> verifySmsCode(@Body RequestBody body);

    /** 登出 */
    @POST("user/user/userLogout") Observable<BaseObject<Void>> logoutUser();

    /** 获取我的短信验证码 */
    @POST("sms/sms/getSmsCode/my") Observable<BaseObject<Void>> getMySmsCode();

    /** 打电话给用户 */
    @POST("user/user/call") Observable<BaseObject<String>> callUser(@Body RequestBody body);

    // endregion

    // region ========== 询价 ==========

    /** 筛选询价列表 */
    @POST("bid/enquiry/filter2") Observable<BaseObject<BasePageList<ConsumerEnquiryResponse>>> filterConsumerEnquiries(@Body RequestBody body);

    /** 筛选议价 */
    @POST("bid/haggle/filter") Observable<BaseObject<BasePageList<HaggleResponse>>> filterHaggles(@Body RequestBody body);

    /** 新建议价 */
    @POST("bid/haggle/new") Observable<BaseObject<HaggleResponse>> newHaggle(@Body RequestBody body);

    /** 更新议价 */
    @POST("bid/haggle/update") Observable<BaseObject<HaggleResponse>> updateHaggle(@Body RequestBody body);

    /** 删除议价 */
    @POST("bid/haggle/delete") Observable<BaseObject<HaggleResponse>> deleteHaggle(@Body RequestBody body);

    /** 获取我的询价信息 */
    @POST("bid/enquiry/info/my") Observable<BaseObject<MyEnquiryResponse>> getMyEnquiryInfo(@Body RequestBody body);

    /** 获取询价简要信息 */
    @POST("bid/enquiry/info/simple") Observable<BaseObject<EnquiryResponse>> getEnquiryInfoSimple(@Body RequestBody body);

    /** 新建询价 */
    @POST("bid/enquiry/new") Observable<BaseObject<EnquiryResponse>> newEnquiry(@Body RequestBody body);

    /** 更新询价 */
    @POST("bid/enquiry/update") Observable<BaseObject<EnquiryResponse>> updateEnquiry(@Body RequestBody body);

    /** 删除询价 */
    @POST("bid/enquiry/delete") Observable<BaseObject<EnquiryResponse>> deleteEnquiry(@Body RequestBody body);

    /** 完成询价 */
    @POST("bid/enquiry/done") Observable<BaseObject<EnquiryResponse>> completeEnquiry(@Body RequestBody body);

    /** 暂停询价 */
    @POST("bid/enquiry/pause") Observable<BaseObject<EnquiryResponse>> pauseEnquiry(@Body RequestBody body);

    /** 恢复询价 */
    @POST("bid/enquiry/resume") Observable<BaseObject<EnquiryResponse>> resumeEnquiry(@Body RequestBody body);

    /** 续期询价 */
    @POST("bid/enquiry/renew") Observable<BaseObject<EnquiryResponse>> renewEnquiry(@Body RequestBody body);

    /** 按类型获取询价事件日志 */
    @POST("bid/enquiry/event/log/active/type") Observable<BaseObject<List<EnquiryEventLogResponse>>> listEnquiryEventLogsByType(@Body RequestBody body);

    /** 筛选询价事件日志 */
    @POST("bid/enquiry/event/log/filter") Observable<BaseObject<BasePageList<EnquiryEventLogResponse>>> filterEnquiryEventLogs(@Body RequestBody body);

    /** 收藏/取消收藏询价 */
    @POST("bid/enquiry/favorite/toggle") Observable<BaseObject<EnquiryFavorite>> toggleEnquiryFavorite(@Body RequestBody body);

    /** 筛选询价收藏 */
    @POST("bid/enquiry/favorite/filter") Observable<BaseObject<BasePageList<EnquiryFavoriteResponse>>> filterEnquiryFavorites(@Body RequestBody body);

    /** 获取询价分享内容 */
    @POST("bid/enquiry/share/content") Observable<BaseObject<Share>> getEnquiryShareContent(@Body RequestBody body);

    /** 打电话给询价发布方 */
    @POST("bid/enquiry/call") Observable<BaseObject<String>> callEnquiry(@Body RequestBody body);

    /** 检查询价 */
    @POST("bid/enquiry/check") Observable<BaseObject<ConsumerEnquiryResponse>> checkEnquiry(@Body RequestBody body);

    /** 上传图片 */
    @Multipart @POST("upload/unify/upload/image") Observable<BaseObject<List<ImagePath>>> uploadImages(@Part List<MultipartBody.Part> parts);

    /** 上传视频 */
    @Multipart @POST("upload/unify/upload/video") Observable<BaseObject<ImagePath>> uploadVideo(@Part List<MultipartBody.Part> parts);

    // endregion

    // region ========== 报价 ==========

    /** 筛选报价 */
    @POST("bid/quotation/filter") Observable<BaseObject<BasePageList<QuotationResponse>>> filterQuotations(@Body RequestBody body);

    /** 胜出报价 */
    @POST("bid/quotation/win") Observable<BaseObject<Void>> winQuotation(@Body RequestBody body);

    /** 获取报价详情 */
    @POST("bid/quotation/info") Observable<BaseObject<QuotationResponse>> getQuotationInfo(@Body RequestBody body);

    /** 更新报价 */
    @POST("bid/quotation/update") Observable<BaseObject<QuotationResponse>> updateQuotation(@Body RequestBody body);

    /** 新建报价 */
    @POST("bid/quotation/new") Observable<BaseObject<QuotationResponse>> newQuotation(@Body RequestBody body);

    // endregion

    // region ========== 评价 ==========

    /** 树形筛选评价 */
    @POST("board/review/filter/tree") Observable<BaseObject<BasePageList<ReviewResponseTree>>> filterReviewTree(@Body RequestBody body);

    /** 新评价 */
    @POST("board/review/new") Observable<BaseObject<ReviewResponse>> newReview(@Body RequestBody body);

    /** 删除评价 */
    @POST("board/review/delete") Observable<BaseObject<ReviewResponse>> deleteReview(@Body RequestBody body);

    /** 更新评价 */
    @POST("board/review/update") Observable<BaseObject<ReviewResponse>> updateReview(@Body RequestBody body);

    // endregion

    // region ========== 消息 ==========

    /** 获取消息数量 */
    @POST("sms/message/count") Observable<BaseObject<UserCounter>> getMessageCount(@Body RequestBody body);

    /** 筛选消息 */
    @POST("sms/message/filter") Observable<BaseObject<BasePageList<Message>>> filterMessages(@Body RequestBody body);

    /** 标记消息已读 */
    @POST("sms/message/read") Observable<BaseObject<Message>> readMessage(@Body RequestBody body);

    /** 删除消息 */
    @POST("sms/message/delete") Observable<BaseObject<Message>> deleteMessage(@Body RequestBody body);

    // endregion

    // region ========== 聊天 ==========

    /** 聊天列表筛选 */
    @POST("board/chat/filter") Observable<BaseObject<BasePageList<ChatResponse>>> filterChats(@Body RequestBody body);

    /** 新聊天 */
    @POST("board/chat/new") Observable<BaseObject<ChatResponse>> newChat(@Body RequestBody body);

    /** 聊天已读 */
    @POST("board/chat/read") Observable<BaseObject<Chat>> readChat(@Body RequestBody body);

    /** 删除聊天（发送方） */
    @POST("board/chat/delete/from") Observable<BaseObject<Chat>> deleteChatFrom(@Body RequestBody body);

    /** 删除聊天（接收方） */
    @POST("board/chat/delete/to") Observable<BaseObject<Chat>> deleteChatTo(@Body RequestBody body);
    // endregion

    // region ========== 反馈 ==========

    /** 获取反馈类型 */
    @POST("board/feedback/type/query") Observable<BaseObject<List<FeedbackType>>> queryFeedbackTypes(@Body RequestBody body);

    /** 发反馈 */
    @POST("board/feedback/new") Observable<BaseObject<Feedback>> newFeedback(@Body RequestBody body);

    // endregion

    // region ========== 库存 ==========

    /** 筛选库存 */
    @POST("bid/stock/filter2") Observable<BaseObject<BasePageList<ConsumerStockResponse>>> filterConsumerStocks(@Body RequestBody body);

    /** 新建库存 */
    @POST("bid/stock/new") Observable<BaseObject<StockResponse>> newStock(@Body RequestBody body);

    /** 更新库存 */
    @POST("bid/stock/update") Observable<BaseObject<StockResponse>> updateStock(@Body RequestBody body);

    /** 删除库存 */
    @POST("bid/stock/delete") Observable<BaseObject<StockResponse>> deleteStock(@Body RequestBody body);

    /** 续期库存 */
    @POST("bid/stock/renew") Observable<BaseObject<StockResponse>> renewStock(@Body RequestBody body);

    /** 完成库存 */
    @POST("bid/stock/done") Observable<BaseObject<StockResponse>> completeStock(@Body RequestBody body);

    /** 停用库存 */
    @POST("bid/stock/pause") Observable<BaseObject<StockResponse>> pauseStock(@Body RequestBody body);

    /** 启用库存 */
    @POST("bid/stock/resume") Observable<BaseObject<StockResponse>> resumeStock(@Body RequestBody body);

    /** 筛选库存事件日志 */
    @POST("bid/stock/event/log/filter") Observable<BaseObject<BasePageList<StockEventLogResponse>>> filterStockEventLogs(@Body RequestBody body);

    /** 按类型获取库存事件日志 */
    @POST("bid/stock/event/log/active/type") Observable<BaseObject<List<StockEventLogResponse>>> listStockEventLogsByType(@Body RequestBody body);

    /** 获取库存分享内容 */
    @POST("bid/stock/share/content") Observable<BaseObject<Share>> getStockShareContent(@Body RequestBody body);

    /** 获取库存简要信息 */
    @POST("bid/stock/info/simple") Observable<BaseObject<StockResponse>> getStockInfoSimple(@Body RequestBody body);

    /** 获取我的库存信息 */
    @POST("bid/stock/info/my") Observable<BaseObject<MyStockResponse>> getMyStockInfo(@Body RequestBody body);

    /** 收藏/取消收藏库存 */
    @POST("bid/stock/favorite/toggle") Observable<BaseObject<StockFavorite>> toggleStockFavorite(@Body RequestBody body);

    /** 筛选库存收藏 */
    @POST("bid/stock/favorite/filter") Observable<BaseObject<BasePageList<StockFavoriteResponse>>> filterStockFavorites(@Body RequestBody body);

    /** 库存打电话 */
    @POST("bid/stock/call") Observable<BaseObject<String>> callStock(@Body RequestBody body);

    /** 检查库存 */
    @POST("bid/stock/check") Observable<BaseObject<ConsumerStockResponse>> checkStock(@Body RequestBody body);

    // endregion

    // region ========== 管理后台 ==========

    /** 后台-筛选询价 */
    @POST("bid/admin/enquiry/filter") Observable<BaseObject<BasePageList<EnquiryResponse>>> filterAdminEnquiries(@Body RequestBody body);

    /** 后台-查看询价详情 */
    @POST("bid/admin/enquiry/info") Observable<BaseObject<EnquiryResponse>> getAdminEnquiryInfo(@Body RequestBody body);

    /** 后台-询价审核通过 */
    @POST("bid/admin/enquiry/audit/ok") Observable<BaseObject<EnquiryResponse>> approveAdminEnquiry(@Body RequestBody body);
    /** 后台-询价审核拒绝 */
    @POST("bid/admin/enquiry/audit/fail") Observable<BaseObject<EnquiryResponse>> failAdminEnquiry(@Body RequestBody body);

    /** 后台-筛选库存 */
    @POST("bid/admin/stock/filter") Observable<BaseObject<BasePageList<StockResponse>>> filterAdminStocks(@Body RequestBody body);

    /** 后台-查看库存详情 */
    @POST("bid/admin/stock/info") Observable<BaseObject<StockResponse>> getAdminStockInfo(@Body RequestBody body);

    /** 后台-库存审核通过 */
    @POST("bid/admin/stock/audit/ok") Observable<BaseObject<StockResponse>> approveAdminStock(@Body RequestBody body);
    /** 后台-库存审核拒绝 */
    @POST("bid/admin/stock/audit/fail") Observable<BaseObject<StockResponse>> failAdminStock(@Body RequestBody body);

    /** 筛选管理后台个人认证 */
    @POST("user/admin/personal/cert/filter") Observable<BaseObject<BasePageList<PersonalCertResponse>>> filterAdminPersonalCerts(@Body RequestBody body);

    /** 筛选管理后台公司认证匹配 */
    @POST("user/admin/corporation/cert/match/filter") Observable<BaseObject<BasePageList<UserCorporateCertMatchResponse>>> filterCorporateCertMatches(@Body RequestBody body);

    /** 管理后台审核个人认证 */
    @POST("user/admin/personal/cert/audit/ok") Observable<BaseObject<PersonalCertResponse>> approvePersonalCertAudit(@Body RequestBody body);

    /** 管理后台拒绝个人认证 */
    @POST("user/admin/personal/cert/audit/fail") Observable<BaseObject<PersonalCertResponse>> failPersonalCertAudit(@Body RequestBody body);

    /** 管理后台审核公司认证 */
    @POST("user/admin/corporation/cert/audit/ok") Observable<BaseObject<CorporateCert>> approveCorporateCertAudit(@Body RequestBody body);

    /** 管理后台拒绝公司认证 */
    @POST("user/admin/corporation/cert/audit/fail") Observable<BaseObject<CorporateCert>> failCorporateCertAudit(@Body RequestBody body);

    /** 筛选管理后台蓝牌认证 */
    @POST("user/admin/blue/cert/filter") Observable<BaseObject<BasePageList<BlueCertResponse>>> filterAdminBlueCerts(@Body RequestBody body);

    /** 管理后台审核蓝牌认证 */
    @POST("user/admin/blue/cert/audit/ok") Observable<BaseObject<BlueCertResponse>> approveBlueCertAudit(@Body RequestBody body);

    /** 管理后台拒绝蓝牌认证 */
    @POST("user/admin/blue/cert/audit/fail") Observable<BaseObject<BlueCertResponse>> failBlueCertAudit(@Body RequestBody body);
    // endregion

    // region ========== 认证 ==========
    /** 获取我的个人认证 */
    @POST("user/personal/cert/info/my") Observable<BaseObject<PersonalCert>> getMyPersonalCert();

    /** 新建个人认证 */
    @POST("user/personal/cert/new") Observable<BaseObject<PersonalCert>> newPersonalCert(@Body RequestBody body);

    /** 更新个人认证 */
    @POST("user/personal/cert/update") Observable<BaseObject<PersonalCert>> updatePersonalCert(@Body RequestBody body);

    /** 获取我的公司认证 */
    @POST("user/corporation/cert/info/my") Observable<BaseObject<CorporateCert>> getMyCorporateCert();

    /** 新建公司认证 */
    @POST("user/corporation/cert/new") Observable<BaseObject<CorporateCert>> newCorporateCert(@Body RequestBody body);

    /** 更新公司认证 */
    @POST("user/corporation/cert/update") Observable<BaseObject<CorporateCert>> updateCorporateCert(@Body RequestBody body);

    /** 获取我的蓝牌认证 */
    @POST("user/blue/cert/info/my") Observable<BaseObject<BlueCert>> getMyBlueCert();

    /** 新建蓝牌认证 */
    @POST("user/blue/cert/new") Observable<BaseObject<BlueCert>> newBlueCert(@Body RequestBody body);

    /** 更新蓝牌认证 */
    @POST("user/blue/cert/update") Observable<BaseObject<BlueCert>> updateBlueCert(@Body RequestBody body);
    // endregion

    // region ========== 财务 ==========

    /** 获取用户账户信息 */
    @POST("user/user/account/info/my") Observable<BaseObject<UserAccount>> getMyAccountInfo();

    /** 新发票 */
    @POST("finance/invoice/new2") Observable<BaseObject<Invoice>> newInvoice(@Body RequestBody body);

    /** 获取发票备注列表 */
    @POST("finance/invoice/memo/list") Observable<BaseObject<List<InvoiceMemo>>> listInvoiceMemos();

    /** 更新发票 */
    @POST("finance/invoice/update2") Observable<BaseObject<Invoice>> updateInvoice(@Body RequestBody body);

    /** 获取生效的会员配置列表 */
    @POST("finance/membership/config/list/valid") Observable<BaseObject<List<MembershipConfig>>> listValidMembershipConfigs();
    /** 获取有效的Blue配置 */
    @POST("finance/blue/config/valid") Observable<BaseObject<BlueConfig>> getValidBlueConfig();
    /** 获取有效的保证金配置列表 */
    @POST("finance/deposit/config/list/valid") Observable<BaseObject<List<DepositConfig>>> listValidDepositConfigs();

    /** 新建Blue订单 */
    @POST("finance/blue/order/new") Observable<BaseObject<BlueOrder>> newBlueOrder(@Body RequestBody body);

    /** 新建保证金入保订单 */
    @POST("finance/deposit/order/in/new") Observable<BaseObject<DepositOrder>> newDepositIn(@Body RequestBody body);

    /** 现在的保证金出保信息 */
    @POST("finance/deposit/order/out/info/current") Observable<BaseObject<DepositOrderResponse>> getCurrentDepositOutInfo();

    /** 新建保证金出保申请 */
    @POST("finance/deposit/order/out/new") Observable<BaseObject<Void>> newDepositOut(@Body RequestBody body);

    /** 取消保证金出保申请 */
    @POST("finance/deposit/order/out/cancel") Observable<BaseObject<Void>> cancelDepositOut(@Body RequestBody body);

    /** 获取用户的支付信息 */
    @POST("finance/order/pay/info") Observable<BaseObject<OrderPay>> getOrderPayInfo(@Body RequestBody body);

    /** 新建用户需要支付的Blue订单 */
    @POST("finance/order/pay/new/blue") Observable<BaseObject<OrderPay>> newBlueOrderPay(@Body RequestBody body);

    /** 新建用户需要支付的会员订单 */
    @POST("finance/order/pay/new/membership") Observable<BaseObject<OrderPay>> newMembershipOrderPay(@Body RequestBody body);

    /** 新建保证金支付订单 */
    @POST("finance/order/pay/new/deposit") Observable<BaseObject<OrderPay>> newDepositOrderPay(@Body RequestBody body);

    /** 筛选用户支付订单 */
    @POST("finance/order/pay/filter") Observable<BaseObject<BasePageList<OrderPayResponse>>> filterOrderPays(@Body RequestBody body);

    /** 保证金筛选 */
    @POST("finance/deposit/order/filter") Observable<BaseObject<BasePageList<DepositOrder>>> filterDepositOrders(@Body RequestBody body);

    /** 新建会员订单 */
    @POST("finance/membership/order/new") Observable<BaseObject<MembershipOrder>> newMembershipOrder(@Body RequestBody body);

    /** 立即支付 */
    @POST("finance/order/pay/pay") Observable<BaseObject<Map<String, Object>>> payOrder(@Body RequestBody body);
    // endregion

    // region ========== 配置 ==========

    /** 获取Banner */
    @POST("config/banner/filter") Observable<BaseObject<BasePageList<Banner>>> filterBanners(@Body RequestBody body);

    /** 获取生效的 App 基本信息 */
    @POST("config/app/basic/info/valid") Observable<BaseObject<AppBasic>> getValidAppBasicInfo();

    /** 获取协议 */
    @POST("config/splash/protocol") Observable<BaseObject<ProtocolBean>> getSplashProtocol();

    /** 获取系统配置 */
    @POST("config/system/config/info/name") Observable<BaseObject<SystemConfig>> getSystemConfigByName(@Body RequestBody body);

    /** 获取帮助项 */
    @POST("config/help/match/item/filter/search") Observable<BaseObject<BasePageList<HelpItem>>> searchHelpItems(@Body RequestBody body);

    /** 获取排名匹配分数 */
    @POST("config/rank/match/score") Observable<BaseObject<List<RankMatch>>> getRankMatchScores(@Body RequestBody body);
    // endregion

    // region ========== 关键字 ==========

    /** 搜索Tag */
    @POST("bid/tag/query") Observable<BaseObject<List<Tag>>> queryTags(@Body RequestBody body);

    /** 获取关键字 */
    @POST("bid/keyword/list/hot") Observable<BaseObject<List<Keyword>>> listHotKeywords();

    /** 获取类别 */
    @POST("bid/category/query") Observable<BaseObject<List<Category>>> queryCategories(@Body RequestBody body);

    /** 获取所有单位 */
    @POST("bid/unit/list") Observable<BaseObject<List<Unit>>> listUnits();

    /** 获取地区 */
    @POST("base/location/parse/region/simple") Observable<BaseObject<RegionSimple>> getRegionSimple();
    // endregion

    // region ========== 公告 ==========

    /** 获取公告 */
    @POST("config/notice/list") Observable<BaseObject<List<Notice>>> listNotices();

    /** 获取最新 APK 版本 */
    @POST("config/android/apk/version/last") Observable<BaseObject<ApkVersion>> getLatestApkVersion(@Body RequestBody body);
    // endregion

    // region ========== 通用 ==========

    /** 增加PushAlias */
    @POST("sms/push/alias/new") Observable<BaseObject<PushAlias>> newPushAlias(@Body RequestBody body);

    /** 删除PushAlias */
    @POST("sms/push/alias/delete") Observable<BaseObject<Void>> deletePushAlias(@Body RequestBody body);

    /** 获取最近搜索记录 */
    @POST("bid/search/log/list/recent") Observable<BaseObject<List<SearchLogResponse>>> listRecentSearchLogs();

    /** 清理最近搜索记录 */
    @POST("bid/search/log/clear/recent") Observable<BaseObject<String>> clearRecentSearchLog();
    // endregion

    // region ========== 其他 ==========

    /** 更新用户信息 */
    @POST("user/user/update") Observable<BaseObject<User>> updateUser(@Body RequestBody body);

    /** 更新用户手机号 */
    @POST("user/user/update/mobile") Observable<BaseObject<UserResponse>> updateUserMobile(@Body RequestBody body);

    /** 获取用户资源数量包 */
    @POST("user/user/pack") Observable<BaseObject<UserPack>> getUserPack(@Body RequestBody body);

    /** 用户检查某个权限是否存在 */
    @POST("user/user/privilege/check") Observable<BaseObject<Integer>> checkPrivilege(@Body RequestBody body);

    /** 检查用户权限 */
    @POST("user/user/privilege/check/user") Observable<BaseObject<Integer>> checkUserPrivilege(@Body RequestBody body);

    /** 检查库存权限 */
    @POST("user/user/privilege/check/stock") Observable<BaseObject<Integer>> checkStockPrivilege(@Body RequestBody body);

    /** 注销用户 */
    @POST("user/user/userLogOff") Observable<BaseObject<Void>> logOffUser();

    /** 获取询价活跃事件 */
    @POST("bid/enquiry/event/log/active") Observable<BaseObject<EnquiryActive>> getActiveEnquiryEventLog(@Body RequestBody body);

    /** 筛选被回复的评价 */
    @POST("board/review/filter/be/reply") Observable<BaseObject<BasePageList<ReviewEntityResponse>>> filterReviewsBeingReplied(@Body RequestBody body);

    /** 筛选评价回复 */
    @POST("board/review/filter/reply") Observable<BaseObject<BasePageList<ReviewEntityResponse>>> filterReviewReplies(@Body RequestBody body);

    /** 点赞评价 */
    @POST("board/review/thumb") Observable<BaseObject<ReviewLogResponse>> thumbReview(@Body RequestBody body);

    // endregion
}
