/*
 * Registers CleanJob with the default Quartz scheduler under a cron trigger, starting the
 * scheduler first and then scheduling the job.
 */
package kr.sysania.largefileupload.services;

import java.text.ParseException;

import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.impl.JobDetailImpl;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.impl.triggers.CronTriggerImpl;

public class CleanTmpFileJobs {
	public static void doClean() {
		JobDetailImpl job = new JobDetailImpl();
		job.setName("CleanTmpFileJobs");
		job.setJobClass(CleanJob.class);

		CronTriggerImpl trigger = new CronTriggerImpl();
		trigger.setName("CleanTmpFileTrigger");

		try {
			// Quartz cron fields begin with seconds, so this fires every 10 seconds starting at
			// second 0 of each minute.
			trigger.setCronExpression("0/10 * * * * ?");

		} catch (ParseException e) {
			trigger = null;
		}
		Scheduler scheduler;
		try {
			scheduler = new StdSchedulerFactory().getScheduler();

			scheduler.start();
			scheduler.scheduleJob(job, trigger);

		} catch (SchedulerException e) {
			trigger = null;
		}

	}

}
