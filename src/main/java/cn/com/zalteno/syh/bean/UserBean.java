package cn.com.zalteno.syh.bean;

/**
 * Logged-in member, kept in MyApplication.
 * Login fills only userName and key; the member grade starts at 0 (no grade).
 */
public class UserBean {

	private Integer gradeId = 0;
	private Integer user_num;
	private String avator;
	private String key;
	private String phoneMob;
	private String userName;
	private int point;
	private double predepoit;

	public Integer getGradeId() {
		return gradeId;
	}

	/** The member's ID, which the member centre fills as user_num. */
	public Integer getUserId() {
		return user_num;
	}

	public Integer getUser_num() {
		return user_num;
	}

	public void setUser_num(Integer user_num) {
		this.user_num = user_num;
	}

	public String getAvator() {
		return avator;
	}

	public void setAvator(String avator) {
		this.avator = avator;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getPhoneMob() {
		return phoneMob;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public void setPredepoit(double predepoit) {
		this.predepoit = predepoit;
	}
}
