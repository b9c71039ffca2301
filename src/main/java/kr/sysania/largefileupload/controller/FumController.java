/*
 * Runs a resumable chunked file upload, plus one-shot multipart upload, file listing, download
 * preparation, zipping and deletion. Each method takes a servlet request and returns a string
 * (mostly JSON) or a map for the caller to write out. Chunk uploads enter through upload: GET asks
 * whether a chunk is already stored, and POST writes the chunk body at its offset in an
 * identifier-named ".temp" file in the upload directory. Per-upload state is kept in the shared
 * FumLargeFileUploadInfoStorage singleton and is dropped on completion, on invalid parameters or
 * by clearUpload. getInstance must run first, since it creates the single instance and the static
 * Jackson mapper every JSON method uses.
 */
package kr.sysania.largefileupload.controller;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import kr.sysania.largefileupload.common.FumHttpUtils;
import kr.sysania.largefileupload.common.FumUtils;
import kr.sysania.largefileupload.common.ParameterUtil;
import kr.sysania.largefileupload.config.FumConfig;
import kr.sysania.largefileupload.exception.FumErrorCodeEnumImpl;
import kr.sysania.largefileupload.exception.FumException;
import kr.sysania.largefileupload.exception.FumRestError;
import kr.sysania.largefileupload.model.FumFile;
import kr.sysania.largefileupload.model.FumLargeFileUploadInfo;
import kr.sysania.largefileupload.model.FumLargeFileUploadInfoStorage;
import kr.sysania.largefileupload.model.FumUploadMessage;
import kr.sysania.largefileupload.services.CleanTmpFileJobs;
import kr.sysania.largefileupload.services.FumServiceImpl;
import kr.sysania.largefileupload.services.IFumService;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.lang3.StringUtils;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartRequest;

public class FumController {
	/**
	 * Shared by all requests; it is created and configured only inside getInstance.
	 */
	private static ObjectMapper mapper;
	private static FumController instance;

	/**
	 * Service used for license checks, the current user id, database inserts, listing, zipping and
	 * deleting stored files.
	 */
	private IFumService fumSvc = FumServiceImpl.getInstance();

	private FumController() {
	}

	/**
	 * Synchronized so that concurrent first calls create one instance and one mapper, and start
	 * CleanTmpFileJobs.doClean only once.
	 */
	public static synchronized FumController getInstance() {
		if (instance == null) {
			instance = new FumController();
			mapper = new ObjectMapper();
			// Makes Jackson derive JSON property names by the standard bean naming rules, which
			// decides the field names clients receive.
			mapper.configure(MapperFeature.USE_STD_BEAN_NAMING, true);
			CleanTmpFileJobs.doClean(); 
		}
		return instance;
	}

	/**
	 * Incremented at the end of each POST chunk request that finishes doUpload without a
	 * FumException.
	 */
	public int testNum = 0;
	public String folderCheck(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String sessionId = (request.getSession()).getId();
		String licenseKey = request.getParameter("licenseKey");
		// The existence check uses the configured upload directory, whatever licenseKey the
		// request sent, so the reply looks like "true, <sessionId>".
		licenseKey = FumConfig.DEFAULT_UPLOAD_DIR;
		return new File(licenseKey).exists() + ", " + sessionId;
	}

	/**
	 * Parses the "files" JSON array and asks storage.check about each entry by identifier, chunk
	 * size and total size; three files give something like "true, false, true", and an empty array
	 * gives "".
	 */
	public String preUpload(HttpServletRequest request) throws Exception {
		FumLargeFileUploadInfoStorage storage = FumLargeFileUploadInfoStorage
				.getInstance();
		String res = "";
		String strFiles = request.getParameter("files");
		// 전체 파일의 중복 체크 보고 최종 어떻게 리턴해야 할 지 검토
		List<FumLargeFileUploadInfo> files = mapper.readValue(strFiles,
				new TypeReference<List<FumLargeFileUploadInfo>>() {
				});
		for (int i = 0; i < files.size(); i++) {
			res += storage.check(files.get(i).largefileuploadIdentifier, files
					.get(i).largefileuploadChunkSize, files.get(i).largefileuploadTotalSize) ? "true"
					: "false";
			// Puts the separator between entries only, never after the last one.
			if (i != files.size() - 1) {
				res += ", ";
			}
		}
		return res;
	}

