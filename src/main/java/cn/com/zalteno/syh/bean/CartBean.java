/*
 * Mutable holder for one cart line: ids of the cart, goods, buyer and store, quantity, unit price,
 * line sum, freight insurance, image, name, store name and payment type code. Getters exist only
 * for some fields. Buyer id, store id, pay_type and both selection flags can be set but not read.
 */
package cn.com.zalteno.syh.bean;

public class CartBean {

	private double freight_insure;
	private double goods_price;
	/**
	 * goods_sum is stored as set and is not recomputed from goods_price and goods_num, so a caller
	 * that changes the quantity has to set the sum as well.
	 */
	private double goods_sum;
	private int cart_id;
	private int goods_id;
	private int goods_num;
	private String goods_image_url;
	private String goods_name;
	/**
	 * pay_type_code and pay_type are separate fields, and nothing here links one to the other.
	 */
	private String pay_type_code;
	private String store_name;
	private int buyer_id;
	/**
	 * Two selection fields, a boolean and an int, are kept apart. Neither setter touches the
	 * other.
	 */
	private boolean checked;
	private int goodsChecked;
	private String pay_type;
	private int store_id;

	public double getFreight_insure() {
		return freight_insure;
	}

	public void setFreight_insure(double freight_insure) {
		this.freight_insure = freight_insure;
	}

	public double getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(double goods_price) {
		this.goods_price = goods_price;
	}

	public double getGoods_sum() {
		return goods_sum;
	}

	public void setGoods_sum(double goods_sum) {
		this.goods_sum = goods_sum;
	}

	public int getCart_id() {
		return cart_id;
	}

	public void setCart_id(int cart_id) {
		this.cart_id = cart_id;
	}

	public int getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

	public int getGoods_num() {
		return goods_num;
	}

	public void setGoods_num(int goods_num) {
		this.goods_num = goods_num;
	}

	public String getGoods_image_url() {
		return goods_image_url;
	}

	public void setGoods_image_url(String goods_image_url) {
		this.goods_image_url = goods_image_url;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getPay_type_code() {
		return pay_type_code;
	}

	public void setPay_type_code(String pay_type_code) {
		this.pay_type_code = pay_type_code;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public void setBuyer_id(int buyer_id) {
		this.buyer_id = buyer_id;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setGoodsChecked(int goodsChecked) {
		this.goodsChecked = goodsChecked;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public void setStore_id(int store_id) {
		this.store_id = store_id;
	}
}
