/*
 * Holds app-wide constants and static lookups: refresh-mode ints, string keys for location and
 * user fields, the five main tab fragment classes, and sort options as {code, label} pairs. Three
 * methods return order-state tables whose non-empty rows are {1, transparent color, two equal
 * colors, label}. The other two methods map numeric codes to a payment label or a list icon
 * drawable, falling back to an empty string or order_list_statu_0. Each method builds its result
 * from its arguments or from a fresh literal, and none reads or changes shared state.
 */
package com.ellaza.bzfj.app.constants;

import android.support.v4.app.Fragment;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.fragment.CartFragment;
import com.ellaza.bzfj.app.fragment.HomeFragment;
import com.ellaza.bzfj.app.fragment.PointMallFragment;
import com.ellaza.bzfj.app.fragment.ShopSupermarketFragment;
import com.ellaza.bzfj.app.fragment.UserFragment;

public class AppConfig {

    /**
     * 下拉刷新--第一次刷新
     */
    public static final int ON_FIRST_REFRESH = 0;

    /**
     * 下拉刷新
     */
    public static final int ON_REFRESH = 1;

    /**
     * 上拉加载更多
     */
    public static final int ON_LOAD = 2;

    /**
     * 精确位置Key
     */
    public static final String LATITUDE_KEY = "LATITUDE_KEY";

    /**
     * 精确位置Key
     */
    public static final String LONGITUDE_KEY = "LONGITUDE_KEY";

    /**
     * 当前所在Cid
     */
    public static final String CID_KEY = "CID_KEY";

    /**
     * 大楼
     */
    public static final String BUILDING_KEY = "BUILDING_KEY";

    /**
     * 当前位置详细名称
     */
    public static final String TITLE_KEY = "TITLE_KEY";

    /**
     * 当前城市编码
     */
    public static final String CODE_KEY = "CODE_KEY";

    /**
     * 主页Fragment
     */
    public static final Class<Fragment>[] MAIN_TAB_FRAGMENTS = new Class[]{
            HomeFragment.class,
            ShopSupermarketFragment.class,
            PointMallFragment.class,
            CartFragment.class,
            UserFragment.class
    };

    /**
     * 用户头像
     */
    public static final String HEAD_ICON = "HEAD_ICON";

    /**
     * 用户名
     */
    public static final String USER_NAME = "USER_NAME";

    /**
     * 手机号
     */
    public static final String TELEPHONE = "TELEPHONE";

    /**
     * 登录名称
     */
    public static final String LOGIN_NAME = "LOGIN_NAME";

    /**
     * 登录密码
     */
    public static final String PASSWORD = "PASSWORD";

    /**
     * 版本号
     */
    public static final String VERSION_NUM = "VERSION_NUM";

    /**
     * 用户登录ID
     */
    public static final String UID = "UID";

    /**
     * User用户登录KEY
     */
    public static final String U = "U";

    /**
     * 邮箱地址
     */
    public static final String EMAIL = "EMAIL";

    /**
     * 电话
     */
    public static final String CELL_PHONE = "CELL_PHONE";

    /**
     * 邀请码
     */
    public static final String INVITECODE = "INVITECODE";


    /**
     * 系统配置文件
     */
    public static final String CONFIG_TXT = "bz100.cfg";

    /**
     * 餐厅排序名称
     */
    public static final String[][] SORTDATA = {
            {"1", "销量最多"},
            {"2", "好评最多"},
            {"3", "离我最近"},
            {"4", "人均最低"}
    };

    /**
     * 生鲜超市排序名称
     */
    public static final String[][] SORTDATAHOT = {
            {"0", "默认"},
            {"1", "热销"},
            {"2", "价格最高"},
            {"3", "价格最低"}
    };

    /**
     * 当前订单Tab标示颜色 及 文字
     */
    public static Object[][] getOrderState() {
        // A new array literal is built on each call, so a caller that edits the returned rows does
        // not change what later calls see. Row index 3 is empty, so reading any column from it
        // throws ArrayIndexOutOfBoundsException, and callers must skip it.
        Object[][] ORDER_STATE = {
                {1, "#00000000", "#FF1934", "#FF1934", "待付款"},
                {1, "#00000000", "#FC7514", "#FC7514", "待发货"},
                {1, "#00000000", "#EA1300", "#EA1300", "待收货"},
                {},
                {1, "#00000000", "#989898", "#989898", "已完成"},
                {1, "#00000000", "#9A9A9A", "#9A9A9A", "关闭"},
                {1, "#00000000", "#CCCCCC", "#CCCCCC", "退款中"},
                {1, "#00000000", "#CCCCCC", "#CCCCCC", "已退款"},
                {1, "#00000000", "#6DC95E", "#6DC95E", "待确认"},
                {1, "#00000000", "#324C95", "#324C95", "拒绝"}};
        return ORDER_STATE;
    }

