/*
 * Contract for the upload module's file operations: looking up, recording and deleting file
 * entries, zipping a list of files into one, reading the current user from a request and
 * validating a license key.
 */
package kr.sysania.largefileupload.services;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import kr.sysania.largefileupload.exception.FumException;
import kr.sysania.largefileupload.model.FumFile;

public interface IFumService {
	public List<FumFile> getFiles(Map prm) throws FumException;
	public FumFile getFile(Map prm) throws FumException;
	public FumFile getFileById(String prm)throws FumException;
	public void insertFile(FumFile prm) throws FumException;
	public void updateZipPath(FumFile prm)throws FumException;
	public int deleteFiles(Map prm) throws FumException;
	public FumFile zipFiles(List<FumFile> files) throws FumException;
	public String getCurrentUserId(HttpServletRequest request);
	public void validateLicense(String licenseKey) throws Exception;
}
