/*
 * A plain record that the xUtils DbUtils database stores as a row. AbstractChartActivity.getModle
 * selects it by chartType and authorId and passes astroConfig to ChartApi.getChart as the config
 * string.
 */
package com.valrato.cc.chart.modle;

/**
 * The saved chart settings of one chart type for one user (stored in the self database): id "astr"+uuid, the preset model 1-3 and the settings JSON of AstroConfig.getJson().
 */
public class AstroConfigModleNew {
	private String id;
	private int chartType;
	private String authorId;
	private int model;
	/**
	 * A null value reaches getChart as no config, the same as a missing row.
	 */
	private String astroConfig;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getChartType() {
		return chartType;
	}

	public void setChartType(int chartType) {
		this.chartType = chartType;
	}

	public String getAuthorId() {
		return authorId;
	}

	public void setAuthorId(String authorId) {
		this.authorId = authorId;
	}

	public int getModel() {
		return model;
	}

	public void setModel(int model) {
		this.model = model;
	}

	public String getAstroConfig() {
		return astroConfig;
	}

	public void setAstroConfig(String astroConfig) {
		this.astroConfig = astroConfig;
	}

}
