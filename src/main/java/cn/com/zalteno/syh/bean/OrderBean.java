/*
 * Holds one order line: order id, serial number, state with its description, time, amounts,
 * payment code, check code, store and goods details, and a lock flag with a lock state. The back
 * order, cancel, deliver and receive flags, plus goods id, pay price, pay serial and store id, can
 * be set but not read.
 */
package cn.com.zalteno.syh.bean;

public class OrderBean {

	/**
	 * if_lock is a boolean while lock_state is an int. The class does not keep them in step, so
	 * each one is set on its own.
	 */
	private boolean if_lock;
	private double goods_price;
	private int lock_state;
	private int order_id;
	private String add_time;
	/**
	 * check_code has a getter and setter, and no check or format is applied to it.
	 */
	private String check_code;
	/**
	 * goods_amount, goods_num and order_amount are strings, unlike goods_price. For example, an
	 * order_amount of "25.00" needs Double.parseDouble before it can be compared with a price.
	 */
	private String goods_amount;
	private String goods_image_url;
	private String goods_name;
	private String goods_num;
	private String order_amount;
	private String order_sn;
	/**
	 * order_state is a string code and state_desc is text kept beside it. Nothing here maps one to
	 * the other.
	 */
	private String order_state;
	private String payment_code;
	private String state_desc;
	private String store_name;
	private int goods_id;
	private double goods_pay_price;
	/**
	 * The four action flags stay false until set and have no getters, so code outside this class
	 * cannot read them.
	 */
	private boolean if_back_order;
	private boolean if_cancel;
	private boolean if_deliver;
	private boolean if_receive;
	private String pay_sn;
	private int store_id;

	public boolean getIf_lock() {
		return if_lock;
	}

	public void setIf_lock(boolean if_lock) {
		this.if_lock = if_lock;
	}

	public double getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(double goods_price) {
		this.goods_price = goods_price;
	}

	public int getLock_state() {
		return lock_state;
	}

	public void setLock_state(int lock_state) {
		this.lock_state = lock_state;
	}

	public int getOrder_id() {
		return order_id;
	}

	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getCheck_code() {
		return check_code;
	}

	public void setCheck_code(String check_code) {
		this.check_code = check_code;
	}

	public String getGoods_amount() {
		return goods_amount;
	}

	public void setGoods_amount(String goods_amount) {
		this.goods_amount = goods_amount;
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

	public String getGoods_num() {
		return goods_num;
	}

	public void setGoods_num(String goods_num) {
		this.goods_num = goods_num;
	}

	public String getOrder_amount() {
		return order_amount;
	}

	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getOrder_state() {
		return order_state;
	}

	public void setOrder_state(String order_state) {
		this.order_state = order_state;
	}

	public String getPayment_code() {
		return payment_code;
	}

	public void setPayment_code(String payment_code) {
		this.payment_code = payment_code;
	}

	public String getState_desc() {
		return state_desc;
	}

	public void setState_desc(String state_desc) {
		this.state_desc = state_desc;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

	public void setGoods_pay_price(double goods_pay_price) {
		this.goods_pay_price = goods_pay_price;
	}

	public void setIf_back_order(boolean if_back_order) {
		this.if_back_order = if_back_order;
	}

	public void setIf_cancel(boolean if_cancel) {
		this.if_cancel = if_cancel;
	}

	public void setIf_deliver(boolean if_deliver) {
		this.if_deliver = if_deliver;
	}

	public void setIf_receive(boolean if_receive) {
		this.if_receive = if_receive;
	}

	public void setPay_sn(String pay_sn) {
		this.pay_sn = pay_sn;
	}

	public void setStore_id(int store_id) {
		this.store_id = store_id;
	}
}
