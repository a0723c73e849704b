/*
 * Carries a group-buy merchant's detail in two independent parts: obj holds the merchant's own
 * fields and plist the products it offers. Each part is null until its setter runs. Both nested
 * types are static, so they can be created without an outer instance. PlistItemBean only extends
 * BoutiqueBean and adds no fields.
 */
package com.ellaza.bzfj.app.bean;

import java.util.List;

/**
 * @ClassName: ISellerDetailBean
 * @Description: 团购商家详情
 */
public class ISellerDetailBean {
	private ObjItemBean obj;
	/**
	 * This PlistItemBean is a different type from the same-named class in IProductListBean,
	 * although both extend BoutiqueBean, so a list of one cannot be assigned to a field of the
	 * other.
	 */
	private List<PlistItemBean> plist;

	public ObjItemBean getObj() {
		return obj;
	}

	public void setObj(ObjItemBean obj) {
		this.obj = obj;
	}

	public List<PlistItemBean> getPlist() {
		return plist;
	}

	public void setPlist(List<PlistItemBean> plist) {
		this.plist = plist;
	}

	/** 商家信息 */
	public static class ObjItemBean {
		private String logo;
		private String sname;
		private String average;
		private String address;
		/**
		 * A float here, so a rating can be compared numerically without parsing.
		 */
		private float evalStar;
		private String longAlt;
		private String telePhone;

		public String getLogo() {
			return logo;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}

		public String getSname() {
			return sname;
		}

		public void setSname(String sname) {
			this.sname = sname;
		}

		public String getAverage() {
			return average;
		}

		public void setAverage(String average) {
			this.average = average;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public float getEvalStar() {
			return evalStar;
		}

		public void setEvalStar(float evalStar) {
			this.evalStar = evalStar;
		}

		public String getLongAlt() {
			return longAlt;
		}

		public void setLongAlt(String longAlt) {
			this.longAlt = longAlt;
		}

		public String getTelePhone() {
			return telePhone;
		}

		public void setTelePhone(String telePhone) {
			this.telePhone = telePhone;
		}
	}

	/** 团购商品，字段同精品推荐商品 */
	public static class PlistItemBean extends BoutiqueBean {
	}
}