	/**
	 * Deletes each listed file's temp data and storage entry, and returns "" on success or the
	 * exception message. A failure stops the loop, so files earlier in the list stay cleared.
	 */
	public String clearUpload(HttpServletRequest request) throws Exception {
		String res = "";
		try {
			FumLargeFileUploadInfoStorage storage = FumLargeFileUploadInfoStorage
					.getInstance();
			String strFiles = request.getParameter("files");
			List<FumLargeFileUploadInfo> files = mapper.readValue(strFiles,
					new TypeReference<List<FumLargeFileUploadInfo>>() {
					});
			for (int i = 0; i < files.size(); i++) {
				File file = new File(FumConfig.DEFAULT_UPLOAD_DIR + File.separator + files.get(i).largefileuploadIdentifier + ".temp");
				// The canonical-path check keeps an identifier such as "../x" from deleting a file
				// outside the upload directory.
				if (file.exists() && isInUploadDir(file)) {
					file.delete();
				}
				storage.remove(files.get(i));
			}
		} catch (Exception e) {
			res = e.getMessage();
		}
		return res;
	}

	public String checkUploadComplete(HttpServletRequest request, HttpServletResponse response) throws ServletException {
		try {
			FumLargeFileUploadInfo info = getLargeFileUploadInfoForCompleteCheck(request);
			String notFinishedIndex = info.getIfUploadFinished();
			// A non-null value from getIfUploadFinished is sent back as-is; null is reported as
			// "true". A FumException becomes a 400 JSON error.
			return notFinishedIndex != null ? notFinishedIndex : "true";
		} catch(FumException ex) {
			return handleCustomException(ex, request, response);
		}
	}

