/*
 * Serializable holder for one goods item: market, sale, promotion and cost prices, stock, sales,
 * purchase limit, cart id and quantity, store, images, freight and category. Most display and cart
 * fields have getters. Area ids, fanquan_type, fav_id, gc_id, click count, common id, cost price,
 * discount, url, pay type and store name can only be set.
 */
package cn.com.zalteno.syh.bean;

import java.io.Serializable;

public class GoodsBean implements Serializable {

	/**
	 * A fixed serialized version, so the object can be put into an Intent or Bundle as a
	 * Serializable.
	 */
	private static final long serialVersionUID = 1L;

	private double freight_insure;
	private double goods_marketprice;
	private double goods_price;
	/**
	 * goods_promotion_price sits beside goods_price, and nothing here picks one over the other.
	 * GoodsListViewAdapter shows goods_price.
	 */
	private double goods_promotion_price;
	/**
	 * goods_total is stored as set and is not computed from the price and goods_num.
	 */
	private double goods_total;
	private int cart_id;
	private int goods_collect;
	private int goods_num;
	private int goods_salenum;
	private int goods_storage;
	/**
	 * max_buy_num and goods_storage are plain ints that this class never checks against goods_num,
	 * so any limit on the quantity must be applied by the caller.
	 */
	private int max_buy_num;
	/**
	 * goods_id and store_id are Integer, so they are null when never set, and unboxing a null one
	 * into an int throws NullPointerException. The other ids are int and default to 0.
	 */
	private Integer goods_id;
	private Integer store_id;
	/**
	 * Freight is a String, unlike the numeric prices.
	 */
	private String goods_freight;
	private String goods_image;
	/**
	 * goods_image and goods_image_url are separate fields, and the list adapter loads
	 * goods_image_url.
	 */
	private String goods_image_url;
	private String goods_jingle;
	private String goods_name;
	private int areaid_1;
	private int areaid_2;
	/**
	 * Can be read back, but no range is enforced here.
	 */
	private int evaluation_good_star;
	private int fanquan_type;
	private int fav_id;
	/**
	 * gc_id is a String here, while ChoiceBean and GoodsCalss keep gc_id as an int, so comparing
	 * them needs a conversion.
	 */
	private String gc_id;
	private int goods_click;
	private String goods_commonid;
	private double goods_costprice;
	private int goods_discount;
	private String goods_url;
	private String pay_type;
	private String store_name;

	public double getFreight_insure() {
		return freight_insure;
	}

	public void setFreight_insure(double freight_insure) {
		this.freight_insure = freight_insure;
	}

	public double getGoods_marketprice() {
		return goods_marketprice;
	}

	public void setGoods_marketprice(double goods_marketprice) {
		this.goods_marketprice = goods_marketprice;
	}

	public double getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(double goods_price) {
		this.goods_price = goods_price;
	}

	public double getGoods_promotion_price() {
		return goods_promotion_price;
	}

	public void setGoods_promotion_price(double goods_promotion_price) {
		this.goods_promotion_price = goods_promotion_price;
	}

	public double getGoods_total() {
		return goods_total;
	}

	public void setGoods_total(double goods_total) {
		this.goods_total = goods_total;
	}

	public int getCart_id() {
		return cart_id;
	}

	public void setCart_id(int cart_id) {
		this.cart_id = cart_id;
	}

	public int getGoods_collect() {
		return goods_collect;
	}

	public void setGoods_collect(int goods_collect) {
		this.goods_collect = goods_collect;
	}

	public int getGoods_num() {
		return goods_num;
	}

	public void setGoods_num(int goods_num) {
		this.goods_num = goods_num;
	}

	public int getGoods_salenum() {
		return goods_salenum;
	}

	public void setGoods_salenum(int goods_salenum) {
		this.goods_salenum = goods_salenum;
	}

	public int getGoods_storage() {
		return goods_storage;
	}

	public void setGoods_storage(int goods_storage) {
		this.goods_storage = goods_storage;
	}

	public int getMax_buy_num() {
		return max_buy_num;
	}

	public void setMax_buy_num(int max_buy_num) {
		this.max_buy_num = max_buy_num;
	}

	public Integer getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(Integer goods_id) {
		this.goods_id = goods_id;
	}

	public Integer getStore_id() {
		return store_id;
	}

	public void setStore_id(Integer store_id) {
		this.store_id = store_id;
	}

	public String getGoods_freight() {
		return goods_freight;
	}

	public void setGoods_freight(String goods_freight) {
		this.goods_freight = goods_freight;
	}

	public String getGoods_image() {
		return goods_image;
	}

	public void setGoods_image(String goods_image) {
		this.goods_image = goods_image;
	}

	public String getGoods_image_url() {
		return goods_image_url;
	}

	public void setGoods_image_url(String goods_image_url) {
		this.goods_image_url = goods_image_url;
	}

	public String getGoods_jingle() {
		return goods_jingle;
	}

	public void setGoods_jingle(String goods_jingle) {
		this.goods_jingle = goods_jingle;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public void setAreaid_1(int areaid_1) {
		this.areaid_1 = areaid_1;
	}

	public void setAreaid_2(int areaid_2) {
		this.areaid_2 = areaid_2;
	}

	public int getEvaluation_good_star() {
		return evaluation_good_star;
	}

	public void setEvaluation_good_star(int evaluation_good_star) {
		this.evaluation_good_star = evaluation_good_star;
	}

	public void setFanquan_type(int fanquan_type) {
		this.fanquan_type = fanquan_type;
	}

	public void setFav_id(int fav_id) {
		this.fav_id = fav_id;
	}

	public void setGc_id(String gc_id) {
		this.gc_id = gc_id;
	}

	public void setGoods_click(int goods_click) {
		this.goods_click = goods_click;
	}

	public void setGoods_commonid(String goods_commonid) {
		this.goods_commonid = goods_commonid;
	}

	public void setGoods_costprice(double goods_costprice) {
		this.goods_costprice = goods_costprice;
	}

	public void setGoods_discount(int goods_discount) {
		this.goods_discount = goods_discount;
	}

	public void setGoods_url(String goods_url) {
		this.goods_url = goods_url;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}
}
