/*
 * Holds the payment data returned when an order is submitted: obj identifies the order, and
 * alipayObj, weChatObj and unionpayObj carry per-channel parameters. Its structure matches
 * IntegratePayBean, but the types are separate, so objects of one cannot be assigned to the other.
 * Other code can only read the fields, except packageWeChat.
 */
package com.ellaza.bzfj.app.bean;

/**
 * 提交订单后返回的支付信息
 */
public class OrderPayBean {

	private ObjBean obj;
	/**
	 * Each channel field stays null unless filled, so a caller must check the one it uses before
	 * reading it.
	 */
	private AliPayObjBean alipayObj;
	private weChatObjBean weChatObj;
	private UnionpayObjBean unionpayObj;

	public ObjBean getObj() {
		return obj;
	}

	public AliPayObjBean getAlipayObj() {
		return alipayObj;
	}

	public weChatObjBean getWeChatObj() {
		return weChatObj;
	}

	public UnionpayObjBean getUnionpayObj() {
		return unionpayObj;
	}

	public static class ObjBean {

		private int oid;
		private String orderNum;
		private String totalPrice;
		/**
		 * key and totalPrice are Strings, while oid is an int that reads 0 when not filled.
		 */
		private String key;

		public int getOid() {
			return oid;
		}

		public String getOrderNum() {
			return orderNum;
		}

		public String getTotalPrice() {
			return totalPrice;
		}

		public String getKey() {
			return key;
		}
	}

	public static class AliPayObjBean {

		private String partner;
		private String seller_id;
		private String subject;
		private String body;
		private String total_fee;
		private String notify_url;
		private String out_trade_no;
		private String rsa_private;

		public String getPartner() {
			return partner;
		}

		public String getSeller_id() {
			return seller_id;
		}

		public String getSubject() {
			return subject;
		}

		public String getBody() {
			return body;
		}

		public String getTotal_fee() {
			return total_fee;
		}

		public String getNotify_url() {
			return notify_url;
		}

		public String getOut_trade_no() {
			return out_trade_no;
		}

		public String getRsa_private() {
			return rsa_private;
		}
	}

	public static class weChatObjBean {

		private String appid;
		private String partnerid;
		private String prepayid;
		private String packageWeChat; // 对应json中的package字段，由调用方手动赋值
		private String noncestr;
		private String timestamp;
		private String sign;

		public String getAppid() {
			return appid;
		}

		public String getPartnerid() {
			return partnerid;
		}

		public String getPrepayid() {
			return prepayid;
		}

		public String getPackageWeChat() {
			return packageWeChat;
		}

		/**
		 * The only setter in this file. Without it, packageWeChat would stay null, because package
		 * is a Java keyword and cannot name the field.
		 */
		public void setPackageWeChat(String packageWeChat) {
			this.packageWeChat = packageWeChat;
		}

		public String getNoncestr() {
			return noncestr;
		}

		public String getTimestamp() {
			return timestamp;
		}

		public String getSign() {
			return sign;
		}
	}

	public static class UnionpayObjBean {

		private String tn;

		public String getTn() {
			return tn;
		}
	}
}
