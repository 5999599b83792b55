// Stand-in for the publishing processing program: only the job status type the publishing client returns.
package com.torvevia.publisher.processing;

public class ProcessingMain
{
    public enum JobStatusEnum
    {
        RUNNING, SUCCESS, FAILURE, UNKNOWN
    }
}
