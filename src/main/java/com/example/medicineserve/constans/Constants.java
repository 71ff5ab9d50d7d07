/*
 * Holds the app-wide constants: local cache and save directories, three network-state codes, and a
 * long set of action strings for server requests. The directory paths are built once, when the
 * class is initialized. Most other entries are PascalCase action values, named after the
 * operation, that are meant to go under the parameter named by ACTION. The NetUrl constants give
 * the endpoints they are used with. Several fields share a value, and some field names differ from
 * their values. Code that refers to these strings compares or sends the value, not the field name.
 */
package com.example.medicineserve.constans;

import android.os.Environment;

import com.example.medicineserve.utils.Utils;

/**
 * constants
 */

public class Constants {

    /**
     * Built from Utils.getFilePath() when the class is initialized. If that returned, for example,
     * "/data/x", this would be "/data/x/com.example.medicineserve/". If it returned null, string
     * concatenation would produce "null/com.example.medicineserve/".
     */
    public static final String cachePath = Utils.getFilePath() + "/com.example.medicineserve/";
    /**
     * Declared after cachePath because it reads it during static initialization. Moving it above
     * would be an illegal forward reference. With the example above it becomes
     * "/data/x/com.example.medicineserve/pic/".
     */
    public static final String picCachePath = cachePath + "pic/";
    public static final String logCachePath = cachePath + "log/";
    /**
     * Read from external storage at class load and ends with a slash, so file names can be
     * appended directly.
     */
    public static final String savePath = Environment.getExternalStorageDirectory().getPath() + "/medicineserver/";
    /**
     * The three network codes are distinct ints, 0 to 2, meant for equality checks against a
     * detected network state.
     */
    public static final int NETWORK_NONE = 0;//没有网络
    public static final int NETWORK_WIFI = 1;//wifi
    public static final int NETWORK_GPRS = 2;//移动网络

