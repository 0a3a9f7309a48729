/*
 * Serializable holder for a delivery address: address, area and city ids, street address, area
 * text, mobile and fixed phone numbers, and the recipient's name, all readable and settable. It
 * also has dlyp_id, is_default and member_id, which can only be set.
 */
package cn.com.zalteno.syh.bean;

import java.io.Serializable;

public class UserAddress implements Serializable {

	/**
	 * A fixed UID, so serialized copies stay readable as long as it is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private int address_id;
	private int area_id;
	private int city_id;
	private String address;
	private String area_info;
	private String mob_phone;
	private String tel_phone;
	private String true_name;
	private int dlyp_id;
	/**
	 * is_default is a string flag, not a boolean, and has no getter, so whether an address is the
	 * default cannot be read back from this class.
	 */
	private String is_default;
	private int member_id;

	public int getAddress_id() {
		return address_id;
	}

	public void setAddress_id(int address_id) {
		this.address_id = address_id;
	}

	public int getArea_id() {
		return area_id;
	}

	public void setArea_id(int area_id) {
		this.area_id = area_id;
	}

	public int getCity_id() {
		return city_id;
	}

	public void setCity_id(int city_id) {
		this.city_id = city_id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getArea_info() {
		return area_info;
	}

	public void setArea_info(String area_info) {
		this.area_info = area_info;
	}

	public String getMob_phone() {
		return mob_phone;
	}

	public void setMob_phone(String mob_phone) {
		this.mob_phone = mob_phone;
	}

	public String getTel_phone() {
		return tel_phone;
	}

	public void setTel_phone(String tel_phone) {
		this.tel_phone = tel_phone;
	}

	public String getTrue_name() {
		return true_name;
	}

	public void setTrue_name(String true_name) {
		this.true_name = true_name;
	}

	public void setDlyp_id(int dlyp_id) {
		this.dlyp_id = dlyp_id;
	}

	public void setIs_default(String is_default) {
		this.is_default = is_default;
	}

	public void setMember_id(int member_id) {
		this.member_id = member_id;
	}
}
