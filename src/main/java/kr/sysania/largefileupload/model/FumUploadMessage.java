/*
 * Mutable holder pairing an upload's FumFile model and unique identifier with a result code and
 * message; the getters and setters do no checks.
 */
package kr.sysania.largefileupload.model;

public class FumUploadMessage {
	private FumFile model;
	private String uniqueIdentifier;
	private String code;
	private String message;

	public FumFile getModel() {
		return model;
	}
	public void setModel(FumFile model) {
		this.model = model;
	}
	public String getUniqueIdentifier() {
		return uniqueIdentifier;
	}
	public void setUniqueIdentifier(String uniqueIdentifier) {
		this.uniqueIdentifier = uniqueIdentifier;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
}
