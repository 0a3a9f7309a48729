/*
 * Read-only pair of HomeBean1 and HomeBean2 lists. With no setters, only reflection can fill them.
 */
package cn.com.zalteno.syh.bean;

import java.util.List;

public class HomBean {

	private List<HomeBean1> bean1;
	private List<HomeBean2> bean2;

	public List<HomeBean1> getBean1() {
		return bean1;
	}

	public List<HomeBean2> getBean2() {
		return bean2;
	}
}
