/*
 * A contract for running, rerunning and polling publication instances by ID once init has picked
 * the target server group.
 */
package com.torvevia.sdk.oca2.publishing;

import com.torvevia.publisher.processing.ProcessingMain;

public interface IPublishingService 
{
	public void init(int groupMode, int group);
	public void run(int publicationID);
    public void prepareRerun(int publicationID);
    public ProcessingMain.JobStatusEnum getStatus(int publicationID);
    public String getServerName();
}
