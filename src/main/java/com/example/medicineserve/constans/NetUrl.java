/*
 * Endpoint addresses for the server API, each made by appending a handler path to the HACK base.
 * HACK is a compile-time constant, so every concatenation here is also a constant expression and
 * is inlined into the classes that use it. A change to HACK only reaches those callers once they
 * are recompiled. HACK1 is a second base on plain HTTP with an explicit port, and no constant in
 * this class derives from it. Several fields point to the same handler, and the action parameter
 * from Constants picks the operation.
 */
package com.example.medicineserve.constans;

/**
 * Url
 */

public class NetUrl {
    public final static String HACK = "https://www.pharmacy-app.example";
    public final static String HACK1 = "http://t.pharmacy-app.example:37115";
    /**
     * Sale-side cart handler, separate from the Business Cart handler used by the order and
     * cart-editing URLs below.
     */
    public final static String SHOPPINGCAR_LIST_URL = HACK + "/Api/Direct/Sale/Cart.ashx";         // 购物车

    public final static String MESSAGE = HACK + "/Api/Direct/Sale/Message.ashx";         // 消息
    public final static String CUSTOMER = HACK + "/Api/Direct/Sale/Customer.ashx";         // 客户
    public final static String POINT = HACK + "/Api/Direct/Sale/Point.ashx";         // 积分管理
    public final static String EXITLOGIN = HACK + "/Api/Direct/Sale/MyInfo.ashx";         // 我的信息
    public final static String ORDERLISTURL = HACK + "/Api/Direct/Sale/Order.ashx";          // 订单列表
    public final static String CLASSIFGURL = HACK + "/Api/Direct/Business/Query.ashx";        // 分类查询   BOSS
    public final static String SEEKURL = HACK + "/Api/Direct/Sale/Query.ashx";           // 查询
    /**
     * The same Business Cart handler as DELETEURL, CLEARCARTURL, DREMOVEITEMSURL, CONFIRMORDERURL
     * and ADDDRUGNUMBER_URL. Only the action value tells these requests apart.
     */
    public final static String CREATEORDERURL = HACK + "/Api/Direct/Business/Cart.ashx";           // 创建订单
    public final static String REGISTERURL = HACK + "/Api/Direct/Business/Register.ashx";        // 注册

    /**
     * Identical to QUERYONEDRUG below. Both resolve to the same handler.
     */
    public final static String DRUGDETAILSURL = HACK + "/Api/Direct/Sale/QueryOneDrug.ashx";      // 药品详情
    public final static String DELETEURL = HACK + "/Api/Direct/Business/Cart.ashx";          // 删除
    public final static String CLEARCARTURL = HACK + "/Api/Direct/Business/Cart.ashx";              // 清空购物车
    public final static String DREMOVEITEMSURL = HACK + "/Api/Direct/Business/Cart.ashx";              // 删除选中
    public final static String GETCONDITIONQUERYURL = HACK + "/Api/Direct/Sale/SelectDrugs.ashx";  // 根据条件查询
    public final static String HOMEURL = HACK + "/Api/Direct/Sale/Index.ashx"; //首页信息
    public final static String GETCLIENTLISTURL = HACK + "/Api/Direct/Sale/SelectCustomer.ashx";   // 获取客户列表
    public final static String CONFIRMORDERURL = HACK + "/Api/Direct/Business/Cart.ashx";          // 确认订单
    public final static String HOTSEARCHURL = HACK + "/Api/Direct/Sale/HotSearch.ashx";//查询热门搜索的药
    public final static String LOGINURl = HACK + "/Api/Direct/Sale/LoginApi.ashx";    //Boss登录
    public final static String SENDCODEURL = HACK + "/Api/Direct/Sale/RetrievePassword.ashx";  //BOSS发送验证码
    public final static String GETCOLLECTIONURL = HACK + "/Api/Direct/Business/Collection.ashx";  //收藏
    public final static String GETMESSAGE = HACK + "/Api/Direct/Sale/FeedBackList.ashx";// 获取消息
    public final static String FINANCIAL = HACK + "/Api/Direct/Sale/Financial.ashx";// 获取财务
    public final static String SOLDOUTDRUGS = HACK + "/Api/Direct/Sale/SoldOutDrugs.ashx";// BOSS缺货药品
    public final static String HANDLEORDER = HACK + "/Api/Direct/Sale/HandleOrder.ashx";// BOSS下代客订单
    public final static String QUERYONEDRUG = HACK + "/Api/Direct/Sale/QueryOneDrug.ashx";// 查询单个药品
    public final static String RECEIPTINFO = HACK + "/Api/Direct/Sale/ReceiptInfo.ashx";// BOSS开票
    /**
     * Identical to GETNOTICETOPLIST on the next line.
     */
    public final static String GETNOTICES = HACK + "/Api/Direct/Sale/NoticeTopList.ashx";// 获取公告
    public final static String GETNOTICETOPLIST = HACK + "/Api/Direct/Sale/NoticeTopList.ashx";// 获取公告列表
    public final static String ADDDRUGNUMBER_URL = HACK + "/Api/Direct/Business/Cart.ashx"; //  添加到购物车
    /**
     * The update check goes through the same base as the rest, so it shares HACK's host.
     */
    public final static String CHECKUPDATE = HACK + "/Api/Direct/Sale/CheckUpdate.ashx";
}
