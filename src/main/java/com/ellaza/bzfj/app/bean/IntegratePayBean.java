/*
 * Holds the result of creating an order for payment: obj describes the order, and alipayObj,
 * weChatObj and unionpayObj each carry the parameters for one payment channel. Every field in the
 * outer and nested types has a getter and a setter, so any part can be built or replaced on its
 * own. Nothing here ties the order to a particular channel. A caller reads obj and then whichever
 * channel object it needs, and each of those is null unless it was set.
 */
package com.ellaza.bzfj.app.bean;

/**
 * @ClassName: IntegratePayBean
 * @Description: 团购下单支付
 */
public class IntegratePayBean {
	private ObjItemBean obj;
	/**
	 * The channel objects do not depend on each other, so a null check is needed before reading
	 * the one for the chosen route.
	 */
	private AliPayObjBean alipayObj;
	private weChatObjBean weChatObj;
	private UnionpayObjBean unionpayObj;

	public ObjItemBean getObj() {
		return obj;
	}

	public void setObj(ObjItemBean obj) {
		this.obj = obj;
	}

	public AliPayObjBean getAlipayObj() {
		return alipayObj;
	}

	public void setAlipayObj(AliPayObjBean alipayObj) {
		this.alipayObj = alipayObj;
	}

	public weChatObjBean getWeChatObj() {
		return weChatObj;
	}

	public void setWeChatObj(weChatObjBean weChatObj) {
		this.weChatObj = weChatObj;
	}

	public UnionpayObjBean getUnionpayObj() {
		return unionpayObj;
	}

	public void setUnionpayObj(UnionpayObjBean unionpayObj) {
		this.unionpayObj = unionpayObj;
	}

	/** 订单信息 */
	public static class ObjItemBean {
		/**
		 * oid is an int here but a String in the order detail beans, so matching it against those
		 * needs a conversion; it reads 0 when unset.
		 */
		private int oid;
		private String orderNum;
		/**
		 * The total is kept as a String, so arithmetic must parse it first, and a null or
		 * non-numeric value fails at that point rather than here.
		 */
		private String totalPrice;
		private String key;

		public int getOid() {
			return oid;
		}

		public void setOid(int oid) {
			this.oid = oid;
		}

		public String getOrderNum() {
			return orderNum;
		}

		public void setOrderNum(String orderNum) {
			this.orderNum = orderNum;
		}

		public String getTotalPrice() {
			return totalPrice;
		}

		public void setTotalPrice(String totalPrice) {
			this.totalPrice = totalPrice;
		}

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}
	}

	/** 支付宝支付参数 */
	public static class AliPayObjBean {
		private String partner;
		private String seller_id;
		private String subject;
		private String body;
		/**
		 * Fields in this type keep underscore names and their accessors follow them, as in
		 * getTotal_fee. Renaming a field therefore means renaming its getter and setter too.
		 */
		private String total_fee;
		private String notify_url;
		private String out_trade_no;
		private String rsa_private;

		public String getPartner() {
			return partner;
		}

		public void setPartner(String partner) {
			this.partner = partner;
		}

		public String getSeller_id() {
			return seller_id;
		}

		public void setSeller_id(String seller_id) {
			this.seller_id = seller_id;
		}

		public String getSubject() {
			return subject;
		}

		public void setSubject(String subject) {
			this.subject = subject;
		}

		public String getBody() {
			return body;
		}

		public void setBody(String body) {
			this.body = body;
		}

		public String getTotal_fee() {
			return total_fee;
		}

		public void setTotal_fee(String total_fee) {
			this.total_fee = total_fee;
		}

		public String getNotify_url() {
			return notify_url;
		}

		public void setNotify_url(String notify_url) {
			this.notify_url = notify_url;
		}

		public String getOut_trade_no() {
			return out_trade_no;
		}

		public void setOut_trade_no(String out_trade_no) {
			this.out_trade_no = out_trade_no;
		}

		public String getRsa_private() {
			return rsa_private;
		}

		public void setRsa_private(String rsa_private) {
			this.rsa_private = rsa_private;
		}
	}

	/** 微信支付参数（package 由调用处读出后 setPackageWeChat） */
	public static class weChatObjBean {
		private String appid;
		private String partnerid;
		private String prepayid;
		/**
		 * Named packageWeChat because package is a Java keyword and cannot be used as a field
		 * name.
		 */
		private String packageWeChat;
		private String noncestr;
		/**
		 * Held as a String, not a number, so any numeric use must parse it first.
		 */
		private String timestamp;
		private String sign;

		public String getAppid() {
			return appid;
		}

		public void setAppid(String appid) {
			this.appid = appid;
		}

		public String getPartnerid() {
			return partnerid;
		}

		public void setPartnerid(String partnerid) {
			this.partnerid = partnerid;
		}

		public String getPrepayid() {
			return prepayid;
		}

		public void setPrepayid(String prepayid) {
			this.prepayid = prepayid;
		}

		public String getPackageWeChat() {
			return packageWeChat;
		}

		public void setPackageWeChat(String packageWeChat) {
			this.packageWeChat = packageWeChat;
		}

		public String getNoncestr() {
			return noncestr;
		}

		public void setNoncestr(String noncestr) {
			this.noncestr = noncestr;
		}

		public String getTimestamp() {
			return timestamp;
		}

		public void setTimestamp(String timestamp) {
			this.timestamp = timestamp;
		}

		public String getSign() {
			return sign;
		}

		public void setSign(String sign) {
			this.sign = sign;
		}
	}

	/** 银联支付参数 */
	public static class UnionpayObjBean {
		private String tn;

		public String getTn() {
			return tn;
		}

		public void setTn(String tn) {
			this.tn = tn;
		}
	}
}
