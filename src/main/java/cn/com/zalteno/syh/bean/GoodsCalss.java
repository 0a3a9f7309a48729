/*
 * Holds one goods category. The id and name can be read. The commission rate, parent id, sort
 * order, virtual flag, text, type id and type name can only be set.
 */
package cn.com.zalteno.syh.bean;

public class GoodsCalss {

	private int gc_id;
	private String gc_name;
	private int commis_rate;
	/**
	 * gc_parent_id, gc_sort and the fields after them cannot be read, so nothing outside this
	 * class can order or nest categories through it.
	 */
	private int gc_parent_id;
	private int gc_sort;
	private int gc_virtual;
	private String text;
	private int type_id;
	private String type_name;

	public int getGc_id() {
		return gc_id;
	}

	public void setGc_id(int gc_id) {
		this.gc_id = gc_id;
	}

	public String getGc_name() {
		return gc_name;
	}

	public void setGc_name(String gc_name) {
		this.gc_name = gc_name;
	}

	public void setCommis_rate(int commis_rate) {
		this.commis_rate = commis_rate;
	}

	public void setGc_parent_id(int gc_parent_id) {
		this.gc_parent_id = gc_parent_id;
	}

	public void setGc_sort(int gc_sort) {
		this.gc_sort = gc_sort;
	}

	public void setGc_virtual(int gc_virtual) {
		this.gc_virtual = gc_virtual;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setType_id(int type_id) {
		this.type_id = type_id;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}
}
