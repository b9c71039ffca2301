/*
 * Routes each request under /fum/ to the FumController singleton method named by its path info and
 * writes the returned string back as UTF-8 plain text. Unknown paths get a 404. Downloads work
 * differently: the controller returns a map of file, session FumFile and download name, and
 * download streams the bytes itself. A FumException becomes a body built by handleCustomException;
 * IO and servlet exceptions pass through, and anything else is wrapped in a ServletException.
 */
package example;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.sysania.largefileupload.controller.FumController;
import kr.sysania.largefileupload.exception.FumException;
import kr.sysania.largefileupload.model.FumFile;

/**
 * The host's part: hands /fum/{method} to the FumController method of that name and writes back
 * the string it returns.
 */
@WebServlet("/fum/*")
public class FumServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected void service(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		FumController fum = FumController.getInstance();
		// String.valueOf turns a null path info (a request to /fum itself) into "null", so the
		// switch, which throws on a null string, reaches the 404 default instead.
		String method = String.valueOf(request.getPathInfo());
		String res;
		try {
			switch (method) {
			case "/folderCheck": res = fum.folderCheck(request, response); break;
			case "/preUpload": res = fum.preUpload(request); break;
			case "/clearUpload": res = fum.clearUpload(request); break;
			case "/checkUploadComplete": res = fum.checkUploadComplete(request, response); break;
			case "/ieUpload": res = fum.ieUpload(request, response); break;
			case "/upload": res = fum.upload(request, response); break;
			case "/getFiles": res = fum.getFiles(request, response); break;
			case "/zipFiles": res = fum.zipFiles(request, response); break;
			case "/deleteFiles": res = fum.deleteFiles(request, response); break;
			case "/deleteTempFile": res = fum.deleteTempFile(request, response); break;
			case "/progressDownloadFile": res = fum.progressDownloadFile(request, response); break;
			case "/downloadFile":
				// download has already written the body through the output stream, so returning
				// skips the writer below, which the servlet API refuses once getOutputStream has
				// been used.
				download(fum.downloadFile(request, response), response);
				return;
			default:
				response.sendError(HttpServletResponse.SC_NOT_FOUND);
				return;
			}
		} catch (FumException e) {
			res = fum.handleCustomException(e, request, response);
		} catch (IOException | ServletException e) {
			// Caught on their own so they keep their type instead of being wrapped by the next
			// clause.
			throw e;
		} catch (Exception e) {
			throw new ServletException(e);
		}
		response.setContentType("text/plain;charset=UTF-8");
		// A null result becomes an empty body.
		response.getWriter().write(res == null ? "" : res);
	}

	/* Streams the file and advances the session FumFile's downloadSize, which progressDownloadFile reports. */
	private void download(Map fileInfo, HttpServletResponse response) throws IOException {
		File file = (File) fileInfo.get("file");
		FumFile info = (FumFile) fileInfo.get("info");
		// URLEncoder writes spaces as '+', which the filename* parameter does not decode, so they
		// become %20: "my file.txt" goes out as my%20file.txt.
		String name = URLEncoder.encode((String) fileInfo.get("fileNameDownload"), "UTF-8").replace("+", "%20");
		response.setContentType("application/octet-stream");
		response.setContentLengthLong(file.length());
		response.setHeader("Content-Disposition", "attachment; filename*=UTF-8''" + name);
		byte[] buffer = new byte[64 * 1024];
		int len;
		try (InputStream in = new FileInputStream(file); OutputStream out = response.getOutputStream()) {
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				// Added to whatever value the FumFile already holds, once per read of up to 64 KB;
				// e.g. a 150 KB file read in full buffers advances it by 65536, 65536 and 22528.
				info.setDownloadSize(info.getDownloadSize() + len);
			}
		}
	}
}
