/*
 * Holds a member's account figures and identity. Predeposit, balance, points and commissions can
 * be read. Frozen amounts, rc balances, email, id, name and both passwords can only be set.
 */
package cn.com.zalteno.syh.bean;

public class Member {

	private double available_predeposit;
	private double balance;
	/**
	 * member_points and mycommissions are strings while the money balances are doubles. Any
	 * arithmetic on them has to parse them first, and a non-numeric string makes
	 * Double.parseDouble throw NumberFormatException.
	 */
	private String member_points;
	private String mycommissions;
	private double available_rc_balance;
	private double freeze_predeposit;
	private double freeze_rc_balance;
	private String member_email;
	private int member_id;
	private String member_name;
	/**
	 * The two password fields have setters but no getters, so their values cannot be read back
	 * through this class.
	 */
	private String member_passwd;
	private String member_paypwd;

	public double getAvailable_predeposit() {
		return available_predeposit;
	}

	public void setAvailable_predeposit(double available_predeposit) {
		this.available_predeposit = available_predeposit;
	}

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public String getMember_points() {
		return member_points;
	}

	public void setMember_points(String member_points) {
		this.member_points = member_points;
	}

	public String getMycommissions() {
		return mycommissions;
	}

	public void setMycommissions(String mycommissions) {
		this.mycommissions = mycommissions;
	}

	public void setAvailable_rc_balance(double available_rc_balance) {
		this.available_rc_balance = available_rc_balance;
	}

	public void setFreeze_predeposit(double freeze_predeposit) {
		this.freeze_predeposit = freeze_predeposit;
	}

	public void setFreeze_rc_balance(double freeze_rc_balance) {
		this.freeze_rc_balance = freeze_rc_balance;
	}

	public void setMember_email(String member_email) {
		this.member_email = member_email;
	}

	public void setMember_id(int member_id) {
		this.member_id = member_id;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

	public void setMember_passwd(String member_passwd) {
		this.member_passwd = member_passwd;
	}

	public void setMember_paypwd(String member_paypwd) {
		this.member_paypwd = member_paypwd;
	}
}
