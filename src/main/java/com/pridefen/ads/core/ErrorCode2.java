/*
 * Defines the fixed set of error codes, each with a three-digit code string and a message. A
 * message is made of an "ERR_nnn" prefix, a tab and a description. Shared constants are passed to
 * the session's addError, and toString gives the form used in logs.
 */
package com.pridefen.ads.core;

public class ErrorCode2 {
	
	final public static ErrorCode2 ERROR_000 = new ErrorCode2("000", "ERR_000_监测ID_异常\t发送监测时异常");
	final public static ErrorCode2 ERROR_001 = new ErrorCode2("001", "ERR_001_具体参数\t接口传入参数异常");
	final public static ErrorCode2 ERROR_002 = new ErrorCode2("002", "ERR_002_NetError\t网络异常");
	final public static ErrorCode2 ERROR_003 = new ErrorCode2("003", "ERR_003_错误信息\t调用实时API异常");
	final public static ErrorCode2 ERROR_004 = new ErrorCode2("004", "ERR_004_错误信息\t数据不合法");
	final public static ErrorCode2 ERROR_005 = new ErrorCode2("005", "ERR_005_错误信息\t广告渲染失败");
	final public static ErrorCode2 ERROR_006 = new ErrorCode2("006", "ERR_006_错误信息\t跳转最终落地URL失败");
	final public static ErrorCode2 ERROR_007 = new ErrorCode2("007", "ERR_007_错误信息\t隐式跳转市场失败");
	final public static ErrorCode2 ERROR_008 = new ErrorCode2("008", "ERR_008_错误信息\tDeep-Link链接异常");
	final public static ErrorCode2 ERROR_009 = new ErrorCode2("009", "ERR_009_错误信息\tDeep-Link跳转异常");
	final public static ErrorCode2 ERROR_010 = new ErrorCode2("010", "ERR_010_错误信息\t单包下载URL异常");
	final public static ErrorCode2 ERROR_011 = new ErrorCode2("011", "ERR_011_错误信息\t安装异常");
	final public static ErrorCode2 ERROR_012 = new ErrorCode2("012", "ERR_012_错误信息\t加载视频异常");
	final public static ErrorCode2 ERROR_013 = new ErrorCode2("013", "ERR_013_错误信息\t加载页面异常");
	final public static ErrorCode2 ERROR_014 = new ErrorCode2("014", "ERR_014_错误信息\t更新Jar时比对版本异常");
	
	/**
	 * This code is used when the advertising id cannot be read.
	 */
	final public static ErrorCode2 ERROR_015 = new ErrorCode2("015", "ERR_015_错误信息\tGAID获取失败（没有GPS）");
	
	//更新配置文件
	final public static ErrorCode2 ERROR_016 = new ErrorCode2("016", "ERR_016_错误信息\t获取配置（模版和排序配置）失败");
	
	final public static ErrorCode2 ERROR_017 = new ErrorCode2("017", "ERR_017_错误信息\t插屏广告数据未加载，请调用Load");
	
	//广告关闭相关
	final public static ErrorCode2 ERROR_018 = new ErrorCode2("018", "ERR_018_错误信息\t广告位关闭");
	final public static ErrorCode2 ERROR_019 = new ErrorCode2("019", "ERR_019_错误信息\t广告模版为空");
	
	final public static ErrorCode2 ERROR_020 = new ErrorCode2("020", "ERR_020_错误信息\t缺少facebook依赖");
	final public static ErrorCode2 ERROR_021 = new ErrorCode2("021", "ERR_021_错误信息\t缺少admob依赖");
	/**
	 * The catch-all code "999". Unlike the others, its message has no tab-separated description.
	 */
	final public static ErrorCode2 OTHER_ERROR =  new ErrorCode2("999", "ERR_999其它错误");
	
	private String code;
	
	private String message;
	
	/**
	 * Set only through setLevel. It defaults to 0, since the constructor does not set it.
	 */
	private int level;

	public ErrorCode2(String code, String message) {
		super();
		this.code = code;
		this.message = message;
	}

	public String getCode() {
		return code;
	}

	public void setLevel(int level) {
		this.level = level;
	}
	
	/**
	 * Example: ERROR_002 prints as "ERR_CODE=002::ERR_MSG=ERR_002_NetError" followed by a tab and
	 * the description.
	 */
	@Override
	public String toString() {
		return "ERR_CODE="+code+"::ERR_MSG="+message;
	}
}
