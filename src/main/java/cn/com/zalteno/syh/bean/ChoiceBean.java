/*
 * Groups one goods category id and name with the ValueItem choices under it. The list is stored as
 * the reference passed in and is null until set.
 */
package cn.com.zalteno.syh.bean;

import java.util.List;

public class ChoiceBean {

	private int gc_id;
	private String gc_name;
	private List<ValueItem> valueItems;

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

	public List<ValueItem> getValueItems() {
		return valueItems;
	}

	public void setValueItems(List<ValueItem> valueItems) {
		this.valueItems = valueItems;
	}
}
