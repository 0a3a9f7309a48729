/*
 * Holds one points log entry. The point change, add time and description can be read. The admin id
 * and name, entry id, member id and name, and stage can only be set.
 */
package cn.com.zalteno.syh.bean;

public class IntegerDetailBean {

	/**
	 * Points are an int, unlike the double amounts in AccountDetailBean, so a fractional point
	 * value cannot be held.
	 */
	private int pl_points;
	/**
	 * The time is kept as the string that was set.
	 */
	private String pl_addtime;
	private String pl_desc;
	private int pl_adminid;
	private String pl_adminname;
	private int pl_id;
	private int pl_memberid;
	private String pl_membername;
	private String pl_stage;

	public int getPl_points() {
		return pl_points;
	}

	public void setPl_points(int pl_points) {
		this.pl_points = pl_points;
	}

	public String getPl_addtime() {
		return pl_addtime;
	}

	public void setPl_addtime(String pl_addtime) {
		this.pl_addtime = pl_addtime;
	}

	public String getPl_desc() {
		return pl_desc;
	}

	public void setPl_desc(String pl_desc) {
		this.pl_desc = pl_desc;
	}

	public void setPl_adminid(int pl_adminid) {
		this.pl_adminid = pl_adminid;
	}

	public void setPl_adminname(String pl_adminname) {
		this.pl_adminname = pl_adminname;
	}

	public void setPl_id(int pl_id) {
		this.pl_id = pl_id;
	}

	public void setPl_memberid(int pl_memberid) {
		this.pl_memberid = pl_memberid;
	}

	public void setPl_membername(String pl_membername) {
		this.pl_membername = pl_membername;
	}

	public void setPl_stage(String pl_stage) {
		this.pl_stage = pl_stage;
	}
}
