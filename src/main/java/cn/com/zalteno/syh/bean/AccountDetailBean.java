/*
 * Holds one account log entry: the changes to the available and frozen amounts, the time, the
 * description, the entry type and the admin and member names and ids. Only the available amount,
 * the time and the description can be read back.
 */
package cn.com.zalteno.syh.bean;

public class AccountDetailBean {

	private double lg_av_amount;
	/**
	 * The time is kept as the string that was set and is never parsed.
	 */
	private String lg_add_time;
	private String lg_desc;
	private String lg_admin_name;
	private double lg_freeze_amount;
	private int lg_id;
	private int lg_member_id;
	private String lg_member_name;
	private String lg_type;

	public double getLg_av_amount() {
		return lg_av_amount;
	}

	public void setLg_av_amount(double lg_av_amount) {
		this.lg_av_amount = lg_av_amount;
	}

	public String getLg_add_time() {
		return lg_add_time;
	}

	public void setLg_add_time(String lg_add_time) {
		this.lg_add_time = lg_add_time;
	}

	public String getLg_desc() {
		return lg_desc;
	}

	public void setLg_desc(String lg_desc) {
		this.lg_desc = lg_desc;
	}

	public void setLg_admin_name(String lg_admin_name) {
		this.lg_admin_name = lg_admin_name;
	}

	public void setLg_freeze_amount(double lg_freeze_amount) {
		this.lg_freeze_amount = lg_freeze_amount;
	}

	public void setLg_id(int lg_id) {
		this.lg_id = lg_id;
	}

	public void setLg_member_id(int lg_member_id) {
		this.lg_member_id = lg_member_id;
	}

	public void setLg_member_name(String lg_member_name) {
		this.lg_member_name = lg_member_name;
	}

	public void setLg_type(String lg_type) {
		this.lg_type = lg_type;
	}
}
