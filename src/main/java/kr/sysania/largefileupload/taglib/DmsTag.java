/*
 * JSP tag handler that writes an upload widget into the page. doStartTag emits a div with id
 * a2m-dms and a script that, once the document is ready, calls the A2mUpload jQuery plugin on it
 * with an options object. Each tag attribute reaches its field through the matching setter, and
 * only attributes that were set become options.
 */
package kr.sysania.largefileupload.taglib;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class DmsTag extends TagSupport {
	/**
	 * Writer for the current page, taken again from pageContext at the start of each doStartTag.
	 */
	JspWriter out;
	private String ctx = null;
	private String baseControllerPath = null;
	private String websocketPath = null;
	private String pauseImageUrl = null;
	private String resumeImageUrl = null;
	private String closeImageUrl = null;
	private String blockPolicy = null;
	/**
	 * The extension lists are pasted unquoted, so they must be JavaScript expressions such as an
	 * array literal.
	 */
	private String blackExtension = null;
	private String whiteExtension = null;
	private String controlType = null;
	private String width = null;
	private String height = null;
	private String dropAreaView = null;
	private String grant = null;
	/**
	 * Callback attributes hold JavaScript source, such as a function name, which goes into the
	 * options unquoted.
	 */
	private String onBeginUpload = null;
	private String onPause = null;
	private String onUploadStart = null;
	private String onComplete = null;
	private String onFileSuccess = null;
	private String onFileError = null;
	private String onZippedFile = null;
	public int doStartTag() throws JspException {
     this.out = pageContext.getOut();
     
     String script = "<div id=\"a2m-dms\"></div><script>"+
    		 "$(document).ready(function(){"+
     "var a2mUpload = $(\"#a2m-dms\").A2mUpload({";
    
     // String options are wrapped in double or single quotes as written per option, with no
     // escaping, so a value must not contain that quote. Example: ctx "/app" adds CTX:"/app",.
     if(this.ctx != null) script += "CTX:\"" + this.ctx + "\",";
     if(this.baseControllerPath != null) script += "baseControllerPath:'"+ this.baseControllerPath + "',";
     if(this.websocketPath != null) script += "websocketPath:\"" + this.websocketPath + "\",";
     if(this.pauseImageUrl != null) script += "pauseImageUrl:\"" + this.pauseImageUrl + "\",";
     if(this.resumeImageUrl != null) script += "resumeImageUrl:\"" + this.resumeImageUrl + "\",";
     if(this.closeImageUrl != null) script += "closeImageUrl:\"" + this.closeImageUrl + "\",";
     if(this.blockPolicy != null) script += "blockPolicy:'" + this.blockPolicy + "',";
     // Unquoted: the value is inserted as a JavaScript expression, e.g. "['exe','bat']" gives
     // blackExtension:['exe','bat'],.
     if(this.blackExtension != null) script += "blackExtension:" + this.blackExtension + ",";
     if(this.whiteExtension != null) script += "whiteExtension:" + this.whiteExtension + ",";
     if(this.controlType != null) script += "controlType:'" + this.controlType + "',";
     if(this.width != null) script += "width: '" + this.width + "',";
     if(this.height != null) script += "height:'" + this.height + "',";
     if(this.whiteExtension != null) script += "whiteExtension:" + this.whiteExtension + ",";
     // dropAreaView and grant are also unquoted, so values like true or false stay booleans in
     // JavaScript.
     if(this.dropAreaView != null) script += "dropAreaView:" + this.dropAreaView + ",";
     if(this.grant != null) script += "grant:" + this.grant + ",";
     if(this.onBeginUpload != null) script += "onBeginUpload:" + this.onBeginUpload + ",";
     if(this.onPause != null) script += "onPause:" + this.onPause + ",";
     if(this.onUploadStart != null) script += "onUploadStart:" + this.onUploadStart + ",";
     if(this.onComplete != null) script += "onComplete:" + this.onComplete + ",";
     if(this.onFileSuccess != null) script += "onFileSuccess:" + this.onFileSuccess + ",";
     if(this.onFileError != null) script += "onFileError:" + this.onFileError + ",";
     if(this.onZippedFile != null) script += "onZippedFile:" + this.onZippedFile + ",";
    
    // Every option ends with a comma, so the object literal closes after a trailing comma; with no
    // options set it is just {}.
    script += "});"+
    		"})"+
    		"</script>";
     
     	
			try {
				 out.print(script);
			} catch (IOException e) {
				script = "";
			}
     
     // SKIP_BODY tells the container not to evaluate any body content of the tag.
     return SKIP_BODY;
   }


	/**
	 * Lets callers supply a writer, though doStartTag replaces it with pageContext.getOut().
	 */
	public void setOut(JspWriter out) {
		this.out = out;
	}


	/**
	 * Setters the container calls, one per tag attribute; an attribute left unset stays null and
	 * its option is omitted.
	 */
	public void setCtx(String ctx) {
		this.ctx = ctx;
	}


	public void setBaseControllerPath(String baseControllerPath) {
		this.baseControllerPath = baseControllerPath;
	}


	public void setWebsocketPath(String websocketPath) {
		this.websocketPath = websocketPath;
	}


	public void setPauseImageUrl(String pauseImageUrl) {
		this.pauseImageUrl = pauseImageUrl;
	}


	public void setResumeImageUrl(String resumeImageUrl) {
		this.resumeImageUrl = resumeImageUrl;
	}


	public void setCloseImageUrl(String closeImageUrl) {
		this.closeImageUrl = closeImageUrl;
	}


	public void setBlockPolicy(String blockPolicy) {
		this.blockPolicy = blockPolicy;
	}


	public void setBlackExtension(String blackExtension) {
		this.blackExtension = blackExtension;
	}


	public void setWhiteExtension(String whiteExtension) {
		this.whiteExtension = whiteExtension;
	}


	public void setControlType(String controlType) {
		this.controlType = controlType;
	}


	public void setWidth(String width) {
		this.width = width;
	}


	public void setHeight(String height) {
		this.height = height;
	}


	public void setDropAreaView(String dropAreaView) {
		this.dropAreaView = dropAreaView;
	}


	public void setGrant(String grant) {
		this.grant = grant;
	}

	/**
	 * Callback setters store the string that is emitted verbatim as the option's value.
	 */
	public void setOnBeginUpload(String onBeginUpload) {
		this.onBeginUpload = onBeginUpload;
	}
	

	public void setOnComplete(String onComplete) {
		this.onComplete = onComplete;
	}


	public void setOnFileError(String onFileError) {
		this.onFileError = onFileError;
	}


	public void setOnFileSuccess(String onFileSuccess) {
		this.onFileSuccess = onFileSuccess;
	}


	public void setOnPause(String onPause) {
		this.onPause = onPause;
	}


	public void setOnUploadStart(String onUploadStart) {
		this.onUploadStart = onUploadStart;
	}


	public void setOnZippedFile(String onZippedFile) {
		this.onZippedFile = onZippedFile;
	}


	
}
