/*
 * Data holder for one row of the configuration list built by AstroConfig.getConfitList. A row has
 * a section title, the text shown, an optional detail value and a flag. In getConfitList only the
 * house row sets the detail.
 */
package com.valrato.cc.chart.modle;

/**
 * 星体配置内
 */
public class AstroConfDetail {
    private String astroTitle;
    private String astroContext;
    private String astroDetail;

    /**
     * In getConfitList, true marks the first planet row and the 0 degree aspect row; all other
     * rows are false.
     */
    private boolean isTitle;

    public String getAstroDetail() {
        return astroDetail;
    }

    public void setAstroDetail(String astroDetail) {
        this.astroDetail = astroDetail;
    }

    public String getAstroTitle() {
        return astroTitle;
    }

    public void setAstroTitle(String astroTitle) {
        this.astroTitle = astroTitle;
    }

    public String getAstroContext() {
        return astroContext;
    }

    public void setAstroContext(String astroContext) {
        this.astroContext = astroContext;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setTitle(boolean isTitle) {
        this.isTitle = isTitle;
    }

    @Override
    public String toString() {
        return "AstroConfDetail [astroTitle=" + astroTitle + ", astroContext=" + astroContext + ", isTitle=" + isTitle + ", astroDetail=" + astroDetail + "]";
    }
}
