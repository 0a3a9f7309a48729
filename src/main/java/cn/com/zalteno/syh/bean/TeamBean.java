/*
 * Holds one team member for TeamAdapter: id, mobile, name, sex, join time and the image URL
 * wx_img, all readable and settable.
 */
package cn.com.zalteno.syh.bean;

public class TeamBean {

	private int member_id;
	private String member_mobile;
	private String member_name;
	private String member_sex;
	/**
	 * A long, so second counts past the int range still fit. TeamAdapter turns it into text with
	 * String.valueOf before formatting, so 1500000000 becomes "1500000000".
	 */
	private long member_time;
	private String wx_img;

	public int getMember_id() {
		return member_id;
	}

	public void setMember_id(int member_id) {
		this.member_id = member_id;
	}

	public String getMember_mobile() {
		return member_mobile;
	}

	public void setMember_mobile(String member_mobile) {
		this.member_mobile = member_mobile;
	}

	public String getMember_name() {
		return member_name;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

	public String getMember_sex() {
		return member_sex;
	}

	public void setMember_sex(String member_sex) {
		this.member_sex = member_sex;
	}

	public long getMember_time() {
		return member_time;
	}

	public void setMember_time(long member_time) {
		this.member_time = member_time;
	}

	public String getWx_img() {
		return wx_img;
	}

	public void setWx_img(String wx_img) {
		this.wx_img = wx_img;
	}
}
