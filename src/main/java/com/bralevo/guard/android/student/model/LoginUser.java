/*
 * Holds one user's details as eight plain String fields, with a no-argument constructor, a
 * constructor that sets all eight, and a getter and setter for each field. No value is checked,
 * trimmed or converted, so nulls and empty strings pass through unchanged.
 */
package com.bralevo.guard.android.student.model;

public class LoginUser {

	private String yongHuId;
	private String yongHuBianHao;
	private String dianZiYouXiang;
	private String dianHua;
	private String zhenShiXingMin;
	private String niCheng;
	private String touXiangUrl;
	/**
	 * Kept as a String like the other fields, so a caller that needs a number has to parse it.
	 */
	private String jiFen;

	public LoginUser() {
		super();
	}

	/**
	 * Every parameter is a String assigned in declaration order, so swapped arguments still
	 * compile and silently land in the wrong fields.
	 */
	public LoginUser(String yongHuId, String yongHuBianHao,
			String dianZiYouXiang, String dianHua, String zhenShiXingMin,
			String niCheng, String touXiangUrl, String jiFen) {
		super();

		this.yongHuId = yongHuId;
		this.yongHuBianHao = yongHuBianHao;
		this.dianZiYouXiang = dianZiYouXiang;
		this.dianHua = dianHua;
		this.zhenShiXingMin = zhenShiXingMin;
		this.niCheng = niCheng;
		this.touXiangUrl = touXiangUrl;
		this.jiFen = jiFen;
	}

	public String getYongHuId() {
		return yongHuId;
	}

	public void setYongHuId(String yongHuId) {
		this.yongHuId = yongHuId;
	}

	public String getYongHuBianHao() {
		return yongHuBianHao;
	}

	public void setYongHuBianHao(String yongHuBianHao) {
		this.yongHuBianHao = yongHuBianHao;
	}

	public String getDianZiYouXiang() {
		return dianZiYouXiang;
	}

	public void setDianZiYouXiang(String dianZiYouXiang) {
		this.dianZiYouXiang = dianZiYouXiang;
	}

	public String getDianHua() {
		return dianHua;
	}

	public void setDianHua(String dianHua) {
		this.dianHua = dianHua;
	}

	public String getZhenShiXingMin() {
		return zhenShiXingMin;
	}

	public void setZhenShiXingMin(String zhenShiXingMin) {
		this.zhenShiXingMin = zhenShiXingMin;
	}

	public String getNiCheng() {
		return niCheng;
	}

	public void setNiCheng(String niCheng) {
		this.niCheng = niCheng;
	}

	public String getTouXiangUrl() {
		return touXiangUrl;
	}

	public void setTouXiangUrl(String touXiangUrl) {
		this.touXiangUrl = touXiangUrl;
	}

	public String getJiFen() {
		return jiFen;
	}

	public void setJiFen(String jiFen) {
		this.jiFen = jiFen;
	}

}