    public static final String GETHOTSEARCH = "GetHotSearch"; //  热门搜索
    public static final String SEARCHDRUG = "SearchDrug"; //  搜索
    public static final String GETHISTORY = "GetHistory"; //  历史记录
    public static final String CLEARLOGINHISTORY = "ClearLoginHistory"; //  删除历史记录
    public static final String GETINDEX = "GetIndex"; //  首页
    public static final String GETINDEXDATA = "GetIndexData"; //  首页数据
    /**
     * The field name and the value differ. The value sent is GetNoticeTopList. NetUrl also has a
     * field named GETNOTICES that holds a URL, so qualify with the class name when both are in
     * scope.
     */
    public static final String GETNOTICES = "GetNoticeTopList"; //  公告栏
    public static final String GETDRUGSORTINGLIST = "GetDrugSortingList"; //  查询条件排序
    public static final String REFRESHSENDORDER = "RefreshSendOrder"; //  刷新发货订单
    public static final String REQUESTHANDEORDER = "RequestHandeOrder"; //  请求处理订单
    /**
     * The value is SearchSelfList, not a Get-prefixed string, so go by the value rather than the
     * field name.
     */
    public static final String GETSELFLIST = "SearchSelfList"; //  自销查询
    public static final String DRUGSEARCH = "DrugSearch"; //  条件搜索
    public static final String GETINFO = "GetInfo"; //  获取用户相关信息
    public static final String GETLIST = "GetList"; //  获取列表
    public static final String UPDATESL = "UpdateSl"; //  更改商品数量
    public static final String DELETEDRUG = "DeleteDrug"; //  移除商品
    public static final String CLEARCART = "ClearCart"; //  清空购物车
    public static final String CREATEORDER = "CreateOrder"; //  创建订单
    public static final String GETPASTCOUNT = "GetPastCount"; //  获取过期订单数量
    public static final String GETORDERDETAIL = "GetOrderDetail"; //  获取订单详情
    /**
     * ADDTOCART further down holds the same HandleCart value, so either field yields an identical
     * string.
     */
    public static final String HANDLECART = "HandleCart"; //  处理购物车
    public static final String GETDRUGTYPELIST = "GetDrugTypeList"; //  获取药品类型列表
    public static final String CONFIRMORDER = "ConfirmOrder"; //  确认订单
    public static final String CANCELORDER = "CancelOrder"; //  取消订单
    public static final String DEALORDER = "DealOrder"; //  处理订单
    public static final String CHECKCODE = "CheckCode"; //  校验验证码
    public static final String SENDCODE = "SendCode"; //  发送验证码
    public static final String RESETPASSWORD = "ResetPassword"; //  重置密码
    public static final String LOGOUT = "Logout"; //  退出登录
    /**
     * Parameter name that the action values in this class pair with. One endpoint in NetUrl, such
     * as the Business Cart handler, serves several of these actions.
     */
    public static final String ACTION = "action"; //  请求参数名
    public static final String GETCUSTOMER = "GetCustomer"; //  获取客户
    public static final String UPDATEPASSWORD = "UpdatePassword";
    public static final String GETCURRENTVERSION = "GetCurrentVersion"; //  获取版本
    public static final String GETCUSTOMERRECEIPTINFO = "GetCustomerReceiptInfo"; //  获取客户发票信息
    public static final String UPDATEINFO = "UpdateInfo"; //  更新信息
    public static final String GETPOUNDAGE = "GetPoundage"; //  获取手续费
    public static final String POINTINDEX = "PointIndex"; //  积分首页
    public static final String POINTLIST = "PointList"; //  积分列表
    public static final String POINTDETAILS = "PointDetails"; //  积分详情
    public static final String GETPROVINCELIST = "GetProvinceList"; //  获取省份列表
    public static final String GETCITY = "GetCity"; //  获取城市
    public static final String GETCOUNTRY = "GetCountry";
    public static final String ADDCUSTOMERADDRESS = "AddCustomerAddress"; //  添加客户地址
    public static final String UPDATECUSTOMERADDRESS = "UpdateCustomerAddress"; //  更新客户地址
    public static final String GETCUSTOMERSADDRESS = "GetCustomersAddress"; //  获取客户地址
    public static final String DELETECUSTOMERADDRESS = "DeleteCustomerAddress"; //  删除客户地址
    public static final String SENDMONEY = "SendMoney";
    public static final String GETDELIVERYINFO = "GetDeliveryInfo"; //  获取配送信息
    public static final String UPDATEMRADDRESS = "UpdateMrAddress";
    public static final String GETCUSPAYTYPE = "GetCusPayType"; //  获取客户支付方式
    public static final String ADDCUSTOMER = "AddCustomer"; //  添加客户
    public static final String UPDATECUSTOMER = "UpdateCustomer"; //  更新客户
    public static final String GETXCXINFO = "GetXcxInfo"; //  获取小程序信息
    public static final String RECORDEQUIPMENTID = "RecordEquipmentId"; //  记录设备唯一标识码
    public static final String UPDATEREAD = "UpdateRead"; //  更改读取状态
    /**
     * The value is SearchZgList, which differs from the field name.
     */
    public static final String GETZGLIST = "SearchZgList";
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String GETNOTICEDETAIL = "GetNoticeDetails"; //  获取公告栏详情
    // 获取订单列表
    public static final String GETORDERLIST = "GetOrderList";
    //获取订单详情
    public static final String SHOWORDERDETAILS = "ShowOrderDetails";
    //更新单个价格
    public static final String UPDATEONEPRICE = "UpdateOnePrice";
    public static final String GETQDTYPE = "GetQdType";
    //    获取订单药品详情
    public static final String GETORDERDRUGDETAILS = "GetOrderDrugDetails";
    //    回复反馈
    public static final String REPLAYFEED = "ReplayFeed";
    /**
     * Despite the URL suffix, this holds the action value ShowCart, the same string as SHOWCART
     * below, not an address.
     */
    public static final String SHOWCARTURL = "ShowCart";
    // 删除选中
    public static final String REMOVEITEMS = "RemoveItems";
    // 删除单项
    public static final String REMOVEITEM = "RemoveItem";
    // 获取订单发票信息
    public static final String GETORDERRECEIPTINFO = "GetOrderReceiptInfo";
    // 设置发票
    public static final String SETORDERRECEIPTINFO = "SetOrderReceiptInfo";
    // 查看发票
    public static final String GETINVOICEINFO = "GetInvoiceInfo";

    /**
     * The action value, spelled exactly as the field name in PascalCase.
     */
    public static final String MERGEORDER = "MergeOrder";

    public static final String SETCUSTOMERRECEIPTINFO = "SetCustomerReceiptInfo";
    // 更改购物车单个数据
    public static final String UPDATEONENUMBER = "UpdateOneNumber";
    //    问题反馈
    public static final String GETFEEDBACKLIST = "GetFeedBackList";
    //    获取问题详情
    public static final String GETFEEDDETAILS = "GetFeedDetails";
    //    编辑备注
    public static final String EDITREMARK = "EditRemark";
    public static final String RECHARGEINDEX = "RechargeIndex";
    //    用户充值
    public static final String USERRECHARGE = "UserRecharge";
    //    得到支付状态
    public static final String GETPAYSTATUS = "GetPayStatus";
    //    得到订单的支付状态
    public static final String GETPAYORDERSTATUS = "GetPayOrderStatus";
    //   获取客户类型
    public static final String GETCUSTOMERTYPE = "GetCustomerType";
    /**
     * The value keeps this exact spelling. Any equality check against it needs the same
     * characters.
     */
    public static final String UPDATEOREDERLOGFEE = "UpdateOrederLogFee";
    public static final String GETLOGLIST = "GetLogList";
    //    获取发票信息 new版
    public static final String GETINVOICEINFONEW = "GetInvoiceInfoNew";
    //    设置退款信息
    public static final String SETREFUNDINFO = "SetRefundInfo";
    public static final String UPDATECUSTOMERPRICEPER = "UpdateCustomerPricePer";
    //    获取客户分组
    public static final String GETCUSTOMERGROUP = "GetCustomerGroup";
    //    供应商
    public static final String GETSUPPER = "GetSupper";
    //    查看客户专用价格
    public static final String GETSECTIONCUSTOMERPRICEPER = "GetSectionCustomerPricePer";
    //    修改客户专用价格
    public static final String UPDATESECTIONCUSTOMERPRICEPER = "UpdateSectionCustomerPricePer";
    //    添加药品
    public static final String ADDDRUG = "AddDrug";
    //    查询单个药品
    public static final String GETDRUGINFO = "SearchOneDrug";
    //    根据ID获取客户分类
    public static final String GETCUSTOMERCATEGORYBYID = "GetCustomerCategoryById";
    /**
     * Separate from GETCUSTOMERCATEGORYBYID and GetCustomerCategoryList, which name different
     * actions.
     */
    public static final String GETCLIENTTYPELIST = "GetClientTypeList";
    //    复制客户购物车
    public static final String COPYCUSTOMERCARTS = "CopyCustomerCarts";

