/*
 * Quartz job that deletes regular files ending in .temp, in any letter case, directly inside the
 * upload directory once they are more than a day old.
 */
package kr.sysania.largefileupload.services;

import java.io.File;
import java.io.FileFilter;

import kr.sysania.largefileupload.common.FumUtils;
import kr.sysania.largefileupload.config.FumConfig;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class CleanJob implements Job {
public void execute(JobExecutionContext context) throws JobExecutionException {
 
File directory = new File(FumConfig.DEFAULT_UPLOAD_DIR);
File[] tempFiles = directory.listFiles(new FileFilter() {
 
public boolean accept(File file) {
 
    return file.isFile() && file.getName().toLowerCase().endsWith(".temp");
 
}
 
});
 
if(tempFiles != null && tempFiles.length > 0) {
for(File file: tempFiles) {
	Long lastModified = file.lastModified();
 Long current = FumUtils.getCurrentDate().getTime();
 
 Long age = current - lastModified;
 
 // The limit is 86,400,000 ms; a file last modified 25 hours ago has age 90,000,000 and is
 // deleted.
 if(age > 24 * 60 * 60 * 1000) {
	 file.delete();
 }
}
}
 
}
}
