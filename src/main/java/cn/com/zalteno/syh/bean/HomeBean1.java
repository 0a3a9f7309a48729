/*
 * Holds one image string with a getter only. It stays null unless set by reflection.
 */
package cn.com.zalteno.syh.bean;

public class HomeBean1 {

	private String image;

	public String getImage() {
		return image;
	}
}