	/**
	 * Handles a whole file sent in one multipart request instead of in chunks. Each file is saved
	 * under a generated temp key plus its extension and reported as ALL_FINISHED, and the reply is
	 * a JSON list of FumFile. Non-multipart requests get "".
	 */
	public String ieUpload(HttpServletRequest request, HttpServletResponse response) throws Exception { 
		boolean isMultipart = ServletFileUpload.isMultipartContent(request);
		if (isMultipart) { 
			List<FumFile> fileList = new ArrayList<FumFile>();
			FileItemFactory factory = new DiskFileItemFactory(); 
			ServletFileUpload upload = new ServletFileUpload(factory);

			// Parse the request to get file items. 
			List items = null; 
			try {
				items = upload.parseRequest(request);
			} catch (FileUploadException e) {
				e.printStackTrace();
				throw e;
			}
			if(items != null) {
				// When commons-fileupload yields no items, files are read from Spring's
				// MultipartRequest instead; if the request isn't one, or any step throws, the
				// reply is "".
				if(items.size() == 0) {
					try {
						if (!(request instanceof MultipartRequest)) return "";

						MultipartRequest multipartRequest = (MultipartRequest) request;
						Map<String, MultipartFile> fileMap = multipartRequest.getFileMap();
						for(String key : fileMap.keySet()) {
							MultipartFile file = fileMap.get(key);
							// The form field name, not the file name, carries the client's unique
							// identifier.
							String uniqueIdentifier = file.getName();
							String itemName = file.getOriginalFilename(); 
							// The extension is the text after the last dot: "a.tar.gz" splits to
							// ["a","tar","gz"], giving ext "gz". A name without a dot yields the
							// whole name, so "report" is saved as "<key>.report".
							String[] itemNameSplit = itemName.split("\\."); 
							int extIndex = itemNameSplit.length -1; 
							String ext = itemNameSplit[extIndex]; 
							String saveName = FumUtils.generateTempKey(ext) + '.' + ext;
							File savedFile = new File(FumConfig.DEFAULT_UPLOAD_DIR + File.separator + saveName);
							file.transferTo(savedFile);

							FumFile fumFile = new FumFile();
					        fumFile.setUniqueIdentifier(uniqueIdentifier);
					        fumFile.setFileName(itemName); 
					        fumFile.setFileSize(file.getSize()); 
					        fumFile.setUploadDate(FumUtils.getCurrentDate()); 
					        fumFile.setUploadUser(fumSvc.getCurrentUserId(request));  
					        fumFile.setUploaded(true); 
					        fumFile.setStatus("ALL_FINISHED");
					        fumFile.setFilePath(saveName); 
					        fileList.add(fumFile);
						}
					} catch(Exception ex){ 
						return "";
					}
				} else {
					Iterator itr = items.iterator(); 
					FileOutputStream os = null; 
					InputStream is =null; 
					while (itr.hasNext()) { 
						FileItem item = (FileItem) itr.next(); 
						// Plain form fields are skipped; only file parts are saved.
						if (!item.isFormField()) { 
							String uniqueIdentifier = item.getFieldName();
							String itemName = item.getName(); 
							String[] itemNameSplit = itemName.split("\\."); 
							int extIndex = itemNameSplit.length -1; 
							String ext = itemNameSplit[extIndex]; 
							String saveName = FumUtils.generateTempKey(ext) + '.' + ext;
							File savedFile = new File(FumConfig.DEFAULT_UPLOAD_DIR + File.separator + saveName); 
							os = new FileOutputStream(savedFile); 
							is= item.getInputStream(); 
							// Copies the part to the target file in 512-byte reads until the
							// stream ends.
							byte[] buff = new byte[512]; 
							int len; 
							while ((len = is.read(buff)) != -1) { 
								os.write(buff, 0, len);
							}
							FumFile fumFile = new FumFile();
					        fumFile.setUniqueIdentifier(uniqueIdentifier);
					        fumFile.setFileName(itemName); 
					        fumFile.setFileSize(item.getSize()); 
					        fumFile.setUploadDate(FumUtils.getCurrentDate()); 
					        fumFile.setUploadUser(fumSvc.getCurrentUserId(request));  
					        fumFile.setUploaded(true); 
					        fumFile.setStatus("ALL_FINISHED");
					        fumFile.setFilePath(saveName); 
							fileList.add(fumFile);
							// Releases the factory's own storage of the part once it has been
							// copied.
							item.delete();
							is.close();
							os.close();
						}
					}
				}
			} 
			// An empty list serializes as "[]".
			return mapper.writeValueAsString(fileList);
		} else {   
			return "";
		}		
	}

	/**
	 * Returns null for any HTTP method other than GET and POST.
	 */
	public String upload(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String method = request.getMethod();
		String res = null;
		if ("GET".equals(method)) {
			res = getUpload(request, response);
		} else if ("POST".equals(method)) {
			res = doUpload(request, response);
		}
		return res;
	}

	/**
	 * Lets a client skip chunks the server already has. A recorded chunk returns the model with
	 * status "Uploaded"; otherwise the status is 204 and the null model serializes as "null". An
	 * unknown upload returns "false".
	 */
	private String getUpload(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		int largefileuploadChunkNumber = getLargeFileUploadChunkNumber(request);
		FumLargeFileUploadInfo info = getLargeFileUploadInfo(request);
		FumFile model = null;
		if (info == null) {
			return "false";
		}
		if (info.uploadedChunks
				.contains(new FumLargeFileUploadInfo.LargeFileUploadChunkNumber(
						largefileuploadChunkNumber))) {
			model = info.getModel();
			model.setStatus("Uploaded");
		} else {
			response.setStatus(HttpServletResponse.SC_NO_CONTENT);
		}
		return mapper.writeValueAsString(model);
	}

