package cn.com.zalteno.syh.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Cart selection state shared by the cart screens (MainTabFour and GoodsCarActivity). Keys are
 * row positions in the cart list.
 */
public class GoodsCartUtile {

	/** position -> row shown checked (an entry for every row) */
	public static Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();

	/** selected positions, in the order they were selected */
	public static Map<Integer, Boolean> map1 = new LinkedHashMap<Integer, Boolean>();

	/** position -> quantity */
	public static Map<Integer, Integer> mapNum = new HashMap<Integer, Integer>();

	/** selected positions, in order */
	public static List<Integer> islist = new ArrayList<Integer>();

	/** goods total and freight total when everything is selected */
	public static double MoneyTotal = 0.00;
	public static double frient_Money = 0.00;

	/** goods total and freight total of the selected rows */
	public static double map1Money = 0.00;
	public static double map1fra = 0.00;

	/** position of the last selected row */
	public static int sf = 0;

	/** No row selected: where a freshly loaded cart list starts, as its rows are drawn unchecked. */
	public static void clearSelection() {
		map1.clear();
		islist.clear();
		map1Money = 0.00;
		map1fra = 0.00;
		sf = 0;
	}
}