    /**
     * 电商订单状态
     */
    public static Object[][] getEcomState() {
        // Same shape and colors as getOrderState, with index 3 again empty; only some labels
        // differ, naming e-commerce states such as submitted, paid and delivering.
        Object[][] ORDER_STATE = {
                {1, "#00000000", "#FF1934", "#FF1934", "已提交"},
                {1, "#00000000", "#FC7514", "#FC7514", "已付款"},
                {1, "#00000000", "#EA1300", "#EA1300", "配送中"},
                {},
                {1, "#00000000", "#989898", "#989898", "已完成"},
                {1, "#00000000", "#9A9A9A", "#9A9A9A", "关闭"},
                {1, "#00000000", "#CCCCCC", "#CCCCCC", "退款中"},
                {1, "#00000000", "#CCCCCC", "#CCCCCC", "已退款"},
                {1, "#00000000", "#6DC95E", "#6DC95E", "待确认"},
                {1, "#00000000", "#324C95", "#324C95", "拒收"}};
        return ORDER_STATE;
    }


    /**
     * Returns an eight-row table for group orders in the same {1, color, color, color, label}
     * layout.
     */
    public static Object[][] getOrderGroupState() {
        // Indexes 4 and 5 are empty rows, so a reader must check row length before taking columns;
        // the refund rows sit at 6 and 7, as they do in the other two tables.
        Object[][] ORDER_STATE = {
                {1, "#00000000", "#FF1934", "#FF1934", "待付款"},
                {1, "#00000000", "#FC7514", "#FC7514", "待消费"},
                {1, "#00000000", "#989898", "#989898", "已消费"},
                {1, "#00000000", "#9A9A9A", "#9A9A9A", "已取消"},
                {},
                {},
                {1, "#00000000", "#CCCCCC", "#CCCCCC", "退款中"},
                {1, "#00000000", "#CCCCCC", "#CCCCCC", "已退款"}};
        return ORDER_STATE;
    }


    /**
     * Maps a payment type and sub-type to a display label. payType is read only when type is 2,
     * where it chooses among Alipay (1), UnionPay (2) and WeChat (5).
     */
    public static String getPayType(int type, int payType) {
        // Starts empty and stays empty for any unmatched type, or for type 2 with a payType other
        // than 1, 2 or 5; for example, getPayType(2, 3) returns "".
        String PayTypeStr = "";
        switch (type) {
            case 1:
                PayTypeStr = "余额支付";
                break;
            case 2:
                switch (payType) {
                    case 1:
                        PayTypeStr = "支付宝";
                        break;
                    case 2:
                        PayTypeStr = "银联";
                        break;
                    case 5:
                        PayTypeStr = "微信";
                        break;

                }
                // Without this break, type 2 would fall through and overwrite the label with the
                // cash-on-delivery text of case 3.
                break;
            case 3:
                PayTypeStr = "货到付款";
                break;
            case 4:
                PayTypeStr = "会员卡支付";
                break;
        }
        return PayTypeStr;
    }

    /**
     * Picks the drawable for an order list row: statuses 1, 2 and 3 use the matching drawable,
     * status 5 uses order_list_statu_4, and every other status, including 0 and 4, keeps
     * order_list_statu_0.
     */
    public static int getOrderListIcon(int status) {
        int i = R.drawable.order_list_statu_0;
        switch (status) {
            case 1:
                i = R.drawable.order_list_statu_1;
                break;

            case 2:
                i = R.drawable.order_list_statu_2;
                break;

            case 3:
                i = R.drawable.order_list_statu_3;
                break;
            // Status 5 maps to the drawable numbered 4, so getOrderListIcon(5) returns statu_4
            // while getOrderListIcon(4) returns the statu_0 default.
            case 5:
                i = R.drawable.order_list_statu_4;
                break;
        }
        return i;
    }
}
