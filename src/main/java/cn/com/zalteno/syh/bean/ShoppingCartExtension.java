package cn.com.zalteno.syh.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 前台使用购物车，与数据库无关联
 */

public class ShoppingCartExtension implements Serializable {
	/**
	 * Fixed at 1, so serialized carts stay readable while the fields stay compatible. Changing it
	 * makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String persionName;// 联系人姓名
	private String persionAddress;// 地址 需先选择地址
	private String persionTel;// 电话号

	/**
	 * type and isSend have no default and stay null until set, unlike the Integer fields given 0
	 * below. Unboxing them before they are set throws NullPointerException.
	 */
	private Integer type;// 支付方式
	private Integer isSend;// 是否邮费
	/**
	 * time, date and sendTime start as "" so their getters return an empty string, not null,
	 * before any set.
	 */
	private String time = "";
	private String date = "";
	private Integer storeId;// 店铺编号
	private String storeName;// 店铺名称
	/**
	 * Starts at 0 so a store total can be added to before it is first set. Being a Double, amounts
	 * are held as binary floating point.
	 */
	private Double totalAmount = 0D; // 店铺的总额
	private String sendTime = "";
	private Integer startPrice = 0;// 起送价
	private Integer disPrice = 0;// 邮费
	/**
	 * The default 0 means no postage under the code list above, until the cart logic sets another
	 * value.
	 */
	private Integer sentype = 0;// 邮费类型 1表示有邮费且邮费小于起送价 0表示无邮费 -1表示有邮费且大于起送价
								// ,2表示需选取配送平台；
	private Integer extensionId = 0;// 数据库购物车拆单情况的分店Id；
	private String storeMessage;// 店铺的留言信息
	private String remark = "";// 留言信息
	/**
	 * 购物车中商品的集合
	 */
	private List<EcmCartProduct> products;


	public String getPersionName() {
		return persionName;
	}

	public void setPersionName(String persionName) {
		this.persionName = persionName;
	}

	public String getPersionAddress() {
		return persionAddress;
	}

	public void setPersionAddress(String persionAddress) {
		this.persionAddress = persionAddress;
	}

	public String getPersionTel() {
		return persionTel;
	}

	public void setPersionTel(String persionTel) {
		this.persionTel = persionTel;
	}

	/**
	 * @return the type
	 */
	public Integer getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(Integer type) {
		this.type = type;
	}

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * @return the isSend
	 */
	public Integer getIsSend() {
		return isSend;
	}

	/**
	 * @param isSend
	 *            the isSend to set
	 */
	public void setIsSend(Integer isSend) {
		this.isSend = isSend;
	}

	/**
	 * @return the time
	 */
	public String getTime() {
		return time;
	}

	/**
	 * @param time
	 *            the time to set
	 */
	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * @return the date
	 */
	public String getDate() {
		return date;
	}

	/**
	 * @param date
	 *            the date to set
	 */
	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * @return the storeId
	 */
	public Integer getStoreId() {
		return storeId;
	}

	/**
	 * @return the sentype
	 */
	public Integer getSentype() {
		return sentype;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public Integer getExtensionId() {
		return extensionId;
	}

	public void setExtensionId(Integer extensionId) {
		this.extensionId = extensionId;
	}

	/**
	 * @param sentype
	 *            the sentype to set
	 */
	public void setSentype(Integer sentype) {
		this.sentype = sentype;
	}

	/**
	 * @param storeId
	 *            the storeId to set
	 */
	public void setStoreId(Integer storeId) {
		this.storeId = storeId;
	}

	/**
	 * @return the storeName
	 */
	public String getStoreName() {
		return storeName;
	}

	/**
	 * @param storeName
	 *            the storeName to set
	 */
	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	/**
	 * @return the totalAmount
	 */
	public Double getTotalAmount() {
		return totalAmount;
	}

	/**
	 * @param totalAmount
	 *            the totalAmount to set
	 */
	public void setTotalAmount(Double totalAmount) {
		// Accepts null, which replaces the 0 default, so readers of getTotalAmount may then see
		// null.
		this.totalAmount = totalAmount;
	}

	/**
	 * @return the disPrice
	 */
	public Integer getDisPrice() {
		return disPrice;
	}

	/**
	 * @param disPrice
	 *            the disPrice to set
	 */
	public void setDisPrice(Integer disPrice) {
		this.disPrice = disPrice;
	}

	/**
	 * @return the startPrice
	 */
	public Integer getStartPrice() {
		return startPrice;
	}

	/**
	 * @param startPrice
	 *            the startPrice to set
	 */
	public void setStartPrice(Integer startPrice) {
		this.startPrice = startPrice;
	}

	/**
	 * @return the storeMessage
	 */
	public String getStoreMessage() {
		return storeMessage;
	}

	/**
	 * @param storeMessage
	 *            the storeMessage to set
	 */
	public void setStoreMessage(String storeMessage) {
		this.storeMessage = storeMessage;
	}

	/**
	 * @return the remark
	 */
	public String getRemark() {
		return remark;
	}

	/**
	 * @param remark
	 *            the remark to set
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * @return the products
	 */
	public List<EcmCartProduct> getProducts() {
		// Null until setProducts is called. The stored list is returned directly, so changes made
		// by a caller show up in this cart.
		return products;
	}

	/**
	 * @param products
	 *            the products to set
	 */
	public void setProducts(List<EcmCartProduct> products) {
		this.products = products;
	}
}
