/*
 * Holds one commission record. The amount earned, the date and the description can be read. The
 * buyer id, record id, member id, order count and order price can only be set.
 */
package cn.com.zalteno.syh.bean;

public class CommissionDetailBean {

	private double commissions;
	/**
	 * The date is kept as the string that was set.
	 */
	private String date;
	private String description;
	private int buyer_id;
	private int id;
	private int member_id;
	private int order_num;
	/**
	 * Nothing here derives commissions from the order price. Each value is stored exactly as set.
	 */
	private double order_price;

	public double getCommissions() {
		return commissions;
	}

	public void setCommissions(double commissions) {
		this.commissions = commissions;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setBuyer_id(int buyer_id) {
		this.buyer_id = buyer_id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMember_id(int member_id) {
		this.member_id = member_id;
	}

	public void setOrder_num(int order_num) {
		this.order_num = order_num;
	}

	public void setOrder_price(double order_price) {
		this.order_price = order_price;
	}
}