	/**
	 * The steps run in order: license check, space check, chunk write, chunk record, then the
	 * completion branch. The chunk is marked uploaded only after its bytes are written, so a
	 * failed write is never reported as stored.
	 */
	private String doUpload(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		Map parameter = ParameterUtil.getParameterMap(request);
		String licenseKey = (String) parameter.get("licenseKey");
		FumLargeFileUploadInfo info = null;
		FumFile model = null;
		try {
			fumSvc.validateLicense(licenseKey);

			int largefileuploadChunkNumber = getLargeFileUploadChunkNumber(request);
			RandomAccessFile raf = null;
			try {
				info = getLargeFileUploadInfo(request);
				File uploadDir  = new File(FumConfig.DEFAULT_UPLOAD_DIR);
				// Compares free space with the whole file's declared size, not just this chunk's,
				// and rejects with SAVE_ERROR.
				if(uploadDir.getFreeSpace() < info.getModel().getFileSize()){
					throw new FumException(FumErrorCodeEnumImpl.SAVE_ERROR);
				}
				model = info.getModel();
				model.setUploadUser(fumSvc.getCurrentUserId(request)); 
				model.setUploaded(false); 
				// Mode "rw" creates the temp file if it is absent, so any chunk may arrive first.
				raf = new RandomAccessFile(info.largefileuploadFilePath, "rw");

				// Seek to position
				raf.seek((long) (largefileuploadChunkNumber - 1)
						* info.largefileuploadChunkSize);
				InputStream is = request.getInputStream();
				long content_length = request.getContentLength();
				byte[] bytes = new byte[1024*1024];
				int r = 0;
				long readed = 0;
				// Reads in 1 MiB blocks until content-length bytes are read or the stream ends.
				// When the length is unknown (-1), it reads to the end of the stream.
				while ((content_length < 0 || readed < content_length) && (r = is.read(bytes)) >= 0) {
					raf.write(bytes, 0, r);
					readed += r;
				}
				// Closing here flushes the chunk before the completion check; the second close in
				// finally has no effect on a closed RandomAccessFile.
				raf.close();

				info.uploadedChunks
						.add(new FumLargeFileUploadInfo.LargeFileUploadChunkNumber(
								largefileuploadChunkNumber));
				
				// The last chunk saves the assembled file, drops the storage entry and inserts the
				// record; any earlier chunk only marks the model UPLOADING.
				if (info.checkIfUploadFinished()) {
					info.saveFile(); 
					FumLargeFileUploadInfoStorage.getInstance().remove(info);
					model.setStatus("ALL_FINISHED"); 
					fumSvc.insertFile(model); // upload file 의 정보를 담고있는 정보를 db에 업데이트 한다. 
					onFinish(info); 
				} else {
					model.setStatus("UPLOADING"); 
					onUpload(info); 
				}
			} catch (Exception ex) { 
				// Any failure is passed to onError with whatever upload info was resolved, then
				// rethrown. A FumException then becomes a 400 JSON reply in the outer catch, and
				// other exceptions propagate to the caller.
				FumUploadMessage message = new FumUploadMessage();
				if (info != null) {
					message.setModel(info.getModel());
					message.setUniqueIdentifier(String
							.valueOf(info.largefileuploadIdentifier));
				}
				message.setCode("ERROR");
				message.setMessage("Upload file error");
				onError(message);
				throw ex;
			} finally {
				if (raf != null) {
					raf.close();
				}
			}
		} catch(FumException ex) {
			return handleCustomException(ex, request, response);
		}
		testNum ++;

		return mapper.writeValueAsString(model);
	}


	/**
	 * Missing or unparsable values fall back to the default -1 passed to FumHttpUtils.toInt.
	 */
	private int getLargeFileUploadChunkNumber(HttpServletRequest request) {
		return FumHttpUtils.toInt(
				request.getParameter("largefileuploadChunkNumber"), -1);
	}

