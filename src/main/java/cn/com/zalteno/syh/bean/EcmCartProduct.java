package cn.com.zalteno.syh.bean;

import java.io.Serializable;

/**
 * One product of a cart extension (element type of ShoppingCartExtension.products).
 */
public class EcmCartProduct implements Serializable {

	private static final long serialVersionUID = 1L;

}
