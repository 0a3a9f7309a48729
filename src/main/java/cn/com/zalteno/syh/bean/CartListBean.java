package cn.com.zalteno.syh.bean;

/**
 * Cart list holder; the cart screens only declare a field of it.
 */
public class CartListBean {

}
