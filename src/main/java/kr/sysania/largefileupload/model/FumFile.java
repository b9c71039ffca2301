/*
 * Serializable model of one stored file's metadata, filled either through plain setters or from a
 * map by reflection. The map constructor hands each entry to getMapToModel, which converts numeric
 * values to Long and invokes the setter matching the key, silently skipping entries it cannot
 * apply. Several accessors derive values when called: setFileName also sets fileType,
 * getFileSizeLabel reformats fileSize and getNow reads the clock.
 */
package kr.sysania.largefileupload.model;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import kr.sysania.largefileupload.common.CastUtil;
import kr.sysania.largefileupload.common.FumUtils;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.reflect.MethodUtils;

public class FumFile implements Serializable {

    private static final long serialVersionUID = 8493442514716978868L;

    private Long fileMngId;
    private String uniqueIdentifier;
    private String fileName;
    private String fileDesc;
    private String fileType;
    private Long fileSize;
    private Long downloadSize;
    private String fileSizeLabel;
    private String filePath;
    private String uploadUser;
    private Date uploadDate;
    
    private String status;

    private String contextPath;
    private String baseControllerPath;
    private Long now;
    private boolean isUploaded;

    
    
    /* Map 값을 setter 로 모델에 채운다 */
    public FumFile(Map m){
    	// Fields whose keys are missing, null or unusable stay at their defaults.
    	getMapToModel(m, this);
    }
	/**
	 * For each non-null entry, key "fileSize" maps to setter "setFileSize"; the map passed in is
	 * modified in place as values are converted. Example: fileSize=BigDecimal 2048 is replaced by
	 * 2048L, "2048" is numeric and a Long setter exists, so setFileSize(2048L) is invoked.
	 */
	@SuppressWarnings("unchecked")
	public Object getMapToModel ( Map map, Object model) {
		Object  obj = null ;
			Set<String> set =  (Set<String>)map.keySet();
			for ( String key : set ) {
				try {
					obj = map.get(key);
	
					if ( obj!=null ) {
						// Converting BigDecimal first drops any fraction, so a value such as 12.0
						// becomes 12L and then passes the digits-only check below.
						if(obj instanceof BigDecimal){//BigDecimal -> Long
							map.put(key, ((BigDecimal) obj).longValue());
						}
	
						String keyName = key.substring(0,1).toUpperCase() + key.substring(1);
						// isNumeric accepts digits only, so signed or decimal strings keep their
						// type; a digit string too long for a long makes parseLong throw and the
						// entry is skipped.
						if (StringUtils.isNumeric(obj.toString())
								&& MethodUtils.getMatchingAccessibleMethod(model.getClass(), "set" + keyName, Long.class) != null){
							map.put(key, Long.parseLong(obj.toString()));
						}
	
						Method method;

						// setUniqueIdentifier takes Object, so it is looked up by that exact
						// signature rather than by the runtime type of the value.
						if(keyName.equals("UniqueIdentifier")){
							method = model.getClass().getMethod("set" + keyName, Object.class);
						}else {
							 method = MethodUtils.getMatchingAccessibleMethod(model.getClass(),
									"set" + keyName, map.get(key).getClass());
						   }
						// When no setter matches, method is null and invoke throws; the catch
						// turns that, an empty key or any setter failure into skipping just this
						// entry.
						method.invoke(model,  map.get(key));
					}
				} catch (Exception e) {
					// no setter for this key: skip it
				}
			}
			return model ;
	}
    
    
    
    /**
     * Ignores any value given to setNow: each call overwrites now with the current time in
     * milliseconds.
     */
    public Long getNow() {
    	Calendar ca = Calendar.getInstance();
    	 now  = ca.getTimeInMillis();
		return now;
	}
	public void setNow(Long now) {
		this.now = now;
	}
	public FumFile() {
	}
    	public Long getFileMngId() {
		return fileMngId;
	}
	public void setFileMngId(Long fileMngId) {
		this.fileMngId = fileMngId;
	}
	public String getFileName() {
		return fileName;
	}
	public Long getDownloadSize() {
		return downloadSize;
	}
	public void setDownloadSize(Long downloadSize) {
		this.downloadSize = downloadSize;
	}
	/**
	 * Derives fileType from the text after the last dot, e.g. "report.tar.gz" gives "gz"; a later
	 * setFileType overrides it, so set the name first when both are supplied.
	 */
	public void setFileName(String fileName) {
		this.fileType 	  = FilenameUtils.getExtension(fileName);
		this.fileName 	  = fileName;
	}
	public String getFileDesc() {
		return fileDesc;
	}
	public void setFileDesc(String fileDesc) {
		this.fileDesc = fileDesc;
	}
	public String getFileType() {
		return fileType;
	}
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
	public Long getFileSize() {
		return fileSize;
	}
	public void setFileSize(Long fileSize) {
		this.fileSize = fileSize;
	}
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public String getUploadUser() {
		return uploadUser;
	}
	public void setUploadUser(String uploadUser) {
		this.uploadUser = uploadUser;
	}
	public Date getUploadDate() {
		return uploadDate;
	}
	public void setUploadDate(Date uploadDate) {
		this.uploadDate = uploadDate;
	}
	/**
	 * Rebuilt from fileSize on every call, so a label passed to either label setter is replaced
	 * when read.
	 */
	public String getFileSizeLabel() {
		fileSizeLabel  = FumUtils.formatSize(fileSize);
		return fileSizeLabel;
	}
	public void setFileSiseLabel(String fileSizeLabel) {
		this.fileSizeLabel = fileSizeLabel;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getUniqueIdentifier() {
		return uniqueIdentifier;
	}
	/**
	 * Accepts Object so map values of any type can be passed; the field holds whatever
	 * CastUtil.castToString returns for it.
	 */
	public void setUniqueIdentifier(Object uniqueIdentifier) {
		this.uniqueIdentifier = CastUtil.castToString(uniqueIdentifier);
	}
	public void setFileSizeLabel(String fileSizeLabel) {
		this.fileSizeLabel = fileSizeLabel;
	}
	public String getContextPath() {
		return contextPath;
	}
	public void setContextPath(String contextPath) {
		this.contextPath = contextPath;
	}
	public String getBaseControllerPath() {
		return baseControllerPath;
	}
	public void setBaseControllerPath(String baseControllerPath) {
		this.baseControllerPath = baseControllerPath;
	}
	public boolean isUploaded() {
		return isUploaded;
	}
	public void setUploaded(boolean uploaded) {
		isUploaded = uploaded;
	}
	
}
