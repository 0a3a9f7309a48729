/*
 * Holds a brand's name and picture, which can both be read, and its id, which can be set but not
 * read back.
 */
package cn.com.zalteno.syh.bean;

public class GoodsBrandName {

	private String brand_name;
	private String brand_pic;
	private int brand_id;

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public String getBrand_pic() {
		return brand_pic;
	}

	public void setBrand_pic(String brand_pic) {
		this.brand_pic = brand_pic;
	}

	public void setBrand_id(int brand_id) {
		this.brand_id = brand_id;
	}
}