	/**
	 * Builds the temp path from the identifier and checks that it stays in the upload directory,
	 * then gets or creates the storage entry. It attaches a fresh model on every call, replacing
	 * the model set by earlier requests. Entries that fail vaild are removed from storage before
	 * the exception is thrown.
	 */
	private FumLargeFileUploadInfo getLargeFileUploadInfo(
			HttpServletRequest request) throws ServletException {
		String base_dir = FumConfig.DEFAULT_UPLOAD_DIR;

		int largefileuploadChunkSize = FumHttpUtils.toInt(
				request.getParameter("largefileuploadChunkSize"), -1);
		long largefileuploadTotalSize = FumHttpUtils.toLong(
				request.getParameter("largefileuploadTotalSize"), -1);
		String largefileuploadIdentifier = request
				.getParameter("largefileuploadIdentifier");
		String largefileuploadFilename = request
				.getParameter("largefileuploadFilename");
		String largefileuploadRelativePath = request
				.getParameter("largefileuploadRelativePath");

		String largefileuploadFilePath = base_dir + File.separator + largefileuploadIdentifier + ".temp";
		if (!isInUploadDir(new File(largefileuploadFilePath))) {
			throw new ServletException("Invalid request params.");
		}
		FumLargeFileUploadInfoStorage storage = FumLargeFileUploadInfoStorage
				.getInstance();
		FumLargeFileUploadInfo info = storage.get(largefileuploadChunkSize,
				largefileuploadTotalSize, largefileuploadIdentifier,
				largefileuploadFilename, largefileuploadRelativePath,
				largefileuploadFilePath);
		FumFile model = new FumFile();
		model.setUniqueIdentifier(String.valueOf(largefileuploadIdentifier));
		model.setFileName(largefileuploadFilename);
		model.setFileSize(largefileuploadTotalSize);
		model.setUploadDate(FumUtils.getCurrentDate());
		model.setUploadUser(fumSvc.getCurrentUserId(request));
		model.setFilePath(info.getPathFile());
		info.setModel(model);
		// Make sure that all the parameters are ok
		if (!info.vaild()) {
			// Invalid request - clean up storage.
			storage.remove(info);
			throw new ServletException("Invalid request params.");
		}
		return info;
	}
	
	/**
	 * Only the identifier matters for a completion check, so zero sizes and null names are passed
	 * to storage.get.
	 */
	private FumLargeFileUploadInfo getLargeFileUploadInfoForCompleteCheck(
			HttpServletRequest request) throws ServletException {
		String base_dir = FumConfig.DEFAULT_UPLOAD_DIR;

		String largefileuploadIdentifier = request.getParameter("largefileuploadIdentifier");
		String largefileuploadFilePath = base_dir + File.separator + largefileuploadIdentifier + ".temp";
		FumLargeFileUploadInfoStorage storage = FumLargeFileUploadInfoStorage
				.getInstance();
		return storage.get(0, 0, largefileuploadIdentifier,
				null, null, largefileuploadFilePath);
	}

	/**
	 * Lists only the current user's files, by passing the user id under the key SESS_USER_ID.
	 */
	public String getFiles(HttpServletRequest request, HttpServletResponse response) throws Exception {
		Map search = new HashMap<>();
		search.put("SESS_USER_ID", fumSvc.getCurrentUserId(request));
		List res = fumSvc.getFiles(search);
		return mapper.writeValueAsString(res);
	}


	/**
	 * Resolves the requested path under the upload directory and stores the FumFile in the
	 * session, keyed by its unique identifier, with downloadSize 0 for progressDownloadFile to
	 * read. It returns the file, that info and the download name, or throws FILE_NOT_FOUND_ERROR.
	 */
	public Map downloadFile(HttpServletRequest request, HttpServletResponse response) throws Exception { 
		Map parameter = ParameterUtil.getParameterMap(request);
		FumFile res = new FumFile(parameter);
		HttpSession session = request.getSession();

		String filePath = FumConfig.DEFAULT_UPLOAD_DIR + File.separator + res.getFilePath();
		String fileNameDownload = res.getFileName();
		File file = new File(filePath); 
		if(file.exists() && isInUploadDir(file)){
			res.setFileSize(file.length());
			res.setDownloadSize(0L); 
			session.setAttribute(res.getUniqueIdentifier(), res);
			Map fileInfo = new HashMap<>();
			fileInfo.put("file", file);
			fileInfo.put("info", res);
			fileInfo.put("fileNameDownload", fileNameDownload);
			return fileInfo;
		} else {
			throw new FumException(FumErrorCodeEnumImpl.FILE_NOT_FOUND_ERROR);			
		}
	}

