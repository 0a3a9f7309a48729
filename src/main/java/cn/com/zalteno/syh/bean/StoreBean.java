/*
 * Holds a store's name, which can be read and set, plus the avatar and member id, which can only
 * be set.
 */
package cn.com.zalteno.syh.bean;

public class StoreBean {

	private String store_name;
	private String avatar;
	private int member_id;

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setMember_id(int member_id) {
		this.member_id = member_id;
	}
}
