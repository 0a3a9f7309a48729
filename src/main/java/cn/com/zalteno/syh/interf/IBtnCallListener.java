/*
 * Declares one no-argument callback, transferMsg, for implementers to run.
 */
package cn.com.zalteno.syh.interf;

/**
 * 点击按钮时的回调方法接口
 * */
public interface IBtnCallListener {
	public void transferMsg();
}