	/**
	 * Parses the "files" JSON into FumFile objects and returns the service's zip result as JSON.
	 */
	public String zipFiles(HttpServletRequest request, HttpServletResponse response) throws Exception {
		Map parameter = ParameterUtil.getParameterMap(request);
		String strFiles = (String) parameter.get("files");
		List<FumFile> files = mapper.readValue(strFiles,
				new TypeReference<List<FumFile>>() {
				});
		FumFile res = fumSvc.zipFiles(files);
		return mapper.writeValueAsString(res);
	}

	/**
	 * Calls the service only when filePaths is present and non-empty, then echoes the parameters
	 * back with totalFileDeleted added.
	 */
	public String deleteFiles(HttpServletRequest request, HttpServletResponse response)
	throws Exception { 
		Map parameter = ParameterUtil.getParameterMap(request);
		if(parameter.get("filePaths") != null && !parameter.get("filePaths").equals("")) {
			int totalFileDeleted = fumSvc.deleteFiles(parameter);
			parameter.put("totalFileDeleted", totalFileDeleted);
		}
		return mapper.writeValueAsString(parameter);
	}


	/**
	 * Returns "OK" only when a non-empty pFilename names an existing temp file in the upload
	 * directory and that file is deleted.
	 */
	public String deleteTempFile(HttpServletRequest request, HttpServletResponse response)
	throws Exception { 
		String fileName = request.getParameter("pFilename");
		boolean result = false;
		if (!StringUtils.isEmpty(fileName)) {
			result = isDeleteTempFile(fileName);
		}

		if (result) {
			return "OK";
		} else {
			return "ERROR";
		}

	}

	/**
	 * Reports the session copy stored by downloadFile for that identifier; if none exists, the
	 * reply is "null".
	 */
	public String progressDownloadFile(HttpServletRequest request, HttpServletResponse response) throws Exception { 
		Map parameter = ParameterUtil.getParameterMap(request);
		FumFile res = new FumFile(parameter);
		HttpSession session = request.getSession();
		res = (FumFile) session.getAttribute(res.getUniqueIdentifier());
		return mapper.writeValueAsString(res);
	}
	
	/**
	 * Sets status 400 and serializes the error, localized for the request; serialization failures
	 * yield an empty body.
	 */
	public String handleCustomException(FumException ex, HttpServletRequest request, HttpServletResponse response) {

		response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
		FumRestError restError = ex.transformToRestError(request.getLocale(), "");
		String res = "";
		try {
			res = mapper.writeValueAsString(restError);
		} catch (JsonGenerationException e) {
			res = "";
		} catch (JsonMappingException e) {
			res = "";
		} catch (IOException e) {
			res = "";
		}

		return res;

	} 

	protected void onPreUpload(Map parameter) throws FumException {

	}

	/**
	 * Hooks with empty bodies: onFinish runs after a completed file is saved and recorded,
	 * onUpload after each non-final chunk, and onError before the exception is rethrown.
	 */
	protected void onFinish(FumLargeFileUploadInfo info) throws FumException {

	}

	protected void onUpload(FumLargeFileUploadInfo info) throws FumException {

	}

	protected void onError(FumUploadMessage info) throws FumException {

	}

	/**
	 * Appends ".temp" to the given name and deletes the file only if it exists inside the upload
	 * directory; otherwise it returns false.
	 */
	private boolean isDeleteTempFile(String pTempFileName) {
		String path = FumConfig.DEFAULT_UPLOAD_DIR + File.separator + pTempFileName + ".temp";
		File file = new File(path);
		if (file.exists() && isInUploadDir(file)) {
			return file.delete();
		}
		return false;
		
	}

	/**
	 * Canonical paths resolve ".." and symbolic links before the prefix test. The trailing
	 * separator stops a base of "/data/up" from matching "/data/upload2/x", and an IOException
	 * counts as outside.
	 */
	private boolean isInUploadDir(File file) {
		try {
			String base = new File(FumConfig.DEFAULT_UPLOAD_DIR + File.separator).getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

}
