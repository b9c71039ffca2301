/*
 * Holds one license record as a serializable bean of twelve fields, each read and written through
 * its own getter and setter pair. No accessor checks, converts or copies its value, and there is
 * no required order of calls: every field starts as null and keeps whatever was last set.
 */
package module.licenses;

import java.io.Serializable;
import java.util.Date;

public class FumLicenseModel implements Serializable {

	/**
	 * Keep this fixed; changing it makes instances serialized earlier fail to deserialize with
	 * InvalidClassException.
	 */
	private  static final long serialVersionUID = -8718969603402970773L;
	
	/**
	 * A Long wrapper rather than a long, so it stays null until set.
	 */
	private Long LICENSE_ID;
	private String LICENSE_CODE;
	private String AES;
	private String VERSION;
	private String SUB_VERSION;
	private String USER_NAME;
	private String ORG;
	private String TYPE;
	private String CREATED_BY;
	/**
	 * These three Date fields hold the caller's own mutable objects, so later changes to a passed
	 * Date show through the getter.
	 */
	private Date FROM_DATE;
	private Date TO_DATE;
	private Date CREATED_DATE;	

	public String getSUB_VERSION() {
		return SUB_VERSION;
	}

	public void setSUB_VERSION(String sUB_VERSION) {
		SUB_VERSION = sUB_VERSION;
	}

	public String getUSER_NAME() {
		return USER_NAME;
	}

	public void setUSER_NAME(String uSER_NAME) {
		USER_NAME = uSER_NAME;
	}

	public Date getFROM_DATE() {
		return FROM_DATE;
	}

	public void setFROM_DATE(Date fROM_DATE) {
		FROM_DATE = fROM_DATE;
	}

	public Date getTO_DATE() {
		return TO_DATE;
	}

	public void setTO_DATE(Date tO_DATE) {
		TO_DATE = tO_DATE;
	}

	public String getORG() {
		return ORG;
	}

	public void setORG(String oRG) {
		ORG = oRG;
	}

	public String getTYPE() {
		return TYPE;
	}

	public void setTYPE(String tYPE) {
		TYPE = tYPE;
	}

	public String getCREATED_BY() {
		return CREATED_BY;
	}

	public void setCREATED_BY(String cREATED_BY) {
		CREATED_BY = cREATED_BY;
	}

	public Date getCREATED_DATE() {
		return CREATED_DATE;
	}

	public void setCREATED_DATE(Date cREATED_DATE) {
		CREATED_DATE = cREATED_DATE;
	}

	public String getAES() {
		return AES;
	}

	public void setAES(String aES) {
		AES = aES;
	}

	public Long getLICENSE_ID() {
		return LICENSE_ID;
	}

	public void setLICENSE_ID(Long lICENSE_ID) {
		LICENSE_ID = lICENSE_ID;
	}

	public String getLICENSE_CODE() {
		return LICENSE_CODE;
	}

	public void setLICENSE_CODE(String lICENSE_CODE) {
		LICENSE_CODE = lICENSE_CODE;
	}

	public String getVERSION() {
		return VERSION;
	}

	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}
}
