/*
 * Adds camel-case getters for the FROM_DATE and TO_DATE values inherited from FumLicenseModel.
 */
package kr.sysania.largefileupload.model;

import java.util.Date;

import module.licenses.FumLicenseModel;

public class FumLicense extends FumLicenseModel {

	private static final long serialVersionUID = 1879563470218304532L;

	public Date getFromDate() {
		return getFROM_DATE();
	}

	public Date getToDate() {
		return getTO_DATE();
	}
}
