/*
 * Serializable holder for one fanquan record: balance, changed and total cash amounts, the dates
 * of those changes, freeze and overdue status with their dates, order number and description.
 * Every field except the three amounts is a String. Because it is Serializable it can go into a
 * Bundle or Intent extra, and the fixed serialVersionUID lets copies stay readable when fields are
 * added or removed.
 */
package cn.com.zalteno.syh.bean;

import java.io.Serializable;

public class FanQuanBean implements Serializable {

	/**
	 * Kept at 1. Change it only if previously serialized instances must be rejected.
	 */
	private static final long serialVersionUID = 1L;

	private double balance;
	private double change_cash;
	/**
	 * The three amounts are doubles. Status fields such as is_overdue and freeze_alive are
	 * strings, so any check on them compares text, not booleans.
	 */
	private double totle_cash;
	private String change_date;
	private String description;
	private String fanquan_date;
	private String fanquan_order_num;
	private String freeze_alive;
	private String freeze_date;
	/**
	 * id, member_id and fanquan_id are strings here, while other beans keep ids as int.
	 */
	private String id;
	private String is_overdue;
	private String overdue_alive;
	private String overdue_date;
	/**
	 * The six fields from common_id through member_id have setters only and cannot be read through
	 * this class.
	 */
	private String common_id;
	private String company;
	private String fanquan_id;
	private String fanquan_type;
	private String is_return;
	private String member_id;

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public double getChange_cash() {
		return change_cash;
	}

	public void setChange_cash(double change_cash) {
		this.change_cash = change_cash;
	}

	public double getTotle_cash() {
		return totle_cash;
	}

	public void setTotle_cash(double totle_cash) {
		this.totle_cash = totle_cash;
	}

	public String getChange_date() {
		return change_date;
	}

	public void setChange_date(String change_date) {
		this.change_date = change_date;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFanquan_date() {
		return fanquan_date;
	}

	public void setFanquan_date(String fanquan_date) {
		this.fanquan_date = fanquan_date;
	}

	public String getFanquan_order_num() {
		return fanquan_order_num;
	}

	public void setFanquan_order_num(String fanquan_order_num) {
		this.fanquan_order_num = fanquan_order_num;
	}

	public String getFreeze_alive() {
		return freeze_alive;
	}

	public void setFreeze_alive(String freeze_alive) {
		this.freeze_alive = freeze_alive;
	}

	public String getFreeze_date() {
		return freeze_date;
	}

	public void setFreeze_date(String freeze_date) {
		this.freeze_date = freeze_date;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIs_overdue() {
		return is_overdue;
	}

	public void setIs_overdue(String is_overdue) {
		this.is_overdue = is_overdue;
	}

	public String getOverdue_alive() {
		return overdue_alive;
	}

	public void setOverdue_alive(String overdue_alive) {
		this.overdue_alive = overdue_alive;
	}

	public String getOverdue_date() {
		return overdue_date;
	}

	public void setOverdue_date(String overdue_date) {
		this.overdue_date = overdue_date;
	}

	public void setCommon_id(String common_id) {
		this.common_id = common_id;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setFanquan_id(String fanquan_id) {
		this.fanquan_id = fanquan_id;
	}

	public void setFanquan_type(String fanquan_type) {
		this.fanquan_type = fanquan_type;
	}

	public void setIs_return(String is_return) {
		this.is_return = is_return;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}
}
