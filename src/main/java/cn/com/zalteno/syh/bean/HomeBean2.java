/*
 * Holds three image strings, two rectangles and one square, with getters only. Only reflection can
 * fill them.
 */
package cn.com.zalteno.syh.bean;

public class HomeBean2 {

	private String rectangle1_image;
	private String rectangle2_image;
	private String square_image;

	public String getRectangle1_image() {
		return rectangle1_image;
	}

	public String getRectangle2_image() {
		return rectangle2_image;
	}

	public String getSquare_image() {
		return square_image;
	}
}