    /**
     * Unlike the surrounding action values, this and ADDNUMBERKEY hold all-lowercase strings. They
     * are separate from the server action set.
     */
    public static final String SAVEUSERINFOKEY = "saveuserinfokey";
    //    购物车商品加数量
    public static final String ADDNUMBERKEY = "addcartnumberkey";

    //    加入购物车
    public static final String ADDTOCART = "HandleCart";
    //    激活客户
    public static final String ActivitCusetomer = "ActivitCusetomer";
    //    添加转账
    public static final String AddTransfer = "AddTransfer";
    //    取消发货单
    public static final String CANCELSENDORDER = "CancelSendOrder";
    public static final String CHANGEPHSEARCHDRUG = "ChangePhSearchDrug";
    public static final String CHANGEPHSHOWDRUG = "ChangePhShowDrug";
    //    关闭客户
    public static final String CLOSECUSTOMER = "CloseCustomer";
    //    更改物流
    public static final String ChangeLogistic = "ChangeLogistic";
    //    校验手机号
    public static final String CheckMobile = "CheckMobile";
    /**
     * Holds the literal DrugId, capitalized like the action values but not verb-prefixed.
     */
    public static final String DRUGID = "DrugId";
    //    删除转账
    public static final String DeleteTransfer = "DeleteTransfer";
    //    编辑客户分类
    public static final String EditCustomerCategory = "EditCustomerCategory";
    public static final String GETBYDRUGLAST = "GetByDrugLast";
    //    获取客户证照
    public static final String GETCUSTOMERLICENSE = "GetCustomerLicense";
    //    获取客户列表
    public static final String GETCUSTOMERLIST = "GetCustomerList";
    /**
     * Distinct from GETCUSTOMER, GETCUSTOMERLIST and GETCLIENTLISTURL-related values. Each is its
     * own action string.
     */
    public static final String GETCUSTOMERS = "GetCustomers";
    //    获取药品类型
    public static final String GETDRUGTYPE = "GetDrugType";
    //    获取发货信息
    public static final String GETSHIPMENTINFO = "GetShipmentInfo";
    //    获取缺货药品列表
    public static final String GETSOLDOUTDRUGLIST = "GetSoldOutDrugList";
    public static final String GETTHIRDCUSTOMERLICENSE = "GetThirdCustomerLicense";
    /**
     * Same value as GETCUSTOMERCATEGORYBYID above. The two fields differ only in identifier
     * casing.
     */
    public static final String GetCustomerCategoryById = "GetCustomerCategoryById";
    //    获取客户分类列表
    public static final String GetCustomerCategoryList = "GetCustomerCategoryList";
    public static final String GetIsReceipts = "GetIsReceipts";
    //    应收款
    public static final String GetReceivableById = "GetReceivableById";
    /**
     * Pairs with GetReceivableById and UpdateReceivable, which share the Receivable suffix.
     */
    public static final String GetReceivableList = "GetReceivableList";
    //    转账
    public static final String GetTransferBank = "GetTransferBank";
    public static final String GetTransferHistory = "GetTransferHistory";
    public static final String GetTransferList = "GetTransferList";
    public static final String GetTrueNameList = "GetTrueNameList";
    //    修改密码
    public static final String MODIFYPASSWORD = "ModifyPassword";
    public static final String SENDORDER = "SendOrder";
    /**
     * Same value as SHOWCARTURL, so either field produces ShowCart.
     */
    public static final String SHOWCART = "ShowCart";
    //    上传客户证照
    public static final String UPLOADCUSTOMERLICENSE = "UploadCustomerLicense";
    /**
     * The third-party counterpart of UPLOADCUSTOMERLICENSE, matching GETTHIRDCUSTOMERLICENSE
     * above.
     */
    public static final String UPLOADTHIRDCUSTOMERLICENSE = "UploadThirdCustomerLicense";
    //    更新手机号
    public static final String UpdateMobile = "UpdateMobile";
    /**
     * Last action value in the class. It follows the same PascalCase-literal pattern as the rest.
     */
    public static final String UpdateReceivable = "UpdateReceivable";
}
