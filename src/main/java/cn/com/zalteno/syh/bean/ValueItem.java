/*
 * Serializable holder pairing a gc_id and gc_name with two boolean flags, isSelecte and isReMove,
 * which both start false. Each field is read and written only through its own getter and setter,
 * and nothing links the two flags.
 */
package cn.com.zalteno.syh.bean;

import java.io.Serializable;

public class ValueItem implements Serializable {
	
	private static final long serialVersionUID = -5218390601162645043L;

	private Integer gc_id;
	
	private boolean isSelecte = false;
	
	private String gc_name;
	
	private boolean isReMove = false;

	public boolean isSelecte() {
		return isSelecte;
	}
 
	public void setSelecte(boolean isSelecte) {
		this.isSelecte = isSelecte;
	}

	public Integer getGc_id() {
		return gc_id;
	}

	public void setGc_id(Integer gc_id) {
		this.gc_id = gc_id;
	}

	public String getGc_name() {
		return gc_name;
	}

	public void setGc_name(String gc_name) {
		this.gc_name = gc_name;
	}

	public boolean isReMove() {
		return isReMove;
	}

	public void setReMove(boolean isReMove) {
		this.isReMove = isReMove;
	}

}
